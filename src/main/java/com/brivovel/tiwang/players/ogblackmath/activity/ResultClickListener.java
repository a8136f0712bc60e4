/*
 * Reacts to the buttons on the level-passed view. Next moves to the following question or closes
 * the screen at the last level, double starts a rewarded video, share sends a text naming the game
 * and level, and cancel closes the screen.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

/**
 * 结果 对话框被点击后，调用此方法
 */
class ResultClickListener implements PassTextContentView.ResultViewOnClickListener {
    final OgBlackMathActivity activity;

    ResultClickListener(OgBlackMathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        int maxLevel = GameLevelUtil.getMaxShowLevel(activity.activity, activity.gameType);// 本期的最大关卡数
        // At or past the highest level shown this period there is no next question, so with a
        // maximum of 100, passing question 100 finishes the screen.
        if (activity.currentLevel >= maxLevel) {
            activity.finish();
        } else {
            // currentLevel belongs to the activity, so showQuestion loads the model for the new
            // level.
            activity.currentLevel++;
            activity.showQuestion();
        }
    }

    @Override
    public void onDouble() { // 选择翻倍金币   视频广告
        // No gold is added here. onAdRewarded later finds the pass view showing and credits the
        // doubled amount.
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeFanBei(activity.gameType);
    }

    @Override
    public void onShare() {// 分享 信息
        String levelName = "第" + activity.currentLevel + "关";
        String content = "我通过了" + GameType.getDisplayName(activity.gameType) + levelName
                + "，一起来'" + activity.getStringRes(R.string.app_name) + "'答题吧";
        ShareUtil.shareAppLink(activity.activity, content);
    }

    @Override
    public void onCancel() {// 返回上一界面
        activity.finish();
    }
}
