/*
 * Sets up third-party SDKs at startup and holds app-wide static settings and preference-style key
 * strings. configureSdks registers social-sharing credentials and the file-provider authority, and
 * writes the download URL, the background-music asset path and a broadcast action into library
 * statics. initSdks starts the shared library, gives the rich-text editor the image loader from
 * this package, and installs a global RxJava error handler.
 */
package com.brivovel.tiwang.service.config;

import app.config.AppConstants;
import com.lanrivel.pub.service.MusService;
import com.sendtion.xrichtext.XRichText;
import com.umeng.socialize.PlatformConfig;
import com.brivovel.tiwang.MyApplication;
import io.reactivex.plugins.RxJavaPlugins;

// 应用初始化与功能开关配置。
public class AppInitializer {
    public static final String weixinAppId = "WEIXIN_APP_ID_PLACEHOLDER";
    public static String appMsgSeparator = "&appmsg&";
    public static final boolean debugMode = false;
    public static final int thumbSize = 48;
    public static final int thumbWidth = 48;
    public static final int maxImageCount = 100;
    public static boolean enabled = true;
    public static boolean featureFlag = false;
    public static final int thumbHeight = 48;
    public static int retryCount = 10;
    public static String umengAppKey = "UMENG_APP_KEY_PLACEHOLDER";
    public static final String appStoreUrl = "http://info.appstore.vivo.com.cn/detail/3097257";
    public static String channel = "";
    public static final String qqAppId = "QQ_APP_ID_PLACEHOLDER";
    public static final String placeholder = "";
    public static int timeoutMillis = 9000;
    public static int delayMillis = 500;
    public static String channelCode = "enop80v3";
    public static int pageSize = 100;
    public static boolean loggedIn = false;
    public static String userId = "";
    public static String userToken = "";
    public static String nickname = "";
    public static String avatarUrl = "";
    public static final String goldAppInstallKey = "gold_app_install";
    public static final String goldAppStartKey = "gold_app_start";
    public static final String appraiseAdKey = "appraise_ad";
    public static final String appraiseFreeKey = "appraise_free";
    public static final String cmuJoinMaxKey = "cmu_join_max";
    public static final String deactivatedUserLabel = "已注销用户";
    public static String noticeSeparator = "&notice&";
    /** Key seeds of the idiom QA and idiom solitaire databases: the shared data seed. */
    public static final String IDIOM_QA_KEY = AppConstants.keySeed;
    public static final String IDIOM_SOLITAIRE_KEY = AppConstants.keySeed;

    public static void configureSdks() {
        // Registers the share platforms with the social SDK's PlatformConfig before any share call
        // uses them.
        PlatformConfig.setWeixin(weixinAppId, "");
        PlatformConfig.setQQZone(qqAppId, "QQ_APP_KEY_PLACEHOLDER");
        PlatformConfig.setQQFileProvider("com.brivovel.tiwang.fileprovider");
        // Library code reads AppConstants.downloadUrl, so the app store link is taken from this
        // class.
        AppConstants.downloadUrl = appStoreUrl;
        AppConstants.bgMusicPath = "file:///android_asset/bg.mp3";
        // MusService broadcasts with this action, so it has to match the receiver the app
        // registers.
        MusService.receiverAction = "com.brivovel.tiwang.PlayerBroadcastReceiver";
    }

    public static void initSdks(MyApplication application) {
        app.LibraryInitializer.init(application);
        // Rich-text images then load through RichTextImageLoader, with the application kept for
        // its context.
        XRichText.getInstance().setImageLoader(new RichTextImageLoader(application));
        // With a handler set, RxJava passes errors that no subscriber receives to it, instead of
        // to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new UndeliverableErrorHandler());
    }
}
