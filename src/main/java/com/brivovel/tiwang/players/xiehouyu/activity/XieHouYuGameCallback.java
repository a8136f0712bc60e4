/*
 * Forwards board events to XieHouYuActivity. Answers go to onAnswered, selections and option taps
 * play the click sound, the hint costs gold through showHint, and the help and answer buttons
 * start a video ad.
 */
package com.brivovel.tiwang.players.xiehouyu.activity;

import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.players.xiehouyu.view.XieHouYuGameView;

/**
 * Board events of XieHouYuActivity.
 */
class XieHouYuGameCallback implements XieHouYuGameView.GameCallBack {
    final XieHouYuActivity activity;

    XieHouYuGameCallback(XieHouYuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerComplete(boolean isRight) {
        activity.onAnswered(isRight);
    }

    @Override
    public void onWordSelected(ImgGuessWordAdapter.WordModel wordModel, View itemView, int position) {
        activity.soundPlayer.playSound(R.raw.click);
    }

    @Override
    public void onOptionClick(View optionView, int index) {
        activity.soundPlayer.playSound(R.raw.click);
    }

    @Override
    public void onHelpClick() {
        VideoAdManager.getInstance().showAd(activity.activity);
    }

    @Override
    public void onHintClick() {
        activity.showHint();
    }

    @Override
    public void onAnswerClick() {
        VideoAdManager.getInstance().showAd(activity.activity);
        // Once the ad is started, 916 clears the answer button's animation and hides it.
        activity.handler.sendEmptyMessage(916);
    }
}
