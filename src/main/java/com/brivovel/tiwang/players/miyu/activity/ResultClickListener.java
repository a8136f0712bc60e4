/*
 * Handles the result panel's buttons. Next goes to the following question, or ends the game when
 * none is left. Double shows a video ad directly, share posts the passed level, and cancel ends
 * the game.
 */
package com.brivovel.tiwang.players.miyu.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;

class ResultClickListener implements PassTextContentView.ResultViewOnClickListener {
    final MiYuGameActivity activity;

    ResultClickListener(MiYuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        this.activity.resultView.hide();
        if (this.activity.hasNextQuestion()) {
            this.activity.nextQuestion();
        } else {
            this.activity.finishGame();
        }
    }

    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        MiYuGameActivity miYuGameActivity = this.activity;
        // The share title carries the chosen level, so level 7 gives a title saying seven levels
        // were passed.
        StringBuilder sb = new StringBuilder();
        sb.append("我已通过");
        sb.append(this.activity.level);
        sb.append("关!");
        ShareUtil.shareLinkWithTitle(miYuGameActivity.activity, sb.toString(), "猜谜语有点难度，不过对于我这种高手还是能接受的", true, null);
    }

    @Override
    public void onCancel() {
        this.activity.finishGame();
    }
}
