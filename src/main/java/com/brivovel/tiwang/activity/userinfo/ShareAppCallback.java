/*
 * After StartAppCallback posts the app share, a success reloads GoldActivity's make-money data
 * through the owner's activity; a failure is ignored and leaves the screen unchanged.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.gold.ShareResponse;

class ShareAppCallback implements ResponseCallback<ShareResponse> {
    final StartAppCallback owner;

    ShareAppCallback(StartAppCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ShareResponse response) {
        this.owner.activity.loadMakeMoneyData();
    }

    @Override
    public void onFailed(String code, String message) {
    }
}
