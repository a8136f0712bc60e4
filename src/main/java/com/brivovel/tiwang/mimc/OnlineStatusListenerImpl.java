/*
 * Receives MIMC online-status changes and only logs them at error level, with status, type, reason
 * and description. Nothing here reconnects or stores the status.
 */
package com.brivovel.tiwang.mimc;

import app.ntp.time.LogUtil;

import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.common.MIMCConstant;

/**
 * 私聊账号上线、下线只记日志；发送前由 MimcSendHandleUtil 检查状态并重新登录
 */
class OnlineStatusListenerImpl implements MIMCOnlineStatusListener {
    @Override
    public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
        LogUtil.error(MimcSendHandleUtil.TAG + "  statusChange status=" + status + " type=" + type + " reason=" + reason + " desc=" + desc);
    }
}
