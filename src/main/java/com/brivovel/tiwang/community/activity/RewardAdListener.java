/*
 * Receives rewarded-video events for CmuChatActivity. Show and click are only logged, and
 * readiness triggers postReload. A reward posts 916 to uiHandler, grants chat chances through
 * ChatQuota and toasts the added count. Closing posts 918 and then 916.
 */
package com.brivovel.tiwang.community.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.chat.prefs.ChatQuota;

class RewardAdListener implements VideoAdManager.VideoAdListener {
    final CmuChatActivity activity;

    RewardAdListener(CmuChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(this.activity.tag, "onAdShow");
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(this.activity.tag, "onAdClick");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(this.activity.tag, "onAdShowReady");
        this.activity.postReload();
    }

    @Override
    public void onReward() {
        LogUtil.debug(this.activity.tag, "onReward");
        this.activity.uiHandler.sendEmptyMessage(916);
        // The toast reads ChatQuota.DEFAULT_ADD_COUNT rather than anything returned by
        // grantAdChances, so the two must agree for the message to be accurate.
        ChatQuota.grantAdChances();
        ToastUtils.showLongToast(this.activity.activity, "已为您添加了" + ChatQuota.DEFAULT_ADD_COUNT + "次聊天");
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(this.activity.tag, "onAdClose");
        // 918 is queued before 916 on the same handler. If onReward ran first, this view delivers
        // 916 twice.
        this.activity.uiHandler.sendEmptyMessage(918);
        this.activity.uiHandler.sendEmptyMessage(916);
    }
}
