/*
 * Receives video ad events for the chat activity. Closing the ad or earning a reward posts 916,
 * the code AdCheckHandler uses to hide the add-count icon. A reward also grants ChatQuota's ad
 * chances, tells the user how many chats were added and refreshes the coin count. A ready ad
 * scrolls the chat to the bottom.
 */
package com.brivovel.tiwang.chat.activity;

import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.chat.prefs.ChatQuota;

class VideoAdCallback implements VideoAdManager.VideoAdListener {
    final WorldChatActivity activity;

    VideoAdCallback(WorldChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClose() {
        LogUtil.debug(activity.tag, "onAdClose");
        // 918 is posted before 916, and both go to the activity's message handler.
        activity.messageHandler.sendEmptyMessage(918);
        activity.messageHandler.sendEmptyMessage(916);
    }

    @Override
    public void onReward() {
        LogUtil.debug(activity.tag, "onReward");
        activity.messageHandler.sendEmptyMessage(916);
        ChatQuota.grantAdChances();//完成视频观看得奖励的次数
        ToastUtils.showLongToast(activity.activity, "已为您添加了" + ChatQuota.DEFAULT_ADD_COUNT + "次聊天");
        activity.refreshCoinCount();
    }

    @Override
    public void onAdClick() {
        LogUtils.debug(activity.tag, "onAdClick");
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(activity.tag, "onAdShow");
    }

    @Override
    public void onAdShowReady() {
        LogUtils.debug(activity.tag, "onAdShowReady");
        activity.scheduleScrollToBottom();
    }
}
