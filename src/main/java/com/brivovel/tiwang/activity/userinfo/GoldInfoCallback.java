/*
 * Applies a gold-task response to GoldActivity. Success merges the data into makeGoldInfo, takes
 * selfApp and appList from the merged object, then refreshes the app list and the task views.
 * Failure clears all three fields and refreshes only the app list. Loading is dismissed last in
 * both paths.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.gold.MakeGold;

class GoldInfoCallback implements ResponseCallback<MakeGold> {
    final GoldActivity activity;

    GoldInfoCallback(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MakeGold makeGold) {
        this.activity.mergeMakeGoldInfo(makeGold);
        // Reads activity.makeGoldInfo after the merge rather than the makeGold argument; a
        // null value clears both lists.
        if(this.activity.makeGoldInfo == null) {
            this.activity.selfApp = null;
            this.activity.appList = null;
        } else {
            this.activity.selfApp = this.activity.makeGoldInfo.getSelfAppInfo();
            this.activity.appList = this.activity.makeGoldInfo.getOtherAppInfoList();
        }

        this.activity.updateAppListView();
        this.activity.updateTaskViews();
        this.activity.dismissLoading();
    }

    @Override
    public void onFailed(String code, String message) {
        this.activity.makeGoldInfo = null;
        this.activity.selfApp = null;
        this.activity.appList = null;
        this.activity.updateAppListView();
        this.activity.dismissLoading();
    }
}
