/*
 * Builds Retrofit clients over a shared OkHttp setup, sends requests by looking up an interface
 * method by name, and routes results, failures, cached data and error reports back to callers.
 * httpRequest and httpRequestWithCache build a logging IReqRep proxy and pass it to
 * httpRequestByRequestObject. That method checks connectivity, invokes the named method through
 * reflection to get a Call, builds a display URL and enqueues the call with a BaseCallback that
 * wraps a GsonCheckedCallback and a RetryFallbackCallback. Small JSON readers pull fields from
 * response bodies, and postExceptionByOnSuccess uses them to decide whether an error is ignored,
 * counted as an analytics event, reported as a crash or handed to a main-thread handler.
 */
package com.brivovel.tiwang.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.server.server.IReqRep;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;

import app.update.callback.ResponseCallback;
import app.prefs.PrefsUtil;
import app.ntp.time.DateUtil;
import base.common.android.lib.util.LogHelper;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.utils.device.DeviceUtil;
import app.common.base.utils.report.CrashReporter;
import com.umeng.analytics.MobclickAgent;
import app.util.device.AppUtils;
import app.util.device.PhoneInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class HttpHelper {

    /**
     * Top-level field names of the response envelope; the readers near the end of the class look
     * up code, msg, serverTime and msgDetail by these keys.
     */
    public final static String KEY_CODE = "code";
    public final static String KEY_MSG = "msg";
    public final static String KEY_RESULT = "result";// 返回结果集。
    public final static String KEY_SERVERTIME = "serverTime";// 服务器时间。
    public final static String KEY_MSGDETAIL = "msgDetail";
    /**
     * The trailing space keeps a gap between the class name and the text that log calls append to
     * it.
     */
    protected static final String TAG = HttpHelper.class.getSimpleName() + " ";
    public static List<String> crasheyeUploadedUrls = new ArrayList<>();

    /**
     * No client is cached, so each call builds a new OkHttpClient and Retrofit instance with
     * logging turned off.
     */
    protected static IReqRep getIRequestNoLog() {
        return buildDefRetrofitNoLog().create(IReqRep.class);
    }

    protected static Retrofit buildDefRetrofitNoLog() {
        return buildDefRetrofit(false, null);
    }

    /**
     * Same as the no-log variant, but request and response bodies are logged under an empty tag.
     */
    protected static IReqRep getIRequestLogDefTag() {
        return buildDefRetrofitLogDefTag().create(IReqRep.class);
    }

    protected static Retrofit buildDefRetrofitLogDefTag() {
        return buildDefRetrofit(true, "");
    }

    /**
     * Shared client factory used by every request path in this class; tag labels the log output
     * and only matters when needLog is true.
     */
    protected static Retrofit buildDefRetrofit(boolean needLog, String tag) {
        // NO_PROXY makes connections go direct and ignores any proxy configured on the device.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY);
        // Connect, read and write timeouts are all 15 seconds.
        builder.connectTimeout(15, TimeUnit.SECONDS);// 设置连接超时时间
        builder.readTimeout(15, TimeUnit.SECONDS);// 设置读取超时时间
        builder.writeTimeout(15, TimeUnit.SECONDS);// 设置请求超时时间

        // OkHttp 3.14 takes the trust manager with the factory: the one-argument form throws on
        // Android 10+ and on JDK 9+
        X509TrustManager trustManager = SslHelper.getTrustManager();
        builder.sslSocketFactory(SslHelper.getSslSocketFactory(trustManager), trustManager);
        builder.hostnameVerifier(SslHelper.getHostnameVerifier());
        // Every request URL passes through UrlConfig.toLocalServer before it is sent; this
        // interceptor is added before the logging one, so logs show the rewritten URL.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(UrlConfig.toLocalServer(chain.request().url())).build()));

        if (needLog) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new RequestLogger(tag));
            // BODY level logs headers and full request and response bodies.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);// 设置打印拦截器
        }

        OkHttpClient client = builder.build();

        // Relative paths declared in the interface resolve against this base URL, which must end
        // in "/"; no converter factory is added, so interface methods are limited to Retrofit's
        // built-in types such as ResponseBody.
        return new Retrofit.Builder().client(client).baseUrl("http://app.service.example:8800/").build();

    }

    /**
     * 返回 接口对象
     */
    public static <T> T getIRequest(Class<T> targetIRequest, boolean printLog, String tag) {
        // Builds a new client for each call, so the printLog and tag choices apply only to the
        // returned proxy.
        return buildDefRetrofit(printLog, tag).create(targetIRequest);
    }

    /**
     * 返回带校验的网络回调
     */
    public static Callback<ResponseBody> getCallBackByCheck(final String url, String requestMethod, ResponseCallback responseCallback, CheckedCallback checkedCallback, CheckAction retry) {

        // The url passed here is the display string built by the caller, not necessarily the URL
        // actually requested.
        return new BaseCallback(responseCallback, checkedCallback, requestMethod, url, retry);
    }

    /**
     * 通过方法名在请求对象中查找方法并发起请求
     *
     * @param requestParamObj
     *            - 请求接口对象
     * @param type
     *            - 返回值的类型
     * @param cacheName
     *            - 缓存的名称
     * @param cacheKey
     *            - 缓存的key
     */
    public static <T> Call httpRequestByRequestObject(final String requestMethod, List<Object> params, Type type, Object requestParamObj, String cacheName, String cacheKey, final ResponseCallback<T> responseCallback, CheckAction retry) {
        // Offline requests fail at once with ERR_NETWORK and return null without enqueuing
        // anything, so callers must accept a null Call.
        if (!DeviceUtil.isNetworkConnected(MyApplication.getAppContext())) {

            callBackFail(responseCallback, ErrorCodes.ERR_NETWORK, ErrorCodes.getMessage(ErrorCodes.ERR_NETWORK));
            return null;
        }

        Call call = null;

        // Stays false when no public method has the requested name or when the matching method
        // returns null; either case ends in the ERR_SERVER_CONNECT failure below.
        boolean hasMethod = false;

        try {

            //对象中查找方法
            Method[] methods = requestParamObj.getClass().getMethods();

            // getMethods returns public methods, including inherited ones; the loop does not stop
            // at the first match, so each public method with this name is invoked in turn.
            if (methods != null) {
                // 获取所有的方法
                for (Method method : methods) {
                    // 通过方法名字 请求网络
                    if (requestMethod.equals(method.getName())) {
                        call = null;
                        // The list is spread as positional arguments, so its size and element
                        // types must match the interface method; a mismatch throws
                        // IllegalArgumentException, which is caught below.
                        if (params != null)
                            call = (Call) method.invoke(requestParamObj, params.toArray());
                        else
                            call = (Call) method.invoke(requestParamObj);
                        if (call != null) {
                            // 从接口 获取 url
                            String url = IReqRep.urlMap.get(requestMethod);
                            if (url == null)
                                url = requestMethod;
                            int i = 0;
                            if (params != null) {
                                //string拼接 展示网络url
                                for (Object param : params) {
                                    if (param instanceof Map) {
                                        url += "?" + mapToParamString((Map) param);
                                    } else {
                                        if (i != 0) {
                                            url += "/";
                                        }
                                        if (i == 0 && (String.valueOf(param).startsWith("http://") ||String.valueOf(param).startsWith("https://"))) {
                                            url = "" + param;
                                        } else {
                                            url += param;
                                        }
                                    }
                                    // i also counts Map entries, so any plain value after a
                                    // leading map is joined with "/".
                                    i++;
                                }
                            }

                            LogUtils.debug(TAG + " httpRequest requestMethod=" + requestMethod + " url=" + url);
                            // The checked callback gets the result type and the cache name and
                            // key, and the retry wrapper gets the caller's retry action and
                            // callback.
                            CheckedCallback checkedCallback = new GsonCheckedCallback(type, cacheName, cacheKey, responseCallback);
                            CheckAction retryCallback = new RetryFallbackCallback(retry, responseCallback);
                            call.enqueue(getCallBackByCheck(url, requestMethod, responseCallback, checkedCallback, retryCallback));
                            hasMethod = true;
                        }
                    }
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Runs when nothing was enqueued, including after a caught reflection exception, so the
        // caller gets exactly this failure.
        if (!hasMethod) {
            LogUtils.error(TAG, "httpRequest error requestMethod=" + requestMethod);
            callBackFail(responseCallback, ErrorCodes.ERR_SERVER_CONNECT, ErrorCodes.getMessage(ErrorCodes.ERR_SERVER_CONNECT));
        }

        // Returns the last Call that was enqueued, or null when none was.
        return call;
    }

    /**
     * 请求接口（带日志打印）。
     *
     * @param requestMethod    - 方法名
     * @param params           - 参数
     * @param type             - 返回参数类型
     * @param responseCallback - 回调
     * @param retry            - 重试
     */
    public static <T> Call httpRequest(final String requestMethod, List<Object> params, Type type, final ResponseCallback<T> responseCallback, CheckAction retry) {
        // The method name serves as the log tag, and no cache name or key is passed.
        IReqRep iRequest = getIRequest(IReqRep.class, true, requestMethod);
        return httpRequestByRequestObject(requestMethod, params, type, iRequest, null, null, responseCallback, retry);
    }

    /**
     * 请求接口（带日志打印），并指定缓存。
     *
     * @param requestMethod    - 方法名
     * @param params           - 参数
     * @param cacheName        - 缓存的名称
     * @param cacheKey         - 缓存的key
     * @param type             - 返回参数类型
     * @param responseCallback - 回调
     * @param retry            - 重试
     */
    public static <T> Call httpRequestWithCache(final String requestMethod, List<Object> params, String cacheName, String cacheKey, Type type, final ResponseCallback<T> responseCallback, CheckAction retry) {
        // Same as httpRequest, but the cache name and key reach GsonCheckedCallback.
        IReqRep iRequest = getIRequest(IReqRep.class, true, requestMethod);
        return httpRequestByRequestObject(requestMethod, params, type, iRequest, cacheName, cacheKey, responseCallback, retry);
    }

    /**
     * Joins entries in the map's iteration order, for example {a=1, b=x} gives "a=1&b=x"; values
     * are used as their plain string form, a null value becomes the text "null", and an empty map
     * gives "".
     */
    public static String mapToParamString(Map<String, ?> params) {
        StringBuilder paramString = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (paramString.length() > 0) {
                paramString.append("&");
            }
            paramString.append(entry.getKey());
            paramString.append("=");
            paramString.append(entry.getValue() + "");
        }
        return paramString.toString();
    }

    // region 异常 缓存处理
    /**********************************
     * 异常处理 start
     **********************************/
    public static void callBackFail(ResponseCallback responseCallback, String errorCode, String errorMsg) {
        if (responseCallback != null) {
            responseCallback.onFailed(errorCode, errorMsg);
        } else {
            LogUtils.error(TAG + " callBackFail canceled by callback is null ");
        }
    }

    /**
     * The checked callback is told first, then the response callback receives the same code and
     * message.
     */
    protected static void callBackFail(ResponseCallback responseCallback, CheckedCallback checkedCallback, String errorCode, String errorMsg) {
        if (checkedCallback != null) {
            checkedCallback.onFailed(errorCode, errorMsg);
        }
        callBackFail(responseCallback, errorCode, errorMsg);
    }

    /**
     * 响应回调
     */
    public static <T> void callBackSuccess(ResponseCallback<T> responseCallback, T result) {
        if (responseCallback != null) {
            responseCallback.onSuccess(result);
        } else {
            LogUtils.error(TAG + " callBackSuccess canceled by callback is null ");
        }
    }

    /**
     * With errorMsg "x", the code becomes ERR_ACCOUNT_INIT followed by ";x", and the message joins
     * its text with a full-width semicolon; an empty errorMsg sends the plain code and message.
     */
    protected static void callBackRegistFail(ResponseCallback responseCallback, String errorMsg) {
        if (responseCallback != null) {
            if (TextUtils.isEmpty(errorMsg)) {
                responseCallback.onFailed(ErrorCodes.ERR_ACCOUNT_INIT, ErrorCodes.getMessage(ErrorCodes.ERR_ACCOUNT_INIT));
            } else {
                responseCallback.onFailed(ErrorCodes.ERR_ACCOUNT_INIT + ";" + errorMsg, ErrorCodes.getMessage(ErrorCodes.ERR_ACCOUNT_INIT) + "；" + errorMsg);
            }
        } else {
            LogUtils.error(TAG + " callBackFail canceled by callback is null ");
        }
    }

    /**********************************
     * 缓存 start
     **********************************/
    /**
     * @param resultType - 缓存结果的类型（BaseResponse 里 result 的类型）
     */
    public static <T> T getCacheObject(Context context, String cacheName, String cacheKey, Type resultType) {

        // The cache holds the whole response envelope as JSON under key cacheKey in preferences
        // named cacheName; the empty default makes a missing entry return null.
        String cacheJson = PrefsUtil.getPrefValue(context, cacheName, cacheKey, String.class, "");
        if (TextUtils.isEmpty(cacheJson)) {
            LogUtils.debug(TAG, "getCacheObject cacheJson is null");
            return null;
        }

        T result;
        try {
            Gson gson = new Gson();
            // Parameterizing BaseResponse with resultType lets Gson build the result as that
            // concrete type rather than as a generic map; any parse error yields null.
            Type responseTypeToken = TypeToken.getParameterized(BaseResponse.class, resultType).getType();
            BaseResponse<T> baseResponse = gson.fromJson(cacheJson,
                    responseTypeToken);
            result = baseResponse.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "getCacheObject parse exception cacheJson is " + cacheJson);
            result = null;
        }

        return result;
    }

    /**********************************
     * 异常 start
     **********************************/
    static Handler exceptionHandler = new NetExceptionHandler(Looper.getMainLooper());

    /**
     * 上报请求响应时的异常结果
     */
    public static void postExceptionByOnSuccess(String urlAndParams, String resbody, Exception ex) {
        // The message carries the text built by makeExcepMsg, but it is only sent in the last
        // branch below; every other branch drops it.
        android.os.Message msg = new android.os.Message();
        msg.what = 100;
        String excepMsg = makeExcepMsg(resbody, urlAndParams, ex);
        msg.obj = excepMsg;// 用来保存要上传的信息
        LogUtils.debug(TAG + " postExceptionByOnSuccess urlAndParams=" + urlAndParams + " response=" + resbody);
        String code = getResponseCode(resbody);
        String responseMsg = getResponseMsg(resbody);

        // This branch runs when an exception was passed in or the code is "400" or "500"; the msg
        // values listed first are not reported, one is counted as an analytics event, and all
        // others go to CrashReporter.
        if (ex != null || code.equals("400") || code.equals("500")) {
            if (responseMsg.equals("12012")) {
                // 不上报
            } else if (responseMsg.equals("12019") || responseMsg.equals("12016")) {

            } else if (responseMsg.equals("14002")) { //cmu 人数达到上限

                MobclickAgent.onEvent(MyApplication.getAppContext(), "cmu_join_max");

            } else {
                String reportTitle = "服务器请求异常" + code;
                // If text comes before the default base URL in urlAndParams (index greater than
                // 0), that prefix becomes the report title in place of the generic title with the
                // code.
                if (urlAndParams.contains("http://app.service.example:8800/") && urlAndParams.indexOf("http://app.service.example:8800/") > 0)
                    reportTitle = urlAndParams.substring(0, urlAndParams.indexOf("http://app.service.example:8800/"));
                CrashReporter.report(reportTitle, excepMsg);
            }
        } else {
            // Responses without an exception or a 400 or 500 code are posted only if they do not
            // match the skipped path and msg values and the app config flag isPostHttpError is
            // set.
            if (urlAndParams.contains("http://app.service.example:8800/tw/self_study/room/join")) {
                // 不上报
            } else if (responseMsg.equals("12201") || responseMsg.equals("12001") || responseMsg.equals("12004") || responseMsg.equals("10001")) {

            } else if (!AppConfigManager.getInstance().getAppConfig().isPostHttpError) {
                //屏蔽正常校验 异常信息

            } else {
                exceptionHandler.sendMessage(msg);
            }
        }

    }

    /*
                    postException
             */
    public static final String event_exp_report = "exp_report";
    public static final String event_httperror = "http_error";

    /**
     * Returns null without sending anything when the application context is null or there is no
     * network; otherwise it returns the enqueued call.
     */
    public static Call postExceptionEvent(String event, String msg) {
        Context appContext = MyApplication.getAppContext();
        if (appContext == null) {

            LogUtils.error(TAG + " postNetException failed  MyApplication.getContext() is null");
            return null;
        }
        boolean net = DeviceUtil.isNetworkConnected(appContext);// 检查网络
        if (!net) {
            LogUtils.error(TAG + " postNetException net disconnect");
            return null;
        }
        JSONObject json = new JSONObject();
        String param = "";
        try {
            //基本参数
            json.put("appKey", AppInitializer.channel);
            json.put("device", AppStoreUtil.getChannel() + "/" + PhoneInfo.getBrand(appContext));
            json.put("deviceId", UserInfoHelper.getIdCode2() + "/" + UserInfoHelper.getUuid2());
            json.put("versionCode", AppUtils.getVersionCode(appContext, appContext.getPackageName()));
            json.put("systemVersion", PhoneInfo.getSdkVersion(appContext));
            json.put("netWork", DeviceUtil.getNetworkType(appContext));
            json.put("event", event);

            json.put("content", msg);

            //AES加密
            param = AesUtil.encrypt(json.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //key:parameters
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("parameters", param);

        // This URL is rewritten here by rewriteUrl and again by the client's interceptor before it
        // is sent.
        String url = UrlConfig.rewriteUrl("http://www.service.example:8800/common/sendMessage/v2");
        UmengEventLogger.logEvent("com_sendMessage");
        IReqRep iRequest = getIRequest(IReqRep.class, true, "postNetException");
        Call<ResponseBody> bodyCall = iRequest.postNetException(url, paramMap);
        // The result is handled only by PostExceptionCallback, and the caller is not told of it.
        bodyCall.enqueue(new PostExceptionCallback());
        return bodyCall;
    }

    /**
     * http请求异常 上传至log服务
     */
    public static Call postNetException(String msg) {
        return postExceptionEvent(event_httperror, msg);
    }

    /**
     * Produces text such as "UrlAndParams=u" followed by "Response=r" and, when ex is set,
     * "Exception=" with the stack trace, each on a new line; a null resbody gives an empty
     * Response, and a null context gives "".
     */
    protected static String makeExcepMsg(String resbody, String urlAndParams, Exception ex) {
        if (MyApplication.getAppContext() == null) {

            LogUtils.error(TAG + " postNetException failed  MyApplication.getContext() is null");
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("UrlAndParams=" + urlAndParams);
        String response = "";
        if (resbody != null) {
            response = resbody;
        }
        sb.append("    \nResponse=" + response);

        if (ex != null) {
            sb.append("    \nException=" + HttpHelper.getStackTraceString(ex));
        }

        return sb.toString();
    }

    /**
     * Android's JSONObject.getString turns any non-null value into text, so {"code":200} yields
     * "200"; empty input, invalid JSON or a missing key yields "".
     */
    protected static String getResponseCode(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return "";
        }
        String code = "";
        try {
            JSONObject json = new JSONObject(responseString);
            code = json.getString(KEY_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Works like getResponseCode, but reads the msg field; the callers compare this string with
     * fixed values.
     */
    protected static String getResponseMsg(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return "";
        }
        String msg = "";
        try {
            JSONObject json = new JSONObject(responseString);
            msg = json.getString(KEY_MSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    // 检查 msg 是否为 10000
    protected static boolean checkResponseRight(String responseString) {
        // Success is decided by the msg field matching ErrorCodes.SUCCESS_CODE, not by the code
        // field.
        String msg = getResponseMsg(responseString);
        LogUtils.debug(TAG + " checkResponseRight msg=" + msg);
        return msg.equals(ErrorCodes.SUCCESS_CODE);
    }

    /**
     * getLong accepts a number or a numeric string; empty input, a missing key or invalid JSON
     * yields 0.
     */
    protected static long getServerTime(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 0;
        }
        long serverTime = 0;
        try {
            JSONObject json = new JSONObject(responseString);
            serverTime = json.getLong(KEY_SERVERTIME);
            LogHelper.log(TAG + " getServerTime serverTime=" + serverTime + " " + DateUtil.formatChineseSecond(serverTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverTime;
    }

    /**
     * Returns null when code is "200", the fixed text when the body is empty (its code is "" and
     * not "200"), or otherwise msgDetail, which becomes "" when missing.
     */
    protected static String getMsgDetail(String responseString) {
        String code = getResponseCode(responseString);
        LogUtils.debug(TAG + " checkResponseRight code=" + code);
        if (code.equals("200"))
            return null;
        if (TextUtils.isEmpty(responseString)) {
            return "responseString为空";
        }
        String msgDetail = "";
        try {
            JSONObject json = new JSONObject(responseString);
            msgDetail = json.getString(KEY_MSGDETAIL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgDetail;
    }

    // endregion
    public static String getStackTraceString(Exception tr) {
        if (tr == null) {
            return "";
        }
        String r = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try {
            tr.printStackTrace(ps);
        } catch (Exception e) {
        } finally {
            try {
                baos.close();
            } catch (Exception e1) {
            }
        }
        r = baos.toString();
        return r;
    }

    /**
     * Same as the Exception overload but accepts any Throwable; calls whose argument is declared
     * as an Exception bind to the other overload.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        String r = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try {
            tr.printStackTrace(ps);
        } catch (Exception e) {
        } finally {
            try {
                baos.close();
            } catch (Exception e1) {
            }
        }
        r = baos.toString();
        return r;
    }
}
