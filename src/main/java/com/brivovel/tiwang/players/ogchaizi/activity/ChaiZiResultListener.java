/*
 * Handles the pass dialog's buttons. Cancel finishes the activity, and double shows a video ad at
 * once and logs it for the game type. Next advances the level or finishes, and share sends an app
 * link whose text names the game type and level.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.game.level.GameLevelUtil;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.ShareUtil;

class ChaiZiResultListener implements PassTextContentView.ResultViewOnClickListener {
    final ChaiZiGameActivity activity;

    ChaiZiResultListener(ChaiZiGameActivity chaiZiGameActivity) {
        this.activity = chaiZiGameActivity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onDouble() {
        // The reward itself arrives later through ChaiZiAdListener.onReward, which calls
        // onPassResult.
        VideoAdManager.getInstance().showAdDirect();
        UmengEventTracker.logGameTypeFanBei(activity.gameType);
    }

    @Override
    public void onNext() {
        int maxLevel = GameLevelUtil.getMaxShowLevel(activity.activity, activity.gameType);
        // Past the highest shown level the activity closes. With a maximum of 30, level 30
        // finishes, while level 29 becomes 30 and updateGame reloads.
        if (activity.level >= maxLevel) {
            activity.finish();
        }else {
            activity.level ++;
            activity.updateGame();
        }
    }

    @Override
    public void onShare() {
        String content = "我通过了"+ GameType.getDisplayName(activity.gameType)+"第"+activity.level+"关，一起来'"+ activity.getStringRes(R.string.app_name)+"'答题吧";
        ShareUtil.shareAppLink(activity.activity, content);
    }
}
