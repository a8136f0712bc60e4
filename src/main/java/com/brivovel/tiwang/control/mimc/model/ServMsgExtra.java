/*
 * Recall flag attached to a server message, with a key=value text form. makeExtraString writes
 * recalled=<flag>, and parseExtra reads such text back by splitting on #. ServMsg, by contrast,
 * builds this class from JSON.
 */
package com.brivovel.tiwang.control.mimc.model;

import android.text.TextUtils;

import app.ntp.time.LogUtil;

public class ServMsgExtra {
  boolean recalled;

  private static final String SPLIT ="#";

  public boolean isRecalled() {
    return recalled;
  }
  public String makeExtraString(){
    StringBuilder sb = new StringBuilder();
    sb.append("recalled=").append(recalled);
    return sb.toString();
  }

  public void setRecalled(boolean recalled) {
    this.recalled = recalled;
  }

  @Override public String toString() {
    return "ServMsgExtra{" +
        "recalled=" + recalled +
        '}';
  }

  /**
   * Empty or null input returns a default with recalled false. Each #-separated piece is read
   * after its first '='; a piece without '=' yields its whole text, because indexOf returns -1 and
   * substring(0) follows. For example, "recalled=true" sets true, while "recalled=yes" gives
   * false, since Boolean.parseBoolean accepts only "true", ignoring case.
   */
  public static ServMsgExtra parseExtra(String extraStr) {
    ServMsgExtra servMsgExtra = new ServMsgExtra();
    if (TextUtils.isEmpty(extraStr)) return servMsgExtra;
    String[] eachParmString = extraStr.split(SPLIT);

    for (String paramItem : eachParmString) {
      String itemValue = paramItem.substring(paramItem.indexOf("=") + 1);
      LogUtil.debug("parseExtra  itemValue=" +itemValue + " paramItem="+paramItem);

      if (paramItem.contains("recalled=")) {
        servMsgExtra.setRecalled(Boolean.parseBoolean(itemValue));
      }
    }
    LogUtil.debug("parseExtra  servMsgExtra=" +servMsgExtra);
    return servMsgExtra;
  }
}
