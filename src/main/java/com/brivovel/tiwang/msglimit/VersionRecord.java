/*
 * Keeps a short history of the app's versionCode values in OtherInfo.vs as a "#"-joined string,
 * holding at most the last three distinct consecutive values. getVersionList splits that string,
 * and getLatestVersion and getLatestVersionCode read its last entry. recordCurrentVersion first
 * checks the locally cached experience. If it is positive and the version differs from the one
 * seen earlier in this process, the cache is reset unless the stored latest version equals the
 * current one. Large amounts are reported through CrashReporter. The method then appends the
 * current version and saves the trimmed history through UserInfoHelper.
 */
package com.brivovel.tiwang.msglimit;

import android.text.TextUtils;

import app.util.device.AppUtils;
import app.ntp.time.LogUtil;
import app.common.base.utils.report.CrashReporter;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class VersionRecord {

    private static final String tag = "VersionRecordUtil";
    /**
     * Kept only in memory and 0 at process start, so the first recordCurrentVersion call in a
     * process with positive cached experience always runs the check unless versionCode is 0.
     */
    public static int lastRecordedVersion = 0;// 用来比较

    public static String getLatestVersion() {
        List<String> vs = getVersionList();
        if (vs.size() == 0) return "";
        return vs.get(vs.size() - 1);
    }

    public static int getLatestVersionCode() {
        int c = 0;
        String cs = getLatestVersion();
        LogUtil.debug(tag + " getLatestVersionCode latestVersionString= " + cs);
        // A missing history gives 0, and a non-numeric last entry also gives 0 through the catch
        // below.
        if (TextUtils.isEmpty(cs)) return c;
        try {
            c = Integer.parseInt(cs);
            LogUtil.debug(tag + " getLatestVersionCode parseInt versionCode= " + c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public static List<String> getVersionList() {
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        String v = otherInfo.vs;
        List<String> versionList = new ArrayList<>();
        if (TextUtils.isEmpty(v)) return versionList;

        try {
            if (!v.contains("#")) {
                versionList.add(v);
                LogUtil.debug(tag + " versionList.add " + v);
            } else {
                // split drops trailing empty strings, so "12#13#" yields ["12", "13"], while a
                // leading "#" yields an empty first entry.
                String[] vs = v.split("#");
                for (String s : vs) {
                    versionList.add(s);
                    LogUtil.debug(tag + " versionList.add " + s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionList;
    }

    public static String currentPackageName() {
        String pn = MyApplication.getAppContext().getPackageName();
        return pn;
    }

    public static void recordCurrentVersion() {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
        int versionCode = AppUtils.getVersionCode(MyApplication.getAppContext(), currentPackageName());  // 当前版本（versionCode）

        String vsHistory = otherInfo.vs;  // 本地存的历史版本
        int freeExp = UserInfoService.getCachedAddExp();  // 本地统计的前期经验历史
        boolean isSameVersion = false;
        // getLatestVersionCode reads the history before the current version is appended below. A
        // match means the app has not changed version since the last record, so the cached
        // experience is kept; otherwise it is reset to "0".
        if (freeExp > 0 && lastRecordedVersion != versionCode) {
            if (versionCode == getLatestVersionCode()) {
                isSameVersion = true;
            }
            if (!isSameVersion) {
                SharedPrefUtil.saveEncryptedValue("key_addexp_cache2", String.valueOf(0));  // 重置本地收益
            }
            lastRecordedVersion = versionCode;
            // freeExp is the value captured before any reset. The report reads the cache again, so
            // it shows the value after the reset.
            if (freeExp >= 200) {
                CrashReporter.report("大额经验版本升级",
                        "大额经验版本升级：【" + userInfo.getIdCode() + "】【" + userInfo.getName() + "】\n本地经验：" + freeExp + "；" + "\n" + "当前版本：" + versionCode + "；\n前期版本：" + vsHistory + "；\nisSameVersion:" + isSameVersion + "\n修改后经验：" + UserInfoService.getCachedAddExp() + "\n" + "【" + userInfo.getIdCode() + "】【" + userInfo.getName() + "】");
            }
        }


        // An empty history becomes just the current version.
        if (TextUtils.isEmpty(vsHistory)) {
            otherInfo.vs = versionCode + "";
            LogUtil.debug(tag + " recordVersionCode 前为空，添加 " + otherInfo.vs);
            UserInfoHelper.updateOtherInfo(otherInfo);
        } else {
            try {
                List<String> vList = getVersionList();
                if (vList.size() == 0) {
                    vList.add(versionCode + "");
                } else {
                    // Appends only when the current version differs from the last entry, so
                    // repeated launches of the same version add nothing.
                    if (!vList.get(vList.size() - 1).equals(versionCode + "")) {
                        vList.add("" + versionCode);
                    }
                }
                LogUtil.debug(tag + " recordVersionCode 累计版本数目 " + vList.size());
                // 只保留最末尾的三个版本
                int startIndex = vList.size() > 3 ? vList.size() - 3 : 0;
                otherInfo.vs = vList.get(startIndex);
                if (vList.size() > startIndex + 1) {
                    otherInfo.vs += "#" + vList.get(startIndex + 1);
                }
                if (vList.size() > startIndex + 2) {
                    otherInfo.vs += "#" + vList.get(startIndex + 2);
                }
                LogUtil.debug(tag + " recordVersionCode 添加完成后 " + otherInfo.vs);
            } catch (Exception e) {
                e.printStackTrace();

                // If anything fails, the history is replaced with the current version alone, and
                // it is still saved below.
                otherInfo.vs = "" + versionCode;
                LogUtil.debug(tag + " recordVersionCode 出现异常，只保留当前 " + otherInfo.vs);
            }
            UserInfoHelper.updateOtherInfo(otherInfo);
        }
    }

}
