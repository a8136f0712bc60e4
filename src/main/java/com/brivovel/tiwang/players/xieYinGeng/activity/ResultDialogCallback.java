/*
 * Routes the four result-dialog buttons of XieYinGengActivity to the activity, reading and
 * changing its level and resultView directly.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;

/**
 * Result dialog buttons. Each level holds one question, so "next" loads the next level (which
 * checks stamina again).
 */
class ResultDialogCallback implements PassTextContentView.ResultViewOnClickListener {
    final XieYinGengActivity activity;

    ResultDialogCallback(XieYinGengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        activity.resultView.hide();
        // The dialog is hidden before the level moves on, and sendUiRefresh then loads the new
        // level value.
        activity.level++;
        activity.sendUiRefresh();
    }

    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        // The title uses the current level, so sharing from the open dialog names the level the
        // dialog is showing.
        ShareUtil.shareLinkWithTitle(activity.activity, "我已通过" + activity.level + "关!", "谐音梗猜成语，快来挑战", true, null);
    }

    @Override
    public void onCancel() {
        activity.finishGame();
    }
}
