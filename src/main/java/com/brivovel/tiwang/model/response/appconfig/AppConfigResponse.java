/*
 * Carries the startup configuration returned to the app: the caller's city, server time, ad
 * settings, an AppConfig of extra properties and update info. Besides accessors it decides whether
 * this data should be fetched again, with isNeedReLoad combining the ad settings, the city checks
 * isEmptyCity and isCitySheng, and the server-time state kept by FirstTimeUtil.
 */
package com.brivovel.tiwang.model.response.appconfig;

import android.text.TextUtils;

import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

// 启动结果
public class AppConfigResponse {
    
    // 所在区
    public String city;
    
    // 服务器时间
    public long serverTime;
    
    // 广告信息配置
    public Advertisement adInfo;
    
    // app 属性配置
    public AppConfig extraProperty;
    
    // app更新信息
    public AppUpdate updateInfo;
    
    public Advertisement getAdInfo() {
        return adInfo;
    }
    
    public String getCity() {
        return city;
    }
    
    public AppConfig getExtraProperty() {
        return extraProperty;
    }
    
    public long getServerTime() {
        return serverTime;
    }
    
    public AppUpdate getUpdateInfo() {
        return updateInfo;
    }
    
    /**
     * Passes the raw city to AppStoreUtil.isProvinceName, so a city that only names a province
     * counts here.
     */
    public boolean isCitySheng() {
        return AppStoreUtil.isProvinceName(city);
    }
    
    public boolean isEmptyCity() {
        // TextUtils.isEmpty is tested first, so a null city never reaches the equals calls; the
        // literal strings "[]" and "null" also count as empty.
        return TextUtils.isEmpty(city) || city.equals("[]") || city.equals("null");
    }
    
    // 需要重新加载 数据，比如城市为空，或者省，
    public boolean isNeedReLoad() {
        // Checked first so the adInfo.isShowAd call below never runs on null.
        if (adInfo == null) {
            return true;
        }
        
        // Any of these forces a reload: ads switched off, a city that isEmptyCity treats as empty,
        // or one that AppStoreUtil treats as a province name.
        if (!adInfo.isShowAd() || isEmptyCity() || isCitySheng()) {
            return true;
        }
        
        // 尚未取得服务器时间
        long first = FirstTimeUtil.getFirstTimeServer();
        // A stored first server time of zero or less returns true before the 180-minute check is
        // reached.
        if (first <= 0) {
            return true;
        }
        
        // 180 分钟检查未通过时重新加载
        return !FirstTimeUtil.isFirstUseMinutesOut(180);
    }
    
    public void setAdInfo(Advertisement adInfo) {
        this.adInfo = adInfo;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public void setExtraProperty(AppConfig extraProperty) {
        this.extraProperty = extraProperty;
    }
    
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
    
    public void setUpdateInfo(AppUpdate updateInfo) {
        this.updateInfo = updateInfo;
    }
    
    @Override
    public String toString() {
        return "StartResult{" +
                "city='" + city + '\'' +
                ", serverTime=" + serverTime +
                ", adInfo=" + adInfo +
                ", extraProperty=" + extraProperty +
                ", updateInfo=" + updateInfo +
                '}';
    }
    
}
