/*
 * Plain data holder pairing one message id with a list of chat sequences.
 */
package com.brivovel.tiwang.control.mimc.model.mycontent;

import java.util.List;

public class SchatViewListen {

    public String listenRecordMsgId;
    public List<String> viewChatSequences; //聊天消息的标识
}
