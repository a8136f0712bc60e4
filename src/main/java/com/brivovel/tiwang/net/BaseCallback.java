/*
 * Turns a Retrofit call with a raw body into one outcome: checkedCallback.onCheckedOk with the
 * body text when HttpHelper.checkResponseRight accepts it, and otherwise HttpHelper.callBackFail
 * with a code and message. The failure codes are 1002 for a transport error or null response, the
 * HTTP status for anything but 200, 1003 for an empty body, the body's msg and msgDetail for a
 * server error, and 1202 when the body cannot be read. A successful read also records server time
 * and clears the URL from UrlConfig. Server errors are reported through postExceptionByOnSuccess.
 */
package com.brivovel.tiwang.net;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ntp.time.LogUtils;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

/**
 * Created once per request. resultCallback and checkedCallback both go to every callBackFail call,
 * but only checkedCallback hears of success, so a caller passing only resultCallback gets only
 * failures from this class.
 */
class BaseCallback implements Callback<ResponseBody> {

    /**
     * apiName and url are used in logs and error reports, and url also keys the UrlConfig cleanup.
     */
    final String apiName;
    final String url;
    final CheckedCallback checkedCallback;
    final CheckAction retryCallback;
    final app.update.callback.ResponseCallback resultCallback;

    BaseCallback(app.update.callback.ResponseCallback resultCallback, CheckedCallback checkedCallback, String apiName, String url, CheckAction retryCallback) {
        this.resultCallback = resultCallback;
        this.checkedCallback = checkedCallback;
        this.apiName = apiName;
        this.url = url;
        this.retryCallback = retryCallback;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        // A retry needs a retry action and a URL on one of the configured hosts; any other failure
        // is reported as 1002.
        boolean uploadCrasheye = (!TextUtils.isEmpty("http://api.example:8800/") && url.startsWith("http://api.example:8800/"))
                || (!TextUtils.isEmpty("") && url.startsWith(""));
        if (retryCallback != null && !TextUtils.isEmpty("") && uploadCrasheye) {
            // The list is created on first use, and each URL is added to it at most once.
            HttpHelper.crasheyeUploadedUrls = HttpHelper.crasheyeUploadedUrls == null ? new ArrayList<>() : HttpHelper.crasheyeUploadedUrls;
            if (!HttpHelper.crasheyeUploadedUrls.contains(url)) {
                HttpHelper.crasheyeUploadedUrls.add(url);
            }
            LogUtils.debug(HttpHelper.TAG + " " + apiName + "  allUrl=" + url + " onFailure onReRequest =" + t);
            // 记录失败地址后重新请求
            retryCallback.onReady();
        } else {
            LogUtils.debug(HttpHelper.TAG + " " + apiName + "  allUrl=" + url + " onFailure callBackFail =" + t);
            // Every failure that is not retried ends here as 1002, with the ErrorCodes text for
            // that code.
            HttpHelper.callBackFail(resultCallback, checkedCallback, "1002", ErrorCodes.getMessage("1002"));
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response == null) {
            // A null response is treated like a transport failure, with code 1002.
            HttpHelper.callBackFail(resultCallback, checkedCallback, "1002", ErrorCodes.getMessage("1002"));
            return;
        }
        // Anything but 200 fails with the HTTP status as the code, before the body is read.
        if (response.code() != 200) {
            LogUtils.debug(HttpHelper.TAG + " " + apiName + " response.code()=" + response.code());
            // Example: a 404 becomes code "404", with the HTTP reason phrase as the message.
            HttpHelper.callBackFail(resultCallback, checkedCallback, response.code() + "", response.message());
            return;
        }
        if (response.body() == null) {
            // 响应无正文
            HttpHelper.callBackFail(resultCallback, checkedCallback, "1003", "网络未请求到内容信息");
            return;
        }

        // The URL is cleared only after a 200 with a body, and before parsing, so server error
        // bodies also clear it.
        UrlConfig.removeCompletedUrls(url);
        // Starts empty so the IOException path can still report something if string() throws.
        String responseString = "";
        try {
            // The body can be read only once, so the string is kept for logging, caching and error
            // reports.
            responseString = response.body().string();

            if (apiName != null) {
                LogUtils.debug(HttpHelper.TAG + " " + apiName + " responseString=" + responseString);
            }

            // Server time is taken from every body, including ones that fail the check below.
            FirstTimeUtil.setLatestTimeServer(HttpHelper.getServerTime(responseString));
            // checkResponseRight decides success from the body text alone, since the HTTP status
            // is already known to be 200.
            if (HttpHelper.checkResponseRight(responseString)) {
                if (checkedCallback != null) {
                    // A null checkedCallback drops the successful body; resultCallback is never
                    // called on this path.
                    checkedCallback.onCheckedOk(call, responseString);
                }
            } else {
                HttpHelper.getResponseCode(responseString);
                // 响应出错情况
                String msg = "";
                String errMsg = "";
                try {
                    // If parsing fails or a key is missing, getString throws and both codes stay
                    // empty.
                    JSONObject jsonObject = new JSONObject(responseString);
                    msg = jsonObject.getString("msg");
                    errMsg = jsonObject.getString("msgDetail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller hears of the failure before any report is sent.
                HttpHelper.callBackFail(resultCallback, checkedCallback, msg, errMsg);
                if (apiName != null) {
                    // Error code 12010, and 12004 from bindWxOpenId, are passed to the callback
                    // but never reported.
                    if (apiName.equals("bindWxOpenId") && msg.equals("12004")) {
                        // 此情况不上报
                    } else if (msg.equals("12010")) {
                        // 此情况不上报
                    } else {
                        // Every other server error is reported with the API name, the URL and the
                        // full body.
                        HttpHelper.postExceptionByOnSuccess(apiName + "：" + url, responseString == null ? "" : responseString, null);
                    }
                } else {
                    // With a null apiName, every server error is reported, and its title has the
                    // text null before the URL.
                    HttpHelper.postExceptionByOnSuccess(apiName + "：" + url, responseString == null ? "" : responseString, null);
                }

            }
        } catch (
                IOException e) {
            e.printStackTrace();
            // A read error gives code 1202, and the report may carry an empty body.
            HttpHelper.callBackFail(resultCallback, checkedCallback, "1202", ErrorCodes.getMessage("1202"));
            HttpHelper.postExceptionByOnSuccess(apiName + "：" + url, responseString, e);
        }

    }
}
