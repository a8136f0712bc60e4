/*
 * Handles the add-article response for ActivityHJSelectArticle. When the result reports success,
 * the returned info and its article oid list are stored on the activity, a toast is shown and the
 * screen closes. A failed request shows its code and message and leaves the screen open.
 */
package com.brivovel.tiwang.circle.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;

class HeJiAddArticleCallback implements ResponseCallback<OperateHeJiInfo> {

    final ActivityHJSelectArticle activity;

    HeJiAddArticleCallback(ActivityHJSelectArticle activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OperateHeJiInfo operateHeJiInfo) {

        // A null result, or one whose operation flag is false, is ignored: no message is shown and
        // the screen stays open.
        if (operateHeJiInfo != null && operateHeJiInfo.isOperationRst()) {

            this.activity.hejiResult = operateHeJiInfo.getHeJiInfo();
            this.activity.existingOids = this.activity.hejiResult.getArticleOidList();
            this.activity.showToast("添加成功");
            this.activity.finish();
        }
    }

    @Override
    public void onFailed(String failCode, String message) {

        this.activity.showMessage("添加失败：" + failCode + " " + message);
    }
}
