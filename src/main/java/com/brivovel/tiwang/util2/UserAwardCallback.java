/*
 * Applies an award list from the server to the local UserInfo. For each award, each modify-map key
 * is cut at KEY_SEPARATOR to name a UserInfo field, which is found by reflection. Int fields are
 * incremented by the value and String fields are replaced, except that gameInfos keys add to a
 * game level and "fullstudy" sets a preference. After each award, its hint may be toasted and the
 * user info is sent to the server.
 */
package com.brivovel.tiwang.util2;

import android.app.Activity;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserAward;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.modelocal.enums.GameType;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserAwardCallback implements ResponseCallback<List<UserAward>> {
    /**
     * Used as the context for the toast and the shared-preference write.
     */
    final Activity activity;

    UserAwardCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<UserAward> awards) {
        // A null or empty list changes nothing.
        if (awards != null && awards.size() > 0) {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            Field field;
            for (UserAward award : awards) {
                Map<String, Object> modifyMap = award.getModifyMap();
                if (modifyMap != null) {
                    //for key
                    Set<Map.Entry<String, Object>> set = modifyMap.entrySet();
                    Iterator<Map.Entry<String, Object>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        try {
                            String entryKey = entry.getKey();
                            // the part before the separator names the UserInfo field
                            String fieldName = entryKey;
                            // For example, "gameInfos__k" names the field "gameInfos". A key
                            // without the separator is used as the field name as it stands.
                            if (entryKey.contains(UserAwardParser.KEY_SEPARATOR))
                                fieldName = entryKey.substring(0, entryKey.indexOf(UserAwardParser.KEY_SEPARATOR));

                            // Only fields declared on UserInfo's own runtime class are found. An
                            // unknown name throws NoSuchFieldException, which the catch below
                            // prints, skipping that entry.
                            field = userInfo.getClass().getDeclaredField(fieldName);
                            if (field == null)
                                continue;

                            // A primitive int field prints as "int" and a String field as "class
                            // java.lang.String". Fields of any other type are left untouched.
                            String fieldType = field.getGenericType().toString();
                            switch (fieldType) {
                                case "int":
                                    // "fullstudy" still needs an int field of that name to reach
                                    // here. Instead of changing the field, it stores a boolean
                                    // preference that is true when the value is above 0.
                                    if (entryKey.equals("fullstudy")) {
                                        int isOpen = (Integer) entry.getValue();
                                        boolean isShow = isOpen > 0;
                                        SharedPrefUtil.saveSharedValue(activity, "key_isshowed_full_study", isShow);
                                        LogUtils.debug("processUserAward boolean entryKey=" + entryKey + "  isOpen=" + isOpen);
                                    } else {
                                        field.setAccessible(true);
                                        // Adds the value to the current field value, so a field at
                                        // 50 and a value of 20 become 70. The value must be an
                                        // Integer.
                                        field.set(userInfo,
                                                field.getInt(userInfo) + (Integer) entry.getValue());
                                    }
                                    break;
                                case "String":
                                case "class java.lang.String":
                                    field.setAccessible(true);
                                    if (entryKey.startsWith("gameInfos" + UserAwardParser.KEY_SEPARATOR)) {
                                        // The game type key is whatever follows "gameInfos__". The
                                        // current level rises by the string value parsed as an
                                        // int, so "3" adds 3.
                                        GameType gameType = GameType.findByKey(entryKey.substring(String.format("gameInfos%s", UserAwardParser.KEY_SEPARATOR).length(), entryKey.length()));
                                        UserInfoHelper.saveGameLevel(userInfo, gameType, UserInfoHelper.getUserGameLevel(gameType) + Integer.parseInt((String) entry.getValue()), 0);
                                    } else {
                                        // A plain String field is replaced with the value, not
                                        // appended to.
                                        field.set(userInfo, (String) entry.getValue());
                                    }
                                    break;
                            }

                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The hint is toasted only for awards flagged to show.
                if (award.isShow()) {
                    ToastUtils.showLongToast(activity, award.getHint());
                }

                // Runs once per award inside the loop, sending the user info with all changes
                // applied so far.
                UserInfoHelper.updateServerUserInfo(userInfo, null);
            }
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {

    }

}
