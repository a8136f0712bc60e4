/*
 * Static helpers that let a list adapter show CSJ feed express ads. bindAdListener renders an ad
 * and calls notifyDataSetChanged on the adapter once rendering succeeds. getVideoView inflates or
 * reuses a row, attaches a download listener when the ad passes the interaction-type check, and
 * places the ad's express view in the row's frame. A weak map from row holder to its latest
 * download listener lets listeners of ads that have left a recycled row ignore their callbacks.
 */
package com.brivovel.tiwang.ad.csj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ntp.time.LogUtils;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.brivovel.tiwang.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class CsjFeedExpressAdView {

    private static final String tag = "ad-manager-" + CsjFeedExpressAdView.class.getSimpleName();

    /**
     * 绑定交互监听并渲染模板广告，渲染成功后刷新适配器
     *
     * @param ad       模板广告的数据
     * @param mAdapter 渲染成功后需要刷新的适配器
     */
    public static void bindAdListener(TTNativeExpressAd ad, BaseAdapter mAdapter) {

        // A new listener is made for each ad. It holds the adapter, and only a successful render
        // does anything beyond logging.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.debug(tag, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.debug(tag, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.debug(tag, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.debug(tag, "渲染成功 width=" + width + ", height=" + height);
                // A null adapter only skips the refresh; rendering still happens.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Called after the listener is attached, so render results go to it.
        ad.render();
    }

    public static View getVideoView(
            Context mContext,
            View convertView,
            ViewGroup mVideoViewGroup,
            @NonNull TTNativeExpressAd ad
    ) {
        try {
            AdViewHolder mAdViewHolder;
            // A new row stores its holder as the view tag. A recycled row must carry a tag set
            // here, or the cast fails and the catch returns the row unchanged.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_native_express, mVideoViewGroup, false);
                mAdViewHolder = new AdViewHolder();
                mAdViewHolder.videoView = convertView.findViewById(R.id.iv_listitem_express);
                convertView.setTag(mAdViewHolder);
            } else {
                mAdViewHolder = (AdViewHolder) convertView.getTag();
            }

            // Runs on every call, so for ads that pass the type check a recycled row's holder is
            // re-pointed at the current ad before the view swap.
            bindData(mContext, convertView, mAdViewHolder, ad);

            if (mAdViewHolder.videoView != null) {

                View videoView = ad.getExpressAdView();

                // An express view that already has a parent is left where it is, because addView
                // throws for a view with a parent. The row then keeps whatever its frame already
                // held.
                if (videoView != null && videoView.getParent() == null) {
                    mAdViewHolder.videoView.removeAllViews();
                    mAdViewHolder.videoView.addView(videoView);
                }
            }

            return convertView;
        } catch (Exception e) {
            // Any failure returns convertView as it stands, which may be a freshly inflated row or
            // the caller's own view.
            e.printStackTrace();
            return convertView;
        }
    }

    /**
     * Weak keys let an entry disappear once no row refers to its holder. Each holder maps to the
     * listener most recently bound for it.
     */
    private static Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    private static void bindData(Context mContext, View convertView, AdViewHolder mAdViewHolder, TTNativeExpressAd ad) {
        // only download-type ads get the download listener
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(mAdViewHolder, ad);
        }
    }

    private static void bindDownloadListener(AdViewHolder adViewHolder, TTNativeExpressAd ad) {
        // The listener holds its row only weakly, so the listener itself does not keep the holder
        // reachable.
        final WeakReference<AdViewHolder> holderRef = new WeakReference<>(adViewHolder);
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean mHasShowDownloadActive = false;

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtils.debug(tag, appName + " 下载中，点击暂停");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                LogUtils.debug(tag, appName + " 下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                LogUtils.debug(tag, appName + " 下载失败，重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) return;
                LogUtils.debug(tag, appName + " 下载成功，点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) return;
                LogUtils.debug(tag, appName + " 安装完成，点击打开");
            }

            @Override
            public void onIdle() {
                if (!isValid()) return;
                LogUtils.debug(tag, "点击广告开始下载");
            }

            // 仅当前注册给该 holder 的监听才处理回调
            private boolean isValid() {
                AdViewHolder holder = holderRef.get();
                // Example: holder H is bound for ad A with listener LA, then recycled for ad B
                // with LB. The map now gives LB for H, so LA's callbacks fail this check and
                // return without logging.
                return holder != null && mTTAppDownloadListenerMap.get(holder) == this;
            }
        };

        ad.setDownloadListener(downloadListener);
        // Putting the new listener replaces the holder's previous entry, which is what turns the
        // earlier ad's listener off.
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }

    private static class AdViewHolder {
        FrameLayout videoView;
    }
}
