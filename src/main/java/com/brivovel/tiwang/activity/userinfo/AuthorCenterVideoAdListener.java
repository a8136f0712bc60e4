/*
 * Reacts to the video ad lifecycle for the author center. A reward runs the action chosen by
 * tempCount, closing the ad posts message 916 to update the minus-bad icon, and a ready ad
 * triggers sendRefreshMessage; the other events only log.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;

class AuthorCenterVideoAdListener implements VideoAdManager.VideoAdListener {
    final AuthorCenterActivity authorCenterActivity;

    AuthorCenterVideoAdListener(AuthorCenterActivity activity) {
        authorCenterActivity = activity;
    }

    @Override
    public void onReward() {
        LogUtil.debug(authorCenterActivity.tag, "onReward");
        // A tempCount of 2 runs minusBadCount, 3 runs submitApply, and 1 or any other value runs
        // nothing.
        if (authorCenterActivity.tempCount != 1) {
            if (authorCenterActivity.tempCount == 2) {
                authorCenterActivity.minusBadCount();
            } else if (authorCenterActivity.tempCount == 3) {
                authorCenterActivity.submitApply();
            }
        }
        // Reset after every reward so that a later reward doesn't repeat the action.
        authorCenterActivity.tempCount = 0;
    }

    @Override
    public void onAdShow() {
        LogUtil.debug(authorCenterActivity.tag, "onAdShow");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(authorCenterActivity.tag, "onAdClose");
        authorCenterActivity.handler.sendEmptyMessage(916);
    }

    @Override
    public void onAdClick() {
        LogUtil.debug(authorCenterActivity.tag, "onAdClick");
    }

    @Override
    public void onAdShowReady() {
        LogUtil.debug(authorCenterActivity.tag, "onAdShowReady");
        authorCenterActivity.sendRefreshMessage();
    }
}
