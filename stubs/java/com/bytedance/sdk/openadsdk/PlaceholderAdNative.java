// Stand-in for the Pangle/CSJ ad SDK's ad loading and display: each ad is a plain placeholder view (no network), with the SDK's show/click/close/reward callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads succeed at once (posted to the main thread) once TTAdSdk has started. A splash closes
 * itself after SPLASH_MILLIS or on "跳过"; a reward video "plays" for VIDEO_MILLIS, then verifies
 * its reward, and closes when the viewer closes it; an express ad renders its view at the
 * requested size and is shown when that view is attached.
 */
class PlaceholderAdNative implements TTAdNative {

    static final int SPLASH_MILLIS = 5000;
    static final int VIDEO_MILLIS = 5000;
    static final int CLOSE_SKIP = 1;
    static final int CLOSE_COUNTDOWN = 2;
    static final int INTERACTION_BROWSER = 2;
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";

    private static final int AD_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int AD_TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);
    private static final int BUTTON_COLOR = Color.argb(0x99, 0, 0, 0);

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeOut) {
        // The slot and timeOut are ignored and the load never fails for network or time, unlike
        // the SDK, which fetches the ad from its servers and reports a failure when timeOut runs
        // out.
        main.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onSplashLoadFail(new CSJAdError(TTAdSdk.ERROR_NOT_INIT, "TTAdSdk not started"));
                return;
            }
            SplashAd ad = new SplashAd();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(TTAdSdk.ERROR_NOT_INIT, "TTAdSdk not started");
                return;
            }
            RewardVideoAd ad = new RewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(TTAdSdk.ERROR_NOT_INIT, "TTAdSdk not started");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new ExpressAd(adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static TextView label(Context context, String text, int background, int textColor) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(background);
        view.setTextColor(textColor);
        return view;
    }

    private static TextView button(Context context, String text) {
        TextView view = label(context, text, BUTTON_COLOR, Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }

    private static FrameLayout.LayoutParams topRight() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
    }

    private class SplashAd implements CSJSplashAd {
        private SplashAdListener listener;
        private View view;
        private boolean closed;
        private final Runnable countdownEnd = () -> close(CLOSE_COUNTDOWN);

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void showSplashView(ViewGroup container) {
            if (view != null) {
                return;
            }
            Context ctx = container.getContext();
            FrameLayout root = new FrameLayout(ctx);
            TextView body = label(ctx, "广告", AD_COLOR, AD_TEXT_COLOR);
            body.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSplashAdClick(this);
                }
            });
            root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView skip = button(ctx, "跳过");
            skip.setOnClickListener(v -> close(CLOSE_SKIP));
            root.addView(skip, topRight());
            view = root;
            container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
            main.postDelayed(countdownEnd, SPLASH_MILLIS);
        }

        private void close(int closeType) {
            if (closed) {
                return;
            }
            closed = true;
            main.removeCallbacks(countdownEnd);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (listener != null) {
                listener.onSplashAdClose(this, closeType);
            }
        }
    }

    private class RewardVideoAd implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean shown;
        private boolean completed;
        private final Runnable videoEnd = () -> {
            completed = true;
            if (listener != null) {
                listener.onVideoComplete();
                // The reward amount and name are fixed here, where the SDK reports the reward set
                // for the ad slot.
                listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }
        };

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            // the placeholder opens no download
        }

        /** One showing per ad; the reward comes only when the video has played to its end. */
        @Override
        public void showRewardVideoAd(Activity activity) {
            if (shown) {
                return;
            }
            shown = true;
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            TextView body = label(activity, "视频广告", AD_COLOR, AD_TEXT_COLOR);
            body.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            });
            root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = button(activity, "关闭");
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(close, topRight());
            dialog.setContentView(root);
            dialog.setOnDismissListener(d -> {
                main.removeCallbacks(videoEnd);
                if (listener != null) {
                    if (!completed) {
                        listener.onSkippedVideo();
                    }
                    listener.onAdClose();
                }
            });
            dialog.show();
            if (listener != null) {
                listener.onAdShow();
            }
            main.postDelayed(videoEnd, VIDEO_MILLIS);
        }
    }

    private class ExpressAd implements TTNativeExpressAd {
        private final AdSlot adSlot;
        private ExpressAdInteractionListener listener;
        private Activity dislikeActivity;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private FrameLayout view;
        private boolean reportedShow;
        private boolean destroyed;

        ExpressAd(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            this.dislikeActivity = activity;
            this.dislikeCallback = callback;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            // the placeholder opens no download
        }

        @Override
        public int getInteractionType() {
            // A fixed type for every ad, where the SDK returns each ad's own interaction type,
            // such as a download or landing-page ad.
            return INTERACTION_BROWSER;
        }

        @Override
        public void render() {
            View rendered = getExpressAdView();
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (destroyed) {
                    listener.onRenderFail(rendered, "ad destroyed", -1);
                    return;
                }
                // The size passed on is the one requested, 0 when the slot set none, where the SDK
                // passes the size its render produced.
                listener.onRenderSuccess(rendered, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
            });
        }

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = buildView();
            }
            return view;
        }

        private FrameLayout buildView() {
            float density = context.getResources().getDisplayMetrics().density;
            float w = adSlot.getExpressViewAcceptedWidth();
            float h = adSlot.getExpressViewAcceptedHeight();
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new ViewGroup.LayoutParams(
                    w > 0 ? (int) (w * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    h > 0 ? (int) (h * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView body = label(context, "广告", AD_COLOR, AD_TEXT_COLOR);
            body.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(root, INTERACTION_BROWSER);
                }
            });
            root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = button(context, "×");
            close.setOnClickListener(v -> showDislike());
            root.addView(close, topRight());
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!reportedShow && listener != null) {
                        reportedShow = true;
                        listener.onAdShow(v, INTERACTION_BROWSER);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return root;
        }

        /** The "not interested" choice; choosing it is the ad's close. */
        private void showDislike() {
            if (dislikeCallback == null || dislikeActivity == null) {
                return;
            }
            // One fixed reason, where the SDK's dislike dialog offers the reasons that come with
            // the ad.
            final String[] reasons = {"不感兴趣"};
            new AlertDialog.Builder(dislikeActivity)
                    .setItems(reasons, (dialog, which) -> dislikeCallback.onSelected(which, reasons[which], false))
                    .setOnCancelListener(dialog -> dislikeCallback.onCancel())
                    .show();
            dislikeCallback.onShow();
        }

        @Override
        public void destroy() {
            destroyed = true;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            listener = null;
            dislikeCallback = null;
        }
    }
}
