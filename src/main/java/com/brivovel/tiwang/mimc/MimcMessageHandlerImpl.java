/*
 * Connects the MIMC SDK's message callbacks to the app: incoming batches go to MimcSendHandleUtil,
 * acknowledgements are stored and send timeouts are logged.
 */
package com.brivovel.tiwang.mimc;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCServerAck;

import java.util.List;

/**
 * 收到的消息交给 MimcSendHandleUtil 分发；服务器回执写入本地聊天记录（序号、时间、发送状态）
 */
class MimcMessageHandlerImpl implements MIMCMessageHandler {
    @Override
    public boolean handleMessage(List<MIMCMessage> messages) {
        // The result of handleMessages is returned to the SDK unchanged.
        return MimcSendHandleUtil.handleMessages(messages);
    }

    @Override
    public void handleServerAck(MIMCServerAck serverAck) {
        LogUtil.debug(MimcSendHandleUtil.TAG + "  handleServerAck " + serverAck);
        ChatDao.getInstance(MyApplication.getAppContext()).saveAck(serverAck);
    }

    @Override
    public void handleSendMessageTimeout(MIMCMessage message) {
        // Nothing is resent or marked as failed here; the timeout is only logged.
        LogUtil.error(MimcSendHandleUtil.TAG + "  handleSendMessageTimeout " + message);
    }
}
