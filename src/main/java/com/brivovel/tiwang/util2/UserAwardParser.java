/*
 * Fetches and parses user awards. requestUserAwards hands a UserAwardCallback to ServerUtil for
 * the network result. parseUserAwards turns a JSON object holding a "result" array of {hint, show,
 * modify:[{key, value}]} entries into UserAward objects with a key-to-value modify map.
 */
package com.brivovel.tiwang.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.brivovel.tiwang.model.userinfo.UserAward;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAwardParser {
    /**
     * UserAwardCallback uses this separator to split composite keys such as "gameInfos__k".
     */
    public static final String KEY_SEPARATOR = "__";
    private static final String FULL_STUDY_KEY = "fullstudy";

    public static void requestUserAwards(Activity activity) {
        ServerUtil.requestUserAward(activity, new UserAwardCallback(activity));
    }

    /**
     * Returns null for empty input or when "result" cannot be read. If parsing fails partway, the
     * awards parsed before the failure are returned.
     */
    public static List<UserAward> parseUserAwards(String result) {
        if (TextUtils.isEmpty(result))
            return null;

        List<UserAward> userAwards = null;
        try {
            JSONObject object = new JSONObject(result);
            // A missing "result" array throws, and the catch leaves the return value null.
            JSONArray awardArray = object.getJSONArray("result");
            if (awardArray != null) {
                userAwards = new ArrayList<>();
                int len = awardArray.length();
                JSONObject awardObject;
                for (int i = 0; i < len; i++) {
                    awardObject = awardArray.getJSONObject(i);
                    UserAward award = new UserAward();
                    award.setHint(awardObject.getString("hint"));
                    award.setShow(awardObject.getBoolean("show"));

                    // Every award must have "hint", "show" and "modify". If any is missing,
                    // parsing stops at that award.
                    JSONArray modifyArray = awardObject.getJSONArray("modify");
                    int mlen = modifyArray.length();
                    Map<String, Object> modifyMap = new HashMap<>();
                    for (int j = 0; j < mlen; j++) {
                        JSONObject modifyObject = modifyArray.getJSONObject(j);
                        String key = modifyObject.getString("key");
                        // Values keep the type org.json parsed them as. The callback later casts
                        // them according to the field type.
                        Object value = modifyObject.get("value");
                        // If a key repeats within one award, the later value overwrites the
                        // earlier one.
                        modifyMap.put(key, value);
                    }

                    award.setModifyMap(modifyMap);
                    userAwards.add(award);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAwards;
    }
}
