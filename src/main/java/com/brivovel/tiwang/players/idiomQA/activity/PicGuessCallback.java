/*
 * Forwards picture-view events to IdiomQAActivity. A correct answer plays a sound and posts
 * MSG_NEXT after 600 ms; a wrong one plays a sound and shows a toast. Hint taps go to the paid
 * hint flow, answer taps start a video ad, and help shares a QR image of the content area.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PicGuessGameView;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.util2.ShareUtil;

class PicGuessCallback implements PicGuessGameView.GameCallBack {
    PicGuessCallback(IdiomQAActivity activity) {
        this.activity = activity;
    }

    final IdiomQAActivity activity;

    @Override
    public void onCompleted(boolean isCorrect) {
        // A wrong answer only plays the wrong sound and shows a toast here; nothing is posted to
        // the handler.
        if (isCorrect == false) {
            activity.soundPlayer.playSound(R.raw.answerwrong);// 回答错误
            activity.toast("\u7b54\u6848\u6709\u9519\uff0c\u8bf7\u4ed4\u7ec6\u68c0\u67e5");
        } else {
            activity.soundPlayer.playSound(R.raw.answerright);//回答正确
            activity.handler18.sendEmptyMessageDelayed(activity.MSG_NEXT, 600L);
        }
    }

    @Override
    public void onTipClick() {
        activity.checkPrivacyPermissions();
    }

    // 看广告
    @Override
    public void onAnswerClick() {
        // Starts the video ad and sends message 916 right away.
        VideoAdManager.getInstance().showAd(activity.activity);
        activity.handler18.sendEmptyMessage(916);
    }

    @Override
    public void onWordSelected(ImgGuessWordAdapter.WordModel word, View view, int type) {
        activity.soundPlayer.playSound(R.raw.click);
    }

    @Override
    public void onWordClick(View view, int type) {
        activity.soundPlayer.playSound(R.raw.click);
    }

    @Override
    public void onHelpClick() {
        // The page background is set only around the share call and cleared with 0 right after it.
        activity.contentLayout.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity.activity, activity.contentLayout, true, null);
        activity.contentLayout.setBackgroundResource(0);
    }
}
