/*
 * Handles the reply to an admin user-info update from KFAdminUserActivity. The result string goes
 * through ServerUtil.desResultString and is parsed by Gson into OperateUserInfo. When the parsed
 * object carries user info, that info replaces the activity's userInfo, the views refresh and a
 * success toast shows; otherwise nothing changes and no message appears.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.server.server.ServerUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

class UpdateUserInfoCallback extends CheckedCallback {
    final KFAdminUserActivity activity;

    UpdateUserInfoCallback(KFAdminUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
        String json = ServerUtil.desResultString(result);
        OperateUserInfo info = (OperateUserInfo)(new Gson()).fromJson(json, (new OperateUserInfoTypeToken(this)).getType());
        LogUtils.debug("updateUserInfo desResult=" + json);
        if(info != null && info.getUserInfo() != null) {
            this.activity.userInfo = info.getUserInfo();
            this.activity.refreshViews();
            this.activity.showToast("修改成功");
        }
    }
}
