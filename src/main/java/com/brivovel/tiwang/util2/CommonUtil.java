/*
 * Helpers for usage timing, device id, number and duration formatting, resource lookup, storage
 * paths and image or login dialogs, mostly backed by shared preferences. The first-use time is
 * written by saveFirstUseTime and read through getFirstUseTime, which caches it in the static
 * firstUseTime; the elapsed-time checks build on that read. Today's usage is kept under two keys,
 * a running total and the timestamp of its last update: addTodayUseTime writes both and
 * getTodayUseTime reads them. getRandomId keeps one id in a static field and in encrypted
 * preferences, moving a legacy plain value over first.
 */
package com.brivovel.tiwang.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;

import app.prefs.ChannelManager;
import app.prefs.PrefsUtil;
import app.util.device.PermissionUtil;
import app.image.ImageUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.RandomUtil;
import app.ntp.time.ToastUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtil {

    /**
     * @param minutes   分钟
     * @param startTime 开始时间，毫秒
     * @return 是否已经过了指定分钟
     */
    public static boolean isMinutesElapsed(int minutes, long startTime) {
        // Elapsed time is integer-divided down to whole minutes, so 179 seconds counts as 2, and a
        // limit of 3 minutes returns false until 180 seconds have passed.
        long nowTime = System.currentTimeMillis();
        int cha = (int) ((nowTime - startTime) / 1000 / 60);
        return cha >= minutes;
    }

    /**
     * @param minutes 限制的分钟
     * @return 距离第一次使用后，是否已经超过了指定分钟
     */
    public static boolean isFirstUseElapsedMinutes(int minutes) {
        // getFirstUseTime falls back to the current time when nothing is saved, so before
        // saveFirstUseTime runs this compares now with now and is false for any positive limit.
        long firstUseTime = getFirstUseTime();
        if (firstUseTime <= 0) {
            return false;
        }
        return isMinutesElapsed(minutes, firstUseTime);
    }

    /**
     * @param minutes 限制的小时数
     * @return 距离第一次使用后，是否已经超过了指定小时数
     */
    public static boolean isFirstUseElapsedHours(int minutes) {
        long firstUseTime = getFirstUseTime();
        if (firstUseTime <= 0) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        // The parameter is a number of hours despite its name; elapsed time truncates to whole
        // hours, so 119 minutes counts as 1 hour.
        int cha = (int) ((nowTime - firstUseTime) / 1000 / 60 / 60);
        return cha >= minutes;
    }

    /**
     * 保存第一次使用的时间
     */
    public static void saveFirstUseTime(long fireTime) {
        // Written under the same key that getFirstUseTime reads. Once that method has cached a
        // positive value in firstUseTime, it keeps returning the cached value and does not read a
        // newer save.
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_firstuse_time", fireTime);
    }


    /**
     * @return 不显示广告且为华为应用市场或应用宝渠道时返回true
     */
    public static boolean isAdDisabledChannel() {
        // Both conditions must hold: ads are not being shown, and the channel string equals one of
        // the two names; every other case returns false.
        boolean isAdDisabledChannel = false;
        String channel = ChannelManager.getChannel();
        if (!AdManager.isShowADView() )
        {
            if (channel.equals("huawei")
                    || channel.equals("yingyongbao"))
            {
                isAdDisabledChannel = true;
            }
        }

        return isAdDisabledChannel;
    }

    /**
     * @return 配置未禁用且当前为2022年前150天时返回true
     */
    public static boolean isUpAdAllowed() {
        Calendar nowCalendar = Calendar.getInstance();
        AppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
        LogUtils.debug("isUpAd nowCalendar"
                + " YEAR: " + nowCalendar.get(Calendar.YEAR)
                + " DAY_OF_YEAR: " + nowCalendar.get(Calendar.DAY_OF_YEAR)
                + "  disUpAd=" + appConfig.disUpAd);
        // Uses the device's local calendar. For example, day 150 of 2022 returns true, day 151
        // returns false, and every date in any other year returns false. The config switch disUpAd
        // overrides all of these.
        return !appConfig.disUpAd
                && nowCalendar.get(Calendar.YEAR) == 2022
                && nowCalendar.get(Calendar.DAY_OF_YEAR) <= 150;
    }

    /**
     * @param second 要加上的时长
     * @return 累加后的今日使用时长；上次记录不是今天时重置为0
     */
    public static long addTodayUseTime(int second) {
        // When the stored date is missing or not today, the total resets to 0 and this call's
        // seconds are dropped rather than added. For example, 500 stored yesterday plus 30 gives
        // 0, and a second call today with 30 gives 30. Because the date key is updated on every
        // call, later calls on the same day accumulate.
        long lastUseDate = SharedPrefUtil.getSharedLong(TODAY_USETIME_DATE_KEY, 0L);
        boolean isToday = lastUseDate > 0 && DateUtil.isToday(lastUseDate);
        long toUseTime = 0;
        if (isToday) {
            long todayUseTime = SharedPrefUtil.getSharedLong(TODAY_USETIME_KEY, 0L);
            toUseTime = todayUseTime + second;
        }
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), TODAY_USETIME_KEY, toUseTime);
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), TODAY_USETIME_DATE_KEY, System.currentTimeMillis());
        return toUseTime;
    }

    /**
     * In-memory copy of the saved first-use timestamp; 0 means it has not been loaded or nothing
     * was saved.
     */
    public static long firstUseTime;

    public final static String TODAY_USETIME_KEY = "spkey_today_usetime";//今日使用时长
    public final static String TODAY_USETIME_DATE_KEY = "spkey_today_usetime_date";//更新今日使用时长的日期
    //第一次使用时间，未保存时返回当前时间
    public static long getFirstUseTime() {
        if (firstUseTime > 0) {
            return firstUseTime;
        }
        // A positive value read from preferences is kept in the static field. Otherwise the field
        // stays 0 and the method returns a fresh current time on each call, without caching it.
        firstUseTime = SharedPrefUtil.getSharedValue(MyApplication.getAppContext(), "key_firstuse_time", Long.class, 0L);

        if (firstUseTime > 0) {
            return firstUseTime;
        }
        return System.currentTimeMillis();
    }

    //城市类型按首次使用的当天另记，取首次使用时间
    public static long getCityTypeTime() {
        return getFirstUseTime();
    }

    /**
     * In-memory copy of the id, so preferences are read and decrypted only on the first call.
     */
    private static String randomId;

    /**
     * 保存随机id
     */
    public static void setRandomId(String randomTime) {
        // Overwrites both the cache and the encrypted store, so getRandomId returns this value
        // from now on.
        randomId = randomTime;
        SharedPrefUtil.saveEncryptedValue("key_radom_time", randomId);
    }

    public static String getRandomId() {
        if (!TextUtils.isEmpty(randomId)) {
            return randomId;
        }
        Context context = MyApplication.getAppContext();
        //老版本升级
        String oldDeviceId = PrefsUtil.getValueOfType(context, "key_deviceid", String.class, "");
        // A legacy plain value takes priority. It is copied into encrypted storage and the old key
        // is blanked, so this branch runs at most once per install.
        if (!TextUtils.isEmpty(oldDeviceId)) {
            randomId = oldDeviceId;
            SharedPrefUtil.saveEncryptedValue("key_radom_time", randomId);
            //清空旧的
            PrefsUtil.putDefault(context, "key_deviceid", "");
            return randomId;
        }

        randomId = SharedPrefUtil.getDecryptedString("key_radom_time", "");
        if (TextUtils.isEmpty(randomId)) {
            // A new id is the current millisecond count followed by RandomUtil's number, saved
            // right away so it stays stable across restarts.
            String radomTime = System.currentTimeMillis() + "";
            String radom = "" + RandomUtil.randomInt(1000, 9999);
            randomId = radomTime + radom;
            SharedPrefUtil.saveEncryptedValue("key_radom_time", randomId);
        }
        return randomId;
    }


    /**
     * 获取今日使用时长，不是今天记录的返回0
     */
    public static long getTodayUseTime() {
        // Applies the same today-only rule as addTodayUseTime without writing anything: a total
        // recorded on an earlier day reads as 0.
        long lastUseDate = SharedPrefUtil.getSharedLong(TODAY_USETIME_DATE_KEY, 0L);
        boolean isToday = lastUseDate > 0 && DateUtil.isToday(lastUseDate);
        long todayUseTime = 0L;
        if (isToday) {
            todayUseTime = SharedPrefUtil.getSharedLong(TODAY_USETIME_KEY, 0L);
        }
        return todayUseTime;
    }


    /**
     * 大数字以万、亿为单位显示
     *
     * @param number
     * @return
     */
    public static String formatNumber(long number) {
        String numberString = number + "";
        // Worked values: 9,999 stays "9999", 12,345 becomes "1万" (the integer division truncates),
        // 150,000,000 becomes "1.50亿", and 200,000,000 becomes "2亿". Negative numbers are returned
        // as plain digits.
        if (number >= 10000 && number < 100000000) {//大于一万小于一亿
            numberString = number / 10000 + "万";
        } else if (number >= 100000000) {//大于一亿
            float fNu = number / (100000000 * 1.0f);
            if (number % 100000000 != 0) {
                DecimalFormat formater = new DecimalFormat("#.00");
                numberString = formater.format(fNu) + "亿";
            } else {
                numberString = number / 100000000 + "亿";
            }
        }
        LogUtil.debug("numberAdapt numberString=" + numberString);
        return numberString;
    }

    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has this name in the app's package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 获取assets的资源文件
     *
     * @param context
     * @param bundleFileName
     * @return
     */
    public static Bitmap getAssetBitmap(Context context, String bundleFileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(bundleFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (inputStream == null) {
            LogUtil.error("getAssetImg inputStream == null filePath=" + bundleFileName);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in the width and height in options. No sampling is set
        // afterwards, so the second decode produces the full-size bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        // 获取图片未缩放的真实大小

        options.inJustDecodeBounds = false;
        try {
            // Rewinds the asset stream so the second decode starts from the first byte. If the
            // rewind fails, the error is printed and decoding continues from the current position.
            inputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 通过指定InputStream去生成实例Bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        LogUtil.error("getAssetImg bitmap=" + (bitmap == null ? "null" : bitmap.getWidth()));
        return bitmap;
    }

    public static String getBasePath(Context context) {
        String path = "";
        // Starts from the app-specific external files directory, using an empty string when it is
        // unavailable.
        if (context.getExternalFilesDir(null) == null) {
            path = "";
        } else {
            path = context.getExternalFilesDir(null).getAbsolutePath();
        }
        // On API 29 only the app-specific directory is used. On other versions, an empty path
        // falls back to a package-named folder under the shared external storage root, but only
        // with storage permission, and the folder is created if it is missing.
        if (Build.VERSION.SDK_INT == 29) {
            File externalDir = context.getExternalFilesDir(null);
            path = externalDir == null ? "" : externalDir.getAbsolutePath();
        } else if (TextUtils.isEmpty(path)) {
            if (PermissionUtil.hasStoragePermission(context)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + context.getPackageName();

                if (!new File(path).exists()) {
                    new File(path).mkdirs();
                }
            }
        }
        LogUtil.debug("getPathByCacheSdData Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT
                + " basePath="
                + path);
        // The final fallback is internal storage, used when no external path was found or the
        // chosen folder does not exist, so the result is never an empty string.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = context.getFilesDir().getAbsolutePath();
            LogUtil.debug("getPathByCacheSdData notExist use getFilesDir basePath=" + path);
        }

        return path;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static int getArrayId(Context context, String name) {
        // Works like getDrawableId but looks up array resources, returning 0 when no array has
        // this name.
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }


    /**
     * 将秒数格式为00:00
     *
     * @param duration 秒
     */
    public static String formatDuration(long duration) {
        // Worked values: 0 or negative gives "00:00", 125 gives "02:05", and 3725 gives "1:02:05".
        // Hours are never zero-padded, and minutes and seconds always have two digits.
        if (duration <= 0) {
            return "00:00";
        }
        String txtDuration = "";
        if (duration >= (60 * 60)) {//大于60分钟
            txtDuration = "" + duration / (60 * 60);

            int temdur = (int) (duration % (60 * 60));
            int minutes = temdur / 60;

            int sec = temdur % 60;

            txtDuration += ":";
            if (minutes < 10) {
                txtDuration += "0" + minutes;
            } else {
                txtDuration += minutes;
            }
            txtDuration += ":";
            if (sec < 10) {
                txtDuration += "0" + sec;
            } else {
                txtDuration += sec;
            }
            txtDuration += "";
        } else {
            int minutes = (int) (duration / 60);

            int sec = (int) (duration % 60);
            if (minutes < 10) {
                txtDuration += "0" + minutes;
            } else {
                txtDuration += minutes;
            }
            txtDuration += ":";
            if (sec < 10) {
                txtDuration += "0" + sec;
            } else {
                txtDuration += sec;
            }
            txtDuration += "";
        }

        return txtDuration;
    }

    //判断本次读取信息时间是否超过最大时间
    public static boolean isTimeOut(long saveTime, int maxDelayHours) {
        long curTime = System.currentTimeMillis();
        Date savedDate = new Date(saveTime);
        Date nowDate = new Date(curTime);
        // Hours are truncated and compared strictly, so a record 5.9 hours old with a limit of 5
        // is not timed out. A saveTime in the future gives negative hours and also returns false.
        int timeHours = (int) ((nowDate.getTime() - savedDate.getTime()) / 1000 / 60 / 60);
        LogUtil.debug("MyUtil isTimeOut timeHours=" + timeHours + " maxDelayHours=" + maxDelayHours
                + " timeNow=" + nowDate.getTime() + " timeLast=" + savedDate.getTime());
        return timeHours > maxDelayHours;
    }

    /**
     * 列表是否为空
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.size() <= 0;
    }


    /**
     * 放大显示图片
     *
     * @param imageWatcher
     * @param urls
     */
    public static void showImages(ImageWatcherHelper imageWatcher, String... urls) {
        List<Uri> uris = new ArrayList<>();
        // Each string becomes a Uri via ImageUtil in the given order, and the viewer opens at the
        // first one.
        for (String imageUrl : urls) {
            Uri imagUri = ImageUtil.parseImageUri(imageUrl);
            uris.add(imagUri);
        }
        imageWatcher.show(uris, 0);
    }


    /**
     * 放大显示图片
     *
     * @param imageWatcher
     * @param urls
     */
    public static void showImagesAt(ImageWatcherHelper imageWatcher, int location, String... urls) {
        List<Uri> uris = new ArrayList<>();
        for (String imageUrl : urls) {
            Uri imagUri = ImageUtil.parseImageUri(imageUrl);
            uris.add(imagUri);
        }
        // Same conversion as showImages, but location is passed as the index of the image shown
        // first.
        imageWatcher.show(uris, location);
    }

    /**
     * 提示去登录登录
     *
     * @param context
     */
    public static void showLoginDialog(Activity context, String tip) {
        // An empty tip is replaced by the default text. Without an Activity, only a toast of the
        // tip is shown, before the login hint is appended.
        if (TextUtils.isEmpty(tip)) {
            tip = "本次操作需要登录QQ或者微信至少一个才能继续";
        }
        if (context == null) {
            ToastUtils.showLongToast(MyApplication.getAppContext(), tip);
            return;
        }
        tip += "\n点击'前往登录'按钮可前往用户信息页面登录";
        //设置对话框内容
        final DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(
                tip, true, true,
                new AuthorCenterListener(context)
        );
        // The dialog text is left-aligned and the confirm button is labeled to lead to login.
        dialogContent.gravity = Gravity.LEFT;
        dialogContent.submitText = "前往登录";

        DialogHelper.showAlert(context, dialogContent);
    }

}
