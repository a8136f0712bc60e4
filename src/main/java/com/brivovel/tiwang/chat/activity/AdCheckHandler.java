/*
 * Reacts to messages on the main thread that show or hide the activity's add-count icon, and polls
 * whether a video ad is ready. Each poll posts its own code again on the activity's message
 * handler after three seconds, so one trigger keeps repeating while that handler processes it.
 * Each ready result scrolls the chat list to the bottom.
 */
package com.brivovel.tiwang.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.ad.VideoAdManager;

class AdCheckHandler extends Handler {
    final WorldChatActivity activity;

    AdCheckHandler(WorldChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes are matched by raw number, and VideoAdCallback posts 916 as well.
        switch (msg.what) {
            case 915:
                activity.addCountIcon.setVisibility(View.VISIBLE);
                if (!activity.isRequesting) {
                    activity.isRequesting = true;
                }
                break;
            case 916:
                activity.addCountIcon.setVisibility(View.GONE);
                break;
            case 919:// 检测视频广告是否已经缓存
                boolean isAdLoaded = VideoAdManager.getInstance()
                        .isVideoReady();
                LogUtils.debug(activity.tag
                        + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                if (isAdLoaded) {
                    activity.scheduleScrollToBottom();
                }
                // Pending 919 messages are removed first so only one poll stays queued, and
                // repeated triggers never stack into several three-second loops.
                activity.messageHandler.removeMessages(919);
                activity.messageHandler.sendEmptyMessageDelayed(919, 3 * 1000);
                break;
            default:
                break;
        }
    }
}
