/*
 * A Handler on the given Looper that passes the String obj of each message whose what is 100 to
 * HttpHelper.postNetException.
 */
package com.brivovel.tiwang.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NetExceptionHandler extends Handler {

    NetExceptionHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 100) {
            HttpHelper.postNetException((String) msg.obj);
        }
    }
}
