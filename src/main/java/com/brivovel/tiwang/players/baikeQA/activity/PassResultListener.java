/*
 * Handles the buttons of the pass dialog shown after each answer. Next advances smallLevel and
 * shows the next question; at the last index it closes the page, as cancel does. Double plays the
 * video ad, and its reward reaches settlePass through VideoAdCallback.
 */
package com.brivovel.tiwang.players.baikeQA.activity;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;

class PassResultListener implements PassTextContentView.ResultViewOnClickListener {
    final BaiKeGameActivity activity;

    PassResultListener(BaiKeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        LogUtils.debug(activity.tag
                + " onNext curSmallLevel=" + activity.smallLevel + " size=" + activity.questionList.size());
        if (activity.smallLevel < activity.questionList.size() - 1) {
            activity.smallLevel++;
            activity.showNextQuestion();
        } else {
            activity.finish();
        }

    }


    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        // Only the big level goes into the message, whichever of its questions was passed.
        String msg = "我通过了百科答题第" + activity.selectLevel + "关，一起来'"
                + activity.getStringRes(R.string.app_name) + "'答题吧";

        ShareUtil.shareAppLink(activity.activity, msg);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
