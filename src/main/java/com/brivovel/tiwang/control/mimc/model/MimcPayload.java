/*
 * Mutable holder for a message's text, its sender's details and optional recall and extra fields.
 * ServMsg and MiMcConvLastMsg produce instances by decoding their Base64 payload through
 * MimcPayloadCodec.
 */
package com.brivovel.tiwang.control.mimc.model;

public class MimcPayload {

    private String msgContent;

    private MimcPayloadUser userInfo;

    //所撤回消息的packetId
    private String oldMsgPacketId;

    private String otherInfo;

    public String getMsgContent() {
        return msgContent;
    }
    public String getOldMsgPacketId() {
        return oldMsgPacketId;
    }
    public String getOtherInfo() {
        return otherInfo;
    }
    public MimcPayloadUser getUserInfo() {
        return userInfo;
    }
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    public void setOldMsgPacketId(String oldMsgPacketId) {
        this.oldMsgPacketId = oldMsgPacketId;
    }
    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
    public void setUserInfo(MimcPayloadUser userInfo) {
        this.userInfo = userInfo;
    }
    public MimcPayload(String msgContent, MimcPayloadUser userInfo) {
        this.msgContent = msgContent;
        this.userInfo = userInfo;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public MimcPayload() {
    }

    @Override
    public String toString() {
        // The label reads MimcMsg rather than the class name. userInfo prints through
        // MimcPayloadUser.toString, and null fields print as the text null.
        return "MimcMsg{" +
                "msgContent='" + msgContent + '\'' +
                ", userInfo=" + userInfo +
                ", oldMsgPacketId=" + oldMsgPacketId +
                ", otherInfo='" + otherInfo + '\'' +
                '}';
    }

}
