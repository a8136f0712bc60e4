/*
 * Handles the reply to a collection delete. A true result toasts success and closes the activity.
 * A false result or a failed request toasts a failure, and a failed request also shows the error
 * code and message.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

class HeJiDeleteCallback implements ResponseCallback<Boolean> {
    final DeleteConfirmListener owner;

    HeJiDeleteCallback(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean obj) {
        if (obj) {
            owner.activity.toast("合集删除成功");
            owner.activity.finish();
        } else {
            owner.activity.toast("合集删除失败");
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        owner.activity.toast("合集删除失败：" + errCode + "  " + errMsg);
    }
}
