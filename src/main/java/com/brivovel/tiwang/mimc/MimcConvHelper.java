/*
 * Copies conversations from a server list into the local chat store when their last message is
 * from someone else, has not been viewed yet and is newer than the stored copy. Stored
 * conversations are keyed by the sender's account.
 */
package com.brivovel.tiwang.mimc;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.conv.MiMcConvLastMsg;
import com.brivovel.tiwang.control.mimc.model.conv.MimcConv;
import com.brivovel.tiwang.control.mimc.model.conv.MimcConvExtra;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

/**
 * 服务器会话列表（queryMiConvs）里对方发来、我还没看过（序号大于 extra 里的 lastViewSeq）且比本地新的会话存入本地会话表
 */
public class MimcConvHelper {
    private static final String TAG = MimcConvHelper.class.getSimpleName() + "  ";

    /**
     * 返回存入的会话数
     */
    public static int saveUnreadConvs(List<MimcConv> convs) {
        // Null or empty input returns 0 before the chat store is opened.
        if (CollectionUtil.isEmpty(convs)) {
            return 0;
        }
        ChatDao chatDao = ChatDao.getInstance(MyApplication.getAppContext());
        String myUserId = UserInfoHelper.getUuid2();
        int saved = 0;
        for (MimcConv conv : convs) {
            MiMcConvLastMsg lastMsg = conv.getLastMessage();
            // Skips conversations whose last message has no sender or was sent by the current
            // user.
            if (lastMsg == null || TextUtils.isEmpty(lastMsg.getFromAccount()) || lastMsg.getFromAccount().equals(myUserId)) {
                continue;
            }
            MimcConvExtra extra = MimcConvExtra.parseExtra(conv.getExtra());
            // A conversation is skipped only when lastViewSeq exactly equals the last message's
            // sequence. An empty lastViewSeq never causes a skip.
            if (!TextUtils.isEmpty(extra.getLastViewSeq()) && extra.getLastViewSeq().equals(lastMsg.getSequence())) {
                continue;
            }
            SConversation local = chatDao.getConversation(lastMsg.getFromAccount());
            // Equal timestamps also skip, so feeding the same list twice saves nothing the second
            // time.
            if (local != null && local.getUpdateTime() >= conv.getTimestamp()) {
                continue;
            }
            MimcPayload payload = lastMsg.getMyMsgContent();
            if (payload == null || payload.getUserInfo() == null) {
                continue;
            }
            SConversation sConversation = new SConversation();
            sConversation.setFromUserId(lastMsg.getFromAccount());
            sConversation.setFromUserInfo(payload.getUserInfo().getSchatUser());
            sConversation.setUpdateTime(conv.getTimestamp());
            sConversation.setLastContent(payload.getMsgContent());
            sConversation.setLastChatType(lastMsg.getBizType());
            // Adds one to the stored count for each saved update, so 3 becomes 4. A first-time
            // conversation starts at 1.
            sConversation.setMessageCount(local == null ? 1 : local.getMessageCount() + 1);
            // Only saves that the store reports as successful are counted.
            if (chatDao.saveConversation(sConversation)) {
                saved++;
            }
        }
        LogUtil.debug(TAG + "saveUnreadConvs saved=" + saved);
        return saved;
    }
}
