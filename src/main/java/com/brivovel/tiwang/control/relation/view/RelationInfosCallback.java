/*
 * Receives the current user's relation lists for the relation message dialog. On success it stores
 * the result, sets infosLoaded and then runs checkConflict on it. The fields are set first, so
 * they are already in place when checkConflict runs. On failure it shows a tip with the error code
 * and message and leaves infos unchanged.
 */
package com.brivovel.tiwang.control.relation.view;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.relation.model.GuanXiInfos;

class RelationInfosCallback implements ResponseCallback<GuanXiInfos> {
    final RelationMsgDialog.DialogContent dialog;

    RelationInfosCallback(RelationMsgDialog.DialogContent dialogContent) {
        this.dialog = dialogContent;
    }

    @Override // app.update.callback.ResponseCallback
    public void onSuccess(GuanXiInfos guanXiInfos) {
        this.dialog.infos = guanXiInfos;
        this.dialog.infosLoaded = true;
        this.dialog.checkConflict(guanXiInfos);
    }

    @Override // app.update.callback.ResponseCallback
    public void onFailed(String code, String msg) {
        this.dialog.showTip("我的关系列表请求失败，错误码：" + code + " " + msg);
    }
}
