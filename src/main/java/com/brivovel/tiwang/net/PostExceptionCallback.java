/*
 * A Retrofit callback for the postNetException request that only logs the outcome: a failure
 * prints its stack trace and logs the throwable, and a response is logged without its body being
 * read.
 */
package com.brivovel.tiwang.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ntp.time.LogUtils;

class PostExceptionCallback implements Callback<ResponseBody> {

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        LogUtils.debug(HttpHelper.TAG + " postNetException onFailure=" + t);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        LogUtils.debug(HttpHelper.TAG,"postNetException success 1 " + response);
    }
}
