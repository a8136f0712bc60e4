/*
 * Carries one day's sign-in entry: a date identifier string, the gold awarded and whether sign-in
 * has already happened, exposed through plain getters and setters that store values unchecked.
 */
package com.brivovel.tiwang.model.qiandao;

// 签到信息
public class ClockInfo {
    
    // 日期
    private String dateId;
    
    // 奖励金币数量
    private int gold;
    
    // 是否已经签到
    private boolean hasClockIn;
    
    public String getDateId() {
        return dateId;
    }
    
    public int getGold() {
        return gold;
    }
    
    public boolean isHasClockIn() {
        return hasClockIn;
    }
    
    public void setDateId(String dateId) {
        this.dateId = dateId;
    }
    
    public void setGold(int gold) {
        this.gold = gold;
    }
    
    public void setHasClockIn(boolean hasClockIn) {
        this.hasClockIn = hasClockIn;
    }
    
    @Override
    public String toString() {
        // Wraps dateId in single quotes, so a null id prints as 'null', while gold and the flag
        // print unquoted.
        return "ClockInfo{" +
                "dateId='" + dateId + '\'' +
                ", gold=" + gold +
                ", hasClockIn=" + hasClockIn +
                '}';
    }
}
