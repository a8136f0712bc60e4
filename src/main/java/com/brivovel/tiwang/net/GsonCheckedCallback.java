/*
 * Parses a checked response body with Gson into a BaseResponse of the supplied type, optionally
 * caches the raw JSON in preferences, and passes the parsed result to the ResponseCallback through
 * HttpHelper.callBackSuccess.
 */
package com.brivovel.tiwang.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.model.response.BaseResponse;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;

import app.ntp.time.LogUtils;
import app.prefs.PrefsUtil;
import app.update.callback.ResponseCallback;

class GsonCheckedCallback extends CheckedCallback {

    final Type type;
    final String cacheKey;
    final String cacheName;
    final ResponseCallback resultCallback;

    GsonCheckedCallback(Type type, String cacheKey, String cacheName, ResponseCallback resultCallback) {
        this.type = type;
        this.cacheKey = cacheKey;
        this.cacheName = cacheName;
        this.resultCallback = resultCallback;
    }


    @Override
    public void onCheckedOk(Call<ResponseBody> call, String responseString) {
        LogUtils.debug(HttpHelper.TAG + " requestMethod responseString=" + responseString);
        // Parsing runs before caching, so a body that Gson rejects with an exception is never
        // stored.
        BaseResponse baseResponseModel = new Gson().fromJson(responseString, type);
        // The response is cached only when both cacheKey and cacheName are non-empty; otherwise it
        // is parsed and delivered without being stored.
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheName)) {
            PrefsUtil.putValue(MyApplication.getAppContext(), cacheKey, cacheName, responseString);
        }
        LogUtils.debug(HttpHelper.TAG + " requestMethod baseResponseModel=" + baseResponseModel);
        HttpHelper.callBackSuccess(resultCallback, baseResponseModel.getResult());
    }
}
