/*
 * One conversation entry: user type, id, name, timestamp, an extra string and its latest message
 * as a MiMcConvLastMsg. It is a plain mutable holder with getters, setters and a readable
 * toString.
 */
package com.brivovel.tiwang.control.mimc.model.conv;

import app.ntp.time.DateUtil;

public class MimcConv {
  private String userType;
  private String id;
  private String name;
  private long timestamp;
  private String extra;
  private MiMcConvLastMsg lastMessage;

  public String getUserType() {
    return userType;
  }
  public String getExtra() {
    return extra;
  }
  public String getId() {
    return id;
  }
  public MiMcConvLastMsg getLastMessage() {
    return lastMessage;
  }
  public String getName() {
    return name;
  }
  public long getTimestamp() {
    return timestamp;
  }
  public void setExtra(String extra) {
    this.extra = extra;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setLastMessage(MiMcConvLastMsg lastMessage) {
    this.lastMessage = lastMessage;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
  public void setUserType(String userType) {
    this.userType = userType;
  }

  @Override public String toString() {
    // timestamp prints as a minute-precision date through DateUtil. lastMessage prints through its
    // own toString, which decodes its payload; a null lastMessage prints as null.
    return "MimcConv{" +
        "userType='" + userType + '\'' +
        ", id='" + id + '\'' +
        ", name='" + name + '\'' +
        ", timestamp='" + DateUtil.formatChineseMinute(timestamp) + '\'' +
        ", extra='" + extra + '\'' +
        ", lastMessage=" + lastMessage +
        '}';
  }
}
