/*
 * One page of server messages: the message list together with a row count and a timestamp, each
 * set from outside. Nothing here ties row to messages.size().
 */
package com.brivovel.tiwang.control.mimc.model;

import java.util.List;

public class ServMsgDatas {

  public int row;
  public long timestamp;
  public List<ServMsg> messages;

  public List<ServMsg> getMessages() {
    return messages;
  }
  public int getRow() {
    return row;
  }
  public long getTimestamp() {
    return timestamp;
  }
  public void setMessages(List<ServMsg> messages) {
    this.messages = messages;
  }
  public void setRow(int row) {
    this.row = row;
  }
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override public String toString() {
    // messages prints through List.toString, and each ServMsg string ends with a newline, so every
    // message lands on its own line.
    return "ServMsgDatas{" +
        " row=" + row +
        ", timestamp=" + timestamp +
        ", messages=" + messages +
        '}';
  }
}
