/*
 * Checks that the installed APK file matches an MD5 that the server configuration records for the
 * current store channel and signing signature. isApkMd5Ok hashes the package code path through
 * getInstalledApkMd5 and fills packageSignature on first use. getServerApkMd5 then picks the
 * channel's config string and looks up the entry for that signature. The result is cached in the
 * shared apkMd5State, so once a check passes, later calls return at once without hashing again.
 */
package com.brivovel.tiwang.util.appstore;

import android.content.Context;
import android.text.TextUtils;

import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;
import app.util.device.AppUtils;

import com.brivovel.tiwang.user.AppConfigManager;

import java.io.File;

public class DebugApkChecker {
    /**
     *  初始化时 apkMd5State = -1
     *  通过，为0，之后不再检验
     *  不通过，为1
     *  取不到服务器md5时，为-1
     */
    public static  int apkMd5State = -1;
    /**
     * 验证apk的md5渠道签名
     */
    public static boolean isApkMd5Ok(Context context){
        // Only the passed state short-circuits; states -1 and 1 both fall through, so a failed
        // result is recomputed on every call.
        int tempApkState = apkMd5State;
        if( tempApkState == 0 ){/*之前已经校验通过*/
            return true;
        }
        /**
         * 1.获取本地APK的md5
         * 2.根据渠道和签名获取服务器记录的md5
         * 3.两者对比，不区分大小写
         */
        String apkMd5 = getInstalledApkMd5(context);
        // When the local hash can't be read, the check reports success and leaves apkMd5State
        // unchanged, so the next call tries again.
        if(TextUtils.isEmpty(apkMd5)){
            LogUtils.error("CheckDebugUtil getApkMd5  isEmpty= "+apkMd5);
            return true;
        }
        // The signature is computed once and kept in packageSignature, which getServerApkMd5 needs
        // as its lookup key.
        if(TextUtils.isEmpty(packageSignature)){
            /*当前应用包的签名属性*/
            packageSignature = AppUtils.getSignMd5String(context,context.getPackageName());
        }
        String md5 = getServerApkMd5();/*获取服务器检验md5*/
        boolean validate = true;
        // The state defaults to passed: only a missing server value resets it to -1, and only a
        // mismatch sets it to 1. For example, a local "AB12" against a server "ab12" passes,
        // because the comparison ignores case.
        apkMd5State = 0;
        if(TextUtils.isEmpty(apkMd5)||TextUtils.isEmpty(md5)){
            /*服务器获取不到值时跳过检查*/
            if(TextUtils.isEmpty(md5)){
                apkMd5State = -1;//再次检查
            }
        }else{
            if(!apkMd5.equalsIgnoreCase(md5)){
                validate = false;
                apkMd5State = 1;//校验不通过
            }
        }
        LogUtils.error("CheckDebugUtil getApkMd5  isApkMd5Ok ="+apkMd5State + " isMd5Ok="+validate+ "  serverMd5="+md5);
        return validate;
    }
    //获取安装包md5
    public static String getInstalledApkMd5(Context context){
        File file = null;
        String apkPath = "";
        String installedApkMd5 = "";
        // Any failure while hashing is printed and leaves the result empty, which isApkMd5Ok then
        // treats as a pass.
        try{
            apkPath = context.getPackageCodePath();
            file = new File(apkPath);
            if(file.exists()){
                installedApkMd5 = FileUtils.getFileMd5(file);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.error("CheckDebugUtil getInstalledApkMd5  installedApkMd5="+installedApkMd5+"  apkPath="+apkPath);
        return installedApkMd5;
    }

    /**
     * The signature MD5 string of this package, used as the key into the server config; it stays
     * empty until isApkMd5Ok fills it.
     */
    public static String packageSignature = "";
    private static String getServerApkMd5(){
        String currentChannelKey = "";
        // A channel other than the seven names listed keeps an empty key, so no lookup runs and
        // the method returns the empty default, which isApkMd5Ok treats as a skipped check.
        String channel = AppStoreUtil.getChannel();
        if(channel.equals("vivo")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().vivoMd5;
        }else if(channel.equals("huawei")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().huaweiMd5;
        }else if(channel.equals("xiaomi")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().xiaomiMd5;
        }else if(channel.equals("other")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().otherMd5;
        }else if(channel.equals("oppo")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().oppoMd5;
        }else if(channel.equals("meizu")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().meizuMd5;
        }else if(channel.equals("yingyongbao")){
            currentChannelKey = AppConfigManager.getInstance().getAppConfig().yybMd5;
        }
        /**md5解析 字段拼接
         * 1.分割数组 字符串
         * 2.获取签名对应的md5值
         * return 默认为空字符串
         * */
        String tempKey = "";
        try{
            if(!TextUtils.isEmpty(currentChannelKey)){
                // For example, "sigA=md5A&sigB=md5B" with packageSignature "SIGB" matches the
                // second pair, ignoring case, and returns "md5B".
                String[] strArray = currentChannelKey.split("&");// 格式：签名=md5&签名=md5

                for (String keyStr:strArray) {
                     String[] keyValue = keyStr.split("=");//   签名    ----   md5
                    // A matching entry that has no "=" throws on keyValue[1]; the catch below then
                    // yields the empty default.
                    if(keyValue[0].equalsIgnoreCase(packageSignature)){
                        return keyValue[1];
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tempKey;
    }
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_PASSED = 0;
    private static final int STATE_FAILED = 1;
}
