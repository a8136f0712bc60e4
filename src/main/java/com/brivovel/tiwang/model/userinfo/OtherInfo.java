/*
 * Bundles per-mode scores and ranks, admin summary text, a membership type and two durations for
 * one user, all as public fields. Its only behaviour is toString, which formats the two duration
 * fields through DateUtil and prints the rest raw.
 */
package com.brivovel.tiwang.model.userinfo;

import app.ntp.time.DateUtil;

import java.io.Serializable;

public class OtherInfo implements Serializable {
    /**
     * These three constants are the values documented for userType; userType starts at 0, which
     * equals USER_UNSET.
     */
    public static  final int USER_UNSET = 0;
    public static  final int USER_REALY = 1;
    public static  final int USER_NOTREALY = -1;
    /**
     * Most score fields below are longs paired with an int rank field that shares the same suffix,
     * such as tTW with nTW and tGB with nGB.
     */
    public long tTW;//台网分
    public int nTW;//台网排名
    public long tSuiJi;//乱刷分
    public int nSuiJi;//乱刷排名
    public long tZBFB;//争霸分
    public int nZBFB;//争霸排名
    public String adminWorkAll;//运营管理
    public String amLate;
    public long tGB;//国标分
    public int nGB;//国标排名
    public long tIPyq;//IP圈分
    public int nIPyq;//IP圈
    public long tExCqa;//自出题分
    public int nExCqa;//自出题排名
    public long tExVAd;//纯题分
    public int nExVAd;//纯题排名
    public long tExOA;//凹爆出题分
    public int nExOA;//凹爆出题排名
    public int haoPinNum;//优质出题天数
    public int chaPinNum;//慢差出题天数
    public long tEVip;
    public int userType=0;// 0 未设置  1 真会员  -1 假会员
    public String vs;
    public long tSDText;//单位：分钟
    public long tSDImg;//单位：分钟
    @Override
    public String toString() {
        // Converts the two minute fields to milliseconds before formatting. For example, tSDText
        // of 90 becomes 90*60*1000 = 5,400,000 ms, which is passed to DateUtil.formatCompactTime.
        // userType is printed first, out of declaration order.
        return "OtherInfo{" +
                "userType=" + userType +
                ", tTW=" + tTW +
                ", nTW=" + nTW +
                ", tSuiJi=" + tSuiJi +
                ", nSuiJi=" + nSuiJi +
                ", tZBFB=" + tZBFB +
                ", nZBFB=" + nZBFB +
                ", adminWorkAll='" + adminWorkAll + '\'' +
                ", amLate='" + amLate + '\'' +
                ", tGB=" + tGB +
                ", nGB=" + nGB +
                ", tIPyq=" + tIPyq +
                ", nIPyq=" + nIPyq +
                ", tExCqa=" + tExCqa +
                ", nExCqa=" + nExCqa +
                ", tExVAd=" + tExVAd +
                ", nExVAd=" + nExVAd +
                ", tExOA=" + tExOA +
                ", nExOA=" + nExOA +
                ", vs='" + vs + '\'' +
                ", haoPinNum=" + haoPinNum +
                ", chaPinNum=" + chaPinNum +
                ", tEVip=" + tEVip +
                ", tSDText=" + DateUtil.formatCompactTime(tSDText*60*1000l) +
                ", tSDImg=" + DateUtil.formatCompactTime(tSDImg*60*1000l) +
                '}';
    }
    public final static String SPLIT="#";
}
