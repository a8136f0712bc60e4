/*
 * Confirmation listener for a paid hint. It keeps the fee chosen when the prompt was built, so
 * onSubmit charges exactly that amount through revealAnswer, and cancelling charges nothing.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import com.brivovel.tiwang.dialog.DialogResult;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;

 class ShowAnswerListener implements TipDialogManager.TipDialogBtnOnClickListener {
        final IdiomQAActivity activity;

        ShowAnswerListener(IdiomQAActivity activity, int hintFee) {
            this.activity = activity;
            this.hintFee = hintFee;
        }

        final int hintFee;

        @Override
        public void onCancel(DialogResult tipDialog) {
        }

        @Override
        public void onSubmit(DialogResult tipDialog) {
            activity.revealAnswer(hintFee);
        }
    }
