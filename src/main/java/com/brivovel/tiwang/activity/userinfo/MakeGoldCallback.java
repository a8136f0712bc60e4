/*
 * Stores a fetched MakeGold in GoldActivity and calls onMakeGoldLoaded; on failure it calls
 * onMakeGoldLoaded without touching makeGoldInfo, so any earlier value stays in place.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.gold.MakeGold;

class MakeGoldCallback implements ResponseCallback<MakeGold> {
    final GoldActivity activity;

    MakeGoldCallback(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MakeGold makeGold) {
        this.activity.makeGoldInfo = makeGold;
        this.activity.onMakeGoldLoaded();
    }

    @Override
    public void onFailed(String code, String message) {
        this.activity.onMakeGoldLoaded();
    }
}
