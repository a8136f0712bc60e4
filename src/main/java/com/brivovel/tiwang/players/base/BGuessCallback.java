/*
 * Connects the game view's events to the activity: a sound for each tap and answer, the hint flow,
 * the video ad for the answer button, and sharing the board for help.
 */
package com.brivovel.tiwang.players.base;

import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PicGuessGameView;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.util2.ShareUtil;

class BGuessCallback implements PicGuessGameView.GameCallBack {
    final BGuessActivity activity;

    BGuessCallback(BGuessActivity a) {
        activity = a;
    }

    @Override
    public void onCompleted(boolean isOk) {
        // A wrong answer gets a sound and a toast only. A right answer plays its sound and posts
        // message 101 to the handler 600 ms later.
        if (!isOk) {
            activity.soundPlayer.playSound(R.raw.answerwrong);
            activity.toast("答案有错，请仔细检查");
        } else {
            activity.soundPlayer.playSound(R.raw.answerright);
            activity.handler.sendEmptyMessageDelayed(101, 600L);
        }
    }

    @Override
    public void onTipClick() {
        activity.showHint();
    }

    @Override
    public void onAnswerClick() {
        VideoAdManager.getInstance().showAd(activity.activity);
        // The ad is requested first, then message 916 is posted straight away, without waiting for
        // the ad to finish.
        activity.handler.sendEmptyMessage(916);
    }

    @Override
    public void onWordSelected(ImgGuessWordAdapter.WordModel wordModel, View view, int position) {
        activity.soundPlayer.playSound(R.raw.click);
    }

    @Override
    public void onWordClick(View view, int position) {
        activity.soundPlayer.playSound(R.raw.click);
    }

    @Override
    public void onHelpClick() {
        // The page background is set only for the share call, then removed again by resource 0, so
        // the board's normal look comes back.
        activity.picGuessGameView.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity.activity,
                activity.picGuessGameView, true, null);
        activity.picGuessGameView.setBackgroundResource(0);
    }
}
