/*
 * Stores the community member list fetched for CmuChatActivity in its users field and dismisses
 * the loading indicator. On failure, users keeps its previous value and only the indicator is
 * dismissed.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityUser;

import java.util.List;

class CommunityUserCallback implements ResponseCallback<List<CommunityUser>> {
    final CmuChatActivity activity;

    CommunityUserCallback(CmuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CommunityUser> data) {
        this.activity.users = data;
        this.activity.dismissLoading();
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.dismissLoading();
    }
}
