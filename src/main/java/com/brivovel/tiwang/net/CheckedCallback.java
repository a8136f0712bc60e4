/*
 * Base for callbacks that get the raw response body as a string; subclasses must implement
 * onCheckedOk, which may throw JsonSyntaxException.
 */
package com.brivovel.tiwang.net;

import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import retrofit2.Call;

public abstract class CheckedCallback {

    /**
     * Does nothing by default; callBackFail calls it before notifying the ResponseCallback.
     */
    public void onFailed(String errCode, String errMsg) {

}
	/**
	 * 网络回调成功后做的工作
	 * @param call           请求
	 * @param responseString the response.body().string()
	 */
	public abstract void onCheckedOk(Call<ResponseBody> call, String responseString)
			throws JsonSyntaxException;

}
