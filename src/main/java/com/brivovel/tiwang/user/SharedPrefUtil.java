/*
 * Wraps PrefsUtil for the app's default preferences file, offering typed getters, save overloads
 * that accept an explicit file, a counter helper and AES-encrypted string storage. The forms
 * without a Context use MyApplication's context, while the Context forms let callers supply their
 * own. Encrypted values are written and read with AesUtil using a key from AesKeyProvider for
 * AppInitializer.avatarUrl, so saveEncryptedValue and getDecryptedString round-trip only while
 * that key is the same.
 */
package com.brivovel.tiwang.user;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsUtil;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;

public class SharedPrefUtil {
    /**
     * Names the preferences file used by every method here that takes no sharedName.
     */
    private static final String SHARED_DEFFILE_NAME = "shared_deffile_name";
    public static final String PRE_OPERATE_UPD_TIME_KEY = "key_pre_operateupd_time";
    public static final String HAS_USERINFO_UNUPLOAD_KEY = "key_has_userinfo_unupload";
    public static final String CIRCLEMSG_PRENAV_POS_KEY = "key_circlemsg_prenav_pos";
    public static final String PRE_UNBINDWX_TIME_KEY = "key_pre_unbindwx_time";
    public static final String PRE_UNBINDQQ_TIME_KEY = "key_pre_unbindqq_time";
    /**
     * The _ALT keys hold the same strings as the two keys above, so they address the same stored
     * entries.
     */
    public static final String PRE_UNBINDWX_TIME_KEY_ALT = "key_pre_unbindwx_time";
    public static final String PRE_UNBINDQQ_TIME_KEY_ALT = "key_pre_unbindqq_time";

    public static final String RANDOM_TIME_KEY = "key_radom_time";
    public static final String FILE_START_DATA_KEY = "file_startdata";
    public static final String LAST_GET_UPDATE_TIME_KEY = "key_last_getupdate_time";
    public static final String LAST_GET_UPDATE_CONTENT_KEY = "key_last_getupdate_content";
    public static final String IS_GET_NEW_USER_GOLD_KEY = "key_is_get_newusergold";
    public static final String AD_PROPERTY_KEY = "key_ad_property";
    public static final String SHOW_ANSAD_NUM_KEY = "key_show_ansad_num";
    public static final String IS_RECOMMENDED_KEY = "key_is_recommended";
    // 阅读过的公告的标题
    public static final String READ_GONGGAO_TITLE_KEY = "key_readgonggao_title";
    public static final String CSJ_APP_ID_KEY = "key_csj_app_id";
    public static final String CSJ_SPLASH_POS_ID_KEY = "key_csj_splash_pos_id";
    public static final String CSJ_REWARD_VIDEO_POS_ID_KEY = "key_csj_reward_video_pos_id";
    public static final String CSJ_BANNER_EXPRESS_POS_ID_KEY = "key_csj_banner_express_pos_id";
    public static final String CSJ_FEED_AD_POS_ID_KEY = "key_csj_feed_ad_pos_id";
    public static final String FIRST_USE_TIME_KEY = "key_firstuse_time";

    public static final String FIRST_USE_TIME_SERVER_KEY = "key_first_use_time_server";
    public static final String LATEST_USE_TIME_SERVER_KEY = "key_latest_use_time_server";
    public static final String FIRST_USE_VERSION_KEY = "key_firstuse_version";
    // 观看视频的信息
    public static final String WATCH_VIDEO_INFO_KEY = "key_watch_video_info";
    public static final String HAS_COMMENT_COMMIT_FAILED_KEY = "key_hascomment_commitfailed";
    public static final String PRIVATECHAT_PERMISSION_TIME_KEY = "key_privatechat_permission_time";
    public static final String WX_LOGIN_OPENID_KEY = "key_wxlogin_openid";
    public static final String WX_LOGIN_ACCESS_TOKEN_KEY = "key_wxlogin_accesstoken";
    public static final String IS_SHOW_BLACKCHAT_KEY = "key_isshow_blackchat";
    public static final String IS_SHOW_MIDDLE_CRAZYQA_KEY = "key_isshow_middle_crazyqa";

    /**
     * Saves to the default file using the application context.
     */
    public static <T> void saveSharedValue(String key, T value) {
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), key, value);
    }

    /**
     * Reads the int (0 when absent), adds addCount, writes the sum back and returns it, e.g. a
     * stored 4 plus 3 saves and returns 7. A negative addCount decrements the value.
     */
    public static int addSharedInt(String key, int addCount) {
        int srcNum = getSharedInt(key, 0).intValue();
        int newCount = srcNum + addCount;
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), key, newCount);
        return newCount;
    }

    /**
     * Null or empty values are stored as an empty string without encryption; any other value is
     * stored as AES ciphertext. Returns the result of PrefsUtil's write.
     */
    public static boolean saveEncryptedValue(String key, String value) {
        String aesValue = "";
        if (!TextUtils.isEmpty(value)) {
            aesValue = encryptString(value);
        }
        LogUtils.debug("SharedPFile saveAesValue aesValue=" + aesValue);
        return SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), key, aesValue);
    }
    /**
     * Reads the stored ciphertext, or defValue when the key is missing, and always passes it
     * through decryptString, so defValue is decrypted too.
     */
    public static String getDecryptedString(String key, String defValue) {
        String aesValue = getSharedString(key, defValue);
        String desValue = decryptString(aesValue);
        LogUtils.debug("SharedPFile getDesString aesValue=" + aesValue);
        return desValue;
    }


    /**
     * Each typed getter fixes the stored class while T follows the default, so callers pass a
     * default of that type, e.g. an Integer for getSharedInt.
     */
    public static <T> T getSharedInt(String key, T defaultValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SHARED_DEFFILE_NAME, key, Integer.class, defaultValue);
    }

    public static <T> T getSharedLong(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SHARED_DEFFILE_NAME, key, Long.class, defValue);
    }
    public static <T> T getSharedString(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SHARED_DEFFILE_NAME, key, String.class, defValue);
    }
    public static <T> T getSharedBoolean(String key, T defValue) {
        return PrefsUtil.getPrefValue(MyApplication.getAppContext(), SHARED_DEFFILE_NAME, key, Boolean.class, defValue);
    }
    public static <T> boolean saveSharedValue(Context context, String key, T value) {
        return PrefsUtil.putValue(context, SHARED_DEFFILE_NAME, key, value);
    }
    public static <T> T getSharedValue(Context context, String key, Class clazz, T defValue) {
        return PrefsUtil.getPrefValue(context, SHARED_DEFFILE_NAME, key, clazz, defValue);
    }
    /**
     * These overloads can target any preferences file by name; this one discards PrefsUtil's
     * return value.
     */
    public static <T> void saveSharedValue(Context context, String sharedName, String key, T value) {
        PrefsUtil.putValue(context, sharedName, key, value);
    }

    public static <T> T getSharedValue(Context context, String sharedName, String key, Class clazz, T defValue) {
        return PrefsUtil.getPrefValue(context, sharedName, key, clazz, defValue);
    }

    /**
     * The key is looked up on each call from the current value of AppInitializer.avatarUrl, so a
     * change there changes the key that is used.
     */
    private static String encryptString(String string) {
        return AesUtil.encrypt(string, AesKeyProvider.getKey(AppInitializer.avatarUrl));
    }

    private static String decryptString(String string) {
        return AesUtil.decrypt(string, AesKeyProvider.getKey(AppInitializer.avatarUrl));
    }

}
