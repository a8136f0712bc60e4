/*
 * Handles the answer to a HeJi modify request. A null result or a false isOperationRst shows the
 * failure toast, and any other result shows the success toast.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;

class HeJiModifyCallback implements ResponseCallback<OperateHeJiInfo> {
    final ActivityHeJiCreate activity;

    HeJiModifyCallback(ActivityHeJiCreate activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(OperateHeJiInfo info) {
        if (info==null||!info.isOperationRst()){
            activity.toast("修改失败");
        }else{
            activity.toast("修改成功");
        }
        // Both toasts reach this line, so a null or rejected result still finishes with true;
        // onFailed only shows a toast and stays open.
        activity.finishWithResult(true);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.toast("修改失败，错误码："+errorCode+"  "+errorMsg);
    }
}
