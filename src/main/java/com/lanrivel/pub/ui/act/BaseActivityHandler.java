/*
 * Handler that holds a BaseActivity reference. handleMessage runs the default handling, and its
 * switch has no cases, so no message triggers anything further.
 */
package com.lanrivel.pub.ui.act;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {


        }
    }
}
