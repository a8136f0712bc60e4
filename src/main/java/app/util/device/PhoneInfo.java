/*
 * Builds and caches a device identifier and the traits it is made from: IMEI, Android ID, Wi-Fi
 * MAC, brand, model and SDK level, plus IMEI validation and a root check. Most getters look in a
 * static field first, then in preferences through PrefsUtil, and only then ask the system. They
 * write a non-empty result back to preferences, so later launches skip the system call.
 * getDeviceId2 tries IMEI, then MAC with suffixes, then Android ID, then a timestamp. The IMEI,
 * Android ID and MAC reads return "" when ChannelManager's checked flag is off.
 */
package app.util.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.ntp.time.LogUtil;
import app.ntp.time.RandomUtil;
import app.ntp.time.StringUtils;
import app.prefs.ChannelManager;
import app.prefs.PrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PhoneInfo {
    private static final String KEY_IMEI_DEVICE_ID = "key_imeiDeviceId".intern();
    private static final String KEY_SYS_IMEI_PRE_TIME = "key_sysImei_preTime";
    /**
     * In-memory cache for getImei; "" means it has not been loaded or the last read gave nothing
     * usable.
     */
    private static String imei = "";
    private static final String KEY_SYS_ANDROID_ID = "key_sysAndroidId";
    private static String androidId = "";
    private static final String KEY_SYS_MAC = "key_sysMac";
    private static String mac = "";
    /**
     * Preference key holding the time of the last MAC system read, used to throttle retries.
     */
    private static final String KEY_SYS_MAC_PRE_TIME = "key_sysMac_preTime";
    private static final String TAG = "BPhoneInfo";
    private static String brand = "";
    private static final String KEY_SYS_DEVICE_BRAND = "key_sysDeviceBrand";
    private static String model = "";
    private static final String KEY_SYS_DEVICE_MODEL = "key_sysDeviceModel";

    /**
     * Process-wide cache of the identifier from getDeviceId2; it is null or empty until first
     * computed.
     */
    private static String deviceId;

    /**
     * Once an identifier has been saved, later calls return the memory or preference copy, so
     * changes in IMEI, MAC or the other inputs never alter it.
     */
    public static String getDeviceId2(Context context, boolean useDeviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        final String KEY_DEVICE_ID = "key_deviceid".intern();
        deviceId = PrefsUtil.getValueOfType(context, KEY_DEVICE_ID, String.class, "");
        LogUtil.debug(TAG + " getMysDeviceId  deviceIdfile=" + deviceId);
        if (!TextUtils.isEmpty(deviceId))
            return deviceId;
        LogUtil.debug(TAG + " getMysDeviceId  notCorrectImei=" + deviceId);
        // Without the checked flag no hardware value is read: the identifier is the current epoch
        // milliseconds followed by a four-digit random number.
        if (!ChannelManager.getInstance().checked) {
            deviceId = "" + System.currentTimeMillis() + RandomUtil.randomInt(1000, 9999);
        } else {
            deviceId = getImei(context);
            // Fetched up front because both the MAC suffix and the final fallback below use it.
            String androidId = getAndroidId(context);
            LogUtil.debug(TAG + " getMysDeviceId  deviceId=" + deviceId + "  androidId=" + androidId);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMac(context);
                LogUtil.debug(TAG + " getMysDeviceId  mac deviceId=" + deviceId);
                // Both spellings of the placeholder MAC are discarded; getMac strips colons, so
                // the colon form only appears if a reader returned it unnormalised.
                if (deviceId != null && (deviceId.equals("020000000000") || deviceId.equals("02:00:00:00:00:00"))) {
                    deviceId = "";
                }
                // Example: MAC "a1b2c3d4e5f6", Android ID "9f3e7c", brand "Google", model
                // "SM-G960F" and SDK 28 give "a1b2c3d4e5f6" + "9f3" + "go" + "0f" + "28". A part
                // is skipped when it is too short or, for brand and model, when it contains
                // Chinese characters.
                if (!TextUtils.isEmpty(deviceId) && useDeviceId) {
                    if (!TextUtils.isEmpty(androidId) && androidId.length() > 3)
                        deviceId = deviceId + androidId.substring(0, 3);
                    String devBrand = getBrand(context);
                    if (!TextUtils.isEmpty(devBrand) && devBrand.length() > 2 && !StringUtils.containsChinese(devBrand))
                        deviceId = deviceId + devBrand.toLowerCase().substring(0, 2);
                    String model = getModel(context);
                    if (!TextUtils.isEmpty(model) && model.length() > 2 && !StringUtils.containsChinese(model))
                        deviceId = deviceId + model.toLowerCase().substring(model.length() - 2, model.length());
                    String sdkVers = getSdkVersion(context) + "";
                    if (!TextUtils.isEmpty(sdkVers) && sdkVers.length() < 5)
                        deviceId = deviceId + sdkVers.substring(0, sdkVers.length());
                }
            }
            // Last fallback is the Android ID plus four random digits, or otherwise the timestamp
            // form. Because the result is then saved, the random part is chosen only once.
            if (TextUtils.isEmpty(deviceId)) {
                if (!TextUtils.isEmpty(androidId)) {
                    deviceId = androidId + RandomUtil.randomInt(1000, 9999);
                } else {
                    deviceId = "" + System.currentTimeMillis() + RandomUtil.randomInt(1000, 9999);
                }
            }
        }
        // Persisting keeps the identifier the same across restarts; an empty value cannot reach
        // here because every branch above ends non-empty.
        PrefsUtil.putDefault(context, KEY_DEVICE_ID, deviceId);
        return deviceId;
    }

    /**
     * Returns the first line of the sysfs wlan0 address file. It returns "" when the file cannot
     * be read and null when the file is empty.
     */
    private static String readWlan0Address() {
        String address = "";
        try {
            address = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    public static String getDeviceIdDefault(Context context) {
        return getDeviceId2(context, true);
    }


    /**
     * Looks in memory, then preferences, then Build.MODEL. An empty model is not stored, so the
     * next call asks Build again.
     */
    public static String getModel(Context context) {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        model = PrefsUtil.getString(context, KEY_SYS_DEVICE_MODEL, "");
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            PrefsUtil.putDefault(context, KEY_SYS_DEVICE_MODEL, model);
        }
        return model;
    }


    /**
     * Returns "" without the checked flag or while the throttle window below is open.
     */
    public static String getImei(Context context) {
        if (!ChannelManager.getInstance().checked)
        {
            return "";
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = PrefsUtil.getString(context, KEY_IMEI_DEVICE_ID, "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        long time = System.currentTimeMillis();
        long beforeTime = PrefsUtil.getLong(context, KEY_SYS_IMEI_PRE_TIME, 0L);
        long getSpace = time - beforeTime;
        // Eight hours is 28,800,000 ms; a read attempted less than that ago returns "" at once.
        // The attempt time is stored before the read, so a failed read is also not retried for
        // eight hours.
        if (getSpace < 8 * 60 * 60 * 1000) {
            LogUtil.debug(TAG + " getImei***************12 getSpace=" + getSpace);
            return "";
        }
        PrefsUtil.putDefault(context, KEY_SYS_IMEI_PRE_TIME, time);

        String sysImeiDeviceId = "";
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sysImeiDeviceId = telMgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(TAG + " getImei 暂未验证 sysImeiDeviceId=" + sysImeiDeviceId);
        imei = sysImeiDeviceId;
        // Values starting with "0" or failing isCorrectImei become "". Only a non-empty result is
        // saved, so an invalid IMEI is tried again after the throttle window.
        if (imei == null || imei.startsWith("0") || !isCorrectImei(imei)) {
            imei = "";
        }
        if (!TextUtils.isEmpty(imei)) {
            PrefsUtil.putDefault(context, KEY_IMEI_DEVICE_ID, imei);
        }
        return imei;
    }

    /**
     * Uses the same cache-then-throttle pattern as getImei; the returned MAC is lowercase hex
     * without colons.
     */
    public static String getMac(Context context) {
        if (!ChannelManager.getInstance().checked)
        {
            return "";
        }
        if (!TextUtils.isEmpty(mac)) {
            LogUtil.debug(TAG + " getMac***************return by cache sysMac=" + mac);
            return mac;
        }

        mac = PrefsUtil.getString(context, KEY_SYS_MAC, "");
        if (!TextUtils.isEmpty(mac)) {
            LogUtil.debug(TAG + " getMac***************return by cache sysMac=" + mac);
            return mac;
        }
        long time = System.currentTimeMillis();
        long beforeTime = PrefsUtil.getLong(context, KEY_SYS_MAC_PRE_TIME, 0L);
        long getSpace = time - beforeTime;
        if (getSpace < 8 * 60 * 60 * 1000) {
            // 最多8小时执行一次获取MAC
            LogUtil.debug(TAG + " getMac***************12 getSpace=" + getSpace);
            return "";
        }
        PrefsUtil.putDefault(context, KEY_SYS_MAC_PRE_TIME, time);

        // The three branches below cover every SDK level, so one reader always replaces this
        // default: below 23 WifiInfo, exactly 23 the sysfs file, and 24 and up NetworkInterface.
        String sysMac = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < 23) {
            sysMac = getMacFromWifi(context);
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            sysMac = readWlan0Address();
        } else if (Build.VERSION.SDK_INT >= 24) {
            sysMac = getMacFromInterface();
        }
        // Example of the normalising step: "A1:B2:C3:D4:E5:F6" becomes "a1b2c3d4e5f6". A null from
        // a reader skips this step and is returned as is.
        if (!TextUtils.isEmpty(sysMac)) {
            sysMac = sysMac.replaceAll(":", "");
            sysMac = sysMac.toLowerCase();
        }
        mac = sysMac;
        if (!TextUtils.isEmpty(mac)) {
            PrefsUtil.putDefault(context, KEY_SYS_MAC, mac);
        }
        LogUtil.debug(TAG + " getMac***************13 sysMac=" + mac);
        return sysMac;
    }


    private static int sdkVersion = 0;
    private static final String KEY_VERSION_INT = "key_VersionInt";
    private static final String KEY_VERSION_INT_TIME = "key_VersionInt_time";

    /**
     * Checks the memory cache first. A stored value younger than three days is returned without
     * filling the memory cache, so such calls read preferences each time.
     */
    public static int getSdkVersion(Context context) {
        if (sdkVersion > 0) {
            return sdkVersion;
        }
        long time = System.currentTimeMillis();
        int versionInt = PrefsUtil.getInt(context, KEY_VERSION_INT, 0);
        long beforeTime = PrefsUtil.getLong(context, KEY_VERSION_INT_TIME, 0L);
        long getSpace = time - beforeTime;

        // 1000*60*60*24*3 is 259,200,000 ms, which fits in an int before widening to long.
        final long EXPIRE_SPACE = 1000 * 60 * 60 * 24 * 3; // 3 天
        boolean isExpire = getSpace > EXPIRE_SPACE;
        // The beforeTime > 0 test rules out a value that was never time-stamped.
        if ((versionInt > 0) && (beforeTime > 0) && !isExpire) {
            return versionInt;
        }

        sdkVersion = Build.VERSION.SDK_INT;
        PrefsUtil.putDefault(context, KEY_VERSION_INT, sdkVersion);
        PrefsUtil.putDefault(context, KEY_VERSION_INT_TIME, time);

        return sdkVersion;
    }

    @SuppressWarnings("deprecation")
    private static String getMacFromWifi(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {

        }
        if (wifiInfo == null) {
            return null;
        }
        String macAddress = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    /**
     * Scans the interfaces for the first one named wlan0, ignoring case. It returns "" if there is
     * none, if that interface has no hardware address, or on any exception.
     */
    private static String getMacFromInterface() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder macText = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and then the
                    // trailing colon is dropped: bytes 0xA1, 0x02 give "A1:02:" and then "A1:02".
                    macText.append(String.format("%02X:", b));
                }
                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                return macText.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same memory, preferences, then Build lookup as getModel, using Build.BRAND.
     */
    public static String getBrand(Context context) {
        if (!TextUtils.isEmpty(brand)) {
            return brand;
        }
        brand = PrefsUtil.getString(context, KEY_SYS_DEVICE_BRAND, "");
        if (!TextUtils.isEmpty(brand)) {
            return brand;
        }
        brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            PrefsUtil.putDefault(context, KEY_SYS_DEVICE_BRAND, brand);
        }
        return brand;
    }


    /**
     * Runs "ls -l" on the path and reads the permission string on the first output line. Index 3
     * is the owner execute slot, so "-rwsr-xr-x" or "-rwxr-xr-x" passes. No output, a short line
     * or an IOException gives false.
     */
    private static boolean isExecutableFile(String filePath) {
        Process pro = null;
        BufferedReader in = null;
        try {
            pro = Runtime.getRuntime().exec("ls -l " + filePath);
            in = new BufferedReader(new InputStreamReader(pro.getInputStream()));
            String line = in.readLine();
            Log.i(TAG, line);
            if (line != null && line.length() >= 4) {
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pro != null) {
                pro.destroy();
            }
        }
        return false;
    }

    /**
     * Rejects, in order: empty input or either of two fixed values, listed known values, any run
     * of six zeros, a prefix other than "86" or "3", a length other than 15, and finally a Luhn
     * check-digit mismatch.
     */
    public static Boolean isCorrectImei(String imei) {
        // 判断是否模拟器imei
        if (TextUtils.isEmpty(imei) ||
                imei.equals("000000000000000") ||
                imei.equals("012345678912345")) {
            LogUtil.error(TAG + " isCorrectImei=false A imei=" + imei);
            return false;
        }
        String[] falseImeis = new String[]{
                "867400020316612"
        };
        List<String> imeis = Arrays.asList(falseImeis);
        if (imeis.contains(imei)) {
            LogUtil.error(TAG + " isCorrectImei=false B imei=" + imei);
            return false;
        }
        if (imei.contains("000000")) {
            LogUtil.error(TAG + " isCorrectImei=false C imei=" + imei);
            return false;
        }
        // 加上交验前缀检验
        String IMEI_PRE_CHINA = "86";
        String IMEI_PRE_THERE = "3";
        if (!imei.startsWith(IMEI_PRE_CHINA) && !imei.startsWith(IMEI_PRE_THERE)) {
            LogUtil.error(TAG + " isCorrectImei=false D imei=" + imei);
            return false;
        }
        // 判断是否 15 位
        if (imei.length() == 15) {
            // The fifteenth character is the check digit, and the first fourteen are summed below.
            // Every character must be a digit, or parsing throws NumberFormatException.
            int passedCheckCode = Integer.valueOf(imei.substring(14));
            imei = imei.substring(0, 14);
            char[] imeiChar = imei.toCharArray();
            int resultInt = 0;
            // Luhn 校验位计算
            for (int i = 0; i < imeiChar.length; i++) {
                int digit = Integer.parseInt(String.valueOf(imeiChar[i]));
                i++;
                final int temp = Integer.parseInt(String.valueOf(imeiChar[i])) * 2;
                final int doubledDigit = temp < 10 ? temp : temp - 9;
                resultInt += digit + doubledDigit;
            }
            resultInt %= 10;
            // The check digit brings the sum up to a multiple of ten: a sum of 47 leaves 7 and
            // gives 3, while a sum of 50 gives 0.
            int checkCode = resultInt == 0 ? 0 : 10 - resultInt;
            //验证
            if (checkCode == passedCheckCode) {
                LogUtil.debug(TAG + " isCorrectImei=true  imei=" + imei);
                return true;
            }
        }
        LogUtil.error(TAG + " isCorrectImei=false E imei=" + imei);
        return false;
    }

    /**
     * Same gating and caching as getImei but with no throttle. It reads "android_id" through
     * Settings.System, and an exception is printed while the value stays as it was.
     */
    public static String getAndroidId(Context context) {
        if (!ChannelManager.getInstance().checked) {
            return "";
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = PrefsUtil.getString(context, KEY_SYS_ANDROID_ID, "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId = android.provider.Settings.System.
                    getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(androidId)) {
            PrefsUtil.putDefault(context, KEY_SYS_ANDROID_ID, androidId);
        }
        return androidId;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("label", text));
    }

    /**
     * Reports rooted when either su path exists and its listing shows an owner execute or setuid
     * bit.
     */
    public static boolean isRooted() {
        String ROOT_DIR = "/system/bin/su";
        String ROOT_DIR_SBIN = "/system/xbin/su";
        boolean isRootBin = new File(ROOT_DIR).exists() && isExecutableFile(ROOT_DIR);
        boolean isRootXBin = new File(ROOT_DIR_SBIN).exists() && isExecutableFile(ROOT_DIR_SBIN);
        boolean isRooted = isRootBin ||  isRootXBin;
        LogUtil.debug("BasePhoneUtil isRoot isRootBin="+isRootBin + "   isRootXBin="+isRootXBin);
        return isRooted;
    }
}
