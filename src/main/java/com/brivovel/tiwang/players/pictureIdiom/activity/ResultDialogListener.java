/*
 * Handles the buttons of the result view shown after each round. Next hides the view and moves on,
 * or ends the game when no question is left. Cancel ends the game, double plays a video ad
 * directly, and share posts a link naming the current level.
 */
package com.brivovel.tiwang.players.pictureIdiom.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;

class ResultDialogListener implements PassTextContentView.ResultViewOnClickListener {

        private final pictureIdiomActivity activity;

        ResultDialogListener(pictureIdiomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNext() {
            // The view is hidden before branching, so it is gone whether the next question loads
            // or the game finishes.
            activity.resultView.hide();
            if (activity.hasNextQuestion()) {
                activity.nextQuestion();
            } else {
                activity.finishGame();
            }
        }

        @Override
        public void onDouble() {
            VideoAdManager.getInstance().showAdDirect();
        }

        @Override
        public void onShare() {
            ShareUtil.shareLinkWithTitleOnly(activity.activity,
                    "我已通过" + activity.level + "关!", "我要是生活在古代，一定能轻松中状元", true, null);
        }


        @Override
        public void onCancel() {
            activity.finishGame();
        }
    }
