/*
 * Relays events from the game board view back to the activity. A solved-idiom list replaces the
 * activity's idioms and drives the hint display. A tapped cell returns its placed answer to the
 * answer list, and a fully correct board ends the level.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import android.text.TextUtils;
import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLong;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongAnswer;
import com.brivovel.tiwang.players.idiomjielong.view.JieLongGameView;

import java.util.List;

final class GameChainListener implements JieLongGameView.ChainListener {

    private final IdiomJieLongActivity activity;

    GameChainListener(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdiomsSolved(List<IdiomJieLong> solved) {
        // The activity keeps the same list object it is given here.
        activity.idioms = solved;
        activity.showIdiomHint(solved);
    }

    @Override
    public void onItemClick(View view, int type, int index) {
        IdiomJieLongAnswer chainAnswer = (IdiomJieLongAnswer) view.getTag(R.id.id_tag_chainanswer);
        // Only a cell holding a non-empty answer puts it back, and chainAnswer.position indexes
        // activity.answers.
        if (chainAnswer != null && !TextUtils.isEmpty(chainAnswer.text)) {
            activity.answers.get(chainAnswer.position).isVisible = true;
            activity.answerAdapter.setAnswers(activity.answers);
        }
    }

    @Override
    public void onAllAnswersCorrect() {
        activity.onLevelPassed();
    }
}
