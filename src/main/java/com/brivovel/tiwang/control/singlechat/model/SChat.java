/*
 * Holds one single-chat message: its type, content, sender and recipient ids, delivery
 * acknowledgement, voice-record data and a server extra string. For image messages the content is
 * a JSON object, and the URL getters parse its imgUrl and thumbImgUrl fields with Gson on every
 * call. The extra string is parsed into a ServMsgExtra on demand and written back through
 * setNewExtra, and recall status combines the chat type with that parsed extra. isSelected is UI
 * state kept on the model and copied by copyNew.
 */
package com.brivovel.tiwang.control.singlechat.model;

import android.text.TextUtils;

import app.ntp.time.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.mimc.model.MimcDataType;
import com.brivovel.tiwang.control.mimc.model.ServMsgExtra;

import java.io.Serializable;

/**
 * Description：聊天记录
 */
public class SChat implements Serializable {

    // 聊天记录类型
    private String chatType;// 消息类型：text=文本；image=图片

    private String content;// 消息内容
    private long createTime;// 创建的时间戳
    private String oid;/* 消息的id */
    private String replyUserId;// 对哪个用户发送的消息
    private String userId; // fromUser Id，发送方userId
    private boolean view;// 是否看过这条消息
    /**
     * Public and also reachable through getExtra and setExtra; getServMsgExtra and isReCalled
     * parse it afresh on every call.
     */
    public String extra;
    private String packetId;// 单条消息唯一标记
    private int ackCode;// 100==已发送
    private String recordMsgId;// 语音记录唯一的id
    private int recordSecond;// 语音长度
    private int recordListenState;// 语音查看状态
    private int msgViewState;// 特殊消息显示状态
    public boolean isSelected;// 是否选中
    /**
     * The STYY constants are the int values 0 to 4 offered to callers, and setRecordListenState
     * stores any int without checking it against them.
     */
    public static final int STYY_MYSend_OTUNListen = 1;
    public static final int STYY_MYSend_OTListen = 2;
    public static final int STYY_OTSend_IUNListen = 3;
    public static final int STYY_OTSend_IListen = 4;
    public static final int STYY_DEFAULT = 0;
    /**
     * Holds the value 100 that the ackCode comment marks as sent.
     */
    public static final int ackcode_ok = 100;

    /**
     * 复制一个新的对象
     */
    public SChat copyNew() {
        // Copies every instance field one by one, including isSelected; Strings are shared but
        // immutable, so setting fields on the copy never changes this object.
        SChat sChat = new SChat();
        sChat.setChatType(chatType);
        sChat.setContent(content);
        sChat.setCreateTime(createTime);
        sChat.setOid(oid);
        sChat.setPacketId(packetId);
        sChat.setReplyUserId(replyUserId);
        sChat.setUserId(userId);
        sChat.setView(view);
        sChat.setExtra(extra);
        sChat.setRecordMsgId(recordMsgId);
        sChat.setRecordSecond(recordSecond);
        sChat.setAckCode(ackCode);
        sChat.setRecordListenState(recordListenState);
        sChat.setMsgViewState(msgViewState);
        sChat.isSelected = isSelected;
        return sChat;
    }

    public int getAckCode() {
        return ackCode;
    }

    public String getChatType() {
        return chatType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 获取图片的url地址
     */
    public String getImgUrl() {
        String imgUrl = "";
        // chatType must be non-null here because equals is called on it directly, unlike in the
        // is...Type checks; non-image chats never parse content.
        if (chatType.equals("image") && !TextUtils.isEmpty(content)) {
            try {
                // Example: content {"imgUrl":"a.jpg"} yields a.jpg, while malformed JSON or a JSON
                // null is caught below and leaves the empty string.
                ImageModel imageModel = new Gson().fromJson(content, new TypeToken<ImageModel>() {
                }.getType());
                imgUrl = imageModel.imgUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.debug("SChat getImgUrl imgUrl==" + imgUrl);
        return imgUrl;
    }

    public int getMsgViewState() {
        return msgViewState;
    }

    public String getOid() {
        return oid;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getRecordListenState() {
        return recordListenState;
    }

    public String getRecordMsgId() {
        return recordMsgId;
    }

    public int getRecordSecond() {
        return recordSecond;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public ServMsgExtra getServMsgExtra() {
        // Nothing is cached, so changes to the returned object persist only when it is passed to
        // setNewExtra.
        return ServMsgExtra.parseExtra(this.extra);
    }

    /**
     * 获取图片的缩略图地址
     */
    public String getThumbImgUrl() {
        String thumbImgUrl = "";
        if (chatType.equals("image") && !TextUtils.isEmpty(content)) {
            try {
                ImageModel imageModel = new Gson().fromJson(content, new TypeToken<ImageModel>() {}.getType());
                // Falls back to the full image URL when the thumbnail is missing; for example
                // {"imgUrl":"a.jpg","thumbImgUrl":""} returns a.jpg.
                if (TextUtils.isEmpty(imageModel.thumbImgUrl)) {
                    thumbImgUrl = imageModel.imgUrl;
                } else {
                    thumbImgUrl = imageModel.thumbImgUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.debug("SChat getThumbImgUrl thumbImgUrl==" + thumbImgUrl);
        return thumbImgUrl;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBackDeleteType() {
        // Like the other is...Type checks, this returns false for a null or empty chatType instead
        // of throwing.
        return (!TextUtils.isEmpty(chatType) && chatType.equals("backdelete"));
    }

    public boolean isImgType() {
        return (!TextUtils.isEmpty(chatType) && chatType.equals("image"));
    }

    public boolean isReCalled() {
        // True when MimcDataType treats the chat type as back-delete, or when the parsed extra
        // marks the message recalled; the second test runs only if the first is false.
        return MimcDataType.isBackDelete(getChatType()) || getServMsgExtra().isRecalled();
    }

    public boolean isRecordType() {
        return (!TextUtils.isEmpty(chatType) && chatType.equals("type_sc_record"));
    }

    public boolean isTextType() {
        return (!TextUtils.isEmpty(chatType) && chatType.equals("text"));
    }

    public boolean isView() {
        return view;
    }

    public void setAckCode(int ackCode) {
        this.ackCode = ackCode;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsgViewState(int msgViewState) {
        this.msgViewState = msgViewState;
    }

    public String setNewExtra(ServMsgExtra newMsgExtra) {
        // Overwrites extra with the serialized form and returns that same string, so the caller
        // can store it elsewhere.
        extra = newMsgExtra.makeExtraString();
        return extra;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setRecordListenState(int recordListenState) {
        this.recordListenState = recordListenState;
    }

    public void setRecordMsgId(String recordMsgId) {
        this.recordMsgId = recordMsgId;
    }

    public void setRecordSecond(int recordSecond) {
        this.recordSecond = recordSecond;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "SChat{"
                + "chatType='" + chatType + '\'' + ", content='" + content + '\'' + ", createTime=" + createTime + ", oid='"
                + oid + '\'' + ", replyUserId='" + replyUserId + '\'' + ", userId='" + userId + '\'' + ", view=" + view
                + ", extra='" + extra + '\'' + ", packetId='" + packetId + '\'' + ", ackCode=" + ackCode + ", recordMsgId='"
                + recordMsgId + '\'' + ", recordSecond=" + recordSecond + ", recordListenState=" + recordListenState
                + ", msgViewState=" + msgViewState + ", isSelected=" + isSelected + '}';
    }

    public String toString2() {
        // Shorter dump that leaves out the timestamps, view flag, acknowledgement and display
        // states.
        return "SChat{" + "," + "oid=" + "'" + oid + "'" + "chatType=" + "'" + chatType + '\'' + ", content='" + content + '\''
                + ", replyUserId='" + replyUserId + '\'' + ", userId='" + userId + '\'' + ", packetId='" + packetId + '\''
                + ", recordMsgId='" + recordMsgId + '\'' + ", recordSecond=" + recordSecond + ", extra=" + extra + '}';
    }

    public String toString3() {
        // The extra= label prints isReCalled() rather than the raw extra string, so building this
        // text parses extra.
        return "SChat{" + "oid=" + "'" + oid + "'" + ", replyUserId='" + replyUserId + '\'' + ", userId='" + userId + '\''
                + ", extra=" + isReCalled() + ", content='" + content + '\'' + '}';
    }

    /**
     * Gson target for image content: only these two JSON keys are read, and other keys are
     * ignored.
     */
    private class ImageModel {
        public String imgUrl;
        public String thumbImgUrl;
    }
}
