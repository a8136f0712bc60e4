/*
 * Handles the server answer to a HeJi create request, reaching the activity through outer. A true
 * answer charges the cost, reports the remaining gold and finishes with result true; a false
 * answer or a failure only shows a toast and leaves the activity open.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.user.UserInfoHelper;

class HeJiCreateResultCallback implements ResponseCallback<Boolean> {
    final  HeJiCreateDialogCallback outer;

    HeJiCreateResultCallback(HeJiCreateDialogCallback outer){
        this.outer=outer;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (aBoolean){
            // Gold is deducted locally by negating creditCost before the toast reads the balance:
            // a cost of 50 calls addGold(-50).
            UserInfoHelper.addGold(-outer.activity.creditCost);
            outer.activity.toast("创建成功，扣除金币："+outer.activity.creditCost+"，当前剩余金币"+ UserInfoHelper.getGoldString());
            outer.activity.finishWithResult(true);
        }else{
            outer.activity.toast("创建失败");
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        outer.activity.toast("创建失败，错误码："+errorCode+"  "+errorMsg);
    }
}
