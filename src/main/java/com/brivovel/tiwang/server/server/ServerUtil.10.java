package com.brivovel.tiwang.server.server;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.OperateCmuInfo;
import com.brivovel.tiwang.control.mimc.model.ServMsg;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.CommonUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressWarnings("unchecked")
public class ServerUtil extends HttpHelper {


    private static Map<String, Long> messageReqTime = new HashMap<>();

    private static long tStart_UpdUserInfo = 0, tEnd_UpdUserInfo = 0;



    /**
     * 发送群聊消息
     *
     * @param communityId   社区ID
     * @param replyUserId 被回复人的uuid
     * @param chatContent 聊天内容
     * @param httpCallback 回调
     */
    public static Call submitCmuChat(final String communityId, final String replyUserId, final String chatContent,
                                                 final ResponseCallback<Boolean> httpCallback) {


        final Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("communityId", communityId);
        map.put("content", chatContent);
        if (!TextUtils.isEmpty(replyUserId)){
            map.put("replyUserId", replyUserId);
        }


        final String url = "http://appserver.example:8800/tw/community/chat/submit";
        String sign = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), communityId,chatContent});
        sign = DelimitedStringUtil.digestPrefix(sign);
        map.put("sign", sign);

        String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(rewriteUrl, "社区消息提交");
        Call call = HttpHelper.getIRequest(IReqRep.class, true, "submitCmuChat").postByUrlAndMap(rewriteUrl, map);
        call.enqueue(getCallBackByCheck(rewriteUrl, "submitCmuChat",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        BaseResponse<Boolean> baseResponse = new Gson().fromJson(responseString,
                                new TypeToken<BaseResponse<Boolean>>(){}.getType());
                        callBackOk(httpCallback, baseResponse.getResult());
                    }
                }, () -> submitCmuChat(communityId, replyUserId,chatContent, httpCallback)));
        return call;
    }

    /**
     * 发送单聊消息
     *
     * @param replyUserId   被回复人的 Uuid
     * @param chatType      聊天类型
     * @param chatContent   聊天内容
     * @param httpCallback  回调
     */
    public static Call submitSingleChat(final String replyUserId, final String chatType, final String chatContent,
                                               final ResponseCallback<Boolean> httpCallback) {


        Map map = new HashMap<>();
        final String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("replyUserId", replyUserId);
        map.put("chatType", chatType);
        map.put("content", chatContent);
        String utc = "" + System.currentTimeMillis();
        map.put("timestamp", utc);

        String sign = DelimitedStringUtil.joinAndDigest(userId, replyUserId,chatContent, utc);
        map.put("sign", sign);


        final String url = "http://appserver.example:8800/tw/chat/personal/submit/v2";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(rewriteUrl, "私聊消息提交");

        List<Object> paramsList = new ArrayList<>();
        paramsList.add(rewriteUrl);
        paramsList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>(){}.getType();
        return httpRequest("postByUrlAndMap", paramsList, type, httpCallback,
                () -> submitSingleChat(replyUserId, chatType, chatContent, httpCallback));
    }


    /**
     * 解绑QQ
     * @param qqOpenId  QQ的OpenId
     * @param httpCallback  回调接口
     */
    public static Call unBindQq(final String qqOpenId, final ResponseCallback<Boolean> httpCallback) {
        final UserInfo userInfo = UserInfoHelper.getUserInfo();
        final Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", userInfo.getUuid());
        paraMap.put("qqOpenID", qqOpenId);

        String sign = DelimitedStringUtil.join(new String[]{userInfo.getUuid(), "unbindQqOpenId"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        paraMap.put("sign", sign);

        String url = "http://appserver.example:8800/tw/user/unbind/qqOpenId";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        Call call = HttpHelper.getIRequest(IReqRep.class, false, "unBindQq").postByUrlAndMap(rewriteUrl, paraMap);
        call.enqueue(getCallBackByCheck(rewriteUrl, "unBindQq",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        LogUtil.debug("unBindWx responseString="+responseString);
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                                new TypeToken<BaseResponse<Boolean>>(){}.getType());
                        callBackOk(httpCallback, baseResponse.getResult());
                    }
                }, () -> unBindQq(qqOpenId, httpCallback)));
        return call;
    }

    /**
     * 解绑微信
     * @param wxOpenId  微信的OpenId
     * @param httpCallback  回调接口
     */
    public static Call unBindWx(final String wxOpenId, final ResponseCallback<Boolean> httpCallback) {
        final UserInfo userInfo = UserInfoHelper.getUserInfo();
        final Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", userInfo.getUuid());
        paraMap.put("weiXinOpenID", wxOpenId);

        String sign = DelimitedStringUtil.join(new String[]{userInfo.getUuid(), "unbindOpenId"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        paraMap.put("sign", sign);

        String url = "http://appserver.example:8800/tw/user/unbind/openId";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        Call call = HttpHelper.getIRequest(IReqRep.class, false, "unBindWx").postByUrlAndMap(rewriteUrl, paraMap);
        call.enqueue(getCallBackByCheck(rewriteUrl, "unBindWx",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        LogUtil.debug("unBindWx responseString="+responseString);
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                                new TypeToken<BaseResponse<Boolean>>(){}.getType());
                        callBackOk(httpCallback, baseResponse.getResult());
                    }
                }, () -> unBindWx(wxOpenId, httpCallback)));
        return call;
    }

    /**
     * 注销取消。
     */

    public static Call unZhuXiao(final ResponseCallback<Boolean> httpCallback) {


        Map map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());

        String sign = DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), "unCancel");
        map.put("sign", sign);

        String url = "http://appserver.example:8800/tw/user/unCancel";
        final String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "注销取消");

        List<Object> paramsList = new ArrayList<>();
        paramsList.add(rewriteUrl);
        paramsList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>(){}.getType();
        return httpRequest("postByUrlAndMap", paramsList, type, httpCallback,
                () -> unZhuXiao(httpCallback));
    }

    /**
     *  个人聊天 extra 更新
     */
    public static void updMiConvExtra(final String fromAccount, final String extra, final ResponseCallback<Boolean> httpCallback){

        String token = MimcSendHandleUtil.getToken2();
        if (TextUtils.isEmpty(token)){
            callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String url = "https://mimc.chat.xiaomi.net/api/contact/p2p/extra/update";
        String postBody = "{\"account\":\""+fromAccount+"\", \"extra\":\""+extra+"\"}";
        MediaType JSON =MediaType.parse("application/json;charset=UTF-8");

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type","application/json;charset=UTF-8")
                .addHeader("token",token)
                .post(RequestBody.create(JSON,postBody))
                .build();

        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, "1002", ErrorCodes.getMessage("1002"));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    try {

                        JSONObject responseTemp;
                        String message;
                        String responseString = response.body().string();
                        int code;
                        responseTemp = new JSONObject(responseString);
                        code = responseTemp.getInt("code");
                        LogUtils.debug("updMiConvExtra******** responseTemp=" + responseTemp);
                        message = responseTemp.getString("message");
                        LogUtils.debug("updMiConvExtra******** msgDetail=" + responseTemp.getString("data"));

                        if (code == 200 || message.equals("success")){
                            callBackOk(httpCallback, true);
                        } else {
                            callBackFail(httpCallback, "" + code, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  服务消息 extra 更新
     */
    public static void updMiServerMsgExtra(final String fromAccount, final String act, final String sequence, final String extra, final ResponseCallback<Boolean> httpCallback){

        String token = MimcSendHandleUtil.getToken2();
        if (TextUtils.isEmpty(token)){
            callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String url = "https://mimc.chat.xiaomi.net/api/msg/p2p/extra/update";
        String postBody = "{\"toAccount\":\""+act+"\", \"fromAccount\":\""+fromAccount+"\", \"sequence\":\""+sequence+"\", \"extra\":\""+extra+"\"}";
        MediaType JSON =MediaType.parse("application/json;charset=UTF-8");

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type","application/json;charset=UTF-8")
                .addHeader("Accept","application/json;charset=UTF-8")
                .addHeader("token",token)
                .post(RequestBody.create(JSON,postBody))
                .build();

        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, "1002", ErrorCodes.getMessage("1002"));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    try {

                        JSONObject responseTemp;
                        String message;
                        String responseString = response.body().string();
                        int code;
                        responseTemp = new JSONObject(responseString);
                        code = responseTemp.getInt("code");
                        LogUtils.debug("updMiServerMsgExtra******** responseTemp=" + responseTemp);
                        message = responseTemp.getString("message");
                        final String msgDetail = responseTemp.getString("data");
                        ServMsg servMsg = new Gson().fromJson(msgDetail, new TypeToken<ServMsg>(){}.getType());

                        if (code == 200 || message.equals("success")){

                            // 更新本地数据库
                            ChatDao chatDao = ChatDao.getInstance(MyApplication.getAppContext());
                            SChat chat = chatDao.getChatByPacketId(sequence);
                            if (chat != null && !TextUtils.isEmpty(chat.getOid())){
                                LogUtils.debug("updMiServerMsgExtra******** newExtra="+servMsg.getExtra() + "  oldExtra="+chat.getExtra());
                                chat.setExtra(servMsg.getExtra());
                                chatDao.saveChat(chat);
                            }

                            callBackOk(httpCallback, true);
                        } else {
                            callBackFail(httpCallback, "" + code, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                    }

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 更新社区文章
     * @param articleOid    文章Oid
     * @param articleContent 文章内容
     * @param httpCallback 回调函数
     */
    public static Call updateCmuArticle(final String articleOid, final String articleContent, final ResponseCallback<Boolean> httpCallback) {

        final Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("articleContent", articleContent);

        String sign = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid, articleContent});
        sign = DelimitedStringUtil.digestPrefix(sign);
        map.put("sign", sign);

        UmengEventTracker.logAdminUrl("http://appserver.example:8800/tw/community/circle/update", "社区文章更新");
        final String url = "http://appserver.example:8800/tw/community/circle/update";
        String rewriteUrl = UrlConfig.rewriteUrl(url);

        Call call = HttpHelper.getIRequest(IReqRep.class, true, "updateCmuArticle").postByUrlAndMap(rewriteUrl, map);

        call.enqueue(getCallBackByCheck(rewriteUrl, "updateCmuArticle",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                                new TypeToken<BaseResponse<Boolean>>(){}.getType());
                        callBackOk(httpCallback, baseResponse.getResult());
                    }
                }, () -> updateCmuArticle(articleOid, articleContent, httpCallback)));
        return call;
    }

    /**
     * 更新社区
     * @param communityInfo  社区信息
     * @param httpCallback 回调函数
     */
    public static Call updateCommunity(CommunityInfo communityInfo, final ResponseCallback<OperateCmuInfo> httpCallback) {

        final Map<String, Object> map = new HashMap<>();

        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("communityId", communityInfo.getId());
        map.put("name", communityInfo.getName());
        map.put("introduce", communityInfo.getIntroduce());
        map.put("password", communityInfo.getPassword());
        map.put("status", communityInfo.getStatus());

        String sign = DelimitedStringUtil.joinAndDigest(uuid, ""+communityInfo.getId(),
                communityInfo.getName(), ""+communityInfo.getStatus());
        map.put("sign", sign);

        final String url = "http://appserver.example:8800/tw/community/operate/update";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(rewriteUrl, "社区更新");

        Call call = HttpHelper.getIRequest(IReqRep.class, true, "updateCommunity").postByUrlAndMap(rewriteUrl, map);
        call.enqueue(getCallBackByCheck(rewriteUrl, "updateCommunity",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        final String desResult = desResultString(responseString);
                        LogUtils.debug("updateCommunity desResult=" + desResult);
                        OperateCmuInfo operateCmuInfo = new Gson().fromJson(desResult, new TypeToken<OperateCmuInfo>(){}.getType());
                        callBackOk(httpCallback, operateCmuInfo);
                    }
                }, () -> updateCommunity(communityInfo, httpCallback)));
        return call;
    }



    private static void updateMsgTime(final String msgId) {
        messageReqTime.put(msgId, System.currentTimeMillis());
    }




    /**
     * 朋友圈更新
     * @param articleOid 文章Oid
     * @param articleContent 文章内容
     * @param viewType 显示类型
     * @param httpCallback 回调函数
     */
    public static Call updatePyq(final String articleOid, final String articleContent,final String viewType, final ResponseCallback<Boolean> httpCallback) {

        final Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("articleContent", articleContent);
        map.put("viewType", viewType);
        map.put("apkVersion", getApkVersion());
        LogUtil.debug(" updatePyq viewType="+viewType+" articleContent="+articleContent +"  articleOid="+articleOid);
        String sign = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid, articleContent});
        sign = DelimitedStringUtil.digestPrefix(sign);
        map.put("sign", sign);


        final String url = "http://appserver.example:8800/tw/circle/friend/update";
        final String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl("http://appserver.example:8800/tw/circle/friend/update", "pyq更新");

        Call call = HttpHelper.getIRequest(IReqRep.class, true, "updatePyq").postByUrlAndMap(rewriteUrl, map);
        call.enqueue(getCallBackByCheck(rewriteUrl, "updatePyq",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                                new TypeToken<BaseResponse<Boolean>>(){}.getType());
                        callBackOk(httpCallback, baseResponse.getResult());
                    }
                }, () -> updatePyq(articleOid, articleContent, viewType, httpCallback)));
        return call;
    }





    /**
     * 更新城市
     *
     * @param provinceCode  省编号
     * @param cityCode      城市编号
     * @param httpCallback  回调函数
     */
    private static Call updateUserCity(final String provinceCode, final String cityCode, final ResponseCallback<OperateUserInfo> httpCallback) {

        final Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("provinceCode", provinceCode);
        map.put("cityCode", cityCode);
        String sign = DelimitedStringUtil.join(new String[] {uuid,provinceCode,cityCode});
        sign = DelimitedStringUtil.digestPrefix(sign);
        map.put("sign", sign);

        final String url = "http://appserver.example:8800/tw/user/update/city";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(rewriteUrl, "更新城市");

        Call call = HttpHelper.getIRequest(IReqRep.class, true, "updateUserCity").postByUrlAndMap(rewriteUrl, map);
        call.enqueue(getCallBackByCheck(rewriteUrl, "updateUserCity",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        String desResult = desResultString(responseString);
                        OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>(){}.getType());
                        LogUtils.debug("updateUserCity operateUserInfo=" + operateUserInfo);
                        callBackOk(httpCallback, operateUserInfo);
                    }
                }, () -> updateUserCity(provinceCode, cityCode, httpCallback)));
        return call;
    }

    /**
     * 更新城市
     *
     * @param provinceCode  省编号
     * @param cityCode      城市编号
     * @param httpCallback  回调函数
     */
    public static void updateUserCityCheck(final String provinceCode, final String cityCode, final ResponseCallback<OperateUserInfo> httpCallback) {


        UserInfoHelper.ensureRegistered((ok, errMsg) -> {
            if (ok){
                updateUserCity(provinceCode, cityCode, httpCallback);
            }
        });
    }

    private static Call updateUserInfo(final UserInfo requestUserInfo, final ResponseCallback<OperateUserInfo> httpCallback) {
        tStart_UpdUserInfo = System.currentTimeMillis();
        final String deviceId = CommonUtil.getRandomId();
        String name = requestUserInfo.getName();
        if (TextUtils.isEmpty(name)) name = "游客";
        final String curTmiStr = "" + System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        String returnConvertParameter = "";
        try {
            jsonObject.put("uuid", requestUserInfo.getUuid());
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("name", name);
            jsonObject.put("introduce", requestUserInfo.getIntroduce());
            jsonObject.put("sex", requestUserInfo.getSex());
            jsonObject.put("gold", requestUserInfo.getGold());
            jsonObject.put("otherInfos", requestUserInfo.getOtherInfos());
            jsonObject.put("gameInfos", requestUserInfo.getGameInfos());
            final String updateKey = requestUserInfo.getUpdateKey() == null ? "" : requestUserInfo.getUpdateKey();
            jsonObject.put("updateKey", updateKey);
            jsonObject.put("timestamp", curTmiStr);
            LogUtils.debug("updateUserInfo updateKey=" + updateKey);
            String sign = DelimitedStringUtil.join(new String[]{requestUserInfo.getUuid(), name,requestUserInfo.getGameInfos(), curTmiStr});
            sign = DelimitedStringUtil.digestPrefix(sign);
            jsonObject.put("sign", sign);
            // 参数整体加密后提交
            returnConvertParameter = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.getKey(AppInitializer.aesKeySeed));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("parameters", returnConvertParameter);

        final String url = "http://appserver.example:8800/tw/user/update";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl("http://appserver.example:8800/tw/user/update", "用户更新");

        Call call = HttpHelper.getIRequest(IReqRep.class, false, "updateUserInfo").postByUrlAndMap(rewriteUrl, parameterMap);
        call.enqueue(getCallBackByCheck(rewriteUrl, "updateUserInfo",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        tEnd_UpdUserInfo = System.currentTimeMillis();
                        final String desResult = desResultString(responseString);
                        OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>(){}.getType());
                        LogUtils.debug("updateUserInfo desResult=" + desResult);
                        if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                            UserInfoService.setDataChanged(false);
                            LogUtils.debug("updateUserInfo getUserInfo=" + operateUserInfo.getUserInfo());
                            UserInfoHelper.updateOperateUserInfo(operateUserInfo.getUserInfo());
                        }
                        callBackOk(httpCallback, operateUserInfo);
                    }
                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        tEnd_UpdUserInfo = System.currentTimeMillis();
                    }
                }, () -> updateUserInfo(requestUserInfo, httpCallback)));
        return call;
    }

    /**
     *  check之前，会检测注册
     */
    public static void updateUserInfoCheck(final UserInfo requestUserInfo, final ResponseCallback<OperateUserInfo> httpCallback) {

        UserInfoHelper.ensureRegistered((ok, errMsg) -> {
            if (ok){
                if (TextUtils.isEmpty(requestUserInfo.getUuid())){
                    requestUserInfo.setUuid(UserInfoHelper.getUserInfo().getUuid());
                }

                if (isSyncCanReq(false, 300, 3000, "updUserInfo")){
                    LogUtil.error(TAG + " sync updUserInfo 直接请求");
                    updateUserInfo(requestUserInfo, httpCallback);
                } else {
                    // 等待可以请求后再提交
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            do {
                                try {
                                    sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } while (!isSyncCanReq(true, 300, 3000, "updUserInfo 等待"));

                            updateUserInfo(requestUserInfo, httpCallback);
                        }
                    }.start();
                }
            }
        });




    }

}
