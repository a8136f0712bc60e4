/*
 * Passes the community list reply to CommunityListActivity. Success stores the reply and refreshes
 * both lists; failure shows the error under the joined list. Both paths dismiss the loading
 * indicator.
 */
package com.brivovel.tiwang.community.activity;

import android.view.View;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityListInfo;

class CommunityListCallback implements ResponseCallback<CommunityListInfo> {
    final CommunityListActivity activity;

    CommunityListCallback(CommunityListActivity communityListActivity) {
        this.activity = communityListActivity;
    }

    @Override
    public void onSuccess(CommunityListInfo data) {
        // The reply is stored before refreshCommunityLists, which reads it from the field; a null
        // reply is accepted and clears both lists.
        activity.communityListInfo = data;
        activity.refreshCommunityLists();
        activity.dismissLoading();
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        activity.tvErrorJoin.setText("加载失败，错误码：" + errCode + " " + errMsg);
        activity.tvErrorJoin.setVisibility(View.VISIBLE);
        activity.dismissLoading();
    }
}
