/*
 * Models one relation message as stored locally and shown in the message dialog: what kind of
 * message it is, which relation it concerns, who sent it and whether it has been dealt with. The
 * dialog reads msgType and msgDoType to decide whether the answer buttons appear. It writes
 * msgDoType back through the DAO when the message is read or refused.
 */
package com.brivovel.tiwang.control.relation.model;

/**
 * 关系消息（申请、同意、拒绝、解除），经 MIMC 以 type_relation_ship 发给对方，本地存于 mirlashipmsg 表。
 */
public class MimcGuanXiMsg {

    /**
     * id stays 0 until setId is called; nothing in this class assigns it.
     */
    private int id;
    //消息类型，申请1、同意2、拒绝3、解除4
    private int msgType;
    /**
     * Can be null; RelationMsgDialog's conflict check returns early in that case, and its agree
     * and refuse paths read the type's name and label.
     */
    private GuanXiType rlaShipType;
    /**
     * createTime is kept exactly as given; this class applies no unit or clock of its own.
     */
    private long createTime;
    private String title;
    private String userReason;
    private String otherContent;
    //未处理=0;已处理=1
    public int msgDoType;

    /**
     * The sender fields are filled only through their setters; neither constructor touches them.
     */
    private String sendUserId;
    private String sendUserIdCode;
    private boolean sendUserIsAdmin;
    private String sendUserName;
    private String sendUserHeadImgUrl;

    public MimcGuanXiMsg() {
    }

    /**
     * Builds a message from its core content. id, otherContent and all sender fields stay at their
     * defaults, and msgDoType stays 0, which the field comment marks as unhandled.
     */
    public MimcGuanXiMsg(int msgType, GuanXiType rlaShipType, long createTime, String title, String userReason) {
        this.msgType = msgType;
        this.rlaShipType = rlaShipType;
        this.createTime = createTime;
        this.title = title;
        this.userReason = userReason;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public GuanXiType getRlaShipType() {
        return rlaShipType;
    }

    public void setRlaShipType(GuanXiType rlaShipType) {
        this.rlaShipType = rlaShipType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserReason() {
        return userReason;
    }

    public void setUserReason(String userReason) {
        this.userReason = userReason;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public int getMsgDoType() {
        return msgDoType;
    }

    public void setMsgDoType(int msgDoType) {
        this.msgDoType = msgDoType;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserIdCode() {
        return sendUserIdCode;
    }

    public void setSendUserIdCode(String sendUserIdCode) {
        this.sendUserIdCode = sendUserIdCode;
    }

    public boolean isSendUserIsAdmin() {
        return sendUserIsAdmin;
    }

    public void setSendUserIsAdmin(boolean sendUserIsAdmin) {
        this.sendUserIsAdmin = sendUserIsAdmin;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserHeadImgUrl() {
        return sendUserHeadImgUrl;
    }

    public void setSendUserHeadImgUrl(String sendUserHeadImgUrl) {
        this.sendUserHeadImgUrl = sendUserHeadImgUrl;
    }

    /**
     * The log text leaves out otherContent, sendUserIdCode, sendUserIsAdmin and
     * sendUserHeadImgUrl.
     */
    @Override
    public String toString() {
        return "MimcGuanXiMsg{" +
                "id=" + id +
                ", msgType=" + msgType +
                ", rlaShipType=" + rlaShipType +
                ", createTime=" + createTime +
                ", title='" + title + '\'' +
                ", userReason='" + userReason + '\'' +
                ", msgDoType=" + msgDoType +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                '}';
    }
}
