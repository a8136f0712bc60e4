/*
 * Turns the raw WeChat user info response into a WXUserModel for the wrapped callback. Failures
 * are reported through HttpHelper, with code 1002 for transport errors and 1202 for unusable
 * bodies. The request URL is used only in the exception reports sent for bad bodies.
 */
package com.brivovel.tiwang.wxlogin;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WXUserInfoHttpCallback implements Callback<ResponseBody> {
    final ResponseCallback callback;
    final String requestUrl;

    WXUserInfoHttpCallback(ResponseCallback callback, String requestUrl) {
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        th.printStackTrace();
        LogUtils.debug(WXLoginServerUtil.TAG + " getStart onFailure=" + th);
        HttpHelper.callBackFail(this.callback, "1002", ErrorCodes.getMessage("1002"));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String responseString = "";
        try {
            // Retrofit gives a null body for non-success HTTP replies; the resulting exception
            // lands in the catch and is reported as 1202 with an empty response string.
            responseString = response.body().string();
            LogUtils.debug(WXLoginServerUtil.TAG + " getUserInfoFromWeiXin responseString=" + responseString);
            WXUserModel wxUserModel = new Gson().fromJson(responseString, new WXUserModelTypeToken(this).getType());
            LogUtils.debug(WXLoginServerUtil.TAG + "getUserInfoFromWeiXin wxUserModel=" + wxUserModel);
            // A body that parses but carries no openid, such as a WeChat error object, is treated
            // as a failure just like a parse exception.
            if (wxUserModel == null || TextUtils.isEmpty(wxUserModel.getOpenid())) {
                HttpHelper.callBackFail(this.callback, "1202", ErrorCodes.getMessage("1202"));
                HttpHelper.postExceptionByOnSuccess(this.requestUrl, responseString, null);
                return;
            }
            HttpHelper.callBackSuccess(this.callback, wxUserModel);
        } catch (Exception e) {
            e.printStackTrace();
            HttpHelper.callBackFail(this.callback, "1202", ErrorCodes.getMessage("1202"));
            HttpHelper.postExceptionByOnSuccess(this.requestUrl, responseString, e);
        }
    }
}
