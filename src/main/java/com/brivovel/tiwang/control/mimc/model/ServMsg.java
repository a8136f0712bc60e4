/*
 * One message record as held by the relay server. It carries the sender and receiver accounts, a
 * Base64 payload, a sequence, a timestamp, a business type, an extra string and a conversation
 * index. The raw fields are public and also exposed through getters. Decoded views are rebuilt on
 * every call and never cached: getMyMsgContent decodes the payload through MimcPayloadCodec,
 * getServMsgExtra parses extra as JSON into ServMsgExtra, and isExtraRecalled reads the recalled
 * flag from that parse.
 */
package com.brivovel.tiwang.control.mimc.model;

import android.text.TextUtils;
import android.util.Base64;

import app.ntp.time.DateUtil;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.mimc.MimcPayloadCodec;
import com.brivovel.tiwang.json.GsonHelper;

import java.nio.charset.StandardCharsets;

public class ServMsg {

  // 发送消息的用户
  public String fromAccount;

  // 消息内容
  public String payload;

  // 改消息在转发server中的sequence
  public String sequence;

  // 消息发送时间
  public long ts;

  //固定字段string类型
  public String bizType;
  //json格式，可以是任何string类型
  public String extra;
  public String convIndex;
  public String toAccount;

  public String getBizType() {
    return bizType;
  }
  public String getConvIndex() {
    return convIndex;
  }
  public String getExtra() {
    return extra;
  }
  public String getFromAccount() {
    return fromAccount;
  }

  /**
   * Decodes the current payload anew on each call, so a setPayload is reflected at once.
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

  /**
   * Returns null both when extra is empty and when the Gson parse throws. The exception is printed
   * and swallowed, so callers cannot tell malformed extra from absent extra.
   */
  public ServMsgExtra getServMsgExtra() {
    if (TextUtils.isEmpty(extra)) return null;
    ServMsgExtra es = null;
    try {
      es = GsonHelper.fromJson(extra, new TypeToken<ServMsgExtra>() {
      }.getType());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return es;
  }
  public String getToAccount() {
    return toAccount;
  }
  public long getTs() {
    return ts;
  }

  /**
   * False when extra is empty, unparsable, or carries recalled false.
   */
  public boolean isExtraRecalled() {
    ServMsgExtra extra = getServMsgExtra();
    return extra != null && extra.isRecalled();
  }

  public void setBizType(String bizType) {
    this.bizType = bizType;
  }
  public void setConvIndex(String convIndex) {
    this.convIndex = convIndex;
  }
  public void setExtra(String extra) {
    this.extra = extra;
  }
  public void setFromAccount(String fromAccount) {
    this.fromAccount = fromAccount;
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
  public void setTs(long ts) {
    this.ts = ts;
  }

  @Override public String toString() {
    // 解码Base64的payload以便显示原文
    byte[] decoded = Base64.decode(payload, Base64.DEFAULT);
    // The bytes are read as UTF-8, and the decoded text is shown as it is, without going through
    // MimcPayloadCodec.
    String decodedString = new String(decoded, StandardCharsets.UTF_8);


    // Adds a minute-precision readable form of ts next to the raw millisecond value.
    String dt = DateUtil.formatChineseMinute(ts);
    // The trailing newline makes a list of messages print one per line.
    return "ServMsg{" +
            ",ts=" + ts +
            ",ts2=" + dt +
            ", payloadString='" + decodedString + '\'' +
            "sequence='" + sequence + '\'' +
            ", fromAccount='" + fromAccount + '\'' +
            ", bizType='" + bizType + '\'' +
            ", extra='" + extra + '\'' +
            ", convIndex='" + convIndex + '\'' +
            ", toAccount='" + toAccount + '\'' +
            '}' + "\n";
  }
}
