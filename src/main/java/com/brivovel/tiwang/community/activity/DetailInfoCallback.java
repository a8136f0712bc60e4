/*
 * Loads community details into CmuDetailActivity. On success the returned CommunityInfo replaces
 * communityInfo before bindCommunityInfo runs, so binding uses the new data. On failure a toast
 * shows the error code and the previous info stays in place.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityInfo;

class DetailInfoCallback implements ResponseCallback<CommunityInfo> {
    final CmuDetailActivity activity;

    DetailInfoCallback(CmuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommunityInfo data) {
        this.activity.communityInfo = data;
        this.activity.bindCommunityInfo();
        this.activity.dismissLoading();
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.toast("社区详情获取失败，错误码：" + errorCode);
        this.activity.dismissLoading();
    }
}
