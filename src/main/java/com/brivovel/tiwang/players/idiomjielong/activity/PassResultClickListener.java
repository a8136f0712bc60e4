/*
 * Handles the buttons on the level-passed view: next hides it and queues loading the following
 * level, double reward shows a video ad, share shares a link naming the current level, and cancel
 * exits the game.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassIdiomListView;
import com.brivovel.tiwang.util2.ShareUtil;

final class PassResultClickListener implements PassIdiomListView.ResultViewOnClickListener {

    private final IdiomJieLongActivity activity;

    PassResultClickListener(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        activity.passDialogView.hide();
        // load the next level
        activity.handler19.sendEmptyMessageDelayed(199, 1000);
        // The logged level is the value at the time of the tap, before loadLevel runs a second
        // later through the handler.
        LogUtil.debug(activity.tag + "回调过关下一关****" + activity.level);
    }

    @Override
    public void onDoubleClick() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        // The title embeds activity.level, so level 12 gives a title ending in 12关!.
        ShareUtil.shareLinkWithTitleOnly(activity.activity, "轻松过成语接龙"+ activity.level+"关!",
                "前世是状元，天生的成语接龙高手", true, null);
    }

    @Override
    public void onCancel() {
        activity.exitGame();
    }
}
