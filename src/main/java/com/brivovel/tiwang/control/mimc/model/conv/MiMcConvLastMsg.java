/*
 * The last message of a conversation: accounts, a target uuid, a sequence, a business type, an
 * extra text, a conversation flag, a numeric conversation index and a Base64 payload. It parallels
 * ServMsg, but convIndex is an int here and a String there, and the extra text is named msgExtra.
 * getMyMsgContent decodes the payload through MimcPayloadCodec on each call.
 */
package com.brivovel.tiwang.control.mimc.model.conv;

import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.mimc.MimcPayloadCodec;

public class MiMcConvLastMsg {

  private String fromAccount;

  private String toUuid;

  private String toAccount;

  private String sequence;

  private String bizType;

  private String msgExtra;

  private boolean conversation;

  /**
   * Defaults to 0 when unset. ServMsg keeps its index as a String, so comparing the two needs a
   * conversion.
   */
  private int convIndex;

  private String payload;

  public String getBizType() {
    return bizType;
  }
  public int getConvIndex() {
    return convIndex;
  }
  public String getFromAccount() {
    return fromAccount;
  }
  public String getMsgExtra() {
    return msgExtra;
  }
  /**
   * Decodes again on every call. toString also calls this, so printing the object decodes the
   * payload each time.
   */
  public MimcPayload getMyMsgContent(){
    return MimcPayloadCodec.parseBase64Payload(payload);
  }
  public String getPayload() {
    return payload;
  }
  public String getSequence() {
    return sequence;
  }
  public String getToAccount() {
    return toAccount;
  }
  public String getToUuid() {
    return toUuid;
  }
  public boolean isConversation() {
    return conversation;
  }
  public void setBizType(String bizType) {
    this.bizType = bizType;
  }
  public void setConvIndex(int convIndex) {
    this.convIndex = convIndex;
  }
  public void setConversation(boolean conversation) {
    this.conversation = conversation;
  }
  public void setFromAccount(String fromAccount) {
    this.fromAccount = fromAccount;
  }
  public void setMsgExtra(String msgExtra) {
    this.msgExtra = msgExtra;
  }
  public void setPayload(String payload) {
    this.payload = payload;
  }
  public void setSequence(String sequence) {
    this.sequence = sequence;
  }
  public void setToAccount(String toAccount) {
    this.toAccount = toAccount;
  }
  public void setToUuid(String toUuid) {
    this.toUuid = toUuid;
  }

  @Override public String toString() {
    // The payload entry shows the decoded MimcPayload, not the raw Base64 text.
    return "MiMcConvLastMsg{" +
        "fromAccount='" + fromAccount + '\'' +
        ", toUuid='" + toUuid + '\'' +
        ", toAccount='" + toAccount + '\'' +
        ", sequence='" + sequence + '\'' +
        ", bizType='" + bizType + '\'' +
        ", msgExtra='" + msgExtra + '\'' +
        ", conversation=" + conversation +
        ", convIndex=" + convIndex +
        ", payload='" + getMyMsgContent() + '\'' +
        '}';
  }
}
