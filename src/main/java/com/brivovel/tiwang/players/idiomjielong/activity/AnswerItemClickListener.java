/*
 * Handles a tap on a candidate answer in the answer list. It plays the click sound and returns any
 * answer already placed in the selected grid cell to the list. It then puts the tapped answer into
 * that cell and hides it from the list.
 */
package com.brivovel.tiwang.players.idiomjielong.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongAnswer;

final class AnswerItemClickListener implements AdapterView.OnItemClickListener {

    private final IdiomJieLongActivity activity;

    AnswerItemClickListener(IdiomJieLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
        activity.handler19.sendEmptyMessage(914);

        TextView curTextView = activity.gameView.getCurTextView();
        // The previous answer is restored only when a cell is selected and already shows text, so
        // it reappears in the list before the new answer overwrites the cell.
        if (curTextView != null && !TextUtils.isEmpty(curTextView.getText().toString())) {
            IdiomJieLongAnswer chainAnswer = (IdiomJieLongAnswer) curTextView.getTag(R.id.id_tag_chainanswer);
            if (chainAnswer != null && !TextUtils.isEmpty(chainAnswer.text)) {
                // chainAnswer.position is the answer's index in activity.answers, which is why it
                // can be used to find and re-show the list entry.
                activity.answers.get(chainAnswer.position).isVisible = true;
                activity.answerAdapter.setAnswers(activity.answers);
            }
        }

        // The adapter's items and activity.answers must share indexes, because the entry hidden
        // below is looked up by the same position.
        IdiomJieLongAnswer answer = (IdiomJieLongAnswer) activity.answerAdapter.getItem(position);
        activity.gameView.setAnswer(answer);

        activity.answers.get(position).isVisible = false;
        activity.answerAdapter.setAnswers(activity.answers);
    }
}
