/*
 * Turns province and city codes, including the current user's, into display names using a province
 * list stored encrypted in preferences. The list is decrypted with ServerUtil, parsed with Gson
 * and cached in a static field. Lookups return an empty string when a code is empty, the list is
 * unavailable, or nothing matches.
 */
package com.brivovel.tiwang.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.model.tiwang.City;
import com.brivovel.tiwang.model.tiwang.Province;
import com.brivovel.tiwang.model.tiwang.ProvinceList;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import app.prefs.PrefsUtil;
import app.ntp.time.CollectionUtil;

import java.util.List;

public class ProvinceLookup {
    private static List<Province> cachedProvinces;

    public static String getUserCityName() {
        // The user's codes are read fresh on each call; only the province list is cached.
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        return getCityName(userInfo.getProvinceCode(), userInfo.getCityCode());
    }

    public static String getUserProvinceName() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        return getProvinceName(userInfo.getProvinceCode());
    }

    // Loaded once from the encrypted prefs entry and kept in memory afterwards
    public static List<Province> getProvinceList() {
        // Reloads while the cache is null or empty, so a missing or empty entry is retried on
        // every call rather than remembered.
        if (CollectionUtil.isEmpty(cachedProvinces)) {
            String jsonString = PrefsUtil.getPrefValue(MyApplication.getAppContext(), "file_province_citys", "key_province_citys", String.class, "");
            if (!TextUtils.isEmpty(jsonString)) {
                String desStr = ServerUtil.desResultString(jsonString);
                ProvinceList provinceList = new Gson().fromJson(desStr, new ProvinceListTypeToken().getType());
                // A null parse result leaves the cache null, and this method then returns null to
                // its callers.
                cachedProvinces = provinceList == null ? null : provinceList.getProvinceList();
            }
        }
        return cachedProvinces;
    }

    public static String getProvinceName(String provinceCode) {
        if (TextUtils.isEmpty(provinceCode) || CollectionUtil.isEmpty(getProvinceList())) {
            return "";
        }
        String result = "";
        for (Province p : getProvinceList()) {
            if (p.getCode().equals(provinceCode)) {
                result = p.getName();
                break;
            }
        }
        return result;
    }

    public static String getCityName(String provinceCode, String cityCode) {
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || CollectionUtil.isEmpty(getProvinceList())) {
            return "";
        }
        String result = "";
        outerLoop:
        for (Province p : getProvinceList()) {
            if (p.getCode().equals(provinceCode)) {
                for (City c : p.getCityList()) {
                    if (c.getCode().equals(cityCode)) {
                        result = c.getName();
                        break outerLoop;
                    }
                }
                // Stops after the first matching province even when none of its cities match, so
                // the result is then an empty string.
                break;
            }
        }
        return result;
    }
}
