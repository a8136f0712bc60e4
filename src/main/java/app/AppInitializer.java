/*
 * Holds the process-wide Application and context handles and sets up app-level libraries: font
 * replacement through ViewPump, the Umeng and Crasheye SDKs, and the image loader. init stores the
 * handles that the prefs and binding helpers read, derives the download directory and installs the
 * font interceptor. The SDK and image-loader methods are separate calls the host makes when it
 * chooses. initUmeng and initCrasheye set their global flags only after the SDK call returns, so a
 * throwing SDK call leaves its flag unset.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.xsj.crasheye.Crasheye;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.io.IOException;

import app.config.AppConstants;
import app.ntp.time.LogUtil;
import app.utils.device.AlertPreferenceUtils;
import app.utils.sdk.ChannelUtils;
import app.common.base.utils.report.CrashReporter;
import app.utils.sdk.UmengConfig;

/**
 * Process-wide handles that the prefs and binding helpers fall back on. They stay null until init
 * or setContext has run.
 */
public class AppInitializer {

    /**
     * Comes from getApplicationContext, so it is not tied to any single Activity; PrefsUtil falls
     * back on it for a null context, and ViewBinder uses it to name missing resources.
     */
    public static Context appContext;
    public static Application application;

public static void init(Application context) {
    // A null Application leaves both handles, the download path and the fonts untouched.
    if (context == null)
        return;
    android.content.Context appContext_temp = context.getApplicationContext();
    appContext=appContext_temp;
    application = context;
    //文件夹路径
    AppConstants.downloadDir=appContext.getFilesDir().getAbsolutePath()+ File.separator+"download"+File.separator ;

    //文本样式初始化
  AlertPreferenceUtils.getTextStyle(appContext);
    // Runs after appContext is set, so the text-style lookup inside has a context to read from.
    initCalligraphy(appContext);


}

   /**
    * Sets only the two handles, without the download path or font setup that init performs;
    * getApplicationContext is called on the argument, so it must be non-null.
    */
   public static void setContext( Application application) {
       AppInitializer.application=application;
       appContext=application.getApplicationContext();
   }

    public static void preInitUmeng(Context context,String appKey){
       // The channel is the UMENG_CHANNEL meta-data value read through ChannelUtils, the same key
       // ChannelManager reads.
       UMConfigure.preInit(context,appKey, ChannelUtils.getMetaValue(context, "UMENG_CHANNEL"));
   }
    /**
     * Also tells the Tencent SDK that permission is granted. UmengConfig.enabled is set only
     * after UMConfigure.init returns.
     */
    public static  void initUmeng(Context context,String appKey){
        // Uses the same manifest channel as preInitUmeng, so both calls pass one channel value.
        UMConfigure.init(context, appKey, ChannelUtils.getMetaValue(context, "UMENG_CHANNEL")
                , UMConfigure.DEVICE_TYPE_PHONE, "");
        Tencent.setIsPermissionGranted(true);
        UmengConfig.enabled=true;

    }

    /**
     * The CrashReporter.reportEnabled flag is set only after Crasheye.init returns without throwing.
     */
    public static void initCrasheye(Context context,String crasheyeKey){
        Crasheye.init(context, crasheyeKey);
        CrashReporter.reportEnabled=true;
    }

/**
 * An empty AppConstants.fontPath skips ViewPump setup entirely. Otherwise a stored text style of 1
 * sets the default font path to "", and any other style uses AppConstants.fontPath; e.g. style 0
 * gives fontPath, style 1 gives "". Individual views can still name a font through the fontPath
 * attribute.
 */
private static void initCalligraphy(Context context) {
    if(TextUtils.isEmpty(AppConstants.fontPath))
        return;
    int textStyle = AlertPreferenceUtils.getTextStyle(context);
    String fontPath=textStyle==1?"":AppConstants.fontPath;
    LogUtil.debug("textStyle="+textStyle+" fontPath="+fontPath);
    ViewPump.init(ViewPump.builder()
            .addInterceptor(new CalligraphyInterceptor(
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath(fontPath) //字体路径
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
            .build());
}

    /**
     * Configures the global ImageLoader singleton; it must run before any image load. Disk files
     * go under the app's own cache directory at <package name>/cache/images.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + "/cache/images");
        DiskCache diskCache;
        try {
            // LRU disk cache capped at 50 * 1024 * 1024 = 52,428,800 bytes with hash-code file
            // names; if it cannot be opened, the IOException branch uses an unbounded cache in the
            // same directory.
            diskCache = new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 50*1024*1024);
        } catch (IOException e) {
            diskCache = new UnlimitedDiskCache(cacheDir);
        }

       // Thread priority NORM_PRIORITY - 2 is 3. Downloads time out after 10 s connecting and 60 s
       // reading, in milliseconds. Bitmaps kept in memory are decoded to at most 1920 by 1080
       // within a 3 * 1024 * 1024 = 3,145,728-byte LRU cache. LIFO order starts the most recently
       // requested image first.
       ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)

                .threadPriority(Thread.NORM_PRIORITY - 2)

                .imageDownloader(new BaseImageDownloader(context, 10*1000, 60*1000))

                .memoryCacheExtraOptions(1920,1080)

                .memoryCache(new LruMemoryCache(3 * 1024 * 1024))

                .memoryCacheSize(3*1024*1024)

                .diskCacheSize(50*1024*1024)

                .tasksProcessingOrder(QueueProcessingType.LIFO)

                .diskCache(diskCache)

                .build();

        // ImageLoader.getInstance() is a singleton, so this configuration applies to every later
        // load in the process.
        ImageLoader.getInstance().init(config);

    }
}
