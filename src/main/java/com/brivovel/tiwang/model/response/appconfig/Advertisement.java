/*
 * Describes the app's ad settings: a show flag, a version number and the time the settings were
 * updated. Fields are public as well as having accessors, and showAd starts true, so a new object
 * shows ads until it is set to false.
 */
package com.brivovel.tiwang.model.response.appconfig;

import app.ntp.time.DateUtil;

// 应用广告信息
public class Advertisement {
    
    // 是否展示广告
    public boolean showAd = true;
    
    // 更新版本号
    public int version;
    
    // 广告信息配置 更新时间
    public long updateTime;
    
    public long getUpdateTime() {
        return updateTime;
    }
    
    public int getVersion() {
        return version;
    }
    
    public boolean isShowAd() {
        return showAd;
    }
    
    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    public void setVersion(int version) {
        this.version = version;
    }
    
    @Override
    public String toString() {
        // Prints updateTime twice, once raw and once as formatted by DateUtil.formatChineseSecond.
        return "AdInfo{" +
                "showAd=" + showAd +
                ", version=" + version +
                ", updateTime=" + updateTime +
                ", updateTime=" + DateUtil.formatChineseSecond(updateTime) +
                '}';
    }
}
