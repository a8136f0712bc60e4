/*
 * Handles the buttons of the pass result view. Next advances, or finishes when no question is
 * left; double plays a video ad directly; share posts a level message; cancel finishes the
 * activity.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.players.view.PassTextContentView;

class ResultClickListener implements PassTextContentView.ResultViewOnClickListener {

    final IdiomQAActivity activity;

    ResultClickListener(IdiomQAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        activity.passDialogView.hide();
        if (activity.hasNextQuestion()) {
            activity.nextQuestion();
        } else {
            activity.finishActivity();
        }
    }

    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        // The title embeds the current level, so level 5 gives a title ending in 5关!.
        ShareUtil.shareLinkWithTitleOnly(activity.activity,
                "秒过成语答题" + activity.level + "关!",
                "这个成语我感觉我前世就已经学过了",
                true, null);
    }

    @Override
    public void onCancel() {
        activity.finishActivity();
    }

}
