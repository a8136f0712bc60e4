/*
 * Separates new users from old ones using a first-seen timestamp kept in preferences under
 * "key_newuser_time". isOldUser takes its hour count from AppConstants.newUserCheckHours.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConstants;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.prefs.PrefsUtil;

public class NewUserChecker {
	
	public static boolean isOldUser(Context context){
		int hours = AppConstants.newUserCheckHours;
		return isOldUserWithin(context, hours);
	}
	
	public static boolean isOldUserWithin(Context context,int checkHours){
		String defValue = "";
		String timeStr = PrefsUtil.getValueOfType(context, "key_newuser_time", String.class, defValue);
		boolean isOldUser = false;
		// The first call stores the current milliseconds and reports a new user. Later calls pass
		// the stored time and checkHours to DateUtil.isTimeOutHours.
		if(TextUtils.isEmpty(timeStr)){
			PrefsUtil.putDefault(context, "key_newuser_time", System.currentTimeMillis()+"");
		}else{
			try {
				long time = Long.parseLong(timeStr);
				isOldUser = DateUtil.isTimeOutHours(time, checkHours);
				LogUtil.debug(LogUtil.defaultTag + " isOldUser ="+isOldUser+" time="+time+" checkHours="+checkHours);
			} catch (Exception e) {
				e.printStackTrace();
				PrefsUtil.putDefault(context, "key_newuser_time", System.currentTimeMillis()+"");
			}
		}
		return isOldUser;
	}
}
