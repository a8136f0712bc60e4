/*
 * Shows an explanatory dialog before each Android runtime permission request (phone, storage,
 * location, network state, audio recording) and hands a task object to that dialog to carry the
 * request on after the user answers. Location, network-state and the general storage prompt are
 * rate-limited. They use static once-per-process flags and millisecond timestamps saved in
 * SharedPreferences, so a prompt the user has seen is not repeated for 48 hours. Every
 * feature-specific storage request goes through requestStorageManagePermission. That method
 * reports an existing grant straight to the callback and otherwise always shows its dialog. The
 * denied-path helpers at the end show a toast or a second dialog.
 */
package com.brivovel.tiwang.util.appstore;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.dialog.DialogHandle;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.util.device.PermissionUtil;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util2.CommonUtil;

import java.util.List;

public class PermissionReqUtil {
    private static final String TAG = "PermissionReqUtil";

    public static final String PERMANENT_DENIED_TIP = "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权";
    public static final String DENIED_TIP = "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能";

    public static final String KEY_PREPHONE_PERMISSION_LOCAL_TIME = "key_prephone_permis_localtime";
    /**
     * Millisecond timestamp that requestStorage reads with a default of 0; this class never writes
     * it.
     */
    public static final String KEY_PREPHONE_PERMISSION_SERVER_TIME = "key_prephone_permis_servertime";
    /**
     * Set by requestLocation on its first pass; only a call with setting=true gets past it
     * afterwards, until the process restarts.
     */
    public static boolean locationAsked = false;
    /**
     * Set before any other check in requestStorage, so the flag flips even when that call returns
     * early without showing anything.
     */
    public static boolean storageAsked = false;
    public static boolean permissionAsked;
    /**
     * Written by requestLocation with the time the dialog was shown, not the time the user
     * answered.
     */
    public static final String KEY_PRESHOW_LOCATION_PERMISSION_TIME = "key_preshow_loca_permis_time";//提示显示的时间 权限请求


    /**
     * 权限申请结果的提示
     */
    public static void showMessage(Activity activity, String msg) {
        ToastUtils.showShortToast(activity, msg);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPhonePermission(final Activity activity, String rationale, String permisName) {
        // Runtime permissions start at API 23 (M); older devices grant them at install, so there
        // is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        /***************开启电话权限*************************/
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(rationale
                , false, false, true, true, new PhoneStatePermissionTask(activity, permisName));

        content.dialogTitle = "申请电话权限";
        content.submitText = "同意";
        content.gravity = 3;
        content.detailTextSize = 13;
        // Multiplying before dividing keeps integer truncation to one step: a 1080-pixel-wide
        // screen gives 1080*98/100 = 1058.
        content.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 98 / 100;
        content.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 50 / 100;
        DialogHelper.showAlert(activity, content);

    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestStorage(Activity activity) {
        // The check and the set are separate steps with no locking, so this relies on being called
        // from one thread, such as the UI thread.
        if (storageAsked) return;
        storageAsked = true;
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        //已有权限则不再申请
        if (PermissionUtil.hasStoragePermission(activity)) {
            return;
        }

        long serverTime = SharedPrefUtil.getSharedLong(KEY_PREPHONE_PERMISSION_SERVER_TIME, 0L);
        long lasttimeShow = SharedPrefUtil.getSharedLong(KEY_LAST_SHOW_STORAGE_TIME, 0L);
        long now = System.currentTimeMillis();
        // 单位：分钟
        int hours = (int) ((now - serverTime) / 1000 / 60);
        int lastHours = (int) ((now - lasttimeShow) / 1000 / 60);
        // Only applies once the storage dialog has been shown before. With the server stamp
        // missing (0), the difference is the whole epoch time in minutes, far above 2880, so this
        // check passes. With a stamp taken an hour ago, 60 < 2880 and the call returns.
        if (lasttimeShow > 0 && hours < 24 * 60 * 2) {
            return;
        }
        // The second gate: the storage dialog was shown less than 48 hours ago, e.g. 30 hours =
        // 1800 minutes < 2880.
        if (lasttimeShow > 0 && lastHours < 24 * 60 * 2) {
            return;
        }

        // The long text is what the dialog displays. The task is given the shorter text built
        // inline below.
        String permission = "申请访问设备存储空间、图片文件权限，" + "\n"
                + "目的：" + "缓存数据信息，图片信息，" + "为避免重复加载浪费流量，" + "\n"
                + "方式：系统文件访问接口；"
                + "范围：手机存储空间；" + "更多详情可在关于我们页面查看隐私协议" + "\n"
                + "注意：可能因手机厂商不同提示的权限名称有差异";

        DialogHelper.DialogContent content = new DialogHelper.DialogContent(permission
                , false, false, true, true, new StoragePermissionTask(activity, "申请访问设备存储空间、图片文件权限，" + "\n"
                + "目的：缓存数据信息，图片信息，为避免重复加载浪费流量，" + "\n"
                + "方式、范围、更多详情可在关于我们页面查看隐私协议"));
        content.dialogTitle = "申请存储权限";
        content.submitText = "同意";
        content.gravity = 3;
        content.detailTextSize = 13;
        content.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 98 / 100;
        content.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 45 / 100;
        DialogHelper.showAlert(activity, content);

        // Recording the show time here is what lets the lastHours check above suppress the next 48
        // hours of prompts.
        SharedPrefUtil.saveSharedValue(activity, KEY_LAST_SHOW_STORAGE_TIME, System.currentTimeMillis());
    }

    public static void requestImageStorage(Activity activity, String permisName, PermisReqCallBack callBack) {
        String dialogRationale = "正在使用的" + permisName + "功能"
                + "需要申请访问图片存储空间权限，，" + "\n"
                + "目的：拥有该权限后才能访问手机图片文件；" + "\n"
                + "方式：访问系统图片列表，将图片展示给您供您选择；"
                + "范围：手机存储空间里面的图片；";
        // This text goes to the task, while dialogRationale is shown in the dialog. The two differ
        // only in the "方式" line.
        String taskRationale = "正在使用的" + permisName + "功能"
                + "需要申请访问图片存储空间权限，，" + "\n"
                + "目的：拥有该权限后才能访问手机图片文件；" + "\n"
                + "方式：访问系统图片列表接口，将图片展示给您供您选择；"
                + "范围：手机存储空间里面的图片；";

        // No throttle or flag applies on this path, so each call shows the dialog again while
        // storage is not granted.
        requestStorageManagePermission(activity, dialogRationale, taskRationale, callBack); //框架判断是否有权限
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestLocation(Activity activity, boolean setting) {
        //如果申请过就不在申请
        if (locationAsked && !setting) {
            return;
        }
        locationAsked = true;

        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.debug(TAG + " " + "权限：系统版本低于23，不用授权 ");
            return;
        }
        // When AppStoreUtil.isNewUserShowAd() is false, only a call with setting=true gets
        // through.
        if (!AppStoreUtil.isNewUserShowAd() && !setting) {
            return;
        }

        boolean hasPermission_COARSE = PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        boolean hasPermission_FINE = PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        long lastLoactionTime = SharedPrefUtil.getSharedValue(activity, KEY_PRESHOW_LOCATION_PERMISSION_TIME, Long.class, 0L);
        long currentTime = System.currentTimeMillis();
        // Milliseconds divided by 1000, 60 and 60 give whole hours. Example: a dialog shown 50
        // hours ago gives 50, which is not < 48, so it shows again.
        int hours = (int) ((currentTime - lastLoactionTime) / 1000 / 60 / 60);

        LogUtil.debug(TAG + " reqLocationPer "
                + " hasCourseLoc=" + hasPermission_COARSE + "" +
                " hasFineLoc=" + hasPermission_FINE +
                "  lastShowTime=" + lastLoactionTime + "  时差=" + hours);

        // Both coarse and fine must be held to skip the dialog; holding only coarse still leads to
        // the prompt.
        if (hasPermission_COARSE && hasPermission_FINE) {//已经拥有权限，直接返回
            return;
        }
        // A stored 0 means the dialog has never been shown, so the 48-hour wait is skipped.
        if (lastLoactionTime > 0) {//是否显示弹窗，如果不是点击到权限列表主动查看授权，则不再弹窗
            if (hours < 48 && !setting) {//48小时候再显示一次弹窗
                LogUtil.debug(TAG + " " + "reqLocationPer：时间不够 " + hours);
                return;
            }
        }

        String permission = "请求定位权限\n"
                + "目的：为了给您提供更佳的数据加载体验，以便给您分配最佳服务器访问；\n"
                + "方式：系统定位接口；\n"
                + "范围：当前定位信息；\n"
                + "请问您同意开启吗？";

        DialogHelper.DialogContent content = new DialogHelper.DialogContent(permission
                , false, false, new LocationPermissionTask(activity, "申请定位权限，"
                + "目的：给您分配最佳服务器访问，达到最佳数据加载体验；\n"
                + "方式、范围、更多隐私详情可在关于我们页面查看隐私协议"));
        content.dialogTitle = "申请定位权限";
        content.submitText = "同意";
        content.gravity = 3;
        content.detailTextSize = 13;
        content.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 98 / 100;
        content.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 50 / 100;
        DialogHelper.showAlert(activity, content);

        SharedPrefUtil.saveSharedValue(activity, KEY_PRESHOW_LOCATION_PERMISSION_TIME, currentTime);
    }

    /**
     * Only shows the given text as a short toast; no screen is opened.
     */
    public static void openSettings(Context activity, String denied) {

        ToastUtils.showShortToast(activity, denied);
    }

    /**
     * Used by requestRecordAudio. onGranted is called directly when the permission is already
     * held, and the interface is passed to the task otherwise.
     */
    public static interface IHasPermission {
        void onGranted();

        void onDenied(List<String> notGrantedPermissions, boolean permissionForever);
    }

    public static final String KEY_REQUESTED_STORAGE_PERMISSION_TIME = "key_requested_storage_perm_time";
    /**
     * Read and written only by requestStorage, which uses it as the last time its dialog appeared.
     */
    public static final String KEY_LAST_SHOW_STORAGE_TIME = "key_last_showstorge_time";

    /**
     * Only builds text, putting permisReason into the "目的" line; it requests nothing.
     */
    public static String getStorageReadRationale(String permisReason) {
        String rationale = "软件需要读取存储空间访问权限，\n"
                + "目的：" + permisReason + "，拥有该权限后才能访问手机图片；" + "\n"
                + "方式：访问手机存储空间、图库接口，将图片展示给您供您选择要发送的图片；" + "\n"
                + "范围：访问手机存储空间里面的图片";
        return rationale;
    }

    /**
     * rationale and permisName hold the same text, so the dialog and the task receive identical
     * wording.
     */
    public static void requestStorageRead(Activity activity, String permisReason, PermisReqCallBack callBack) {
        String rationale = "软件需要读取存储空间权限，\n"
                + "目的：" + permisReason + "；\n"
                + "方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
        String permisName = "软件需要读取存储空间权限，\n"
                + "目的：" + permisReason + "；\n"
                + "方式：调用系统存储空间访问接口；范围：访问手机存储空间；";

        requestStorageManagePermission(activity, rationale, permisName, callBack); //框架判断是否有权限
    }

    /**
     * Text builder like getStorageReadRationale; the denied argument fills the "目的" line and
     * nothing is requested.
     */
    public static String getCameraRationale(String denied) {
        String rationale = "软件需要拍照权限访问，\n"
                + "目的：" + denied + "，该功能集成了发送实时拍照图片功能；" + "\n"
                + "方式：在您同意权限后，在您选择拍照图片时候我们才能调用您的相机功能；" + "\n"
                + "范围：访问您手机系统拍照功能；";
        return rationale;
    }

    /**
     * The dialog shows the full text; the task gets a shorter one that points to the privacy page.
     */
    public static void requestSaveImage(Activity activity, PermisReqCallBack callBack) {
        String rationale = "软件需要读取存储空间权限，\n"
                + "目的：您正在使用保存图片功能，需要拥有该权限才能将图片保存到存储空间；" + "\n"
                + "方式：在您同意权限后，调用系统存储接口存入到您手机存储空间；" + "\n"
                + "范围：访问手机存储空间；";
        String permission = "软件需要读取存储空间权限，\n"
                + "目的：您正在使用保存图片功能，需要拥有该权限才能将图片保存到存储空间；" + "\n"
                + "方式、范围及其他详情可在关于我们页面隐私协议里面查看。";
        requestStorageManagePermission(activity, rationale, permission, callBack);

    }

    /**
     * The same string serves as both dialog text and task text.
     */
    public static void requestStorageForFeature(Activity activity, String featureName, PermisReqCallBack callBack) {

        String permission = "软件需要读取存储空间权限，\n"
                + "目的：您正在使用" + featureName + "，需要拥有该权限才能保存到存储空间；" + "\n"
                + "方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
        requestStorageManagePermission(activity, permission, permission, callBack);
    }

    public static void requestStorageManagePermission(Activity activity, String rationale, String permName, PermisReqCallBack callBack) {
        // These two legacy permissions are checked together, so both must be granted on pre-R
        // devices.
        String[] STORAGE_PERMISSION_LIST = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Environment.isExternalStorageManager exists only from API 30 (R), so the ternary keeps
        // it off older devices. Those devices check the two legacy storage permissions through XXPermissions.isGranted
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : com.hjq.permissions.XXPermissions.isGranted(activity, STORAGE_PERMISSION_LIST)) {
            // The granted list is null on this path, so callbacks must not iterate it without a
            // check. callBack is dereferenced here, so it must be non-null. On API 30 and above,
            // only all-files access counts here; the legacy pair is never checked there.
            callBack.onGranted(null,true);//已经授权
            return;
        }

        DialogHelper.DialogContent content = new DialogHelper.DialogContent(rationale
                , true, true, new ManageStorageTask(activity,permName,callBack));
        content.gravity = 3;
        content.detailTextSize = 13;
        // Same sizing arithmetic as the other dialogs, at 90% width and half the screen height.
        content.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 90 / 100;
        content.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 50 / 100;
        DialogHelper.showAlert(activity, content);
    }

    public static void requestNetworkState (final Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.debug(TAG + " " + "权限：系统版本低于23，不用授权 ");
            return;
        }
        // When CommonUtil.isFirstUseElapsedMinutes(10) reports false, no dialog is considered at
        // all.
        if(!CommonUtil.isFirstUseElapsedMinutes(10)){
            return;
        }
        boolean hasPermission = PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE);

        // The timestamp key is a literal here and again where it is saved below; both must stay
        // identical for the 48-hour throttle to work.
        long lastLoactionTime = SharedPrefUtil.getSharedValue(activity, "perm_access_network_state", Long.class, 0L);
        long currentTime = System.currentTimeMillis();
        int hours = (int) ((currentTime - lastLoactionTime) / 1000 / 60 / 60);
        if (!hasPermission) {//还没有拥有
            String rationale = "申请网络状态权限，\n"
                    + "目的：为了程序能判断网络状态，以便服务器数据能正常请求。" + "\n"
                    + "方式：系统网络状态接口；" + " 范围：网络状态；";
            // Same 48-hour rule as location, but with no setting override, so this method cannot
            // force the dialog early.
            if (lastLoactionTime > 0) {
                if (hours < 48) {//48小时候再显示一次弹窗
                    LogUtil.debug(TAG + " " + "reqLocationPer：时间不够 " + hours);
                    return;
                }
            }
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(rationale
                    , false, false,
                    new NetworkPermissionTask(activity,rationale));
            content.dialogTitle = "查看权限";
            content.submitText = "同意";
            content.gravity = 3;
            content.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 90 / 100;
            content.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 55 / 100;
            DialogHelper.showAlert(activity, content);

            // Saved only when the dialog is actually shown, which is inside the not-yet-granted
            // branch.
            SharedPrefUtil.saveSharedValue(activity, "perm_access_network_state", currentTime);
        }
    }

    public static void requestRecordAudio(Activity activity, String featureName, IHasPermission iHasPermission) {

        // There is no timestamp or flag here, so every call without the grant shows the dialog.
        boolean hasPermission = PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (hasPermission) {//已经有授权
            // Runs synchronously on the caller's thread with no dialog, so callers must handle an
            // immediate callback.
            iHasPermission.onGranted();
        } else {//还没有拥有
            String rationale = "软件需要申请录音权限权限，\n"
                    + "      目的：实现" + featureName + "功能；\n"
                    + "      方式：在您同意权限后，调用系统录音接口打开系统录音功能。\n"
                    + "      范围：在录音过程中产生的声音；\n"
                    + "您也可以点击取消放弃使用该功能。"
                   ;

            String permName = "软件需要申请录音权限权限，\n"
                    + " 目的：实现" + featureName + "功能要同意使用录音权限我们才能访问系统录音功能；\n"
                    + "方式、范围、更多隐私详情可查看关于我们页面隐私协议";
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(rationale
                    , true, true,
                    new RecordAudioPermissionTask(activity,permName,iHasPermission,featureName));
            content.gravity = 3;
            content.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * 90 / 100;
            content.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext()) * 55 / 100;
            DialogHelper.showAlert(activity, content);
        }
    }

    /**
     * The only call in this class is onGranted(null, true) from requestStorageManagePermission.
     * Other invocations come from the tasks given to the dialogs.
     */
    public static interface PermisReqCallBack {
        void onGranted(List<String> grantedPermission, boolean all);

        void onDenied(List<String> deniedPermission, boolean never);

        void onRequestFailed(DialogHandle dialogHnadle);
    }

    public static void showPermissionDialog(Activity activity, boolean neverTip, List<String> deniedPermission
            , String denied, String permName) {

        // A second dialog appears only when the denial is permanent and at least one permission is
        // listed. An empty list falls through to the toast.
        if (neverTip && !CollectionUtil.isEmpty(deniedPermission)) {
                DialogHelper.DialogContent content = new DialogHelper.DialogContent(permName, true, true,
                        new PermissionRequestTask(activity, deniedPermission));
                // The button label is replaced, while the dialog text is permName;
                // PermissionRequestTask gets the denied list.
                content.submitText = "查看授权";
                DialogHelper.showAlert(activity, content);

        } else {
            ToastUtils.showLongToast(activity, denied);
        }

    }

    /**
     * Like openSettings, this shows a toast and nothing else, but uses the long duration.
     */
    public static void jumpToSettings(Context context, String denied) {
        ToastUtils.showLongToast(context, denied);
    }
}
