/*
 * Listens to the video ad shown during a relation release. Each event is logged under the
 * activity's tag. Only the reward event does anything more: it releases the selected relation at
 * no gold cost. Closing the ad without a reward leaves the relation in place.
 */
package com.brivovel.tiwang.control.relation.activity;

import app.ntp.time.LogUtil;
import com.brivovel.tiwang.ad.VideoAdManager;

class RelationVideoAdListener implements VideoAdManager.VideoAdListener {


    final GuanXiUserListActivity activity;

    RelationVideoAdListener(GuanXiUserListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        LogUtil.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
    }

    @Override
    public void onAdShow() {
        LogUtil.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug(activity.tag, "onAdShowReady");
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.releaseRelation(0);
    }

}
