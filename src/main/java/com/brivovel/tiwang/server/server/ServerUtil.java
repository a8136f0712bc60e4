package com.brivovel.tiwang.server.server;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;
import app.ntp.time.LogUtil;
import app.core.base.util.crypto.AesUtil;
import app.core.base.util.crypto.AesKeyProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil2;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ServerUtil extends HttpHelper {
    public static final String KEY_ApkVersionC = "apkVersion";
    public static final int reReqCircleTimeSecond = 120;
    public static final String KEY_MSG_XXQ = "msgXxq";
    public static final String KEY_MSG_PYQ = "msgPyq";
    public static final String KEY_AppName = "appName";
    public static final String VALUE_AppName = " BrivoVelTW";
    public static final String KEY_SCHAT_NOTVIEW = "chat_notview";

    public static final int OGQALISTSIZE = 10;

    private static final int syncMaxWait = 3 * 1000;
    private static Map<String, Long> messageReqTime = new HashMap<>();
    private static long tStart_UpdUserInfo = 0;
    private static long tEnd_UpdUserInfo = 0;
    private static long tStart_addExp = 0;
    private static long tEnd_addExp = 0;
    private static long tStart_postAnsResult = 0;
    private static long tEnd_postAnsResult = 0;


    public static void addArticleToHeJi(String heJiId, String articleOids, ResponseCallback<OperateHeJiInfo> httpCallback) {
        final String tmpUrl = "http://api.service.example:8800/tw/heji/operate/join";

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("heJiId", heJiId);
        params.put("articleOids", articleOids);
        params.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiId, articleOids));

        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);
        UmengEventTracker.logAdminUrl(rewriteUrl, "合集文章加入");
        Call<ResponseBody> call = HttpHelper.getIRequest(IReqRep.class, true, "addArticleToHeJi").postByUrlAndMap(rewriteUrl, params);
        call.enqueue(HttpHelper.getCallBackByCheck(rewriteUrl, "addArticleToHeJi", httpCallback
                , new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String response) throws JsonSyntaxException {
                        String desResult = ServerUtil.desResultString(response);
                        LogUtils.debug("addArticleToHeJi desResult=" + desResult);
                        OperateHeJiInfo basResp = new Gson().fromJson(desResult, new TypeToken<OperateHeJiInfo>() {
                        }.getType());

                        LogUtils.debug("addArticleToHeJi desResult=" + desResult);
                        callBackSuccess(httpCallback, basResp);
                    }
                }, new RetryAction() {
                    @Override
                    public void reRequest() {
                        addArticleToHeJi(heJiId, articleOids, httpCallback);
                    }
                }));
    }

    /**
     * 用户添加经验v3
     */
    private static Call<ResponseBody> addExp(final int exp, ResponseCallback<OperateUserInfo> httpCallback) {
        tStart_addExp = System.currentTimeMillis();
        final String userId = UserInfoHelper.getUserInfo().getUuid();
        long timestamp = System.currentTimeMillis();
        JSONObject obj = new JSONObject();
        String encrypt = "";
        try {

            obj.put("userId", userId);
            obj.put("exp", exp);
            obj.put("timestamp", timestamp);
            obj.put("sign", DelimitedStringUtil.joinAndDigest(userId, "" + exp, "" + timestamp));

            encrypt = AesUtil.encrypt(obj.toString(), AesKeyProvider.getKey(AppInitializer.userToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", encrypt);

        final String tmpUrl = "http://api.service.example:8800/tw/user/add/exp/v3";
        UmengEventTracker.logAdminUrl(tmpUrl, "用户添加经验");

        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);

        Call<ResponseBody> call = HttpHelper.getIRequest(IReqRep.class, true, "postAddExp").postByUrlAndMap(rewriteUrl, map);
        call.enqueue(HttpHelper.getCallBackByCheck(rewriteUrl, "postAddExp", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String response) throws JsonSyntaxException {
                        tEnd_addExp = System.currentTimeMillis();
                        String desResult = ServerUtil.desResultString(response);
                        LogUtils.debug("postAddExp desResult=" + desResult);
                        OperateUserInfo renewUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                        }.getType());
                        LogUtils.debug("postAddExp info=" + renewUserInfo);

                        AppStoreUtil2.addFunctionUse(ASUserValidFunction.use_exp, exp);
                        callBackSuccess(httpCallback, renewUserInfo);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        tEnd_addExp = System.currentTimeMillis();
                    }
                }, new RetryAction() {
                    @Override
                    public void reRequest() {
                        addExp(exp, httpCallback);
                    }
                }
        ));
        return call;
    }

    public static void addExpSync(final int exp, final ResponseCallback<OperateUserInfo> httpCallback) {
        boolean canReq = isSyncCanReq(false, syncMaxWait, syncMaxWait, "addExp");
        if (!canReq) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //等待过
                    do {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (!isSyncCanReq(true, syncMaxWait, syncMaxWait, "addExp 等待"));

                    addExp(exp, httpCallback);
                }
            }.start();
        } else {
            LogUtil.error(TAG + " sync addExp 直接请求");
            addExp(exp, httpCallback);
        }
    }

    public static Call<ResponseBody> adminChat(String chatOid, String reason, ResponseCallback<Boolean> httpCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("chatOid", chatOid);
        params.put("reason", reason);
        params.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), chatOid})));

        final String tmpUrl = "http://api.service.example:8800/tw/admin/chat";
        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);
        UmengEventTracker.logAdminUrl(rewriteUrl, "管理全服消息");

        List<Object> list = new ArrayList<>();
        list.add(rewriteUrl);
        list.add(params);

        return HttpHelper.httpRequest("postByUrlAndMap", list,
                new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new RetryAction() {
                    @Override
                    public void reRequest() {
                        adminChat(chatOid, reason, httpCallback);
                    }
                });
    }

    public static Call<ResponseBody> adminComment(boolean isFriendCircle, String articleCommentOid, String
            reason, ResponseCallback<Boolean> httpCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("articleCommentOid", articleCommentOid);
        params.put("reason", reason);
        params.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleCommentOid})));

        final String tmpUrl;
        if (isFriendCircle) {
            tmpUrl = "http://api.service.example:8800/tw/admin/circle/friend/comment";
        } else {
            tmpUrl = "http://api.service.example:8800/tw/admin/circle/study/comment";
        }
        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);
        UmengEventTracker.logAdminUrl(rewriteUrl, isFriendCircle ? "管理朋友圈评论" : "管理学习圈评论");

        List<Object> list = new ArrayList<>();
        list.add(rewriteUrl);
        list.add(params);

        return HttpHelper.httpRequest("postByUrlAndMap", list,
                new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new RetryAction() {
                    @Override
                    public void reRequest() {
                        adminComment(isFriendCircle, articleCommentOid, reason, httpCallback);
                    }
                });
    }

    public static Call<ResponseBody> adminDelCmuArticle(String communityId, String articleOid, ResponseCallback<Boolean> httpCallback) {


        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("articleOid", articleOid);
        params.put("communityId", communityId);
        params.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), communityId, articleOid));

        final String tmpUrl = "http://api.service.example:8800/tw/community/circle/admin/delete";
        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);
        UmengEventTracker.logAdminUrl(rewriteUrl, "社区文章管理");
        List<Object> list = new ArrayList<>();
        list.add(rewriteUrl);
        list.add(params);

        return HttpHelper.httpRequest("postByUrlAndMap", list,
                new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new RetryAction() {
                    @Override
                    public void reRequest() {
                        adminDelCmuArticle(communityId, articleOid, httpCallback);
                    }
                });
    }
}
