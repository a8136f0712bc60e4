/*
 * Checks runtime permissions against the context and requests the two external-storage permissions
 * through XXPermissions. request wraps requestPermissions: it turns the library's
 * OnPermissionCallback into the app's one-method Callback, which is called only on a full grant,
 * and shows a toast built from the purpose on a denial. hasStoragePermission walks the same
 * STORAGE_PERMISSIONS array that is requested, so the check and the request always cover the same
 * pair.
 */
package app.util.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import app.ntp.time.ToastUtils;

/**
 * Runtime permission checks, and the storage request the app makes before it reads or saves
 * pictures.
 */
public class PermissionUtil {

    /**
     * Shared by the check and the request, so adding a permission here changes both.
     */
    static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Both storage permissions are granted. */
    public static boolean hasStoragePermission(Context context) {
        // Stops at the first permission that is not granted; when both are granted the loop ends
        // and the method returns true.
        for (String permission : STORAGE_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Requests the storage permissions; the result goes to the callback. */
    public static void requestPermissions(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity).permission(STORAGE_PERMISSIONS).request(callback);
    }

    /**
     * Requests the storage permissions for the named purpose. The callback runs once all are
     * granted; otherwise a toast says what the purpose needs.
     */
    public static void request(Activity activity, String purpose, Callback callback) {
        requestPermissions(activity, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant (all false) skips the callback, and a null callback is allowed
                // and ignored.
                if (all && callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The never flag is not read, so every denial gets the same toast: the purpose
                // followed by a fixed suffix.
                ToastUtils.showShortToast(activity, purpose + "需要存储权限");
            }
        });
    }

    public interface Callback {
        void onGranted();
    }
}
