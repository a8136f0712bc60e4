/*
 * Receives board events from SudokuView and passes them to the game activity. Selecting a cell and
 * entering a wrong answer each play a sound. Solving the puzzle shows a toast and the result.
 * Candidate changes update the highlights.
 */
package com.brivovel.tiwang.players.ogshudu.activity;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.shudu.model.SudokuView;
import app.ntp.time.ToastUtils;

class SuDuBoardCallback implements SudokuView.SuDuCallBack {

    final ShuDuGameActivity activity;

    SuDuBoardCallback(ShuDuGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCellSelected(int row, int column) {
        activity.soundPlayer.playSound(R.raw.click);

    }

    @Override
    public void onWrongAnswer(int selectValue, int draftMode) {
        // The sound played here is R.raw.answerright.
        activity.soundPlayer.playSound(R.raw.answerright);
    }

    @Override
    public void onPuzzleSolved() {
        ToastUtils.showLongToast(activity.getBaseContext(), "恭喜全对");
        activity.showResult();
    }

    @Override
    public void onCandidatesChanged(int[] candidates) {
        activity.updateHighlights(candidates);
    }

}
