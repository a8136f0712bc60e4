/*
 * Runs UserInfoService.syncToServer when message 101 arrives, on the looper the handler was bound
 * to when the service was constructed.
 */
package com.brivovel.tiwang.control.service;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {
    final UserInfoService service;

    SyncHandler(UserInfoService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {//同步用户信息
            service.syncToServer();
        }
    }

}
