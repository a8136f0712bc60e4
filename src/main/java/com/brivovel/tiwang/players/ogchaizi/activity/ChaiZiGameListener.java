/*
 * Turns game logic events into UI feedback. Completing the character opens the pass dialog. Hint
 * reveals and stroke answers first clear the drawn strokes and then copy the puzzle's answers into
 * the activity: the full list goes to currentGame and the deduplicated list goes to the answer
 * adapter.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZi;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;
import com.brivovel.tiwang.players.ogchaizi.view.chaizigame.CZGameLogic;

class ChaiZiGameListener implements CZGameLogic.CZGameListener {
    final ChaiZiGameActivity activity;

    ChaiZiGameListener(ChaiZiGameActivity chaiZiGameActivity) {
        this.activity = chaiZiGameActivity;
    }

    @Override
    public void onChaiZiComplete(OgChaiZi cZChaiZiVO) {
        activity.showPassDialog(true);
    }

    @Override
    public void onHintRevealed(OgChaiZi cZChaiZiVO, OgChaiZiAnswer result, int i) {
        activity.strokeView.resetStrokes();
        activity.currentGame.setAnswerList(cZChaiZiVO.getAnswerList());
        activity.answerAdapter.setAnswers(cZChaiZiVO.getAnswerListNoRepeat());

        activity.showHintAnswer(cZChaiZiVO, result, i);
    }

    @Override
    public void onStrokeAnswerFound(OgChaiZi cZChaiZiVO, OgChaiZiAnswer result1, OgChaiZiAnswer result2) {
        activity.strokeView.resetStrokes();
        activity.currentGame.setAnswerList(cZChaiZiVO.getAnswerList());
        activity.answerAdapter.setAnswers(cZChaiZiVO.getAnswerListNoRepeat());
        // A null result1 means the selected strokes form no answer. A set result1 with a null
        // result2 means that answer was already found. Only when both are set is it a new find,
        // and the toast names result2's character.
        if (result1 == null) {
            activity.showToast("不对哟，选中的笔画无法组成汉字");
            activity.soundPlayer.playSound(R.raw.answerwrong);
        } else {
            if (result2 == null) {
                activity.showToast("这个汉字您已经找到过了哟");
                activity.soundPlayer.playSound(R.raw.answerwrong);
            } else {
                activity.soundPlayer.playSound(R.raw.answerright);
                //活用小技巧
                if (result2.zi.equals("一")) {
                    activity.toast("恭喜您找到了<" + result2.zi + ">，小技巧：凡是带横笔画的字，答案几乎都有'一'哟");
                } else {
                    activity.toast("恭喜您找到了<" + result2.zi + ">");
                }
            }

        }
    }
}
