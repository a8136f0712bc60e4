/*
 * Quiz activity handler: message 103, sent by QAViewCallback when the quiz finishes, delivers its
 * result list to postResults; other codes are ignored.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ZhengBaMessageHandler extends Handler{
    final ZhengBaActivity activity;
    ZhengBaMessageHandler(ZhengBaActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 103) {
            activity.postResults((List) msg.obj);
        }
    }
}
