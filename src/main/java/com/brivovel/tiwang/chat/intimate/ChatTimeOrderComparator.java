/*
 * Orders chats by creation time, oldest first; used to sort received chats before counting them.
 */
package com.brivovel.tiwang.chat.intimate;

import com.brivovel.tiwang.control.singlechat.model.SChat;

import java.util.Comparator;

class ChatTimeOrderComparator implements Comparator<SChat> {

    @Override
    public int compare(SChat chat1, SChat chat2) {
        return Long.compare(chat1.getCreateTime(), chat2.getCreateTime());
    }
}
