// Stand-in for the QQ Connect SDK (com.tencent.tauth): sign-in hands back an open id and an access token through IUiListener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class Tencent {
    private static final String PREFS = "tauth_stub";
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 60 * 60;
    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    /**
     * Signs in on this device's QQ identity for appId: the open id stays the same across sign-ins,
     * the access token is new each time. The answer comes later on the main thread, as from QQ.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!permissionGranted) {
            main.post(() -> listener.onError(new UiError(-1, "permission not granted", "call setIsPermissionGranted(true) first")));
            return -1;
        }
        // The open id and token are made up on the device, with no QQ app, account or server
        // involved, and the user is never asked; the real SDK opens QQ's authorization screen and
        // gets both values from QQ once the user agrees.
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", deviceOpenId());
            response.put("access_token", randomHex(16));
            response.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> {
            openId = response.optString("openid");
            accessToken = response.optString("access_token");
            expiresAt = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
            listener.onComplete(response);
        });
        return 0;
    }

    private String deviceOpenId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid_" + appId;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = randomHex(16);
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
