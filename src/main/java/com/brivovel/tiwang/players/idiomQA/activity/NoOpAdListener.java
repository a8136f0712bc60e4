/*
 * Dialog action listener that ignores both buttons, so closing the not-enough-gold alert has no
 * further effect.
 */
package com.brivovel.tiwang.players.idiomQA.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

 class NoOpAdListener implements DialogActionListener {
        final IdiomQAActivity activity;

        NoOpAdListener(IdiomQAActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNegative(DialogHandle dialog) {

        }

        @Override
        public void onPositive(DialogHandle dialog) {

        }

    }
