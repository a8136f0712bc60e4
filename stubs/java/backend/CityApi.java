// Part of the stand-in for the app's own backend: the province and city list.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * tw/user/city/info: {provinceList:[{code, name, cityList:[{code, name}]}]} under the user key,
 * with the administrative division codes. Users pick their city from it (tw/user/update/city).
 */
public final class CityApi implements Area {

    /** Province code, province name, then city code and name pairs. */
    private static final String[][] TABLE = {
            {"110000", "北京市", "110100", "北京市"},
            {"120000", "天津市", "120100", "天津市"},
            {"310000", "上海市", "310100", "上海市"},
            {"500000", "重庆市", "500100", "重庆市"},
            {"130000", "河北省", "130100", "石家庄市", "130200", "唐山市", "130600", "保定市"},
            {"320000", "江苏省", "320100", "南京市", "320200", "无锡市", "320500", "苏州市"},
            {"330000", "浙江省", "330100", "杭州市", "330200", "宁波市", "330300", "温州市"},
            {"370000", "山东省", "370100", "济南市", "370200", "青岛市", "370600", "烟台市"},
            {"410000", "河南省", "410100", "郑州市", "410300", "洛阳市"},
            {"420000", "湖北省", "420100", "武汉市", "420500", "宜昌市"},
            {"430000", "湖南省", "430100", "长沙市", "430200", "株洲市"},
            {"440000", "广东省", "440100", "广州市", "440300", "深圳市", "440600", "佛山市"},
            {"510000", "四川省", "510100", "成都市", "510700", "绵阳市"},
            {"610000", "陕西省", "610100", "西安市", "610300", "宝鸡市"},
    };

    @Override
    public void register(Router router) {
        router.get("tw/user/city/info", (r, s) -> Reply.encrypted(provinceList(), Keys.user()));
    }

    static Map<String, Object> provinceList() {
        List<Object> provinces = new ArrayList<>();
        for (String[] row : TABLE) {
            List<Object> cities = new ArrayList<>();
            for (int i = 2; i + 1 < row.length; i += 2) {
                cities.add(entry(row[i], row[i + 1], null));
            }
            provinces.add(entry(row[0], row[1], cities));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("provinceList", provinces);
        return m;
    }

    private static Map<String, Object> entry(String code, String name, List<Object> cities) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("name", name);
        if (cities != null) {
            m.put("cityList", cities);
        }
        return m;
    }

    /** Whether the city is listed under that province. */
    public static boolean exists(String provinceCode, String cityCode) {
        for (String[] row : TABLE) {
            if (row[0].equals(provinceCode)) {
                for (int i = 2; i < row.length; i += 2) {
                    if (row[i].equals(cityCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
