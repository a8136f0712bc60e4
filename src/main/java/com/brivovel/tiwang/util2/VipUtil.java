/*
 * Decides VIP status from the expiry timestamp tEVip in the user's OtherInfo, checked against the
 * latest server time from FirstTimeUtil.
 */
package com.brivovel.tiwang.util2;

import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;

public class VipUtil {
    public static boolean isVip() {
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        // A null OtherInfo or a tEVip of zero or less means not VIP, without consulting any clock.
        if (otherInfo != null && otherInfo.tEVip > 0) {

            long latestTimeServer = FirstTimeUtil.getLatestTimeServer();
            // When the server time is past expiry, tEVip is set to 0 and persisted, so later calls
            // take the quick false path.
            if (latestTimeServer > otherInfo.tEVip) {
                LogUtils.debug("isVip****" + "已经过期 " + "tEVip=" + DateUtil.formatChineseMinute(otherInfo.tEVip) + " latestTimeServer=" + DateUtil.formatChineseMinute(latestTimeServer));
                otherInfo.tEVip = 0;
                UserInfoHelper.updateOtherInfo(otherInfo);
                return false;
            }
            long timeNow = System.currentTimeMillis();
            boolean isVip = otherInfo.tEVip > timeNow;
            LogUtils.debug("isVip****" + "isVip =" + isVip + " tEVip=" + DateUtil.formatChineseMinute(otherInfo.tEVip) + " timeNow=" + DateUtil.formatChineseMinute(timeNow));

            return true;
        }
        LogUtils.debug("isVip****" + "tEVip==0：" + (otherInfo != null ? otherInfo.tEVip : 0));
        return false;
    }
}
