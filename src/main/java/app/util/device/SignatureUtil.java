/*
 * Checks that the running app has the expected package name and that the MD5 hex of its first
 * signing certificate matches a fixed value. When the check fails it shows a warning dialog.
 * checkAppSignature calls isSignatureValid, which goes through getSignMd5String,
 * getPackageSignature and md5Hex. The dialog's ExitDialogListener exits the process from either
 * button. getApkSignature reads the signature of an APK file through reflection.
 */
package app.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;
import android.util.Log;

import app.dialog.DialogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    /**
     * Compared case-insensitively against md5Hex output, which is lowercase.
     */
    public static String EXPECTED_SIGN_MD5 = "BF35A2E6ED91BB7E5CC3E7286CC7CB12";

    /**
     * Returns the result at once; the dialog appears only on failure, and the caller still
     * receives false.
     */
    public static boolean checkAppSignature(final Activity activity, String appPkg) {
        boolean isSignOK = isSignatureValid(activity, appPkg);
        if (!isSignOK) {
            // 签名不正确的情况下弹出对话框，并关闭应用
            DialogUtils.DialogContent content = new DialogUtils.DialogContent(
                    "您正在使用盗版软件，请卸载并使用正版软件!",
                    " 下载正版 ",
                    " 取  消 ",
                    false,
                    new ExitDialogListener(activity));
            // Shown as an in-app dialog rather than a system alert, with its title hidden.
            content.systemAlert = false;
            content.show = true;
            content.title = "警告!";
            content.showTitle = false;
            DialogUtils.showCustomDialog(activity, content);
        }
        return isSignOK;
    }

    public static Signature getPackageSignature(Context context, String pkgName) {
        Signature sig = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Any failure, such as an unknown package, is
            // printed and yields null.
            sig = info.signatures[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;
    }

    public static boolean isSignatureValid(Context context, String appPkg) {
        // A package name other than the running app's fails immediately, so the MD5 comparison
        // only runs for this app.
        if (!context.getPackageName().equals(appPkg)) {
            return false;
        }

        // An unreadable signature gives "", which cannot match the expected value.
        String signStr = getSignMd5String(context, context.getPackageName());
        boolean isOk = signStr.equalsIgnoreCase(EXPECTED_SIGN_MD5);
        Log.d("SignUtil", "getSignMd5Str isOk=" + isOk);
        return isOk;
    }

    public static String getSignMd5String(Context context, String packageName) {
        Signature sig = getPackageSignature(context, packageName);
        String md5Str = "";
        if (null != sig) {
            md5Str = md5Hex(sig.toByteArray());
        }
        Log.d("SignUtil", "getSignMd5Str signStr=" + md5Str);
        return md5Str;
    }

    public static String md5Hex(byte[] buffer) {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(buffer);

            byte[] digestBytes = md5.digest();
            for (int i = 0; i < digestBytes.length; i++) {
                // Pads bytes below 0x10 so each byte takes two hex digits: 0x0A gives "a" and then
                // "0a". MD5's 16 bytes give a 32-character lowercase string.
                if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                    buf.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                } else {
                    buf.append(Integer.toHexString(0xFF & digestBytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the returned string is empty.
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Uses the hidden PackageParser: it builds one with the path, parses the package, collects
     * certificates, then reads the mSignatures field and returns its first entry. Any failure,
     * such as a missing hidden member, is printed and returns null.
     */
    public static Signature getApkSignature(String apkPath) {
        try {
            // 反射获取PackageParser类获取签名
            Object packageParser;
            Class<?> packageParserClass;
            Method collectCertificatesMethod;
            Object apkObject;
            packageParserClass = Class.forName("android.content.pm.PackageParser");
            packageParser = packageParserClass.getConstructor(new Class[]{String.class}).newInstance(apkPath);//创建新的实例
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage",
                    new Class[]{File.class, String.class, DisplayMetrics.class, int.class});
            apkObject = parsePackageMethod.invoke(packageParser, new Object[]{new File(apkPath),
                    apkPath, metrics, PackageManager.GET_SIGNATURES});

            collectCertificatesMethod = packageParserClass.getDeclaredMethod("collectCertificates",
                    new Class[]{apkObject.getClass(), int.class});
            collectCertificatesMethod.invoke(packageParser, new Object[]{apkObject, PackageManager.GET_SIGNATURES});

            //反射获取签名值（核心代码）
            Field mSignatures = apkObject.getClass().getDeclaredField("mSignatures");
            Object o = mSignatures.get(apkObject);
            Signature[] s = (android.content.pm.Signature[]) o;
            System.out.println("SingInfo------showUninstallAPKSignatures--------" + s[0].toCharsString());
            return s[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
