/*
 * Receives the HeJi detail load. A null response or a failure shows a toast and finishes the
 * activity. Otherwise the result is stored in heJiResult and bindHejiInfo fills the screen.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;

class HeJiDetailLoadCallback implements ResponseCallback<HeJiResult> {
    final ActivityHeJiDetail activity;
    HeJiDetailLoadCallback(ActivityHeJiDetail activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(HeJiResult response) {
        if (response==null){
            activity.showToast("未获取到合集信息");
            activity.finish();
            return;
        }
        activity.heJiResult=response;
        activity.bindHejiInfo();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.showToast("合集信息获取失败，错误码："+errorCode+" "+errorMsg);
        activity.finish();
    }
}
