package com.brivovel.tiwang.user.account;

import android.app.Activity;
import android.content.Context;

import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * The account checks as the game list and the friend-post screen name them; UserInfoHelper does
 * the work.
 */
public class GoldManager {

    public interface RegisterCallBack extends UserInfoHelper.RegisterCallBack {
    }

    public static String getGold() {
        return UserInfoHelper.getGoldString();
    }

    public static int getLevel() {
        return UserInfoHelper.getAllLevel2();
    }

    /**
     * False, after asking the user to sign in, when the account may not post yet.
     */
    public static boolean checkUser(Activity activity, String msg) {
        return UserInfoHelper.requireLogin(activity, msg);
    }

    public static boolean isBindLogin() {
        return UserInfoHelper.hasThirdPartyLogin();
    }

    public static boolean isRegistered() {
        return UserInfoHelper.isRegistered();
    }

    public static void register(RegisterCallBack callBack) {
        UserInfoHelper.ensureRegistered(callBack);
    }

    public static boolean checkCanPost(Context context, boolean withToast, String errorMsg) {
        return UserInfoHelper.checkWritable(context, withToast, errorMsg);
    }

    /**
     * Minutes since the profile was last synced with the server.
     */
    public static int getRecordCount() {
        return UserInfoHelper.getPreOperateUpdateMinutes();
    }
}
