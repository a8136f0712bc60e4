/*
 * Text watcher for the answer box of a question. Once the box holds text, it asks the question
 * view to refresh its next button.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing an answer into the input box enables the submit button of the current question.
 */
class AnswerInputWatcher implements TextWatcher {

    final CrazyQaView crazyQaView;

    AnswerInputWatcher(CrazyQaView crazyQaView) {
        this.crazyQaView = crazyQaView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only non-empty text triggers the refresh; clearing the box does not call it.
        if (s.length() > 0) {
            crazyQaView.refreshNextButton();
        }
    }
}
