/*
 * Applies the backend's start settings to the app the way launch does. applyStart writes showAd
 * and an extra property into the backend's StartApi.Settings, marks the privacy policy agreed and
 * asks for the start answer through ServerUtil.getStart. It saves that answer with
 * AppConfigManager, waits on the main looper until the save has happened, and then calls
 * AppStoreUtil.showAdPrompt. turnAdsOn is applyStart with showAd set to true.
 */
package com.brivovel.tiwang.ad;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import android.content.Context;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import backend.BackendServer;
import backend.StartApi;

/**
 * Ads follow the backend's start answer (showAd, and the SDK use that readies them), applied as
 * on launch, once the user has agreed to the privacy policy.
 */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    public static void turnAdsOn(Context context) throws Exception {
        applyStart(context, true);
    }

    public static void applyStart(Context context, boolean showAd) throws Exception {
        // The settings object is the backend's stored one, so these writes change what the next
        // start request returns.
        StartApi.Settings settings = BackendServer.store().area(StartApi.Settings.class);
        settings.showAd = showAd;
        // This property is written on every call, whether ads are being turned on or off.
        settings.extraProperty.addProperty("asUseDenSDKType", 1);
        // The agreement is set before the request, so the answer is applied as it would be after
        // the user agreed.
        PrivacyUtil.setPrivacyAgreed(true);
        final boolean[] applied = new boolean[1];
        ServerUtil.getStart(context, new ResponseCallback<AppConfigResponse>() {
            @Override
            public void onSuccess(AppConfigResponse result) {
                AppConfigManager.getInstance().saveAppConfig(result);
                applied[0] = true;
            }

            @Override
            public void onFailed(String code, String msg) {
                // applied is set only on success; a failed start throws instead.
                throw new AssertionError("start failed: " + code + " " + msg);
            }
        });
        UserTestSupport.waitFor(() -> applied[0]);
        AppStoreUtil.showAdPrompt(context, false);
    }
}
