/*
 * Receives the token request result for MimcSendHandleUtil.
 */
package com.brivovel.tiwang.mimc;

import android.text.TextUtils;

import app.ntp.time.LogUtil;
import app.update.callback.ResponseCallback;

/**
 * 服务器返回的 MIMC token 存入 cachedToken，请求结束后清除 tokenFetching
 */
class TokenResultCallback implements ResponseCallback<String> {

    @Override
    public void onSuccess(String result) {
        // An empty result leaves the previous cached token in place.
        if (!TextUtils.isEmpty(result)) {
            MimcSendHandleUtil.cachedToken = result;
        }
        // Clearing the flag on both paths ends MimcTokenFetcherImpl's wait loop early.
        MimcSendHandleUtil.tokenFetching = false;
    }

    @Override
    public void onFailed(String code, String msg) {
        LogUtil.error(MimcSendHandleUtil.TAG + "  requestMiToken failed code=" + code + "  msg=" + msg);
        MimcSendHandleUtil.tokenFetching = false;
    }
}
