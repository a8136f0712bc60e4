/*
 * Per-conversation bookkeeping of an update time and a last-viewed sequence, held as text.
 * makeExtraString writes updateTime=<t>#lastViewSeq=<s>, and parseExtra splits such text on # and
 * reads the same two keys back into a new instance.
 */
package com.brivovel.tiwang.control.mimc.model.conv;

import android.text.TextUtils;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

public class MimcConvExtra {
  long updateTime;
  String lastViewSeq;

  private static final String SPLIT ="#";


  public String getLastViewSeq() {
    return lastViewSeq;
  }
  public long getUpdateTime() {
    return updateTime;
  }
  /**
   * For example, updateTime 1000 and lastViewSeq "42" give updateTime=1000#lastViewSeq=42. A null
   * lastViewSeq is written as lastViewSeq=null, which parseExtra then returns as the text "null".
   */
  public String makeExtraString(){
    StringBuilder sb = new StringBuilder();
    sb.append("updateTime=").append(updateTime).append(SPLIT);
    sb.append("lastViewSeq=").append(lastViewSeq);
    return sb.toString();
  }
  public void setLastViewSeq(String lastViewSeq) {
    this.lastViewSeq = lastViewSeq;
  }
  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  @Override public String toString() {
    return "MimcConvExtra{" +
        "updateTime=" + DateUtil.formatChineseMinute(updateTime) +
        ", lastViewSeq=" + lastViewSeq +
        '}';
  }

  /**
   * Empty input gives updateTime 0 and lastViewSeq null, and any key missing from the text keeps
   * its default. A non-numeric updateTime value makes Long.parseLong throw NumberFormatException,
   * which is not caught here. Because of the else-if, a piece that contains both keys only sets
   * updateTime.
   */
  public static MimcConvExtra parseExtra(String extraStr) {
    MimcConvExtra servMsgExtra = new MimcConvExtra();
    if (TextUtils.isEmpty(extraStr)) return servMsgExtra;
    String[] eachParmString = extraStr.split(SPLIT);

    for (String paramItem : eachParmString) {
      String itemValue = paramItem.substring(paramItem.indexOf("=") + 1);
      LogUtil.debug("parseExtra  itemValue=" +itemValue + " paramItem="+paramItem);

      if (paramItem.contains("updateTime=")) {
        servMsgExtra.setUpdateTime(Long.parseLong(itemValue));
      }else if (paramItem.contains("lastViewSeq=")) {
        servMsgExtra.setLastViewSeq(itemValue);
      }
    }
    LogUtil.debug("parseExtra  servMsgExtra=" + servMsgExtra);
    return servMsgExtra;
  }
}
