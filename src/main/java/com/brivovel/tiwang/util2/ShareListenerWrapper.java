/*
 * Wraps an Umeng share listener. Each callback is forwarded to an optional inner listener, and
 * when showToast is set, a long toast reports the outcome. onStart only forwards. onResult,
 * onError and onCancel forward first and then show their toast, so the inner listener runs before
 * the message appears. onError also logs and prints the throwable.
 */
package com.brivovel.tiwang.util2;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

/**
 * The inner listener may be null, in which case only the toasts and logging happen.
 */
class ShareListenerWrapper implements UMShareListener {
    final UMShareListener listener;
    final boolean showToast;
    final Context context;

    ShareListenerWrapper(UMShareListener listener, boolean showToast, Context context) {
        this.listener = listener;
        this.showToast = showToast;
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (listener != null) {
            listener.onStart(share_media);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (listener != null) {
            listener.onResult(share_media);
        }
        if (showToast) {
            ToastUtils.showLongToast(context, "分享成功");
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        LogUtils.debug("onError share_media=" + share_media);
        LogUtils.debug("onError throwable=" + throwable);
        throwable.printStackTrace();
        if (listener != null) {
            listener.onError(share_media, throwable);
        }
        if (showToast) {
            // When the throwable's text contains the app-not-installed phrase, a fixed message is
            // shown; any other error appends the throwable's message.
            if (throwable.toString().contains("没有安装应用")) {
                ToastUtils.showLongToast(context, "分享失败：没有安装应用");
            } else {
                ToastUtils.showLongToast(context, "分享失败：" + throwable.getMessage());
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (listener != null) {
            listener.onCancel(share_media);
        }
        if (showToast) {
            ToastUtils.showLongToast(context, "分享取消");
        }
    }
}
