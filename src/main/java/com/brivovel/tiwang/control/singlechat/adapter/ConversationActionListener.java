/*
 * Handles the answer to a delete-history dialog for one user: a positive answer asks the adapter
 * to delete that user's history asynchronously, and a negative answer does nothing.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

class ConversationActionListener implements DialogActionListener {
    final SConvListAdapter adapter;
    final String userId;

    ConversationActionListener(SConvListAdapter parent, String uId) {
        adapter = parent;
        userId = uId;
    }

    @Override
    public void onPositive(DialogHandle dialogHandle) {
        adapter.deleteHistoryAsync(userId);
    }

    @Override
    public void onNegative(DialogHandle dialogHandle) {
    }
}
