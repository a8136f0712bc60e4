/*
 * Handles the pass dialog's buttons. Next advances selectLevel up to the highest level
 * GameLevelUtil shows for this game type, and double plays a video ad. Share sends an app link
 * with a level message, and cancel closes the activity.
 */
package com.brivovel.tiwang.players.choiceGame.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;

class ChoiceGameResultListener implements PassTextContentView.ResultViewOnClickListener {

    final ChoiceGameActivity activity;

    ChoiceGameResultListener(ChoiceGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        final int maxLevel = GameLevelUtil.getMaxShowLevel(activity.activity, activity.gameType);
        // Example: with maxLevel 20, level 19 becomes 20 and loads; at level 20 nothing changes
        // and the toast appears instead.
        if (activity.selectLevel < maxLevel) {
            activity.selectLevel += 1;
            activity.loadNextLevel();
        } else {
            // 已通关最高关卡
            activity.toast("您已通关该玩法目前所有关卡，我们正在抓紧准备关卡中，您可以联系客服提醒一下。");
        }
    }

    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        // The text embeds the game type's display name, the current level and the app_name string.
        String word = "我通过了" + GameType.getDisplayName(activity.gameType) + "第" + activity.selectLevel + "关，一起来'"
                + activity.getStringRes(R.string.app_name) + "'答题吧";
        ShareUtil.shareAppLink(activity.activity, word);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }


}
