package app.util.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import androidx.core.content.FileProvider;

import com.lanrivel.pub.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.update.callback.TaskCallback;

/**
 * Facts about installed packages, and intents that start other apps, the app market and QQ.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** The version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    /** The version name of the package, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // An installed package without a versionName also gives "", so "" alone does not prove the
        // package is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged as an error, so isAppInstalled on an absent package also
            // writes this log line.
            LogUtil.error(TAG, "package not found: " + packageName);
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static List<AppInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // Each package becomes an AppInfo even when applicationInfo is null, in which case its
        // uid, name and system flag are left unset.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            AppInfo app = new AppInfo(info.packageName);
            app.setVersionCode(info.versionCode);
            app.setVersionName(info.versionName);
            if (info.applicationInfo != null) {
                app.setUid(info.applicationInfo.uid);
                app.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
                // FLAG_SYSTEM is one bit of flags, so it is masked and tested against zero.
                app.setSystem((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            }
            apps.add(app);
        }
        return apps;
    }

    /** True when this app was built debuggable. */
    public static boolean isAppDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The MD5 of the package's first signing certificate, as SignatureUtil computes it. */
    public static String getSignMd5String(Context context, String packageName) {
        return SignatureUtil.getSignMd5String(context, packageName);
    }

    private static Intent marketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** True when an app market on the device can show the package's page. */
    public static boolean isInstallable(Context context, String packageName) {
        // resolveActivity returns null when no installed app handles the market link, so this
        // check starts nothing.
        return marketIntent(packageName).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(marketIntent(packageName));
        } catch (ActivityNotFoundException e) {
            // A short toast is shown instead of an exception when no market app handles the
            // intent.
            ToastUtils.showShortToast(context, "未找到应用市场");
        }
    }

    /** Opens this app's own page in the market. */
    public static void openAppMarket(Context context) {
        openMarket(context, context.getPackageName());
    }

    /** Starts the package's launcher activity. False when it has none. */
    public static boolean startApp(Context context, String packageName) {
        // The launch intent is null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens the package's market page for a result (the exit dialog's rating of this app). */
    public static boolean startAppForResult(Activity activity, String packageName, int requestCode) {
        try {
            // Only ActivityNotFoundException is caught; false means no market app answered.
            activity.startActivityForResult(marketIntent(packageName), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app and then tells the callback, which grants the task reward. An app that
     * cannot be started gets a toast and no callback.
     */
    public static void launchApp(Activity activity, String packageName, String appName, TaskCallback callback) {
        // The callback fires as soon as startActivity returns, not once the other app is actually
        // on screen.
        if (!startApp(activity, packageName)) {
            ToastUtils.showShortToast(activity, "无法打开" + appName);
            return;
        }
        if (callback != null) {
            callback.onResult(packageName, "launched " + appName);
        }
    }

    /** Asks the QQ app to join the group with this key. False when QQ is not there to ask. */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        // The key is appended as it is to the end of an already URL-encoded link and is not
        // encoded again.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Hands the downloaded APK to the system installer. */
    public static void installApk(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /** Closes every activity of the task and ends the process. */
    public static void exitApp(Activity activity) {
        // The task's activities are finished before the process is killed, so none of them is left
        // in the back stack.
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
