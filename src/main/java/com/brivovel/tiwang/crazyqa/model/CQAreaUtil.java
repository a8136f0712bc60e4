/*
 * Resolves province and city names from codes, using a province list cached in a static field. The
 * list is filled lazily from a preference string that goes through ServerUtil.desResultString and
 * is then parsed with Gson. Name lookups return the empty string for empty codes, an unavailable
 * list or no match. The "my" variants take the codes from the current user's info.
 */
package com.brivovel.tiwang.crazyqa.model;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.prefs.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.model.tiwang.City;
import com.brivovel.tiwang.model.tiwang.Province;
import com.brivovel.tiwang.model.tiwang.ProvinceList;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.lang.reflect.Type;
import java.util.List;

public class CQAreaUtil {
    /**
     * Stays null or empty until a load succeeds, so until then every getProvinceList call reads
     * the preference again.
     */
    private static List<Province> provinceList;

    public static String getCityByCode(String provinceCode, String cityCode) {
        // Empty codes return at once, before the list is loaded.
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            return "";
        }
        if (CollectionUtil.isEmpty(getProvinceList())) {
            return "";
        }
        String name = "";
        List<Province> pList = getProvinceList();
        for (Province province : pList) {
            // getCode() must not return null, since equals is called on it.
            if (province.getCode().equals(provinceCode)) {
                List<City> list = province.getCityList();
                for (City city : list) {
                    if (city.getCode().equals(cityCode)) {
                        name = city.getName();
                        break;
                    }
                }
                // The search stops at the first province whose code matches. If the city is not in
                // that province, the result is the empty string, even if a later province has the
                // same code.
                break;
            }
        }
        return name;
    }

    public static String getMyCityName() {
        String cityName = "";
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // Gives the empty string when either of the user's codes is empty or not in the list.
        cityName = getCityByCode(userInfo.getProvinceCode(), userInfo.getCityCode());
        return cityName;
    }

    public static String getMyProviceName() {
        String code = UserInfoHelper.getUserInfo().getProvinceCode();
        return getProviceByCode(code);
    }

    public static String getProviceByCode(String provinceCode) {
        if (TextUtils.isEmpty(provinceCode) ) {
            return "";
        }
        if(CollectionUtil.isEmpty( getProvinceList())){
            return "";
        }
        String name = "";
        List<Province> pList = getProvinceList();
        for (Province province : pList) {
            if (province.getCode().equals(provinceCode)) {
                name=province.getName();
                break;
            }
        }
        return name;
    }

    public static List<Province> getProvinceList() {
        // Loading runs only while the cached list is empty, and a parse failure leaves the field
        // as it was. Callers may therefore get null, which the lookups here handle through
        // CollectionUtil.isEmpty.
        if (CollectionUtil.isEmpty(provinceList)) {
            String jsonStr = PrefsUtil.getPrefValue(MyApplication.getAppContext(),
                    "file_province_citys", "key_province_citys", String.class, "");

            if (!TextUtils.isEmpty(jsonStr)) {
                // The stored text is transformed before parsing, and the transformed text is
                // logged.
                String desResult = ServerUtil.desResultString(jsonStr);
                LogUtils.debug("getCitys desResult=" + desResult);
                try {
                    Gson gson = new Gson();
                    // For the non-generic ProvinceList, this token gives the same type as
                    // ProvinceList.class.
                    Type type = new TypeToken<ProvinceList>() {
                    }.getType();
                    ProvinceList result = gson.fromJson(desResult, type);
                    provinceList = result.getProvinceList();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return provinceList;
    }
}
