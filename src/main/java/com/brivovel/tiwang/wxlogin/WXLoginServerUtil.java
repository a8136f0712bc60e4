/*
 * Builds the two network calls of the WeChat login. requestWxLogin posts the code, together with
 * the app channel and a device id, to the app's own login service through HttpHelper, which
 * decodes the reply as BaseResponse<LoginResponseModel> for the given callback. fetchWxUserInfo
 * queries the WeChat user info endpoint with the token and open id, and leaves parsing and error
 * reporting to WXUserInfoHttpCallback.
 */
package com.brivovel.tiwang.wxlogin;

import app.update.callback.ResponseCallback;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.server.server.IReqRep;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.wxlogin.model.LoginResponseModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class WXLoginServerUtil extends ServerUtil {
    public static final String TAG = "WXLoginServerUtil";

    public static Call requestWxLogin(String code, ResponseCallback<LoginResponseModel> callback) {
        JSONObject post = new JSONObject();
        String postContent = "";
        try {
            post.put("appKey", AppInitializer.channel);
            post.put("code", code);
            post.put("deviceId", CommonUtil.getRandomId());
            // The request body is sent encrypted in the single "parameters" field
            postContent = AesUtil.encrypt(post.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("parameters", postContent);
        List<Object> paramList = new ArrayList<>();
        paramList.add("http://www.service.example:8800/common/wx/user/login/v3");
        paramList.add(params);
        // An analytics event is logged each time a login request is built, before it is sent.
        UmengEventLogger.logEvent("url_com_wxLogin");
        return HttpHelper.httpRequest("reqLoginWX", paramList, new LoginResponseTypeToken().getType(), callback, null);
    }

    public static Call fetchWxUserInfo(String access_token, String openId, ResponseCallback<WXUserModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("openid", openId);
        // allUrl only feeds the error reports in WXUserInfoHttpCallback; the request itself goes
        // through IReqRep with the same params map.
        String allUrl = "https://api.weixin.qq.com/sns/userinfo?" + HttpHelper.mapToParamString(params);
        LogUtils.debug(TAG + "getUserInfoFromWeiXin openid=" + openId);
        Call<ResponseBody> call = HttpHelper.getIRequest(IReqRep.class, false, "getUserInfoFromWeiXin").getUserInfoFromWeiXin(params);
        call.enqueue(new WXUserInfoHttpCallback(callback, allUrl));
        // The call is already enqueued when it is returned, and the result arrives through the
        // callback.
        return call;
    }

}
