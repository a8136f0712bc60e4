/*
 * Links the relation dialog to rewarded video ads. The dialog learns whether an ad is needed from
 * the video-ready flag. Cancelling sets the activity's tempCount to 3 and shows the ad at once.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.control.relation.view.RelationDialogs.ReqRSDialogCallBack;

class RewardAdDialogCallback implements ReqRSDialogCallBack {

    final GuanXiCallback owner;

    RewardAdDialogCallback(GuanXiCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAdRequired() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    @Override
    public void onCancel() {
        owner.activity.tempCount = 3;
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onResult(boolean yesReq) {
    }
}
