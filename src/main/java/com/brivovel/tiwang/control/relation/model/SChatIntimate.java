package com.brivovel.tiwang.control.relation.model;

/**
 * 和某个用户的私聊亲密度：双方各自发消息的天数、条数和最近一次时间（表 contactnum）。
 */
public class SChatIntimate {

    /**
     * otherUserId and otherUserCode both identify the other user. They are stored independently,
     * and nothing here keeps them in step.
     */
    private String otherUserId;
    private String otherUserCode;
    /**
     * Both timestamps start at 0 until set, and their setters accept any value without checks.
     */
    private long preSendToHimTime;
    private long preReceiveHimTime;
    /**
     * The day counts and the message counts are kept separately; no setter updates one from the
     * other.
     */
    private int sendToHimDays;
    private int receiveFromHimDays;
    /**
     * The counts are plain ints with no bound or sign check in the setters.
     */
    private int sendToHimMsgNum;
    private int receiveFromHimMsgNum;

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherUserCode() {
        return otherUserCode;
    }

    public void setOtherUserCode(String otherUserCode) {
        this.otherUserCode = otherUserCode;
    }

    public long getPreSendToHimTime() {
        return preSendToHimTime;
    }

    public void setPreSendToHimTime(long preSendToHimTime) {
        this.preSendToHimTime = preSendToHimTime;
    }

    public long getPreReceiveHimTime() {
        return preReceiveHimTime;
    }

    public void setPreReceiveHimTime(long preReceiveHimTime) {
        this.preReceiveHimTime = preReceiveHimTime;
    }

    public int getSendToHimDays() {
        return sendToHimDays;
    }

    public void setSendToHimDays(int sendToHimDays) {
        this.sendToHimDays = sendToHimDays;
    }

    public int getReceiveFromHimDays() {
        return receiveFromHimDays;
    }

    public void setReceiveFromHimDays(int receiveFromHimDays) {
        this.receiveFromHimDays = receiveFromHimDays;
    }

    public int getSendToHimMsgNum() {
        return sendToHimMsgNum;
    }

    public void setSendToHimMsgNum(int sendToHimMsgNum) {
        this.sendToHimMsgNum = sendToHimMsgNum;
    }

    public int getReceiveFromHimMsgNum() {
        return receiveFromHimMsgNum;
    }

    public void setReceiveFromHimMsgNum(int receiveFromHimMsgNum) {
        this.receiveFromHimMsgNum = receiveFromHimMsgNum;
    }

    @Override
    public String toString() {
        // Prints every field, both ids and all six counters, for logging.
        return "SChatIntimate{" +
                "otherUserId='" + otherUserId + '\'' +
                ", otherUserCode='" + otherUserCode + '\'' +
                ", preSendToHimTime=" + preSendToHimTime +
                ", preReceiveHimTime=" + preReceiveHimTime +
                ", sendToHimDays=" + sendToHimDays +
                ", receiveFromHimDays=" + receiveFromHimDays +
                ", sendToHimMsgNum=" + sendToHimMsgNum +
                ", receiveFromHimMsgNum=" + receiveFromHimMsgNum +
                '}';
    }
}
