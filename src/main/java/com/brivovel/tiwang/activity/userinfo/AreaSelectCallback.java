/*
 * Bridges the area-selection dialog back to the settings screen. While the dialog loads, it
 * toggles the host activity's loading indicator. When the dialog closes, it rereads the stored
 * user info and writes the province and city names into the area label.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zhengba.view.dialog.SelectAreaDialog;

class AreaSelectCallback implements SelectAreaDialog.DialogCallBack {

    final SheZhiUserInfoActivity activity;

    AreaSelectCallback(SheZhiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            ((MyParentActivity) activity.activity).showLoading();
        } else {
            ((MyParentActivity) activity.activity).dismissLoading();
        }
    }

    @Override
    public void onDismiss() {
        // The label is rebuilt from the stored user info, not from any value passed by the dialog,
        // and the province and city names are joined by two spaces.
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        activity.areaText.setText
                (
                        ProvinceLookup.getProvinceName(userInfo.getProvinceCode()) +
                                "  " +
                                ProvinceLookup.getCityName(userInfo.getProvinceCode(), userInfo.getCityCode())
                );
    }
}
