/*
 * Receives the result of loading saved single-chat conversations for SConvListActivity. On success
 * it stores the list before loading conversation types, and both outcomes then dismiss the loading
 * indicator.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.control.singlechat.model.SConversation;

import java.util.List;

class ConvLoadCallback implements ResponseCallback<List<SConversation>>{
    final SConvListActivity activity;

    ConvLoadCallback(SConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<SConversation> convSaved) {
        activity.conversations = convSaved;
        activity.loadConvTypes();
        activity.dismissLoading();
    }

    @Override
    public void onFailed(String code, String message) {
        // On failure activity.conversations is left as it was, so conversation types load against
        // whatever list was already there.
        activity.loadConvTypes();
        activity.dismissLoading();
    }
}
