/*
 * Handles the server's reply to a join request made from CmuSearchActivity. The loading indicator
 * is dismissed on every path. On success, any open confirm dialog is closed and CmuDetailActivity
 * is opened for the joined community.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;

import app.update.callback.ResponseCallback;

/** 请求后台用户加入聊天结果。 */
class CmuJoinResultCallback implements ResponseCallback<Boolean> {
    final CmuSearchActivity activity;
    final String communityId;
    CmuJoinResultCallback(CmuSearchActivity activity, String communityId) {
        this.activity = activity;
        this.communityId = communityId;
    }
    @Override
    public void onSuccess(Boolean operationRst) {
        activity.dismissLoading();
        if (operationRst) {
            if (activity.confirmDialog != null) {
                activity.confirmDialog.dismiss();
            }
            activity.showToast("加入成功");
            Intent intent = new Intent(activity.activity, CmuDetailActivity.class);
            // The detail page receives the id as a String extra under key_community_id, so it must
            // read that key as a String.
            intent.putExtra("key_community_id", "" + communityId);
            activity.startActivity(intent);
        } else {
            activity.showToast("加入失败");
        }
    }
    @Override
    public void onFailed(String errorCode, String errorMSG) {
        activity.dismissLoading();
        activity.toast("加入失败，错误码：" + errorCode + " " + errorMSG);
    }
}
