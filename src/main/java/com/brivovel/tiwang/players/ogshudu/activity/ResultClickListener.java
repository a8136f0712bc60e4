/*
 * Handles the buttons of the level-passed view. Next either finishes or advances to the following
 * level. Double shows a video ad. Share sends a text naming the game and level. Cancel finishes
 * the activity.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.ShareUtil;

class ResultClickListener implements PassTextContentView.ResultViewOnClickListener {
    final ShuDuGameActivity activity;

    ResultClickListener(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        int maxShowLevel = GameLevelUtil.getMaxShowLevel(activity.activity, activity.gameType);
        // Any level at or above the highest shown level ends the game. With a maximum of 50, level
        // 50 finishes, while level 49 becomes 50 and loads its question.
        if (activity.level >= maxShowLevel) {
            activity.finish();
        } else {
            activity.level++;
            activity.loadQuestion();
        }
    }

    @Override
    public void onDouble() {
        // No pendingAction is set before the ad here, unlike the draft and reset callbacks.
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeFanBei(activity.gameType);
    }

    @Override
    public void onShare() {
        String appName = GameType.getDisplayName(activity.gameType);
        String info = "我通过了" + appName + "第" + activity.level + "关，一起来'"
                + activity.getStringRes(R.string.app_name) + "'答题吧";
        ShareUtil.shareAppLink(activity.activity, info);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
