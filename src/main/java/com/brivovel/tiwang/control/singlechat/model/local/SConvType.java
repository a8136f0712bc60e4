/*
 * Pairs an integer conversation category, one of the TYPE_ constants at the bottom, with an
 * optional SConversation. The one-argument constructor leaves the conversation null, and the
 * no-argument constructor leaves the type 0.
 */
package com.brivovel.tiwang.control.singlechat.model.local;

import com.brivovel.tiwang.control.singlechat.model.SConversation;

public class SConvType {

    private int type;
    private SConversation conversation;

    public SConvType() {
    }

    public SConversation getConversation() {
        return conversation;
    }

    public int getType() {
        return type;
    }

    public void setConversation(SConversation conversation) {
        this.conversation = conversation;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SConvType{type=" + type +
                ", conversation=" + conversation + '}';
    }

    public SConvType(int type) {
        this.type = type;
    }

    public SConvType(int type, SConversation conversation) {
        this.type = type;
        this.conversation = conversation;
    }

    /**
     * The category values run from 1 to 5, so the default type 0 matches none of them.
     */
    public static final int TYPE_GLOBAL = 1;// 全局群聊
    public static final int TYPE_QQ = 2;
    public static final int TYPE_PERSONAL = 3;
    public static final int TYPE_FRIEND_CIRCLE = 4;// 朋友圈特殊消息
    public static final int TYPE_RELATIONSHIP_MSG = 5;
}
