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

    WXUserInfoHttpCallback(ResponseCallback responseCallback, String str) {
        this.callback = responseCallback;
        this.requestUrl = str;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        th.printStackTrace();
        LogUtils.debug(WXLoginServerUtil.TAG + " getStart onFailure=" + th);
        HttpHelper.callBackFail(this.callback, "1002", ErrorCodes.getMessage("1002"));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String str = "";
        try {
            str = response.body().string();
            LogUtils.debug(WXLoginServerUtil.TAG + " getUserInfoFromWeiXin responseString=" + str);
            WXUserModel wXUserModel = (WXUserModel) new Gson().fromJson(str, new WXUserModelTypeToken(this).getType());
            LogUtils.debug(WXLoginServerUtil.TAG + "getUserInfoFromWeiXin wxUserModel=" + wXUserModel);
            if (wXUserModel == null || TextUtils.isEmpty(wXUserModel.getOpenid())) {
                HttpHelper.callBackFail(this.callback, "1202", ErrorCodes.getMessage("1202"));
                HttpHelper.postExceptionByOnSuccess(this.requestUrl, str, null);
                return;
            }
            HttpHelper.callBackSuccess(this.callback, wXUserModel);
        } catch (Exception e) {
            e.printStackTrace();
            HttpHelper.callBackFail(this.callback, "1202", ErrorCodes.getMessage("1202"));
            HttpHelper.postExceptionByOnSuccess(this.requestUrl, str, e);
        }
    }
}
