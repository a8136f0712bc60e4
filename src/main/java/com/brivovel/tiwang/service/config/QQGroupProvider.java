/*
 * Builds the list of QQ groups to display from a '&'-separated list of group numbers in the app
 * config. A fixed catalogue of labelled number and key pairs is matched against that list, in the
 * list's order. When nothing matches, one fallback group is returned instead. Group numbers and
 * keys are public static strings that other code may read or reassign.
 */
package com.brivovel.tiwang.service.config;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.model.setmodel.QQGroup;
import com.brivovel.tiwang.user.AppConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * QQ群数据提供者
 */
public class QQGroupProvider {

    public static String group1Key = "HSu8LZxFc6LU2nW-CjVmlx5IvfizPGCy";

    public static String group2Number = "695599076";
    public static String group2Key = "ZKoG0DMDls5b_azN4kYTHOCWgtZBWB8v";

    public static String group3Number = "180883887";
    public static String group3Key = "v0JuIyCyu72lIQOpQP_4w7bpF9zUOJLz";

    public static String group4Number = "757496985";
    public static String group4Key = "YnKQIxWOiDPaA6ztFpMX8v9FfLL1wGnl";

    public static String spareGroupNumber1 = "946148765";
    public static String spareGroupKey1 = "0zrG7w3qJgEWjvDRDHNXBHtyXpS9AK4E";

    public static String spareGroupNumber2 = "943736418";
    public static String spareGroupKey2 = "wXjNgHYWnpWh055S7wNwP_fiw4ylPOqZ";

    public static String spareGroupNumber3 = "1123323037";

    public static String spareGroupNumber4 = "795301901";
    public static String spareGroupKey4 = "uC_fhYGpF8CgmvJ2g8p_RYAJScNnp3HY";

    public static String fallbackGroupNumber = "1050269550";
    public static String fallbackGroupKey = "qqMo0puXkFzmgZrKG6rQVYuZHM4KYM6B";

    public static String groupNumber5 = "733121783";
    public static String groupKey5 = "pMZaUO8nD53sNi_BDLYgv0QrLKr7D38E";

    public static String groupNumber6 = "796223901";
    public static String groupKey6 = "IVd6SEppovACt4x6btTLuIvp9HcSc2JR";

    public static String groupNumber7 = "943959088";
    public static String groupKey7 = "YReQlFkmt0ZezHo2hcKVI6VKQnVsMuq7";

    public static String groupNumber8 = "788516218";
    public static String groupKey8 = "qts-parrIA0Ypuaw4d-G8ieFbOZrotAw";

    public static String groupNumber9 = "960280748";
    public static String groupKey9 = "07h1T7Yp7hbGUFacmohClNQVsIcqcbAS";

    public static String groupNumber10 = "823109267";
    public static String groupKey10 = "9XrmBSElvZ3IM80hN4anULuQuZIKdH0S";

    public static String groupNumber11 = "785413013";
    public static String groupKey11 = "GXIsTv5Tu-uZjIDbhTm8nj_qPTw1q2wi";

    public static String groupNumber12 = "831134894";
    public static String groupKey12 = "5qBeqPjcY6hgi33Pl9Rn7aE-5pqPwsjg";

    public static String groupNumber13 = "524891576";

    /**
     * 按配置中的顺序获取要显示的QQ群列表，没有时返回默认群
     */
    public static List<QQGroup> getShowQQGroups() {
        AppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
        // Stays empty if there is no config or the field is empty; Arrays.asList below gives a
        // fixed-size list that is only read.
        List<String> strings = new ArrayList<>();

        if (appConfig != null) {
            if (!TextUtils.isEmpty(appConfig.showQQGroups)) {
                strings = Arrays.asList(appConfig.showQQGroups.split("&"));
            }
        }

        List<QQGroup> unshowGroups = new ArrayList<>();
        // The fourth argument is true only for catalogue groups whose number is not in the
        // configured list.
        unshowGroups.add(new QQGroup("QQ交流群13", group4Number, group4Key, !strings.contains(group4Number)));
        unshowGroups.add(new QQGroup("QQ交流群12", group3Number, group3Key, !strings.contains(group3Number)));
        unshowGroups.add(new QQGroup("QQ交流群11", group2Number, group2Key, !strings.contains(group2Number)));
        unshowGroups.add(new QQGroup("QQ交流群10", groupNumber13, group1Key, !strings.contains(groupNumber13)));
        unshowGroups.add(new QQGroup("QQ交流群9", groupNumber12, groupKey12, !strings.contains(groupNumber12)));
        unshowGroups.add(new QQGroup("QQ交流群8", groupNumber11, groupKey11, !strings.contains(groupNumber11)));
        unshowGroups.add(new QQGroup("QQ交流群7", groupNumber10, groupKey10, !strings.contains(groupNumber10)));
        unshowGroups.add(new QQGroup("QQ交流群6", groupNumber9, groupKey9, !strings.contains(groupNumber9)));
        unshowGroups.add(new QQGroup("QQ交流群5", groupNumber8, groupKey8, !strings.contains(groupNumber8)));
        unshowGroups.add(new QQGroup("QQ交流群4", groupNumber7, groupKey7, !strings.contains(groupNumber7)));
        unshowGroups.add(new QQGroup("QQ交流群3", groupNumber6, groupKey6, !strings.contains(groupNumber6)));
        unshowGroups.add(new QQGroup("QQ交流群2", groupNumber5, groupKey5, !strings.contains(groupNumber5)));
        unshowGroups.add(new QQGroup("QQ交流群1", fallbackGroupNumber, fallbackGroupKey, !strings.contains(fallbackGroupNumber)));

        List<QQGroup> showGroups = new ArrayList<>();
        // The configured order decides the result order. A number that is in no catalogue entry is
        // skipped, and a number listed twice adds the same group twice. For "N&X", where N is
        // groupNumber5 and X matches nothing, the result is just "QQ交流群2".
        for (String showQQNumber : strings) {
            for (QQGroup qqGroup : unshowGroups) {
                if (qqGroup.getGroupNumber().equals(showQQNumber)) {
                    // Each group added here has a number that is in the list, so it carries a
                    // false flag.
                    showGroups.add(qqGroup);
                    break;
                }
            }
        }

        // Covers a missing config, an empty list and a list whose numbers all miss the catalogue.
        if (CollectionUtil.isEmpty(showGroups)) {
            showGroups.add(new QQGroup("QQ交流群1", fallbackGroupNumber, fallbackGroupKey, false));
        }

        return showGroups;
    }
}
