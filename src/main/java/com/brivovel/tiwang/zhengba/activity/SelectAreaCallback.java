/*
 * Ties the area selection dialog to the settings activity: closing the dialog refreshes the shown
 * area, and the dialog's loading state shows or hides the activity's loading indicator.
 */
package com.brivovel.tiwang.zhengba.activity;

import com.brivovel.tiwang.zhengba.view.dialog.SelectAreaDialog;

class SelectAreaCallback implements SelectAreaDialog.DialogCallBack{
    final ZhengBaSetActivity activity;
    SelectAreaCallback(ZhengBaSetActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDismiss() {
        activity.showArea();
    }

    @Override
    public void onLoadingChanged(boolean isShowing) {
        if(isShowing){
            activity.showLoading();
        }else{
            activity.dismissLoading();
        }
    }
}
