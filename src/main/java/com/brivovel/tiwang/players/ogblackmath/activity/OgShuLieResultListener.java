/*
 * Handles the buttons of the level-result view by reading and changing the quiz activity's level
 * index, game type and finish state. Next either ends the activity at the last shown level or
 * advances and loads the next question. Double starts a video ad at once, and share builds a
 * message naming the game and level.
 */
package com.brivovel.tiwang.players.ogblackmath.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.ShareUtil;

/**
 * 闯关成功的回调
 */
class OgShuLieResultListener implements PassTextContentView.ResultViewOnClickListener {

    final OgShuLieActivity activity;

    OgShuLieResultListener(OgShuLieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        int maxLevel = GameLevelUtil.getMaxShowLevel(activity.activity, activity.gameType);
        // With levelIndex 5 and a max shown level of 5 the activity finishes; at 4 it moves to 5
        // and shows that question.
        if (activity.levelIndex >= maxLevel) {
            //关卡已通完，结束游戏
            activity.finish();
        } else {
            //去到下一级
            activity.levelIndex++;
            activity.showQuestion();
        }
    }

    /**
     * 看完广告「双倍奖」
     */
    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeFanBei(activity.gameType);
    }

    @Override
    public void onShare() {
        String shareContent = "我通过了" + GameType.getDisplayName(activity.gameType) + "第" + activity.levelIndex +
                "关，一起来'" + activity.getStringRes(R.string.app_name) + "'答题吧";
        ShareUtil.shareAppLink(activity.activity, shareContent);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
