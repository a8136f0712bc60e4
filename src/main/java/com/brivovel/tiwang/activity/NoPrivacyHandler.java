/*
 * Handler bound to a HomeActivityNoPrivacy; handleMessage passes each message to the base Handler
 * and acts on no msg.what value.
 */
package com.brivovel.tiwang.activity;

import android.os.Handler;
import android.os.Message;

class NoPrivacyHandler extends Handler {
    final HomeActivityNoPrivacy activity;

    NoPrivacyHandler(HomeActivityNoPrivacy activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
    }
}
