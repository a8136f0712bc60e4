/*
 * Wraps Umeng social sharing for the app. Most public entry points fill in defaults (the app URL,
 * the logo, the app name) and funnel into shareWebWithImage, which hands off to
 * WebViewConfig.shareWebPage. The view-image and welcome-card paths call WebViewConfig directly.
 * Two paths open a ShareAction through shareWebToMedia with a chosen platform list. Callbacks
 * given to WebViewConfig are wrapped in ShareListenerWrapper together with the hide/show-more-app
 * flag, while shareWebToMedia sets callbacks unwrapped. After starting the share, each
 * WebViewConfig path shows a long toast if the privacy policy has not been agreed; the toast does
 * not stop the share.
 */
package com.brivovel.tiwang.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.config.AppConstants;
import app.ntp.time.ToastUtils;
import app.image2.ScreenUtils;
import lib.common.base.util.web.WebViewConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;

public class ShareUtil {
    private static final String TAG = "ShareUtil";

    /**
     * This drawable is drawn onto the welcome card by shareViewWithWelcome.
     */
    private static final int QR_IMAGE_RES = R.drawable.qr_tiwang;
    /**
     * Only shareViewImage uses this constant. The other privacy toasts repeat the same text as
     * literals.
     */
    private static final String PRIVACY_TIP_TEXT = "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服";

    /**
     * The app name becomes the title and the caller's title becomes the description. The share
     * uses the reduced item flag and no callback.
     */
    public static void shareAppLink(Activity activity, String title) {
        shareLinkWithImageRes(activity, AppConstants.APP_URL,
                R.drawable.logo,
                activity.getResources().getString(R.string.app_name), title,
                true, null);
    }

    /**
     * fewerItem is passed on as the hideMoreApp flag.
     */
    public static void shareLinkWithTitle(Activity activity, String title, String desc,
                                          boolean fewerItem, UMShareListener callback) {
        shareLinkWithImageRes(activity, AppConstants.APP_URL, R.drawable.logo,
                title, desc, fewerItem, callback);
    }

    /**
     * WebViewConfig renders the given view. The privacy toast follows the call, so it appears
     * after the share UI has been started.
     */
    public static void shareViewImage(Activity activity, View view, String title, String desc,
                                      boolean fewerItem, UMShareListener callback) {
        WebViewConfig.shareViewImage(activity, view, title, desc,
                wrapShareListener(activity, fewerItem, callback));
        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtils.showLongToast(activity,
                    PRIVACY_TIP_TEXT);
        }
    }

    /**
     * 分享APP链接
     */
    public static void shareAppLinkWithListener(Activity activity, String desc,
                                                boolean fewerItem, UMShareListener callback) {
        shareLinkWithImageRes(activity, AppConstants.APP_URL, R.drawable.logo,
                activity.getResources().getString(R.string.app_name), desc, fewerItem, callback);
    }

    /**
     * 分享View Bitmap
     */
    public static void shareViewBitmapWithDesc(Activity activity, View view,
                                               String shareUrl, String title, String desc,
                                               boolean fewerItem, UMShareListener callback) {
        // The drawing cache must be on before getDrawingCache so the view's current drawing is
        // captured. It is switched off again once the share has been opened.
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        UMImage image = new UMImage(activity, bmp);
        // fewerItem limits the panel to WEIXIN_CIRCLE and QZONE. Otherwise WEIXIN and QQ are
        // added. This path sets the callback unwrapped and shows no privacy toast.
        if (fewerItem)
            shareWebToMedia(activity, shareUrl, image, title, desc, callback,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        else
            shareWebToMedia(activity, shareUrl, image, title, desc, callback,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        view.setDrawingCacheEnabled(false);
    }

    /**
     * 分享分享网页
     */
    public static void shareLinkWithTitleDesc(Activity activity, String shareUrl, String title,
                                              String desc, boolean hideMoreApp, UMShareListener callback) {
        // Uses the logo as the image. An empty shareUrl falls back to the app URL inside
        // shareWebWithImage.
        shareLinkWithImageRes(activity, shareUrl, R.drawable.logo,
                title, desc, hideMoreApp, callback);
    }

    /**
     * 分享APP主页链接
     */
    public static void shareLinkWithTitleOnly(Activity activity, String title, String desc,
                                              boolean hideMoreApp, UMShareListener callback) {
        // Same behaviour as shareLinkWithTitle, with the flag named hideMoreApp.
        shareLinkWithImageRes(activity, AppConstants.APP_URL, R.drawable.logo,
                title, desc, hideMoreApp, callback);
    }

    /**
     * 分享分享网页
     */
    public static void shareImageLink(Activity activity, UMImage umImage, String title,
                                      String desc, boolean hideMoreApp, UMShareListener callback) {
        // A null umImage is replaced by the logo in shareWebWithImage.
        shareWebWithImage(activity, AppConstants.APP_URL, umImage, title, desc,
                hideMoreApp, callback);
    }

    /**
     * 分享View 截图
     */
    public static void shareViewWithDefaultUrl(Activity activity, View view, String title,
                                               String desc, boolean hideMoreApp, UMShareListener callback) {
        // Captures the view as shareViewBitmapDefault does, always with the app URL.
        shareViewBitmapDefault(activity, view, AppConstants.APP_URL, title, desc,
                hideMoreApp, callback);
    }

    /**
     * 分享图片地址
     */
    public static void shareImageResLink(Activity activity, int resId, String title,
                                         String desc, boolean hideMoreApp, UMShareListener callback) {
        // Shares the app URL with the given drawable resource as the thumbnail.
        shareLinkWithImageRes(activity, AppConstants.APP_URL, resId, title,
                desc, hideMoreApp, callback);
    }

    /**
     * 分享View Bitmap
     */
    public static void shareViewBitmapDefault(Activity activity, View view, String shareUrl,
                                              String title, String desc, boolean hideMoreApp,
                                              UMShareListener callback) {
        // Captures the view as shareViewBitmapWithDesc does, but goes through shareWebWithImage.
        // The callback is therefore wrapped and the privacy toast can appear.
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        UMImage image = new UMImage(activity, bmp);
        shareWebWithImage(activity, shareUrl, image, title, desc, hideMoreApp, callback);
        view.setDrawingCacheEnabled(false);
    }

    /**
     * 分享用户信息及App链接
     */
    public static void shareLinkWithDefaultImage(Activity activity, String appUrl,
                                                 String title, String desc, boolean hideMoreApp, UMShareListener callback) {
        // Always uses the logo. appUrl goes straight to UMWeb with no empty-string fallback, and
        // the callback is not wrapped.
        UMImage image = new UMImage(activity, R.drawable.logo);
        if (hideMoreApp)
            shareWebToMedia(activity, appUrl, image, title, desc, callback,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        else
            shareWebToMedia(activity, appUrl, image, title, desc, callback,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
    }

    /**
     * 分享用户信息及App链接
     */
    public static void shareLinkWithImageRes(Activity activity, String appUrl, int iconResId,
                                             String title, String desc, boolean hideMoreApp,
                                             UMShareListener callback) {

        // Turns the resource id into a UMImage. The other defaults are applied by
        // shareWebWithImage.
        shareWebWithImage(activity, appUrl, new UMImage(activity, iconResId), title,
                desc, hideMoreApp, callback);
    }

    /**
     * 分享网页
     */
    public static void shareWebWithImage(Activity activity, String appUrl, UMImage umImage,
                                         String title, String desc, boolean hideMoreApp,
                                         UMShareListener shareListener) {
        // Defaults applied here: an empty URL becomes the app URL, a null image becomes the logo,
        // and an empty title becomes the app name. desc is passed as given.
        String url = TextUtils.isEmpty(appUrl) ? AppConstants.APP_URL : appUrl;
        if (umImage == null) {
            umImage = new UMImage(activity, R.drawable.logo);
        }
        title = TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.app_name) : title;
        WebViewConfig.shareWebPage(activity,
                url,
                umImage,
                title,
                desc,
                wrapShareListener(activity, hideMoreApp, shareListener));

        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtils.showLongToast(activity,
                    "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服");
        }
    }

    /**
     * Each call creates a new ShareListenerWrapper around the caller's callback, carrying the flag
     * and the context.
     */
    private static UMShareListener wrapShareListener(Context context,
                                                     boolean hideMoreApp, UMShareListener shareListener) {
        return new ShareListenerWrapper(shareListener, hideMoreApp, context);
    }

    /**
     * 将二维码图片及app图标添加到卡片分享
     */
    public static void shareQrCodeView(Activity activity, View parentView,
                                       boolean showMoreApp, UMShareListener shareListener) {
        // Puts the app name into the card's welcome text and shares it on top of the given parent
        // view.
        String welcomeText = "右侧二维码可下载APP\n加入'"
                + activity.getResources().getString(R.string.app_name) + "'一起答题";

        shareViewWithWelcome(activity, parentView, welcomeText, showMoreApp, shareListener);
    }

    /**
     * 将二维码图片及app图标添加到卡片分享
     */
    public static void shareQrCodeApp(Activity activity, boolean showMoreApp, UMShareListener shareListener) {
        String welcomeText = "右侧二维码可下载APP\n加入'"
                + activity.getResources().getString(R.string.app_name) + "'一起答题";
        // Same welcome text as shareQrCodeView, but passes no parent view to WebViewConfig.
        shareViewWithWelcome(activity, null, welcomeText, showMoreApp, shareListener);
    }

    /**
     * 给View添加二维码图片及app图标
     */
    public static void shareViewWithWelcome(Activity activity, View parentView,
                                            String welcomeText, boolean showMoreApp, UMShareListener shareListener) {

        String appName = activity.getResources().getString(R.string.app_name);
        String title = "欢迎使用 " + appName;
        // The QR code is sized at 9% of the screen width using integer math, so a width of 1080
        // gives 9720 / 100 = 97. The text is black at 13dp converted to pixels.
        WebViewConfig.shareWelcomeView(activity, appName, title, parentView,
                QR_IMAGE_RES,
                ScreenUtils.getScreenWidth(activity) * 9 / 100,
                0.0F,
                0.0F,
                welcomeText,
                0.0F,
                0.0F,
                Color.BLACK,
                ScreenUtils.dp2px(activity, 13.0F),
                wrapShareListener(activity, showMoreApp, shareListener));

        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtils.showLongToast(activity,
                    "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服");
        }
    }

    /**
     * 分享到各媒体
     */
    private static void shareWebToMedia(Activity activity, String url, UMImage image,
                                        String title, String desc, UMShareListener shareListener,
                                        SHARE_MEDIA... shareMedias) {
        // With no platforms given, the panel defaults to four platforms. Both callers in this
        // class pass an explicit list.
        if (shareMedias == null || shareMedias.length == 0)
            shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};

        // The page carries the thumbnail, description and title. The callback is set as given, so
        // no wrapper or more-app flag applies here.
        UMWeb web = new UMWeb(url);
        web.setThumb(image);
        web.setDescription(desc);
        web.setTitle(title);

        new ShareAction(activity).withMedia(web)
                .setDisplayList(shareMedias)
                .setCallback(shareListener).open();
    }
}
