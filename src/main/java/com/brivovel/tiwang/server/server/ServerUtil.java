/*
 * Sends the app's API requests: each static method builds one request and reports the outcome only
 * through a ResponseCallback. A typical method fills a map, adds a DelimitedStringUtil sign over a
 * fixed subset of the values, rewrites and logs the URL, then does one of two things: it enqueues
 * a getIRequest call whose CheckedCallback parses the body (decrypting it with desResultString
 * where needed), or it passes url and map to httpRequest, which dispatches by interface method
 * name. Most methods supply a CheckAction whose onReady re-runs them, which rebuilds timestamps
 * and signs. Static state throttles message polling and keeps addExp, postAnswerResult and
 * updateUserInfo from overlapping, using stamps read by isSyncCanReq.
 */
package com.brivovel.tiwang.server.server;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;
import app.ntp.time.LogUtil;
import app.common.lib.util.crypto.AesUtil;
import app.common.lib.util.crypto.AesKeyProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.CheckAction;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import android.text.TextUtils;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.MessageCount;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.json.GsonHelper;
import java.lang.reflect.Type;
import android.content.Context;
import app.prefs.ChannelManager;
import app.prefs.PrefsUtil;
import app.ntp.time.CollectionUtil;
import app.utils.device.DeviceUtil;
import app.util.device.AppUtils;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.model.AdProperty;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.cmudb.CmuChatDao;
import com.brivovel.tiwang.user.JsonSpUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.model.circle.UserListResult;
import com.brivovel.tiwang.model.qiandao.ClockResult;
import com.brivovel.tiwang.model.tiwang.ProvinceList;
import com.brivovel.tiwang.zhengba.model.ZBAllSubject;
import base.common.android.lib.util.LogHelper;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.logic.chat.util.ChatListUtil;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.data.jielong.db.ChainInfoDao;
import com.brivovel.tiwang.model.RankType;
import com.brivovel.tiwang.model.appmanager.PermissionTime;
import com.brivovel.tiwang.model.gold.MakeGold;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.season.Season;
import com.brivovel.tiwang.model.season.SeasonRank;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;
import com.brivovel.tiwang.players.ogchaizi.model.BiShunHanZiInfo;
import app.util.device.PhoneInfo;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import android.app.Activity;
import android.util.DisplayMetrics;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.circle.model.MessageResult;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.model.gold.InstallResponse;
import com.brivovel.tiwang.model.gold.ReComment;
import com.brivovel.tiwang.model.gold.ShareResponse;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;
import app.ntp.time.DateUtil;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.CommunityUser;
import com.brivovel.tiwang.control.mimc.model.ServMsgDatas;
import com.brivovel.tiwang.control.mimc.model.conv.MimcConv;
import com.brivovel.tiwang.mimc.MessageSyncHandler;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.mimc.MimcSharedPUtil;
import com.brivovel.tiwang.util2.NicknameGenerator;
import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.baikeQA.model.QaBaiKe;
import java.io.IOException;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.common.base.utils.report.CrashReporter;
import com.brivovel.tiwang.community.model.CommunityListInfo;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.logic.QaGroupUtil;
import com.brivovel.tiwang.crazyqa.model.QAGroup;
import com.brivovel.tiwang.crazyqa.model.QaCategory;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.miyu.model.MiYuModel;
import com.brivovel.tiwang.players.pictureIdiom.model.PicGuessIdiom;
import com.brivovel.tiwang.questiondb.NjjzwDatabase;
import com.brivovel.tiwang.questiondb.NlxlDatabase;
import com.brivovel.tiwang.zhengba.model.QuestionInfoList;
import com.brivovel.tiwang.zhengba.model.UnitInfoList;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.util2.UserAwardParser;
import com.brivovel.tiwang.model.userinfo.UserAward;
import com.brivovel.tiwang.community.model.OperateCmuInfo;
import com.brivovel.tiwang.control.mimc.model.ServMsg;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.control.zixishi.model.ZXSeatOperat;
import java.io.File;
import okhttp3.MultipartBody;

/**
 * All members are static. Unchecked warnings are suppressed because many methods pass raw List and
 * Map instances to httpRequest and cast Gson results to generic types, such as the question lists
 * iterated in reqNjjzwList and reqNlxlList.
 */
@SuppressWarnings("unchecked")
public class ServerUtil extends HttpHelper {
    /**
     * Holds the same text as the map key that updatePyq uses for getApkVersion(). That method
     * writes the literal rather than this constant, so the two must be kept equal by hand.
     */
    public static final String KEY_ApkVersionC = "apkVersion";
    /**
     * Value in seconds. countNotViewMessage passes the literal 120 to isCanReqMsg instead of this
     * constant, so changing the constant alone does not change the throttle window.
     */
    public static final int reReqCircleTimeSecond = 120;
    /**
     * These two constants are the throttle keys into messageReqTime for the friend and study
     * unread counts. countNotViewMessage writes the same strings literally, so renaming the
     * constants does not rename the keys it uses.
     */
    public static final String KEY_MSG_XXQ = "msgXxq";
    public static final String KEY_MSG_PYQ = "msgPyq";
    public static final String KEY_AppName = "appName";
    public static final String VALUE_AppName = " BrivoVelTW";
    /**
     * Throttle key for getSConvNotView, which writes the literal "chat_notview" with a 15-second
     * window. Keep the two spellings equal or the method and any reader of this constant will use
     * different keys.
     */
    public static final String KEY_SCHAT_NOTVIEW = "chat_notview";

    public static final int OGQALISTSIZE = 10;

    /**
     * Value in milliseconds, even though it is also passed as isSyncCanReq's waitSeconds argument.
     * addExpSync uses it for both the idle window and the cap window, so each of them is 3000 ms.
     */
    private static final int syncMaxWait = 3 * 1000;
    /**
     * Maps a throttle key to the wall-clock millisecond of the last successful response for that
     * key. A missing key reads as 0, so the first request after start always passes. Only
     * updateMsgTime writes to it, and because the map is static the throttle applies across all
     * callers.
     */
    private static Map<String, Long> messageReqTime = new HashMap<>();
    /**
     * The tStart_ fields are stamped when addExp, postAnswerResult or updateUserInfo begins
     * building its request. The tEnd_ fields are stamped when that request's callback reports
     * success or failure. isSyncCanReq compares all six, so a new request of any of the three
     * waits while another one is in flight. All six start at 0, which reads as a request that
     * finished long ago.
     */
    private static long tStart_UpdUserInfo = 0;
    private static long tEnd_UpdUserInfo = 0;
    private static long tStart_addExp = 0;
    private static long tEnd_addExp = 0;
    private static long tStart_postAnsResult = 0;
    private static long tEnd_postAnsResult = 0;


    /**
     * Adds articles to a collection. articleOids is sent as one string, exactly as given, and the
     * response is decrypted and parsed into OperateHeJiInfo.
     */
    public static void addArticleToHeJi(String heJiId, String articleOids, ResponseCallback<OperateHeJiInfo> httpCallback) {
        final String tmpUrl = "http://api.service.example:8800/tw/heji/operate/join";

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("heJiId", heJiId);
        params.put("articleOids", articleOids);
        // The sign covers the user id, heJiId and articleOids, in that order. Changing any of the
        // three values, or their order, gives a different sign from the one this method sends
        // today.
        params.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiId, articleOids));

        // The rewritten URL is used three times: as the request target, in the log entry, and as
        // the label given to getCallBackByCheck.
        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);
        UmengEventTracker.logAdminUrl(rewriteUrl, "合集文章加入");
        Call<ResponseBody> call = HttpHelper.getIRequest(IReqRep.class, true, "addArticleToHeJi").postByUrlAndMap(rewriteUrl, params);
        call.enqueue(HttpHelper.getCallBackByCheck(rewriteUrl, "addArticleToHeJi", httpCallback
                , new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String response) throws JsonSyntaxException {
                        // The body's result is ciphertext. desResultString parses it as
                        // BaseResponse<String> and decrypts result with the userToken key, and
                        // only then does Gson map it to OperateHeJiInfo. A parse error surfaces as
                        // the declared JsonSyntaxException.
                        String desResult = ServerUtil.desResultString(response);
                        LogUtils.debug("addArticleToHeJi desResult=" + desResult);
                        OperateHeJiInfo basResp = new Gson().fromJson(desResult, new TypeToken<OperateHeJiInfo>() {
                        }.getType());

                        LogUtils.debug("addArticleToHeJi desResult=" + desResult);
                        callBackSuccess(httpCallback, basResp);
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        // onReady re-enters addArticleToHeJi with the original arguments, so the
                        // map, the sign and the rewritten URL are all rebuilt for the retry.
                        addArticleToHeJi(heJiId, articleOids, httpCallback);
                    }
                }));
    }

    /**
     * 用户添加经验v3
     */
    private static Call<ResponseBody> addExp(final int exp, ResponseCallback<OperateUserInfo> httpCallback) {
        // Stamping the start before the request is built makes isSyncCanReq treat this addExp as
        // in flight from now until one of the callbacks below sets tEnd_addExp.
        tStart_addExp = System.currentTimeMillis();
        final String userId = UserInfoHelper.getUserInfo().getUuid();
        // The timestamp is read once and used twice, as the JSON value and, as text, inside the
        // sign, so the two always agree. A retry reads a new time and signs again.
        long timestamp = System.currentTimeMillis();
        JSONObject obj = new JSONObject();
        String encrypt = "";
        try {

            obj.put("userId", userId);
            obj.put("exp", exp);
            obj.put("timestamp", timestamp);
            obj.put("sign", DelimitedStringUtil.joinAndDigest(userId, "" + exp, "" + timestamp));

            // The whole JSON object, sign included, is AES-encrypted with the key derived from
            // AppInitializer.userToken and sent as the single parameters field. If a JSONException
            // occurs, encrypt stays empty and the request is still sent with an empty parameters
            // value.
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
                        // tEnd is stamped before parsing, so the window that isSyncCanReq watches
                        // reopens even when the body then fails to parse.
                        tEnd_addExp = System.currentTimeMillis();
                        String desResult = ServerUtil.desResultString(response);
                        LogUtils.debug("postAddExp desResult=" + desResult);
                        OperateUserInfo renewUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                        }.getType());
                        LogUtils.debug("postAddExp info=" + renewUserInfo);

                        // Counts the granted experience toward AppStoreUtil's use_exp usage, and
                        // only after a successful response. Failed or throttled requests add
                        // nothing.
                        AppStoreUtil.addFunctionUse(ASUserValidFunction.use_exp, exp);
                        callBackSuccess(httpCallback, renewUserInfo);
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // The failure path also stamps tEnd_addExp. Without it, start would stay
                        // later than end, and isSyncCanReq would hold later requests until the
                        // full cap window after the start had passed.
                        tEnd_addExp = System.currentTimeMillis();
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        // The retry calls addExp directly. It therefore skips the isSyncCanReq
                        // gate in addExpSync, although it still stamps a fresh start time.
                        addExp(exp, httpCallback);
                    }
                }
        ));
        return call;
    }

    /**
     * Public entry point for adding experience. It holds addExp back until isSyncCanReq allows it,
     * so the call does not overlap updateUserInfo or postAnswerResult. The Call that addExp
     * creates is not returned to the caller.
     */
    public static void addExpSync(final int exp, final ResponseCallback<OperateUserInfo> httpCallback) {
        // Both windows are 3000 ms here. Example: if updateUserInfo started 1000 ms ago and has
        // not ended, neither condition holds and the request is deferred. Once that start is more
        // than 3000 ms old, the cap condition passes and addExp runs.
        boolean canReq = isSyncCanReq(false, syncMaxWait, syncMaxWait, "addExp");
        if (!canReq) {
            // Waiting happens on a new plain thread, not on the caller's thread. The caller
            // returns at once and receives the result only through httpCallback.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //等待过
                    do {
                        try {
                            // Polls every 500 ms with no limit on the number of attempts. An
                            // interrupt is only printed and the loop continues, so the thread ends
                            // only after the gate opens.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (!isSyncCanReq(true, syncMaxWait, syncMaxWait, "addExp 等待"));

                    // Runs on the waiting thread. addExp only builds and enqueues the request, so
                    // the thread finishes right after this call.
                    addExp(exp, httpCallback);
                }
            }.start();
        } else {
            // With no request in the way, addExp runs on the caller's thread and only enqueues, so
            // this branch does not block.
            LogUtil.error(TAG + " sync addExp 直接请求");
            addExp(exp, httpCallback);
        }
    }

    /**
     * Asks the server to moderate one global chat message. reason travels in the map, but only the
     * user id and chatOid are signed.
     */
    public static Call<ResponseBody> adminChat(String chatOid, String reason, ResponseCallback<Boolean> httpCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("chatOid", chatOid);
        params.put("reason", reason);
        // Both digestPrefix(join(array)) and joinAndDigest(...) are used across this file. Each
        // endpoint keeps the form it has here, so do not swap one for the other without checking
        // DelimitedStringUtil.
        params.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), chatOid})));

        final String tmpUrl = "http://api.service.example:8800/tw/admin/chat";
        final String rewriteUrl = UrlConfig.rewriteUrl(tmpUrl);
        UmengEventTracker.logAdminUrl(rewriteUrl, "管理全服消息");

        // The entries of this list are positional arguments for the interface method named in
        // httpRequest's first argument, so they must follow that method's parameter order.
        List<Object> list = new ArrayList<>();
        list.add(rewriteUrl);
        list.add(params);

        // The type token tells httpRequest to read the body as BaseResponse<Boolean>. Nothing in
        // this method decrypts the body, unlike the paths that use desResultString.
        return HttpHelper.httpRequest("postByUrlAndMap", list,
                new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        adminChat(chatOid, reason, httpCallback);
                    }
                });
    }

    /**
     * isFriendCircle selects the friend or the study comment endpoint and the matching log label.
     * The params and the sign are identical for both.
     */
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
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        adminComment(isFriendCircle, articleCommentOid, reason, httpCallback);
                    }
                });
    }

    /**
     * The sign takes the user id, communityId and articleOid in that order, which is not the order
     * in which the map is filled. Only the argument order passed to joinAndDigest matters.
     */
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
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        adminDelCmuArticle(communityId, articleOid, httpCallback);
                    }
                });
    }


    /**
     * Leaves the self-study room. The response's result is read directly as a Boolean, with no
     * decryption step.
     */
    public static void existZiXi(final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/self_study/room/exit");
        Map<String, Object> map = new HashMap<>();
        String self_study_exit = "exit";
        String uuid = UserInfoHelper.getUuid2();
        map.put("userId", uuid);
        // The literal "exit" is signed before the user id. Swapping the two changes the sign.
        map.put("sign", DelimitedStringUtil.joinAndDigest(self_study_exit, "" + uuid));
        UmengEventTracker.logAdminUrl(url, "自习_退出自习");
        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Call call = getIRequest(IReqRep.class, true, "existZiXi").postByUrlAndMap(url, map);

        call.enqueue(getCallBackByCheck(url, "existZiXi", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtil.debug("existZiXi responseString=" + responseString);
                Type responseType = new TypeToken<BaseResponse<Boolean>>() {
                }.getType();
                // parseBaseResponse reads the plain body. If result is absent, the callback
                // receives null rather than false.
                BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString, responseType);
                ServerUtil.callBackSuccess(httpCallback, baseResponse.getResult());
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                existZiXi(httpCallback);
            }
        }));
    }


    /**
     * Leaves a community. It has the same shape as deleteCommunity, with a different endpoint. The
     * user id comes from getUserInfo().getUuid() rather than getUuid2().
     */
    public static void existCommunity(String communityId, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/operate/exit");
        Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("communityId", communityId);
        // "" + communityId turns a null id into the text "null" for the sign while the map holds
        // null. A null id therefore signs a value that the map does not carry.
        map.put("sign", DelimitedStringUtil.joinAndDigest(uuid, "" + communityId));
        UmengEventTracker.logAdminUrl(url, "社区退出");
        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);
        // The Call that httpRequest returns is dropped, so the caller has no handle to cancel this
        // request.
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                existCommunity(communityId, httpCallback);
            }
        });
    }

    /**
     * Deletes a community. It is signed exactly like existCommunity, so only the endpoint
     * separates the two operations.
     */
    public static void deleteCommunity(String communityId, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/operate/delete");
        Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("communityId", communityId);
        map.put("sign", DelimitedStringUtil.joinAndDigest(uuid, "" + communityId));
        UmengEventTracker.logAdminUrl(url, "社区删除");
        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                deleteCommunity(communityId, httpCallback);
            }
        });
    }



    /**
     * Creates a community. introduce and password are sent but not signed. status is signed as its
     * decimal text, so a status of 1 is signed as "1".
     */
    public static void createCommunity(String nickName, String introduce, String password, int status, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/operate/create");
        Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("name", nickName);
        map.put("introduce", introduce);
        map.put("password", password);
        map.put("status", status);
        map.put("sign", DelimitedStringUtil.joinAndDigest(uuid, nickName, "" + status));
        UmengEventTracker.logAdminUrl(url, "社区创建");
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                createCommunity(nickName, introduce, password, status, httpCallback);
            }
        });
    }

    /**
     * Deletes one of the caller's community articles and returns the Call from httpRequest, so the
     * caller can cancel it. The sign covers the user id and the article id.
     */
    public static Call deleteCmuArticle(String aritcleOid, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/circle/delete");
        Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUuid2();
        map.put("userId", uuid);
        map.put("articleOid", aritcleOid);
        map.put("sign", DelimitedStringUtil.joinAndDigest(uuid, aritcleOid));
        UmengEventTracker.logAdminUrl(url, "社区文章自删");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);
        return httpRequest("postByUrlAndMap", paramList,new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                deleteCmuArticle(aritcleOid, httpCallback);
            }
        });
    }


    /**
     * Admin delete of a community comment. The sign order is user id, communityId, commentOid, and
     * the comment travels under the map key articleCommentOid.
     */
    public static Call adminDelCmuComment(String communityId, String commentOid, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/circle/comment/admin/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleCommentOid", commentOid);
        map.put("communityId", communityId);
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), communityId, commentOid));
        UmengEventTracker.logAdminUrl(url, "社区文章评论管理");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                adminDelCmuComment(communityId, commentOid, httpCallback);
            }
        });
    }

    /**
     * Deletes the caller's own community comment. The sign covers only the user id and commentOid,
     * and no Call is returned.
     */
    public static void delCmuComment(String commentOid, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/circle/comment/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("articleCommentOid", commentOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), commentOid})));
        UmengEventTracker.logAdminUrl(url, "社区文章评论自删");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                delCmuComment(commentOid,httpCallback);
            }
        });
    }

    /**
     * isPyq picks the friend or the study comment-delete endpoint. The params and the sign are the
     * same either way.
     */
    public static void deleteComment(String commentOid, boolean isPyq, final ResponseCallback<Boolean> httpCallback) {

        String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/comment/delete":"http://api.server.example:8800/tw/circle/study/comment/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("articleCommentOid", commentOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), commentOid})));
        UmengEventTracker.logAdminUrl(url, isPyq?"删除pyq评论":"删除xxq评论");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();

        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                deleteComment(commentOid, isPyq, httpCallback);
            }
        });

    }

    /**
     * Admin delete of a community group-chat message. The sign order is user id, communityId,
     * chatOid.
     */
    public static Call admindelCmuGroupChat(String communityId, String chatOid, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/chat/admin/delete");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("chatOid", chatOid);
        map.put("communityId", communityId);
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), communityId, chatOid));
        UmengEventTracker.logAdminUrl(url, "社区消息管理");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                admindelCmuGroupChat(communityId, chatOid, httpCallback);
            }
        });
    }



    /**
     * Reviews a study article. pass and reason are sent but not signed, so only the user id and
     * articleOid are covered. The log receives the original URL, not the rewritten one.
     */
    public static Call adminStudyArticle(String articleOid, boolean pass, String reason,final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/admin/circle/study");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("pass", pass);
        map.put("reason", reason);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid})));
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/admin/circle/study", "管理学习圈");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                adminStudyArticle(articleOid, pass, reason, httpCallback);
            }
        });
    }



    /**
     * Same flow as adminStudyArticle for the friend endpoint, without a pass flag. Again only the
     * user id and articleOid are signed.
     */
    public static Call adminPyqArticle(String articleOid, String reason, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/admin/circle/friend");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("reason", reason);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid})));
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/admin/circle/friend", "管理朋友圈");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();

        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                adminPyqArticle(articleOid, reason, httpCallback);
            }
        });
    }

    /**
     * Marks an article as bad. The timestamp is taken once as a string, so the map and the sign
     * carry identical text. A retry takes a fresh timestamp and signs again.
     */
    public static void articleBad(String articleOid, boolean isPyq, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        String timestamp = "" + System.currentTimeMillis();
        map.put("timestamp", timestamp);
        // The sign order is articleOid, user id, the literal "bad", then timestamp. articleGood
        // uses the same order with "good".
        map.put("sign", DelimitedStringUtil.joinAndDigest(articleOid, UserInfoHelper.getUuid2(), "bad", timestamp));
        String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/bad":"http://api.server.example:8800/tw/circle/study/bad");
        UmengEventTracker.logAdminUrl(url, isPyq?"pyq差评":"xxq差评");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                articleBad(articleOid, isPyq, httpCallback);
            }
        });
    }

    /**
     * Fetches details for several articles in one request. The ids are merged into one
     * comma-separated articleOids value, and the decrypted reply is a list of ArticleInfo.
     */
    public static void articleDetails(final List<String> articleOids, final ResponseCallback<List<ArticleInfo>> httpCallback) {

        // Join the ids into one comma separated value
        String joinedOids = "";
        // Whether to add a comma depends on the accumulator still being empty, so empty ids at the
        // front vanish while later ones are kept. Examples: ["a","b"] gives "a,b"; ["","b"] gives
        // "b"; ["a","","c"] gives "a,,c". An empty list sends "".
        for (String articleOid : articleOids) {
            if (TextUtils.isEmpty(joinedOids)) {
                joinedOids = articleOid;
                continue;
            }
            joinedOids = joinedOids + "," + articleOid;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("articleOids", joinedOids);
        map.put("userId", UserInfoHelper.getUuid2());
        // The sign covers the joined string exactly as it is sent, so any change to the joining
        // above also changes the sign.
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), joinedOids));
        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/study/details");
        UmengEventTracker.logAdminUrl(url, "多篇文章详情");

        getIRequest(IReqRep.class, true, "articleDetails").postByUrlAndMap(url, map)
                .enqueue(getCallBackByCheck(url, "articleDetails", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String result = ServerUtil.desResultString(responseString);
                LogUtils.debug("articleDetails desResult=" + result);
                // The decrypted result is a bare JSON array of ArticleInfo, parsed straight into a
                // List with no wrapper object.
                List<ArticleInfo> articles = new Gson().fromJson(result, new TypeToken<List<ArticleInfo>>() {
                }.getType());
                LogUtils.debug("articleDetails desResult=" + result);
                ServerUtil.callBackSuccess(httpCallback, articles);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                articleDetails(articleOids, httpCallback);
            }
        }));
    }

    /**
     * Marks an article as good. It mirrors articleBad: the same timestamp handling and sign order,
     * with the literal "good" and the good endpoints.
     */
    public static void articleGood(String articleOid, boolean isPyq, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        String timestamp = "" + System.currentTimeMillis();
        map.put("timestamp", timestamp);
        map.put("sign", DelimitedStringUtil.joinAndDigest(articleOid, UserInfoHelper.getUuid2(), "good", timestamp));
        String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/good":"http://api.server.example:8800/tw/circle/study/good");
        UmengEventTracker.logAdminUrl(url, isPyq?"pyq好评":"xxq好评");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                articleGood(articleOid, isPyq, httpCallback);
            }
        });
    }

    /**
     * Praise is signed with articleOid, the user id and the literal "praise". Unlike good and bad,
     * it carries no timestamp, so repeating it produces the same sign.
     */
    public static void articlePraise(String articleOid, boolean isPyq, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{articleOid, UserInfoHelper.getUuid2(), "praise"})));
        String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/praise":"http://api.server.example:8800/tw/circle/study/praise");
        UmengEventTracker.logAdminUrl(url, isPyq?"赞pyq":"赞xxq");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                articlePraise(articleOid, isPyq, httpCallback);
            }
        });
    }

    /**
     * Pins a friend article. It is signed as user id, articleOid, "stick". articlePyqUnStick
     * differs only in its endpoint and the literal "unStick".
     */
    public static void articlePyqStick(String articleOid, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), articleOid, "stick"));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/friend/stick");
        UmengEventTracker.logAdminUrl(url, "pyq置顶");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                articlePyqStick(articleOid, httpCallback);
            }
        });
    }

    /**
     * Unpins a friend article. It has the same fields as articlePyqStick, with the unStick literal
     * and endpoint.
     */
    public static void articlePyqUnStick(String articleOid, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), articleOid, "unStick"));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/friend/unStick");
        UmengEventTracker.logAdminUrl(url, "pyq取消置顶");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                articlePyqUnStick(articleOid, httpCallback);
            }
        });
    }

    /**
     * Mirror of articlePraise, using the literal "unPraise" and the unPraise endpoints.
     */
    public static void articleUnPraise(String articleOid, boolean isPyq, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{articleOid, UserInfoHelper.getUuid2(), "unPraise"})));
        String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/unPraise":"http://api.server.example:8800/tw/circle/study/unPraise");
        UmengEventTracker.logAdminUrl(url, isPyq?"取赞pyq":"取赞xxq");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                articleUnPraise(articleOid, isPyq, httpCallback);
            }
        });
    }

    /**
     * Binds a QQ open id to the current user. On success the returned user is stored locally
     * before the callback runs, so whatever the callback reads already reflects the binding.
     */
    public static Call bindQQOpenId(String qqOpenId, final ResponseCallback<OperateUserInfo> httpCallback) {

        // info must be non-null. Its uuid is read twice, once for the map and once for the sign.
        UserInfo info = UserInfoHelper.getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", info.getUuid());
        map.put("qqOpenID", qqOpenId);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{info.getUuid(), qqOpenId})));
        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/bind/qqOpenId");
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/user/bind/qqOpenId", "绑定QQ");

        Call call = getIRequest(IReqRep.class, false, "bindQQOpenId").postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "bindQQOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call1, String responseString) throws JsonSyntaxException {
                String result = ServerUtil.desResultString(responseString);
                OperateUserInfo operateUserInfo = new Gson().fromJson(result, new TypeToken<OperateUserInfo>() {
                }.getType());
                LogUtils.debug("bindQQOpenId operateUserInfo=" + operateUserInfo);
                // The user is saved only when both the wrapper and its user are present. In every
                // case the callback then receives the parsed OperateUserInfo, which may be null.
                if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                    UserInfoHelper.saveUserInfo(operateUserInfo.getUserInfo(), false);
                }
                ServerUtil.callBackSuccess(httpCallback, operateUserInfo);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                bindQQOpenId(qqOpenId, httpCallback);
            }
        }));
        return call;
    }

    /**
     * Same as bindQQOpenId, using the weiXinOpenID key and the openId endpoint. A success also
     * replaces the stored user.
     */
    public static Call bindWxOpenId(String wxOpenId, final ResponseCallback<OperateUserInfo> httpCallback) {

        UserInfo info = UserInfoHelper.getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", info.getUuid());
        map.put("weiXinOpenID", wxOpenId);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{info.getUuid(), wxOpenId})));
        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/bind/openId");
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/user/bind/openId", "绑定微信");

        Call call = getIRequest(IReqRep.class, false, "bindWxOpenId").postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "bindWxOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call1, String responseString) throws JsonSyntaxException {
                String result = ServerUtil.desResultString(responseString);
                OperateUserInfo operateUserInfo = new Gson().fromJson(result, new TypeToken<OperateUserInfo>() {
                }.getType());
                LogUtils.debug("bindWxOpenId operateUserInfo=" + operateUserInfo);
                if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                    UserInfoHelper.saveUserInfo(operateUserInfo.getUserInfo(), false);
                }
                ServerUtil.callBackSuccess(httpCallback, operateUserInfo);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                bindWxOpenId(wxOpenId, httpCallback);
            }
        }));
        return call;
    }

    /**
     * Fetches the unread-message count for the friend side (isPyq) or the study side. Each side is
     * throttled separately to one successful request every 120 seconds.
     */
    public static void countNotViewMessage(String userId, boolean isPyq, final ResponseCallback<MessageCount> httpCallback) {

        // keyReqTime keeps the two sides independent, so a friend query never delays a study
        // query.
        final String keyReqTime;
        if (isPyq) {
            keyReqTime = "msgPyq";
        } else {
            keyReqTime = "msgXxq";
        }
        // Skip the request while the last one for this key is too recent
        if (!isCanReqMsg(keyReqTime, 120)) {
            // A throttled call reports failure with an empty code and "Time waiting". Example:
            // after a success at time t, a call at t+90 s fails this way, and a call at t+120 s
            // goes out.
            if (httpCallback != null) {
                httpCallback.onFailed("", "Time waiting");
            }
            return;
        }
        // Checked after the throttle. An empty userId starts registration with no callback and
        // returns without ever notifying httpCallback.
        if (TextUtils.isEmpty(userId)) {
            UserInfoHelper.registerNewUser((UserInfoHelper.RegisterCallBack) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The sign covers userId alone, passed as a one-element array.
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId})));
        final String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/message/count":"http://api.server.example:8800/tw/circle/study/message/count");
        UmengEventTracker.logAdminUrl(url, isPyq?"未读pyq消息数":"未读xxq消息数");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        // The Call is not kept or returned, so this query cannot be cancelled by the caller.
        getIRequest(IReqRep.class, false, "countNotViewMessage").postByUrlAndMap(url, map)
                .enqueue(getCallBackByCheck(url, "countNotViewMessage", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String result = ServerUtil.desResultString(responseString);
                LogUtils.debug("countNotViewMessage==" + result + "   responseString=" + responseString);
                MessageCount messageCount;
                // A malformed decrypted body does not fail the request. It produces a MessageCount
                // with zero unread messages, which is still delivered as success.
                try {
                    messageCount = new Gson().fromJson(result, new TypeToken<MessageCount>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    messageCount = new MessageCount();
                    messageCount.setNotViewCount(0);
                }
                // Only a success updates the throttle time. Failures leave the previous time in
                // place, so a retry right after a failure is allowed.
                ServerUtil.updateMsgTime(keyReqTime);
                ServerUtil.callBackSuccess(httpCallback, messageCount);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                countNotViewMessage(userId, isPyq, httpCallback);
            }
        }));
    }

    /**
     * Two-argument form for endpoints whose reply is not encrypted with the userToken key.
     * getStart passes the avatarUrl key, and getUserByDeviceId passes the userToken key
     * explicitly.
     */
    public static String desResultString(String responseString, String key) {
        LogUtils.debug("desResultString  responseString=" + responseString);
        BaseResponse<String> response = new Gson().fromJson(responseString, new TypeToken<BaseResponse<String>>() {
        }.getType());
        LogUtils.debug("desResultString  " + response);
        // Decrypts the result field with the supplied key. The one-argument overload at the end of
        // the class always uses the userToken key.
        String result = AesUtil.decrypt(response.getResult(), key);
        LogUtils.debug("desResultString  desResult=" + result);
        return result;
    }


    /**
     * Loads ad configuration. The raw reply is cached in shared preferences and its result list is
     * handed to the callback.
     */
    public static Call getAdProperty(Context context, ResponseCallback<List<AdProperty>> callback){
        final Context appContext = context;
        final ResponseCallback<List<AdProperty>> httpCallback = callback;

        Map<String, Object> paramMap = new HashMap<>();
        // appKey comes from AppInitializer.channel while channel comes from ChannelManager. They
        // are separate values.
        paramMap.put("appKey", AppInitializer.channel);
        paramMap.put("channel", ChannelManager.getChannel());

        // The version code is looked up before the network check, so context must be valid even
        // when the device is offline.
        int versionCode = AppUtils.getVersionCode(appContext, appContext.getPackageName());
        paramMap.put("versionCode", versionCode);

        // Network availability is checked up front. When offline, the method reports code 1001 and
        // returns null, so callers must accept a null Call.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));
            return null;
        }
        UmengEventTracker.logAdminUrl("http://www.api-host.example:8800/common/adInfo", "广告配置");

        // allUrl, a query-string URL built by mapToParamString, serves only as the log and
        // callback label. The actual request is built by the getAdProperty interface method from
        // paramMap.
        String allUrl = "http://www.api-host.example:8800/common/adInfo" + "?" + mapToParamString(paramMap);
        LogUtils.debug(TAG + " getAdProperty allUrl="+allUrl);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "getAdProperty")
                .getAdProperty(paramMap);
        call.enqueue(getCallBackByCheck(allUrl,"getAdProperty", httpCallback, new CheckedCallback(){
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The raw response is stored under key_ad_property before parsing, so a body that
                // then fails to parse still replaces the cached copy.
                SharedPrefUtil.saveSharedValue(appContext, "key_ad_property", responseString);
                BaseResponse<List<AdProperty>> bRes = GsonHelper.parseBaseResponse(responseString,
                        new TypeToken<BaseResponse<List<AdProperty>>>(){}.getType());
                LogUtils.debug("getAdProperty responseString="+responseString);
                // onSuccess is called directly rather than through callBackSuccess, so callback
                // must not be null.
                httpCallback.onSuccess(bRes.getResult());
            }
        }, ()-> getAdProperty( appContext, httpCallback)));

        return call;
    }

    /**
     * 管理人员信息
     */
    public static void getAdminList(ResponseCallback<List<AuthorListInfo>> callback){
        // Requests the admin list. The map is empty and unsigned, and the decrypted reply is a
        // list of AuthorListInfo handed straight to onSuccess.
        final ResponseCallback<List<AuthorListInfo>> httpCallback = callback;
        Map<String, Object> paramMap = new HashMap<>();
        String postUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/user/admin/info");
        List<Object> resList = new ArrayList<>();
        resList.add(postUrl);
        resList.add(paramMap);

        UmengEventTracker.logAdminUrl(postUrl, "管理员列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getAdminList").postByUrlAndMap(postUrl, paramMap);
        call.enqueue(getCallBackByCheck(postUrl, "getAdminList", httpCallback, new CheckedCallback(){

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                LogUtils.debug("getAdminList desResult="+desResult);
                List<AuthorListInfo> list= new Gson().fromJson(desResult, new TypeToken<List<AuthorListInfo>>(){}.getType());
                httpCallback.onSuccess(list);
            }
        }, ()-> getAdminList( httpCallback)));
    }

    /**
     * 获取文章检索排序列表
     */
    public static Call getArticleList(ArticleType articleType, String searchType, String circleType, ArticleInfoResult articleInfoResult, boolean isDownTouch, String searchUserId, int articleStatus, ResponseCallback<ArticleInfoResult> callback){
        // The final copies are read by the anonymous callback. The retry lambda passes the
        // original parameters instead, which hold the same values.
        final ArticleType xType = articleType;
        final String xSearchType = searchType;
        final String xCircleType = circleType;
        final ResponseCallback<ArticleInfoResult> httpCallback = callback;
        final String xSearchUserId =searchUserId;

        Map<String, Object> paramMap = new HashMap<>();
        // articleType must be non-null. Its type key is sent as articleType but is not part of the
        // sign.
        String articleTypeKey = xType.getTypeKey();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        paramMap.put("userId", userId);

        paramMap.put("circleType", circleType);

        // searchType must be non-null. searchUserId is sent only when searchType equals
        // SearchType.USER's key, and it is never signed.
        if(xSearchType.equals(SearchType.USER.getTypeKey())){
            paramMap.put("searchUserId", xSearchUserId);
        }
        paramMap.put("articleType", articleTypeKey);
        paramMap.put("searchType", xSearchType);
        // A down touch sends "down" with the previous result's first search time. Otherwise it
        // sends "up" with the end search time. With no previous result, searchTime is omitted
        // entirely.
        paramMap.put("touchType", isDownTouch?"down":"up");

        if(articleInfoResult != null) {
            paramMap.put("searchTime", isDownTouch ? articleInfoResult.getFirstSearchTime() : articleInfoResult.getEndSearchTime());
        }
        paramMap.put("articleStatus", articleStatus);

        // The sign covers userId, circleType and searchType. articleType, touchType, searchTime
        // and articleStatus can change without changing it.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId, circleType, xSearchType}));
        paramMap.put("sign", sign);

        String urlStr = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/circle/study/list");

        UmengEventTracker.logAdminUrl(urlStr, "xxq列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getArticleList").postByUrlAndMap(urlStr, paramMap);
        call.enqueue(getCallBackByCheck(urlStr, "getArticleList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                LogUtils.debug("getArticleList desResult="+desResult);
                ArticleInfoResult  articleInfoResult= new Gson().fromJson(desResult, new TypeToken<ArticleInfoResult>(){}.getType());
                // The callback is invoked directly, so a null callback would throw inside the
                // response handling.
                httpCallback.onSuccess(articleInfoResult);
            }

        }, ()-> getArticleList(articleType, searchType, circleType, articleInfoResult, isDownTouch, searchUserId, articleStatus, httpCallback)));

        return call;
    }

    /**
     * 获取文章详情
     */
    public static Call getArticleDetail(String articleOid, boolean isFriendType, ResponseCallback<ArticleInfo> callback){
        // Fetches one article's details. isFriendType picks the friend or the study detail
        // endpoint, and the params and sign are the same for both.
        final ResponseCallback<ArticleInfo> httpCallback = callback;

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", UserInfoHelper.getUuid2());
        paramMap.put("articleOid", articleOid);
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid}));
        paramMap.put("sign",sign);

        String postUrl = UrlConfig.rewriteUrl(isFriendType?"http://tw.api-host.example:8800/tw/circle/friend/detail":"http://tw.api-host.example:8800/tw/circle/study/detail");
        UmengEventTracker.logAdminUrl(postUrl, isFriendType?"朋友圈文章详情":"学习圈文章详情");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getArticleDetail").postByUrlAndMap(postUrl, paramMap);
        call.enqueue(getCallBackByCheck(postUrl,"getArticleDetail", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                LogUtil.debug("getArticleDetail desResult="+desResult);
                ArticleInfo  info= new Gson().fromJson(desResult, new TypeToken<ArticleInfo>(){}.getType());
                LogUtil.debug("getArticleDetail info="+info);
                httpCallback.onSuccess(info);
            }

        }, ()-> getArticleDetail(articleOid, isFriendType, httpCallback)));

        return call;
    }

    /**
     * Pages the global chat list. The sign covers only the paging values, and no user id is sent.
     */
    public static Call getChatList(ChatListResult chatListResult, boolean isDownTouch, ResponseCallback<ChatListResult> callback){
        final ResponseCallback<ChatListResult> httpCallback = callback;
        Map<String, Object> map = new HashMap<>();
        // Here isDownTouch true sends "up", the reverse of getArticleList. searchTime follows the
        // string: "down" (isDownTouch false) sends the end time, "up" sends the first time, and
        // with no previous result both send "0".
        String touchType = isDownTouch?"up":"down";
        map.put("touchType", touchType);

        String searchTime = "0";
        if(chatListResult != null){
             // Concatenating with "" turns the search time into its decimal text. For example,
             // 1700 becomes "1700", the same text that goes into the sign.
             searchTime = touchType.equals("down")?chatListResult.getEndSearchTime()+"":chatListResult.getFirstSearchTime()+"";
        }
        map.put("searchTime", searchTime);

        // The sign covers searchTime then touchType. Both values come from the choice made above,
        // so the sign changes whenever the paging direction changes.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{searchTime, touchType}));
        map.put("sign", sign);

        UmengEventTracker.logAdminUrl("http://tw.api-host.example:8800/tw/chat/list", "全服聊天消息列表");

        String postUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/chat/list");
        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getChatList").postByUrlAndMap(postUrl, map);
        call.enqueue(getCallBackByCheck(postUrl, "getChatList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                ChatListResult  info= new Gson().fromJson(desResult, new TypeToken<ChatListResult>(){}.getType());
                LogUtils.debug("getChatList "+info);
                httpCallback.onSuccess(info);
            }
        }, ()-> getChatList(chatListResult, isDownTouch, httpCallback)));

        return call;
    }

    /**
     * 朋友圈文章列表
     */
    public static Call getFriendArtilceList(String articleType, ArticleInfoResult articleInfoResult, boolean isDownTouch, String searchUserId, ResponseCallback<ArticleInfoResult> httpCallback){
        // articleType is sent as searchType and compared with SearchType.USER's key, so it also
        // sets the search mode. searchUserId is included only for USER.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", userId);

        if(articleType.equals(SearchType.USER.getTypeKey())){
            map.put("searchUserId", searchUserId);
        }
        map.put("searchType", articleType);
        // Uses the same touch rules as getArticleList: "down" with the first search time, "up"
        // with the end time, and no searchTime when there is no previous result.
        map.put("touchType", isDownTouch?"down":"up");

        if(articleInfoResult != null) {
            map.put("searchTime", isDownTouch ? articleInfoResult.getFirstSearchTime() : articleInfoResult.getEndSearchTime());
        }
        // The sign covers userId and articleType. searchUserId, touchType and searchTime are not
        // signed.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId, articleType}));
        map.put("sign", sign);

        String postUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/circle/friend/list");
        UmengEventTracker.logAdminUrl(postUrl, "pyq列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getFriendList").postByUrlAndMap(postUrl, map);
        call.enqueue(getCallBackByCheck(postUrl, "getFriendList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                LogUtils.debug("getFriendList desResult="+desResult);
                ArticleInfoResult articleInfoResult = new Gson().fromJson(desResult, new TypeToken<ArticleInfoResult>(){}.getType());

                httpCallback.onSuccess(articleInfoResult);
            }

        }, ()-> getFriendArtilceList(articleType, articleInfoResult, isDownTouch, searchUserId, httpCallback)));
        return call;
    }


    /**
     * Loads the province and city list with a GET that has no parameters or sign. The decrypted
     * reply must hold a non-empty province list to count as success.
     */
    public static Call getCitys(ResponseCallback<ProvinceList> callback){
        final ResponseCallback<ProvinceList> xCallback = callback;
        String postUrl =  UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/user/city/info");

        UmengEventTracker.logAdminUrl("http://tw.api-host.example:8800/tw/user/city/info", "城市列表");
        Call<ResponseBody> call = getIRequest(IReqRep.class,false,"getCitys").getByUrl(postUrl);

        call.enqueue(getCallBackByCheck(postUrl,"getCitys",xCallback, new CheckedCallback(){
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {

                String desResult = desResultString(responseString);

                ProvinceList responseList = new Gson().fromJson(desResult, new TypeToken<ProvinceList>(){}.getType());
                LogUtils.debug("getCitys responseList="+responseList);
                // Success requires both a parsed object and a non-empty province list. Anything
                // else is reported as code 1202.
                if(responseList != null && !CollectionUtil.isEmpty(responseList.getProvinceList())) {
                    callBackSuccess(xCallback, responseList);
                    // The raw encrypted response is cached only after the success callback has
                    // run, so a failure leaves the previous cache untouched.
                    PrefsUtil.putValue(MyApplication.getAppContext(), "file_province_citys", "key_province_citys", responseString);
                }else{
                    callBackFail(xCallback, "1202", ErrorCodes.getMessage("1202"));
                }
            }
        }, ()-> getCitys( xCallback)));

        return call;
    }


    /**
     * 获取签到情况
     */
    public static void getClockInfos(ResponseCallback<ClockResult> callback){

        // Fetches clock-in status after making sure the user is registered. No Call is returned
        // because the request is built inside the registration callback.
        final ResponseCallback<ClockResult> httpCallback = callback;

        // The request is built inside the registration callback, so it uses the user id that
        // exists once registration has finished.
        UserInfoHelper.ensureRegistered((isOk, errorMsg) -> {

            if(!isOk){
                // When registration fails, callBackRegistFail reports errorMsg and no request is
                // sent.
                callBackRegistFail(httpCallback, errorMsg);
            }else {
                String userId = UserInfoHelper.getUserInfo().getUuid();
                String urlStr = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/clock/info");
                // joinAndDigest over the user id alone. postClockIn signs in exactly the same way.
                String sign = DelimitedStringUtil.joinAndDigest(userId);

                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("userId", userId);
                paramMap.put("sign", sign);

                UmengEventTracker.logAdminUrl(urlStr, "签到信息");
                Call<ResponseBody> call = getIRequest(IReqRep.class, true, "getClockInfos").postByUrlAndMap(urlStr, paramMap);
                call.enqueue(getCallBackByCheck(urlStr, "getClockInfos", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        String desResult = desResultString(responseString);
                        ClockResult clockResult = new Gson().fromJson(desResult, new TypeToken<ClockResult>() {
                        }.getType());

                        LogUtils.debug("getClockInfos clockResult=" + clockResult);

                        // The callback is invoked directly, so httpCallback must not be null.
                        httpCallback.onSuccess(clockResult);
                    }

                }, () -> getClockInfos(httpCallback)));
            }
        });
    }

    /**
     * Lists one community's articles. It uses the same touch rules as getArticleList: "down" with
     * the first search time, otherwise "up" with the end time, and no searchTime without a
     * previous result.
     */
    public static Call getCmuArtilceList(String cmuId, ArticleInfoResult articleInfoResult, boolean isDownTouch, ResponseCallback<ArticleInfoResult> callback){
        final ResponseCallback<ArticleInfoResult> httpCallback = callback;

        Map<String, Object> paramMap = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        paramMap.put("userId", userId);
        paramMap.put("communityId", cmuId);
        paramMap.put("touchType", isDownTouch?"down":"up");
        if(articleInfoResult != null) {
            paramMap.put("searchTime", isDownTouch ? articleInfoResult.getFirstSearchTime() : articleInfoResult.getEndSearchTime());
        }

        // The sign covers userId and cmuId. The paging values are not signed.
        String sign = DelimitedStringUtil.joinAndDigest(userId, cmuId);
        paramMap.put("sign", sign);

        String postUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/community/circle/list");
        UmengEventTracker.logAdminUrl(postUrl, "社区文章列表");
        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getFriendList").postByUrlAndMap(postUrl, paramMap);
        call.enqueue(getCallBackByCheck(postUrl,"getFriendList",httpCallback, new CheckedCallback(){

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                LogUtils.debug("getFriendList desResult="+desResult);
                ArticleInfoResult articleInfoResult = new Gson().fromJson(desResult, new TypeToken<ArticleInfoResult>(){}.getType());

                httpCallback.onSuccess(articleInfoResult);
            }
        }, ()-> getCmuArtilceList(cmuId, articleInfoResult, isDownTouch,httpCallback)));

        return call;
    }

    /**
     * 社区消息列表，非空结果会缓存到本地
     */
    public static Call getCmuChatList(String communityId, ChatListResult chatListResult, boolean isDownTouch, ResponseCallback<ChatListResult> callback){
        // Pages a community chat list. Replies with messages are also saved to the local community
        // chat store.
        final ResponseCallback<ChatListResult> httpCallback = callback;
        Map<String, Object> map = new HashMap<>();
        // Uses the same inverted mapping as getChatList: isDownTouch true sends "up" with the
        // first search time, and false sends "down" with the end time.
        String touchType = isDownTouch?"up":"down";
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("communityId", communityId);
        map.put("touchType", touchType);

        String searchTime = "0";
        if(chatListResult != null){
             searchTime = touchType.equals("down")?chatListResult.getEndSearchTime()+"":chatListResult.getFirstSearchTime()+"";
        }
        map.put("searchTime", searchTime);

        // The sign covers communityId, searchTime and touchType. The user id is sent but not
        // signed.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{communityId, searchTime, touchType}));
        map.put("sign", sign);

        String postUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/community/chat/list");
        UmengEventTracker.logAdminUrl(postUrl, "社区消息列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getChatList").postByUrlAndMap(postUrl, map);
        call.enqueue(getCallBackByCheck(postUrl, "getChatList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                ChatListResult  info= new Gson().fromJson(desResult, new TypeToken<ChatListResult>(){}.getType());
                // Only a non-empty list is saved to CmuChatDao under communityId, so an empty page
                // does not overwrite stored messages.
                if(info != null && !CollectionUtil.isEmpty(info.getChatList())){
                    CmuChatDao.getInstance(MyApplication.getAppContext()).saveChatList(communityId, info);
                    LogUtils.debug("getChatList by Server***"+info);
                }
                // The callback receives info even when the list is empty or info is null. Only the
                // cache write is skipped in those cases.
                httpCallback.onSuccess(info);
            }
        }, ()-> getCmuChatList(communityId, chatListResult, isDownTouch, httpCallback)));

        return call;
    }


    /**
     * Loads the course list with a GET. The reply is cached and decrypted into ZBAllSubject.
     */
    public static Call getCourseList(ResponseCallback<ZBAllSubject> callback){
        final ResponseCallback<ZBAllSubject> httpCallback = callback;

        String courseListUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/question/course");
        UmengEventTracker.logAdminUrl("http://tw.api-host.example:8800/tw/question/course", "课程列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getCourseList").getByUrl(courseListUrl);
        call.enqueue(getCallBackByCheck(courseListUrl,"getCourseList",httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The raw response is cached under key_qa_courselist while still encrypted.
                // Whoever reads the cache must decrypt it the same way.
                JsonSpUtil.putJsonValue(MyApplication.getAppContext(), "key_qa_courselist", responseString);

                String desResult = desResultString(responseString);
                ZBAllSubject info = new Gson().fromJson(desResult, new TypeToken<ZBAllSubject>() {}.getType());
                LogUtils.debug("getCourseList  info=" + info);
                httpCallback.onSuccess(info);
            }
        }, ()-> getCourseList(httpCallback)));

        return call;
    }


    /**
     * Pages a user's fans. The page number is signed as text along with the literal "fansList".
     */
    public static void getFansList(int page, String userId, ResponseCallback<UserListResult> callback){
        final ResponseCallback<UserListResult> httpCallback = callback;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", page);
        paramMap.put("userId", userId);
        // For example, user "u" with page 2 signs "u", "2", "fansList" in that order.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId, page+"", "fansList"}));
        paramMap.put("sign", sign);

        String postUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/user/center/fansList");
        UmengEventTracker.logAdminUrl(postUrl, "粉丝列表");
        List<Object> resList = new ArrayList<>();
        resList.add(postUrl);
        resList.add(paramMap);

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getFansList").postByUrlAndMap(postUrl, paramMap);
        call.enqueue(getCallBackByCheck(postUrl, "getFansList", httpCallback, new CheckedCallback(){

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {

                String desResult = desResultString(responseString);
                UserListResult  userList= new Gson().fromJson(desResult, new TypeToken<UserListResult>(){}.getType());

                httpCallback.onSuccess(userList);
            }
        }, ()-> getFansList( page,  userId, httpCallback)));
    }

    /**
     * Fetches one community article. The sign covers the user id and articleOid, and the result is
     * decrypted into ArticleInfo.
     */
    public static Call getCmuArticleDetail(String articleOid, ResponseCallback<ArticleInfo>httpCallback){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", UserInfoHelper.getUuid2());
        paramMap.put("articleOid", articleOid);

        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid}));
        paramMap.put("sign",sign);

        String urlStr = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/community/circle/detail");
        UmengEventTracker.logAdminUrl(urlStr, "社区文章详情");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getCmuArticleDetail").postByUrlAndMap(urlStr, paramMap);
        call.enqueue(getCallBackByCheck(urlStr, "getCmuArticleDetail", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                ArticleInfo  info= new Gson().fromJson(desResult, new TypeToken<ArticleInfo>(){}.getType());
                httpCallback.onSuccess(info);
            }

        }, ()-> getCmuArticleDetail(articleOid, httpCallback)));

        return call;
    }


    /**
     * Pages the users that userId follows. It is signed like getFansList, with the literal
     * "followedList".
     */
    public static void getFollowList(int page, String userId, ResponseCallback<UserListResult> callback){
        final ResponseCallback<UserListResult> httpCallback = callback;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", page);
        paramMap.put("userId", userId);

        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId, page+"", "followedList"}));
        paramMap.put("sign", sign);

        String urlStr = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/user/center/followedList");
        UmengEventTracker.logAdminUrl(urlStr, "关注列表");
        List<Object> resList = new ArrayList<>();
        resList.add(urlStr);
        resList.add(paramMap);

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getFollowList").postByUrlAndMap(urlStr, paramMap);
        call.enqueue(getCallBackByCheck(urlStr, "getFollowList", httpCallback, new CheckedCallback(){

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {

                String desResult = desResultString(responseString);
                UserListResult  userList= new Gson().fromJson(desResult, new TypeToken<UserListResult>(){}.getType());

                httpCallback.onSuccess(userList);
            }
        }, ()-> getFollowList( page,  userId, httpCallback)));
    }

    /**
     * Reads the installed version code through the application context, so it works without an
     * Activity. updatePyq sends this value.
     */
    public static final int getApkVersion() {
        Context context = MyApplication.getAppContext();
        return AppUtils.getVersionCode(context, context.getPackageName());
    }


    /**
     * Loads one idiom-chain level. The decrypted reply wraps the level as a JSON string in its
     * content field.
     */
    public static Call getIdiomJieLong(final Context context, final int levelId, final ResponseCallback<IdiomJieLongLevel> httpCallback) {

        Map<String, Object> parameters = new HashMap<>();
        String address = "http://game.backend.example:8800/tw/question/idiom_solitaire";
        address = UrlConfig.rewriteUrl(address);
        String userId = UserInfoHelper.getUuid2();
        parameters.put("userId", userId);
        parameters.put("id", levelId);
        // The sign covers the user id, the level id as text, and the literal "idiom_solitaire".
        String sign = DelimitedStringUtil.joinAndDigest(userId, "" + levelId, "idiom_solitaire");
        parameters.put("sign", sign);

        UmengEventTracker.logAdminUrl(address, "题成语接龙");
        Call call = getIRequest(IReqRep.class, true, "getIdiomJieLong").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getIdiomJieLong", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(final Call<ResponseBody> call1, String responseString) {
                try {
                    String desResultStr = desResultString(responseString);
                    LogUtils.debug("getIdiomJieLong desResult=" + desResultStr);
                    // The decrypted JSON must have a content field. Its toString output is what
                    // Gson parses as IdiomJieLongLevel.
                    String content = new JSONObject(desResultStr).get("content").toString();
                    LogUtils.debug("getIdiomJieLong content=" + content);
                    IdiomJieLongLevel chainLevel = new Gson().fromJson(content,
                            new TypeToken<IdiomJieLongLevel>() {
                            }.getType());
                    // Pronunciations are attached through ChainInfoDao before the level reaches
                    // the callback, so receivers get a completed level.
                    ChainInfoDao.attachPronunciations(context, chainLevel);
                    LogUtils.debug("getIdiomJieLong chainLevel=" + chainLevel);
                    callBackSuccess(httpCallback, chainLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing content field or malformed JSON is reported as code 1202 rather
                    // than thrown.
                    callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                }
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getIdiomJieLong(context,levelId,httpCallback);
            }
        }));
        return call;
    }

    /**
     * 赚取金币
     * */
    public static void getMakeMoneyData(Context context,boolean isUidFirst, ResponseCallback<MakeGold> httpCallback) {


        // Fetches the earn-gold configuration. The parameters are encrypted with the avatarUrl key
        // and sent as a single parameters field.
        JSONObject jsonObject = new JSONObject();
        String encryptedParams = "";
        try {
            jsonObject.put("appKey", AppInitializer.channel);
            // isUidFirst sends the user's uuid as deviceId, and otherwise a random id from
            // CommonUtil.
            if (isUidFirst){
                jsonObject.put("deviceId", UserInfoHelper.getUuid2());
            } else {
                jsonObject.put("deviceId",  CommonUtil.getRandomId());
            }
            jsonObject.put("versionCode", AppUtils.getVersionCode(context,context.getPackageName()));
            jsonObject.put("channel", ChannelManager.getChannel());
            // If a JSONException occurs, encryptedParams stays empty and the request is still sent
            // with an empty parameters value.
            encryptedParams = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("parameters", encryptedParams);

        // This URL is not passed through rewriteUrl. The method name and argument list go to
        // httpRequest, which parses BaseResponse<MakeGold>.
        String address = "http://www.backend.example:8800/common/appInfo/v2";
        List<Object> paramList = new ArrayList<>();
        paramList.add(address);
        paramList.add(parameters);
        UmengEventTracker.logAdminUrl(address ,"赚取金币配置");
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponse<MakeGold>>() {
        }.getType(), httpCallback,new CheckAction(){
            @Override
            public void onReady() {
                getMakeMoneyData(context, isUidFirst, httpCallback);
            }
        });
    }



    /**
     * 获取权限时间
     */
    public static Call getPermissionTime(ResponseCallback<PermissionTime> httpCallback) {
        // Fetches permission timing. The request uses a random deviceId and the avatarUrl key.
        JSONObject jsonObject = new JSONObject();
        String encryptedParams = "";
        try {
            jsonObject.put("appKey", AppInitializer.channel);
            jsonObject.put("deviceId", CommonUtil.getRandomId());
            encryptedParams = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("parameters", encryptedParams);

        // This URL is used as given, without rewriteUrl.
        String address = "http://www.backend.example:8800/common/permission";
        UmengEventTracker.logAdminUrl(address,"权限时间");
        Call call = getIRequest(IReqRep.class, true, "getPermissionTime").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getPermissionTime", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The reply is not encrypted here. The body is parsed directly as
                // BaseResponse<PermissionTime> and its result is passed on.
                BaseResponse<PermissionTime> baseResponse = new Gson().fromJson(responseString, new TypeToken<BaseResponse<PermissionTime>>(){}.getType());
                PermissionTime info = baseResponse.getResult();
                LogUtils.debug("getPermissionTime info===" + info);
                callBackSuccess(httpCallback, info);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getPermissionTime(httpCallback);
            }
        }));
        return call;
    }






    /**
     * Requests a messaging token for the user. The parameters are built with fastjson's JSONObject
     * rather than org.json, then encrypted with the avatarUrl key.
     */
    public static Call getMiToken(ResponseCallback<String> httpCallback) {

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String encryptedParams = "";
        try {
            jsonObject.put("appKey", AppInitializer.channel);
            jsonObject.put("userId", UserInfoHelper.getUuid2());
            encryptedParams = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("parameters", encryptedParams);

        String address = "http://www.backend.example:8800/common/mi/user/token";
        UmengEventTracker.logAdminUrl(address,"私聊miToken");
        Call call = getIRequest(IReqRep.class, true, "getMiToken").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getMiToken", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call1, String responseString) throws JsonSyntaxException {
                LogUtils.debug("getMiToken responseString="+responseString);
                String result="";
                // Any parse problem is only printed. result stays "" and the callback still
                // reports success with the empty string, so callers must treat "" as no token.
                try {
                    BaseResponse<com.alibaba.fastjson.JSONObject> baseResponse = GsonHelper.parseBaseResponse(responseString, new TypeToken<BaseResponse<com.alibaba.fastjson.JSONObject>>() {
                    }.getType());
                    result=baseResponse.getResult().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                LogUtils.debug("getMiToken result="+result);
                callBackSuccess(httpCallback, result);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getMiToken(httpCallback);
            }
        }));
        return call;
    }

    /**
     * Loads a global rank list. The rank type chooses the endpoint suffix and leads the sign.
     */
    public static Call getGlobalRankList(RankType rankType, final ResponseCallback<RankListResponse> httpCallback) {
        String userId = UserInfoHelper.getUserInfo().getUuid();
        // The sign order is rank type, then user id.
        String sign = DelimitedStringUtil.digestPrefix(
                DelimitedStringUtil.join(new String[]{rankType.getType(), userId}));
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("sign", sign);

        UmengEventTracker.logAdminUrl("http://game.backend.example:8800/tw/rank/global/","排行榜全");
        String address = "http://game.backend.example:8800/tw/rank/global/";
        // The rank type is appended after rewriting, so rewriteUrl only sees the base path. The
        // log also receives the base path.
        address =  UrlConfig.rewriteUrl(address) + rankType.getType();

        Call call = getIRequest(IReqRep.class, true, "getGlobalRankList").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getGlobalRankList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                LogUtils.debug("getGlobalRankList desResult=" + desResultStr);
                RankListResponse rankListResponse = new Gson().fromJson(desResultStr,new TypeToken<RankListResponse>() {
                }.getType());
                callBackSuccess(httpCallback,rankListResponse);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getGlobalRankList(rankType,httpCallback);
            }
        }));
        return call;
    }

    /**
     * Loads the rank list for one other game type. The sign covers userId then gameType.
     */
    public static Call getOtherGameRankList(String gameType, final ResponseCallback<RankListResponse> httpCallback) {


        String userId = UserInfoHelper.getUserInfo().getUuid();
        String sign = DelimitedStringUtil.digestPrefix(
                DelimitedStringUtil.join(new String[]{userId,gameType}));

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("gameType", gameType);
        parameters.put("sign", sign);


        String address = "http://game.backend.example:8800/tw/rank/other";
        address = UrlConfig.rewriteUrl(address);

        UmengEventTracker.logAdminUrl(address,"排行榜玩法");

        Call call = getIRequest(IReqRep.class, true, "getOtherGameRankList").postByUrlAndMap(address, parameters);

        call.enqueue(getCallBackByCheck(address, "getOtherGameRankList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                RankListResponse rankListResponse = new Gson().fromJson(desResultStr,new TypeToken<RankListResponse>() {
                }.getType());
                LogUtils.debug("getOtherGameRankList rankListResponse=" + rankListResponse);
                callBackSuccess(httpCallback,rankListResponse);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getOtherGameRankList(gameType,httpCallback);
            }
        }));

        return call;
    }

    /**
     * Loads stroke-order data for one character id. No user id is sent.
     */
    public static Call getHanZiInfo(int id, final ResponseCallback<BiShunHanZiInfo> httpCallback) {
        Map<String, Object> parameters = new HashMap<>();
        // address only labels the callback. The real request comes from the getHanZiInfo interface
        // method using parameters.
        String address = "http://legacy.backend.example:18080/shizi/hanZi";
        parameters.put("id", id);
        String sign = DelimitedStringUtil.digestPrefix(
                DelimitedStringUtil.join(new String[]{String.valueOf(id), "hanZi"}));
        parameters.put("sign", sign);

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getHanZiInfo").getHanZiInfo(parameters);
        // Unlike most methods here, this call passes no CheckAction.
        call.enqueue(getCallBackByCheck(address, "getHanZiInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                 String desResultStr = desResultString(responseString);
                BiShunHanZiInfo hanZiInfo = new Gson().fromJson(desResultStr,new TypeToken<BiShunHanZiInfo>(){}.getType());
                callBackSuccess(httpCallback,hanZiInfo);

            }
        },null));


        return call;
    }


    /**
     * Fetches question details for a comma-free list of ids, given as one string. The decrypted
     * reply is a QuestionInfoResult of OtherQuestionInfo.
     */
    public static Call getQaDetailList(final String course, final String ids, final ResponseCallback<QuestionInfoResult<OtherQuestionInfo>> httpCallback) {
        Map<String, Object> parameters = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();

        parameters.put("userId", userId);

        parameters.put("course", course);
        parameters.put("ids", ids);
        // The sign covers userId, course and ids, in that order.
        String sign = DelimitedStringUtil.joinAndDigest(userId, course, ids);
        parameters.put("sign", sign);
        String address = "http://legacy.backend.example:18080/ztcg/tw/question/list";
        address = UrlConfig.rewriteUrl(address);
        UmengEventTracker.logAdminUrl(address,"疯狂qaDetailList");

        Call call = getIRequest(IReqRep.class, true, "getQaDetailList").postByUrlAndMap(address, parameters);

        call.enqueue(getCallBackByCheck(address, "getQaDetailList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                LogUtils.debug("getQaDetailList desResult="+desResultStr);
                final QuestionInfoResult<OtherQuestionInfo> info = new Gson().fromJson(desResultStr, new TypeToken<QuestionInfoResult<OtherQuestionInfo>>() {
                }.getType());
                LogUtils.debug("getQaDetailList info="+info);
                callBackSuccess(httpCallback, info);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getQaDetailList(course,ids,httpCallback);
            }
        }));
        return call;
    }

    /**
     * Loads private-chat conversations with unread messages, throttled to one successful request
     * every 15 seconds.
     */
    public static Call getSConvNotView(final ResponseCallback<List<SConversation>> httpCallback){
        // A throttled call reports "Time waiting" with an empty code, logs the wait and returns
        // null instead of a Call.
        if(!isCanReqMsg("chat_notview", 15)) {
            if (httpCallback != null) {
                httpCallback.onFailed("","Time waiting");
            }
            LogUtils.error("getSConvNotView=Time waiting");
            return null;
        }
        final String userId = UserInfoHelper.getUuid2();
        // An empty user id starts registration with a null callback and returns null. httpCallback
        // is never told.
        if (TextUtils.isEmpty(userId)){
            UserInfoHelper.ensureRegistered(null);
            return null;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        String sign = DelimitedStringUtil.joinAndDigest(userId, "notView");
        parameters.put("sign", sign);

        String address = "http://game.backend.example:8800/tw/chat/personal/notView";
        address = UrlConfig.rewriteUrl(address);


        List<Object> args = new ArrayList<>();
        args.add(address);
        args.add(parameters);
        UmengEventTracker.logAdminUrl(address,"私聊会话列表");
        LogUtils.debug("getSConvNotView  userId="+userId);
        Call call = getIRequest(IReqRep.class, false, "getSConvNotView").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getSConvNotView", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                List<SConversation> info = new Gson().fromJson(desResultStr, new TypeToken<List<SConversation>>() {
                }.getType());
                LogUtils.debug("getSConvNotView desResult="+desResultStr);
                LogUtils.debug("getSConvNotView info="+info);
                // Stores the conversations in ChatListUtil and records the load time before the
                // throttle is updated and the callback runs.
                ChatListUtil.setConversations(info);
                ChatListUtil.lastLoadTime = System.currentTimeMillis();
                updateMsgTime("chat_notview");
                callBackSuccess(httpCallback, info);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getSConvNotView(httpCallback);
            }
        }));

        return call;
    }

    /**
     * Pages one private conversation. isUp maps directly to "up" or "down", unlike getChatList.
     */
    public static Call getSChatList(final String fromUserId, final SChatListResult result, final boolean isUp, final ResponseCallback<SChatListResult> httpCallback) {
        Map<String, Object> parameters = new HashMap<>();
        final String userId = UserInfoHelper.getUuid2();
        parameters.put("userId", userId);
        parameters.put("fromUserId", fromUserId);
        String touchType = isUp ? "up" : "down";
        parameters.put("touchType", touchType);
        String searchTime;
        if (result==null){
            searchTime = "0";
        } else {
            // "down" sends the end search time and "up" the first. With a null result, "0" is
            // sent.
            searchTime = touchType.equals("down") ? result.getEndSearchTime()+"" : result.getFirstSearchTime()+"";
        }
        parameters.put("searchTime", searchTime);
        // searchTime is not signed. The sign covers the user id, fromUserId and touchType.
        String sign = DelimitedStringUtil.joinAndDigest(userId, fromUserId, touchType);
        parameters.put("sign", sign);

        LogUtils.error("getSChatList userId="+userId+"  fromUserId="+fromUserId+"  touchType="+touchType+"  searchTime="+searchTime);
        String address = "http://game.backend.example:8800/tw/chat/personal/list";
        address = UrlConfig.rewriteUrl(address);
        UmengEventTracker.logAdminUrl(address,"私聊消息列表");
        Call call = getIRequest(IReqRep.class, false, "getSChatList").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getSChatList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                SChatListResult info = new Gson().fromJson(desResultStr, new TypeToken<SChatListResult>() {
                }.getType());
                LogUtils.debug("getSChatList desResult="+desResultStr);
                LogUtils.debug("getSChatList info="+info);
                callBackSuccess(httpCallback, info);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getSChatList(fromUserId,result,isUp,httpCallback);
            }
        }));

        return call;
    }

    /**
     * Loads all seasons. The map is empty and no sign is sent.
     */
    public static void getSeasonList(final ResponseCallback<List<Season>> httpCallback) {
        Map<String, Object> parameters = new HashMap<>();
        String address = "http://game.backend.example:8800/tw/season/info";
        address = UrlConfig.rewriteUrl(address);
        List<Object> pass = new ArrayList<>();
        pass.add(address);
        pass.add(parameters);
        Call call = getIRequest(IReqRep.class, true, "getSeasonList").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getSeasonList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                LogUtils.debug("getSeasonList desResult="+desResultStr);
                List<Season> seasonList = new Gson().fromJson(desResultStr,new TypeToken<List<Season>>() {
                }.getType());
                LogUtils.debug("getSeasonList seasonList="+seasonList);
                callBackSuccess(httpCallback,seasonList);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getSeasonList(httpCallback);
            }
        }));
    }

    /**
     * Loads the caller's ranking for one season. The sign reads getUuid2() again rather than
     * reusing userId.
     */
    public static void getSeasonRank(final String seasonId, final ResponseCallback<SeasonRank> httpCallback){
        Map<String, Object> parameters = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        parameters.put("userId", userId);
        parameters.put("seasonId", seasonId);
        String sign = DelimitedStringUtil.digestPrefix(
                DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), seasonId}));
        parameters.put("sign", sign);
        String address = "http://game.backend.example:8800/tw/season/rank";
        address = UrlConfig.rewriteUrl(address);
        List<Object> pass = new ArrayList<>();
        pass.add(address);
        pass.add(parameters);

        Call call = getIRequest(IReqRep.class, true, "getSeasonRank").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getSeasonRank", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                LogUtils.debug("getSeasonRank desResult="+desResultStr);
                SeasonRank seasonRank = new Gson().fromJson(desResultStr,new TypeToken<SeasonRank>() {
                }.getType());
                LogUtils.debug("getSeasonRank seasonRank="+seasonRank);
                callBackSuccess(httpCallback,seasonRank);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getSeasonRank(seasonId,httpCallback);
            }
        }));
    }


    /**
     * Loads the caller's self-study seat. The literal "my" is signed before the user id.
     */
    public static void getMyZxSeatInfo(final ResponseCallback<ZXSeat> httpCallback){
        Map<String, Object> parameters = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        parameters.put("userId",userId);
        String sign = DelimitedStringUtil.joinAndDigest("my", "" + userId);
        parameters.put("sign",sign);
        String address = "http://game.backend.example:8800/tw/self_study/room/mySeatInfo";
        address = UrlConfig.rewriteUrl(address);
        UmengEventTracker.logAdminUrl(address,"自习_我的座位信息");
        List<Object> pass = new ArrayList<>();
        pass.add(address);
        pass.add(parameters);
        Call call = getIRequest(IReqRep.class, true, "getMyZxSeatInfo").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getMyZxSeatInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The seat result is read from the plain body with no decryption. It may be null
                // when the caller has no seat.
                BaseResponse<ZXSeat> baseResponse = GsonHelper.parseBaseResponse(
                        responseString,new TypeToken<BaseResponse<ZXSeat>>(){}.getType());
                LogHelper.log("getMyZxSeatInfo baseResponse="+baseResponse);
                callBackSuccess(httpCallback, baseResponse.getResult());
            }
        },new CheckAction(){
            @Override
            public void onReady() {
                getMyZxSeatInfo(httpCallback);
            }
        }));
    }

    /**
     * Loads the app start configuration. Device details are encrypted with the avatarUrl key.
     */
    public static Call getStart(final Context context, final ResponseCallback<AppConfigResponse> httpCallback) {
        JSONObject paramObject = new JSONObject();
        String encryptedParams = "";
        try {
            paramObject.put("appKey", AppInitializer.channel);
            paramObject.put("device", PhoneInfo.getBrand(context));
            // deviceId is the fixed text "none" and telNumber is empty, so this request identifies
            // no user.
            paramObject.put("deviceId", "none");
            paramObject.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
            paramObject.put("systemVersion", PhoneInfo.getSdkVersion(context));
            paramObject.put("channel", ChannelManager.getChannel());
            paramObject.put("telNumber", "");
            // If a JSONException occurs, encryptedParams stays empty and the request is still
            // sent.
            encryptedParams = AesUtil.encrypt(paramObject.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", encryptedParams);
        final List list = new ArrayList();
        list.add(map);
        // Posts to UrlConfig.currentPrefix itself, not through rewriteUrl. The same string labels
        // the log and the callback.
        String url = UrlConfig.currentPrefix;
        UmengEventTracker.logAdminUrl(url, "Start接口");
        Call call = getIRequest(IReqRep.class, true, "getStart").postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "getStart", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                // The reply is decrypted with the same avatarUrl key used for the request, not the
                // userToken key that desResultString's one-argument form uses.
                String desResult = desResultString(responseStr, AesKeyProvider.getKey(AppInitializer.avatarUrl));
                LogUtils.debug("getStart desResult===" + desResult);
                AppConfigResponse appConfigResponse = new Gson().fromJson(desResult, new TypeToken<AppConfigResponse>() {
                }.getType());
                callBackSuccess(httpCallback, appConfigResponse);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getStart(context, httpCallback);
            }
        }));
        return call;
    }


    /**
     * Looks up a user by device id. Both the request and the reply use the userToken key.
     */
    public static Call getUserByDeviceId(final ResponseCallback<UserInfo> httpCallback) {
        // The device id comes from CommonUtil.getRandomId(), and a retry reads it again.
        String randomDeviceId = CommonUtil.getRandomId();

        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/info/otherId");
        JSONObject paramObject = new JSONObject();
        String encryptedParams = "";
        try {
            paramObject.put("deviceId", randomDeviceId);
            encryptedParams = AesUtil.encrypt(paramObject.toString(), AesKeyProvider.getKey(AppInitializer.userToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", encryptedParams);
        UmengEventTracker.logAdminUrl(url, "设备id获取用户");
        Call call = getIRequest(IReqRep.class, true, "getUserByDeviceId").postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "getUserByDeviceId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                // The key is passed explicitly even though it equals the one the one-argument
                // desResultString uses.
                String desResult = desResultString(responseStr, AesKeyProvider.getKey(AppInitializer.userToken));
                UserInfo userInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                LogUtils.debug("getUserByDeviceId userInfo=" + userInfo);
                callBackSuccess(httpCallback, userInfo);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getUserByDeviceId(httpCallback);
            }
        }));
        return call;
    }

    /**
     * Looks up a user by QQ open id with a GET. The id is appended after rewriting.
     */
    public static Call getUserByQQOpenId(final String qqOpenId, final ResponseCallback<UserInfo> httpCallback) {
        String url = "http://api.server.example:8800/tw/user/info/qqOpenId/";
        url = UrlConfig.rewriteUrl(url);
        // The open id is appended without encoding, and the log records only the base path.
        url = url + qqOpenId;
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/user/info/qqOpenId/", "QQID获取用户");
        Call call = getIRequest(IReqRep.class, true, "getUserByQQOpenId").getByUrl(url);
        call.enqueue(getCallBackByCheck(url, "getUserByQQOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                String desResult = desResultString(responseStr);
                UserInfo userInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                LogUtils.debug("getUserByQQOpenId desResult=" + desResult);
                callBackSuccess(httpCallback, userInfo);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getUserByQQOpenId(qqOpenId, httpCallback);
            }
        }));
        return call;
    }

    /**
     * Equivalent to calling getUserByUserId(true, ...), so the stored user is replaced whenever a
     * user is returned.
     */
    public static Call getUserByUserId(ResponseCallback<UserInfo> httpCallback) {
        return getUserByUserId(true, httpCallback);
    }

    /**
     * Same as getUserByQQOpenId, for a WeChat open id and the openId path.
     */
    public static Call getUserByWxOpenId(final String wxOpenId, final ResponseCallback<UserInfo> httpCallback) {
        String url = "http://api.server.example:8800/tw/user/info/openId/";
        url = UrlConfig.rewriteUrl(url);
        url = url + wxOpenId;
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/user/info/openId/", "微信ID获取用户");
        Call call = getIRequest(IReqRep.class, true, "getUserByWxOpenId").getByUrl(url);
        call.enqueue(getCallBackByCheck(url, "getUserByWxOpenId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                String desResult = desResultString(responseStr);
                UserInfo userInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                LogUtils.debug("getUserByWxOpenId desResult=" + desResult);
                callBackSuccess(httpCallback, userInfo);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getUserByWxOpenId(wxOpenId, httpCallback);
            }
        }));
        return call;
    }

    /**
     * Loads another user's profile page. The sign covers the caller's id and searchUserId.
     */
    public static void getUserCenterInfo(final String searchUserId, final ResponseCallback<AuthorCenterInfo> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUuid2());
        requestParam.put("searchUserId", searchUserId);
        // This form uses join's variable-argument form instead of a String array.
        requestParam.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(UserInfoHelper.getUuid2(), searchUserId)));
        String url = "http://api.server.example:8800/tw/user/center/info";
        UmengEventTracker.logAdminUrl(url, "用户中心信息");
        url = UrlConfig.rewriteUrl(url);

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        Call call = getIRequest(IReqRep.class, true, "getUserCenterInfo").postByUrlAndMap(url, requestParam);
        call.enqueue(getCallBackByCheck(url, "getUserCenterInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                String desResult = desResultString(responseStr);
                AuthorCenterInfo authorCenterInfo = new Gson().fromJson(desResult, new TypeToken<AuthorCenterInfo>() {
                }.getType());
                LogUtils.debug("requestUserInfo desResult=" + desResult);
                callBackSuccess(httpCallback, authorCenterInfo);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getUserCenterInfo(searchUserId, httpCallback);
            }
        }));
    }

    /**
     * Lists the seats in one self-study room. The reply is read without decryption.
     */
    public static void getZXRoomSeatList(String buildingType, int roomNum, final ResponseCallback<List<ZXSeat>> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        requestParam.put("userId", userId);
        requestParam.put("buildingType", buildingType);
        requestParam.put("roomNum", roomNum);
        // The sign order is userId, buildingType, roomNum as text.
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(userId, buildingType, roomNum + ""));

        String url = "http://api.server.example:8800/tw/self_study/room/list";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "自习_教室座位列表");

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        Call call = getIRequest(IReqRep.class, true, "getZXRoomSeatList").postByUrlAndMap(url, requestParam);
        call.enqueue(getCallBackByCheck(url, "getZXRoomSeatList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                LogUtil.debug("getZXRoomSeatList responseString=" + responseStr);

                BaseResponse<List<ZXSeat>> baseResponse = GsonHelper.parseBaseResponse(responseStr, new TypeToken<BaseResponse<List<ZXSeat>>>() {
                }.getType());
                LogUtil.debug("getZXRoomSeatList getResult=" + baseResponse.getResult());
                callBackSuccess(httpCallback, baseResponse.getResult());
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getZXRoomSeatList(buildingType, roomNum, httpCallback);
            }
        }));
    }

    /**
     * Loads a contest rank list for the current stage. rankListType chooses the endpoint suffix.
     */
    public static Call getZhengBaRankList(String rankListType, String month, final ResponseCallback<RankListResponse> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        // The stage code is read once and used for both the map and the sign.
        int stageCode = ZhengBaCache.getStageCode();
        requestParam.put("userId", userId);
        requestParam.put("stage", stageCode);
        // month is sent only when it is non-empty, and it never enters the sign.
        if (!TextUtils.isEmpty(month)) {
            requestParam.put("month", month);
        }
        String url = "http://api.server.example:8800/tw/question/rank/";
        // The sign order is rankListType, userId, stage code.
        requestParam.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(rankListType, userId, stageCode + "")));
        UmengEventTracker.logAdminUrl(url, "排行榜争霸赛");
        url = UrlConfig.rewriteUrl(url);
        // The rank type is appended after rewriting, so rewriteUrl sees only the base path.
        url = url + rankListType;
        Call call = getIRequest(IReqRep.class, true, "getZhengBaRankList").postByUrlAndMap(url, requestParam);
        call.enqueue(getCallBackByCheck(url, "getZhengBaRankList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                Gson gson = new Gson();
                String desResult = desResultString(responseStr);
                RankListResponse rankListResponse = gson.fromJson(desResult, new TypeToken<RankListResponse>() {
                }.getType());
                callBackSuccess(httpCallback, rankListResponse);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getZhengBaRankList(rankListType, month, httpCallback);
            }
        }));
        return call;
    }

    /**
     * Loads one self-study seat.
     */
    public static void getZxSeatInfo(String buildingType, int seatId, int roomNum, final ResponseCallback<ZXSeat> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        requestParam.put("userId", userId);
        requestParam.put("seatId", seatId);
        requestParam.put("buildingType", buildingType);
        requestParam.put("roomNum", roomNum);
        // The sign order is userId, buildingType, roomNum, seatId, which is not the map order.
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(userId + "", buildingType, roomNum + "", seatId + ""));

        String url = "http://api.server.example:8800/tw/self_study/room/seatInfo";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "自习_单个座位信息");

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        Call call = getIRequest(IReqRep.class, true, "getZxSeatInfo").postByUrlAndMap(url, requestParam);
        call.enqueue(getCallBackByCheck(url, "getZxSeatInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                BaseResponse<ZXSeat> baseResponse = GsonHelper.parseBaseResponse(responseStr, new TypeToken<BaseResponse<ZXSeat>>() {
                }.getType());
                LogUtil.debug("getZxSeatInfo baseResponse=" + baseResponse);
                callBackSuccess(httpCallback, baseResponse.getResult());
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                getZxSeatInfo(buildingType, seatId, roomNum, httpCallback);
            }
        }));
    }

    /**
     * Creates a collection. introduce is sent but not signed; only the user id and the name are.
     */
    public static void heJiCreate(String heJiName, String description, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUuid2());
        requestParam.put("name", heJiName);
        requestParam.put("introduce", description);
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiName));

        String url = "http://api.server.example:8800/tw/heji/operate/create";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "合集创建");

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        httpRequest("postByUrlAndMap", requestParamsAL, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                heJiCreate(heJiName, description, httpCallback);
            }
        });
    }

    /**
     * Deletes a collection by id. The sign covers the user id and heJiId.
     */
    public static void heJiDelete(String heJiId, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUuid2());
        requestParam.put("heJiId", heJiId);
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiId));

        String url = "http://api.server.example:8800/tw/heji/operate/delete";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "合集删除");

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        httpRequest("postByUrlAndMap",
                requestParamsAL,
                new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        heJiDelete(heJiId, httpCallback);
                    }
                });
    }

    /**
     * Renames or re-describes a collection. The reply is decrypted into OperateHeJiInfo and no
     * Call is returned.
     */
    public static void heJiUpdate(int heJiId, String heJiName, String description, final ResponseCallback<OperateHeJiInfo> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUuid2());
        requestParam.put("name", heJiName);
        requestParam.put("heJiId", heJiId);
        requestParam.put("introduce", description);
        // The sign order is user id, heJiId as text, name. introduce is not signed.
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiId + "", heJiName));

        String url = "http://api.server.example:8800/tw/heji/operate/update";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "合集更新");

        Call call = getIRequest(IReqRep.class, true, "heJiUpdate").postByUrlAndMap(url, requestParam);
        call.enqueue(getCallBackByCheck(url, "heJiUpdate", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {

                String desResult = desResultString(responseStr);
                LogUtils.debug("heJiUpdate desResult=" + desResult);
                OperateHeJiInfo operateHeJi = new Gson().fromJson(desResult, new TypeToken<OperateHeJiInfo>() {
                }.getType());
                LogUtils.debug("heJiUpdate desResult=" + desResult);
                callBackSuccess(httpCallback, operateHeJi);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                heJiUpdate(heJiId, heJiName, description, httpCallback);
            }
        }));
    }

    /**
     * Decides whether msgKey's request may go out again after waitSeconds seconds have passed
     * since the last success stamped by updateMsgTime.
     */
    public static boolean isCanReqMsg(String msgKey, int waitSeconds) {
        long preTime = 0;
        // With no stored time, preTime stays 0, so the elapsed time is the whole clock value and
        // the check passes.
        if (messageReqTime.containsKey(msgKey) && messageReqTime.get(msgKey) != null) {
            preTime = messageReqTime.get(msgKey);
        }
        // Milliseconds are divided by 1000 with truncation. Example: a success at 1,000,000 ms and
        // a window of 120 s. At 1,100,000 ms the elapsed time is 100 s, so the call is refused. At
        // 1,119,999 ms it is still 119 s. At 1,120,000 ms it is allowed.
        int second = (int) ((System.currentTimeMillis() - preTime) / 1000);
        boolean isCanReq = second >= waitSeconds;
        LogUtils.error("countNotViewMessage isCanReqMsg isCanReq=" + isCanReq + "  timeSecond=" + second + "  waitSeconds=" + waitSeconds + "  key=" + msgKey + "  preTime=" + preTime);
        return isCanReq;
    }

    /**
     * Gate shared by addExpSync, postAnswerResultSync and updateUserInfoCheck. Both window
     * parameters are compared against millisecond differences.
     */
    private static boolean isSyncCanReq(boolean isWaitLoop, int waitSeconds, int capMilliseconds, String tagMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        // The first test passes only when all three tracked requests started more than
        // capMilliseconds ago.
        boolean canReq = currentTimeMillis - tStart_UpdUserInfo > capMilliseconds
                && currentTimeMillis - tStart_addExp > capMilliseconds
                && currentTimeMillis - tStart_postAnsResult > capMilliseconds;
        // Each end test needs the matching request to have ended (start <= end) and that end to be
        // older than waitSeconds milliseconds. A pair that never ran (both 0) passes.
        boolean isEndOkUpdUserInfo = tStart_UpdUserInfo <= tEnd_UpdUserInfo
                && currentTimeMillis - tEnd_UpdUserInfo > waitSeconds;
        boolean isEndOkaddExp = tStart_addExp <= tEnd_addExp
                && currentTimeMillis - tEnd_addExp > waitSeconds;
        boolean isEndOkpostAnsResult = tStart_postAnsResult <= tEnd_postAnsResult
                && currentTimeMillis - tEnd_postAnsResult > waitSeconds;
        boolean isPreOverWatiEnough = isEndOkUpdUserInfo
                && isEndOkaddExp
                && isEndOkpostAnsResult;
        // The two tests are joined by OR: either every request started long ago, or every request
        // has finished and cooled down. Example with 300/3000: addExp started at 10,000 and ended
        // at 10,400. At 10,800 the start is only 800 ms old, but the end is 400 ms old, so the
        // request may go.
        if (!canReq && !isPreOverWatiEnough) {
            canReq = false;
        } else {
            canReq = true;
        }

        // isWaitLoop and tagMessage only change the log output. The decision itself is made above.
        if (!canReq) {
            LogUtil.debug(HttpHelper.TAG + " sync " + tagMessage + "  isWaitLoop=" + isWaitLoop
                    + " isCanReq=" + canReq
                    + " isEndOkUpdUserInfo=" + isEndOkUpdUserInfo
                    + " isEndOkaddExp=" + isEndOkaddExp
                    + " isEndOkpostAnsResult=" + isEndOkpostAnsResult);
        } else {
            LogUtil.error(HttpHelper.TAG + " sync " + tagMessage + "  isWaitLoop=" + isWaitLoop
                    + " isCanReq=" + canReq
                    + " isPreOverWatiEnough=" + isPreOverWatiEnough);
        }
        LogUtil.debug(HttpHelper.TAG + " sync " + tagMessage + " tStart_UpdUserInfo=" + (currentTimeMillis - tStart_UpdUserInfo)
                + " tStart_addExp=" + (currentTimeMillis - tStart_addExp)
                + "  tStart_postAnsResult=" + (currentTimeMillis - tStart_postAnsResult)
                + "  tEnd_UpdUserInfo=" + (currentTimeMillis - tEnd_UpdUserInfo)
                + "  tEnd_addExp=" + (currentTimeMillis - tEnd_addExp)
                + "  tEnd_postAnsResult=" + (currentTimeMillis - tEnd_postAnsResult));
        return canReq;
    }

    /**
     * Joins a community. password is sent but not signed.
     */
    public static void joinCommunity(String communityId, String password, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        requestParam.put("userId", userId);
        requestParam.put("communityId", communityId);
        requestParam.put("password", password);
        // "" + communityId signs the text "null" if the id is null.
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(userId, communityId + ""));
        String url = "http://api.server.example:8800/tw/community/operate/join";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "社区加入");
        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        httpRequest("postByUrlAndMap", requestParamsAL, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                joinCommunity(communityId, password, httpCallback);
            }
        });
    }

    /**
     * Forwards every argument by position to postWriteOrUpdateArticle. The parameter names here do
     * not describe the values: the first is the article oid, the fourth the circle type, and so
     * on, as passed by postWriteOrUpdateArticle.
     */
    static void postWriteOrUpdateArticleRetry(String userId, String title, String content, String communityId, String tagJson, String coverImgUrl, boolean isWriteArticle, int noticeIds, List imgUrlList, ResponseCallback httpCallback) {
        postWriteOrUpdateArticle(userId, title, content, communityId, tagJson, coverImgUrl, isWriteArticle, noticeIds, imgUrlList, httpCallback);
    }

    /**
     * Mutes a user for muteDay days. It returns httpRequest's Call, and reason is not signed.
     */
    public static Call muteUser(String muteUserId, int muteDay, String reason, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUuid2());
        requestParam.put("muteUserId", muteUserId);
        requestParam.put("muteDay", muteDay);
        requestParam.put("reason", reason);
        // The sign order is caller id, muteUserId, then muteDay as text. For example, 7 days signs
        // "7".
        requestParam.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(UserInfoHelper.getUuid2(), muteUserId, muteDay + "")));

        String url = "http://api.server.example:8800/tw/admin/mute";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/admin/mute", "禁言用户");

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        Call call = httpRequest(
                "postByUrlAndMap",
                requestParamsAL,
                new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        muteUser(muteUserId, muteDay, reason, httpCallback);
                    }
                });
        return call;
    }


    /**
     * 获取消息列表
     */
    public static void obtainMessageList(final String userId, final int
            page, final boolean isPyq, final ResponseCallback<MessageResult> httpCallback) {
        // Pages the message list for the friend side (isPyq) or the study side. On success it also
        // clears one counter in AppConfigManager.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);//用户ID
        params.put("page", page);//页码
        //用户ID,页码
        String signContent = DelimitedStringUtil.join(new String[]{userId, "" + page});
        // The sign covers userId and page as text.
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));
        String url;
        if (isPyq) {//朋友圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/friend/message/list");
        } else {//学习圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/study/message/list");
        }
        UmengEventTracker.logAdminUrl(url, isPyq ? "未读pyq消息列" : "未读xxq消息列");
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "obtainMessageList").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "obtainMessageList", httpCallback, new CheckedCallback() {

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResult = desResultString(responseString);
                Gson gson = new Gson();
                MessageResult messageResult = gson.fromJson(desResult, new
                        TypeToken<MessageResult>() {
                        }.getType());
                // After a successful page, isPyq resets the idiom-chain count and the other side
                // resets the main-page count, both to 0, before the callback runs.
                if (isPyq) {
                    AppConfigManager.getInstance().setIdiomJieLongCount(0);
                } else {
                    AppConfigManager.getInstance().setMainPageCount(0);
                }
                callBackSuccess(httpCallback, messageResult);
            }
        }, new CheckAction() {

            @Override
            public void onReady() {
                obtainMessageList(userId, page, isPyq, httpCallback);
            }
        }));
    }

    //参数
//    userId 用户ID
//    course 学科
//    rightNumber 答对数量
//    errorNumber 答错数量
//    stage 学习阶段
//    timestamp 时间戳
//    sign 验签

    private static Call postAnswerResult(final String course, final int
            rightCount, final int errorCount, final ResponseCallback<AnswerInfos> httpCallback) {
        // Stamps the start for isSyncCanReq. The tEnd stamp is set by either callback below.
        tStart_postAnsResult = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        final String fromId = userInfo.getUuid();
        params.put("userId", fromId);//用户ID
        params.put("course", course);
        params.put("rightNumber", rightCount);
        params.put("errorNumber", errorCount);
        // The stage code is read from ZhengBaCache separately for the map and for the sign.
        params.put("stage", ZhengBaCache.getStageCode());
        long time = System.currentTimeMillis();
        params.put("timestamp", time + "");
        //用户ID,阶段,学科,正确数量,时间戳
        String signContent = DelimitedStringUtil.join(new String[]{fromId,
                ZhengBaCache.getStageCode() + "", course + "", rightCount + "", time +
                        ""});
        // The sign covers the user id, stage, course, rightCount and time. errorCount is not
        // signed. For example, ("u1", stage 2, "math", 8, 1700) joins "u1", "2", "math", "8",
        // "1700".
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));
        String url = "http://api.server.example:8800/tw/question/answer/v2";
        UmengEventTracker.logAdminUrl(url, "争霸答题信息提交");
        url = UrlConfig.rewriteUrl(url);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postAnswerResult").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postAnswerResult", httpCallback, new
                CheckedCallback() {

                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws
                            JsonSyntaxException {
                        // tEnd is stamped before decrypting, so a body that fails to parse still
                        // reopens the gate.
                        tEnd_postAnsResult = System.currentTimeMillis();
                        String desResult = desResultString(responseString);
                        Gson gson = new Gson();
                        AnswerInfos answerInfos = gson.fromJson(desResult, new
                                TypeToken<AnswerInfos>() {
                                }.getType());
                        // The decrypted text is saved to ZhengBaCache, so the cache holds the same
                        // answers the callback receives.
                        ZhengBaCache.saveAnswerInfos(desResult);
                        LogUtils.debug("postAnswerResult info=" + answerInfos);
                        callBackSuccess(httpCallback, answerInfos);
                    }

                    @Override
                    public void onFailed(String errorCode, String message) {
                        // Stamping the end on failure as well keeps later gated requests from
                        // waiting the full cap window.
                        tEnd_postAnsResult = System.currentTimeMillis();
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        // The retry calls postAnswerResult directly and skips the
                        // postAnswerResultSync gate.
                        postAnswerResult(course, rightCount, errorCount, httpCallback);
                    }
                }));
        return call;
    }


    /**
     * 参数
     */
//    userId 用户ID
//    course 学科
//    rightNumber 答对数量
//    errorNumber 答错数量
//    stage 学习阶段
//    timestamp 时间戳
//    sign 验签
    public static void postAnswerResultSync(final String course, final int rightCount, final int
            errorCount, final ResponseCallback<AnswerInfos> httpCallback) {
        // Uses 300 and 3000: the request proceeds when all tracked requests started more than 3 s
        // ago, or when all have finished more than 300 ms ago.
        if (!isSyncCanReq(false, 300, 3000, "postAnsResult")) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The loop sleeps before each check, with no limit on attempts, so a deferred
                    // submission always waits at least 500 ms.
                    while (true) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isSyncCanReq(true, 300,
                                3000, "postAnsResult 等待")) {
                            // The return ends the thread right after enqueueing, and the result
                            // arrives only through httpCallback.
                            postAnswerResult(course, rightCount, errorCount, httpCallback);
                            return;
                        }
                    }
                }
            };
            thread.start();

        } else {
            LogUtil.error(HttpHelper.TAG + " sync postAnsResult 直接请求");
            postAnswerResult(course, rightCount, errorCount, httpCallback);
        }
    }


    //    articleOid:学习圈OID,
//    commentUserId：评论人，
//    beCommentedUserId：被评论人，
//    commentContent:评论内容
//    timestamp 时间Stamp

    public static void postArticleComment(final String articleOid, final String
            beCommentedUserId,
                                          final String commentContent, final boolean isPyq,
                                          final ResponseCallback<Boolean> httpCallback) {
        // Submits a comment on a friend article (isPyq) or a study article. The reply is a plain
        // Boolean.
        Map<String, Object> params = new HashMap<>();
        params.put("articleOid", articleOid);
        params.put("commentUserId", UserInfoHelper.getUuid2());//评论id
        params.put("beCommentedUserId", beCommentedUserId);//被评人id
        params.put("commentContent", commentContent);//评论内容

        // The time is taken once, so the timestamp value and the signed text match. A retry takes
        // a new time.
        long time = System.currentTimeMillis();
        params.put("timestamp", time + "");

        // The sign order is articleOid, commenter id, content, time. beCommentedUserId is not
        // signed.
        String signContent = DelimitedStringUtil.join(new String[]{articleOid,
                UserInfoHelper.getUuid2(), commentContent, time + ""});
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));

        final String url;
        if (isPyq) {//朋友圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/friend/comment/submit");
            UmengEventTracker.logAdminUrl(url, "提交pyq评论");

        } else {//学习圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/study/comment/submit");
            UmengEventTracker.logAdminUrl(url, "提交xxq评论");
        }
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postArticleComment").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postArticleComment", httpCallback, new
                CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws
                            JsonSyntaxException {
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                                new TypeToken<BaseResponse<Boolean>>() {
                                }.getType());
                        Boolean result = baseResponse.getResult();
                        callBackSuccess(httpCallback, result);
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        postArticleComment(articleOid, beCommentedUserId,
                                commentContent, isPyq, httpCallback);
                    }
                }));
    }


    /**
     * Performs the daily clock-in and returns the decrypted ClockResult. It does not first ensure
     * registration, unlike getClockInfos.
     */
    public static void postClockIn(final ResponseCallback<ClockResult> httpCallback) {
        final UserInfo userInfo = UserInfoHelper.getUserInfo();
        final String userId = userInfo.getUuid();

        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/clock/clockIn");
        // The sign covers the user id alone, as in getClockInfos.
        String signContent = DelimitedStringUtil.joinAndDigest(userId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);//用户ID
        params.put("sign", signContent);
        UmengEventTracker.logAdminUrl(url, "签到执行");
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postClockIn").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postClockIn", httpCallback, new
                CheckedCallback() {

                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws
                            JsonSyntaxException {
                        String desResult = desResultString(responseString);
                        Gson gson = new Gson();

                        ClockResult clockResult = gson.fromJson(desResult, new TypeToken<ClockResult>() {
                        }.getType());
                        LogUtils.debug("postClockIn clockResult=" + clockResult);
                        callBackSuccess(httpCallback, clockResult);
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        postClockIn(httpCallback);
                    }
                }));
    }

    //    articleOid:学习圈OID,
//    commentUserId：评论人，
//    beCommentedUserId：被评论人，
//    commentContent:评论内容,
    public static void postCmuArticleComment(final String articleOid, final String
            beCommentedUserId, final String commentContent, final ResponseCallback<Boolean>
                                                     httpCallback) {
        // Submits a community article comment. Unlike postArticleComment, it sends no timestamp.
        Map<String, Object> params = new HashMap<>();
        params.put("articleOid", articleOid);
        params.put("commentUserId", UserInfoHelper.getUuid2());//评论id
        params.put("beCommentedUserId", beCommentedUserId);//被评论用户id
        params.put("commentContent", commentContent);//评论内容
        //(文章ID.用户ID，评论内容)
        String signContent = DelimitedStringUtil.join(new String[]{articleOid,
                UserInfoHelper.getUuid2(), commentContent});
        // The sign covers articleOid, commenter id and content. beCommentedUserId is not signed.
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/circle/comment/submit");
        UmengEventTracker.logAdminUrl(url, "社区文章评论提交");
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postCmuArticleComment").postByUrlAndMap(url, params);

        call.enqueue(getCallBackByCheck(url, "postCmuArticleComment", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                        new TypeToken<BaseResponse<Boolean>>() {
                        }.getType());
                Boolean result = baseResponse.getResult();
                callBackSuccess(httpCallback, result);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                postCmuArticleComment(articleOid, beCommentedUserId, commentContent, httpCallback);
            }
        }));
    }

    /**
     * appKey
     * deviceId
     * <p>
     * 应用商店评论
     */
    public static void postCommentApp(final Context context, final ResponseCallback<ReComment> httpCallback) {
        // Reports an app-store review for gold. The appKey and the user's uuid are encrypted with
        // the avatarUrl key.
        JSONObject jsonObj = new JSONObject();
        String parameters = "";
        try {
            jsonObj.put("appKey", AppInitializer.channel);
            jsonObj.put("deviceId", UserInfoHelper.getUuid2());

            String key = AesKeyProvider.getKey(AppInitializer.avatarUrl);
            parameters = AesUtil.encrypt(jsonObj.toString(), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("parameters", parameters);

        List paramList = new ArrayList();
        String url = "http://www.server.example:8800/common/appComment/v2";
        paramList.add(url);
        paramList.add(params);
        UmengEventTracker.logAdminUrl(url, "赚取金币好评");
        // The dispatch name is postCommentApp, not postByUrlAndMap, so the list must match that
        // interface method. The URL is not rewritten.
        httpRequest("postCommentApp", paramList, new TypeToken<BaseResponse<ReComment>>() {
                }.getType(),
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        postCommentApp(context, httpCallback);
                    }
                });
    }

    /**
     * 删除学习圈，朋友圈
     */
    public static Call postDeleteArtcile(final String articleOid, final Boolean isPyq, final ResponseCallback<Boolean> httpCallback) {
        // Deletes a friend article (isPyq) or a study article. isPyq is a Boolean object, so
        // passing null throws when it is unboxed.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("articleOid", articleOid);//文章ID
        String signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid});
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
        String url;
        if (isPyq) {//朋友圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/friend/delete");//删除
        } else {//学习圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/study/delete");//删除
        }
        UmengEventTracker.logAdminUrl(url, isPyq ? "删朋友圈" : "删学习圈");
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);
        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        // Returns httpRequest's Call so the caller can cancel the delete.
        Call call = httpRequest("postByUrlAndMap", paramList, typeToken.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                postDeleteArtcile(articleOid, isPyq, httpCallback);
            }
        });
        return call;
    }


    /**
     * 提交意见反馈，描述前附加屏幕尺寸
     */
    public static void postFeedBack(final Activity activity, final String contract, final String
            coupleBack, final ResponseCallback<Boolean> httpCallback) {

        // A null activity or empty text fails at once with code 1101, and nothing is sent.
        if (activity == null || TextUtils.isEmpty(coupleBack)) {
            callBackFail(httpCallback, "1101",
                    ErrorCodes.getMessage("1101"));
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen metrics prefix the text. For example, a 1080x1920 screen at 480 dpi gives
        // "(1080x1920_480)：" followed by the feedback text.
        String description =
                "(" + dm.widthPixels + "x" + dm.heightPixels + "_" + dm.densityDpi + ")：" +
                        coupleBack;

        JSONObject jsonObj = new JSONObject();
        String parameters = "";
        try {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            String contentSecond = description;
            // When AdManager.isShowADView() is false, the stored user's two open ids are appended
            // to the description. userInfo must then be non-null.
            if (!AdManager.isShowADView()) {//显示广告，没有第三方
                contentSecond += "；" + userInfo.getWeiXinOpenID() + "；" + userInfo.getQqOpenID();
            }
            jsonObj.put("appKey", AppInitializer.channel);
            jsonObj.put("deviceId", UserInfoHelper.getUuid2());
            // device combines the channel with brand and model, and contact joins the user's id
            // code with the caller's contact text.
            String deviceStr = "渠" + ChannelManager.getChannel() + "(" +
                    PhoneInfo.getBrand(activity) + "_" + PhoneInfo.getModel(activity) + ")";
            jsonObj.put("device", deviceStr);
            jsonObj.put("contact", "ID:" + UserInfoHelper.getIdCode2() + "__" + contract);
            jsonObj.put("description", contentSecond);
            jsonObj.put("versionCode", AppUtils.getVersionCode((Context) activity, activity.getPackageName
                    ()));
            jsonObj.put("channel", ChannelManager.getChannel());

            String key = AesKeyProvider.getKey(AppInitializer.avatarUrl);
            parameters = AesUtil.encrypt(jsonObj.toString(), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("parameters", parameters);

        List paramList = new ArrayList();
        // This list carries only the map, so the postFeedBack interface method takes the map
        // alone. The feedback URL appears only in the log.
        paramList.add(params);
        UmengEventTracker.logAdminUrl("http://www.server.example:8800/common/coupleBack/v2", "意见反馈");
        httpRequest("postFeedBack", paramList, new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        postFeedBack(activity, contract, coupleBack, httpCallback);
                    }
                });

    }


    /**
     * 关注
     */
    public static void postFollowUser(final String followUserId, final ResponseCallback<Boolean> httpCallback) {
        // Follows a user. The sign ends with the literal "follow".
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("followUserId", followUserId);
        String signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), followUserId, "follow"});
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/center/follow");
        UmengEventTracker.logAdminUrl(url, "关注");
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);
        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        // httpRequest only enqueues. The follow report on the next line therefore runs
        // immediately, before the server answers and whether or not it succeeds.
        httpRequest("postByUrlAndMap", paramList, typeToken.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                postFollowUser(followUserId, httpCallback);
            }
        });
        // 上报文章关注
        ArticleEventReporter.reportFollow(followUserId, true);
    }


    /**
     * 1.appKey
     * 2.deviceId
     * 3.packageName：要安装应用包名
     * <p>
     * 安装应用, 获取金币
     */
    public static void postInstallApp(final Context context, final String packageName, final ResponseCallback<InstallResponse> httpCallback) {
        // Claims gold for installing packageName. The parameters are encrypted with the avatarUrl
        // key and dispatched through the postInstallApp interface method.
        JSONObject jsonObj = new JSONObject();
        String parameters = "";
        try {
            jsonObj.put("appKey", AppInitializer.channel);
            jsonObj.put("deviceId", UserInfoHelper.getUuid2());
            jsonObj.put("packageName", packageName);

            String key = AesKeyProvider.getKey(AppInitializer.avatarUrl);
            parameters = AesUtil.encrypt(jsonObj.toString(), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("parameters", parameters);


        List paramList = new ArrayList();
        String url = "http://www.server.example:8800/common/appInstall/v2";
        paramList.add(url);
        paramList.add(params);
        UmengEventTracker.logAdminUrl(url, "赚取金币安装");
        httpRequest(
                "postInstallApp",
                paramList,
                new TypeToken<BaseResponse<InstallResponse>>() {
                }.getType(),
                httpCallback, new CheckAction() {
                    @Override
                    public void onReady() {
                        postInstallApp(context, packageName, httpCallback);
                    }
                });
    }

    /**
     * 1.appKey
     * 2.deviceId
     * 3.packageName：要分享应用包名
     * 4.shareType：分享类型
     * <p>
     * 分享应用, 获取金币
     */
    public static void postShareApp(final Context context, final String packageName, final String type, final ResponseCallback<ShareResponse> httpCallback) {

        // Claims gold for sharing. It has the same encryption and dispatch pattern as
        // postInstallApp, with an added shareType.
        JSONObject jsonObj = new JSONObject();
        String parameters = "";
        try {
            jsonObj.put("appKey", AppInitializer.channel);
            jsonObj.put("deviceId", UserInfoHelper.getUuid2());
            jsonObj.put("packageName", packageName);
            jsonObj.put("shareType", type);

            String key = AesKeyProvider.getKey(AppInitializer.avatarUrl);
            parameters = AesUtil.encrypt(jsonObj.toString(), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("parameters", parameters);

        List paramList = new ArrayList();
        String url = "http://www.server.example:8800/common/appShare/v2";
        paramList.add(url);
        paramList.add(params);
        UmengEventTracker.logAdminUrl(url, "赚取金币分享");
        TypeToken<BaseResponse<ShareResponse>> typeToken = new TypeToken<BaseResponse<ShareResponse>>() {
        };
        httpRequest("postShareApp", paramList, typeToken.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                postShareApp(context, packageName, type, httpCallback);
            }
        });
    }


    /**
     * 取消关注
     */
    public static void postUnFollowUser(final String followUserId, final ResponseCallback<Boolean> httpCallback) {
        // Unfollows a user. It mirrors postFollowUser with the literal "unFollow", and the
        // unfollow report also runs before the reply arrives.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("followUserId", followUserId);
        String signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), followUserId, "unFollow"});
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/center/unFollow");
        UmengEventTracker.logAdminUrl(url, "取消关注");
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);
        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        httpRequest("postByUrlAndMap", paramList, typeToken.getType(), httpCallback, new CheckAction() {
            @Override
            public void onReady() {
                postUnFollowUser(followUserId, httpCallback);
            }
        });
        // 上报取消关注
        ArticleEventReporter.reportFollow(followUserId, false);
    }

    /**
     * Writes a new study article when articleOid is empty, and otherwise updates that article. The
     * two modes differ in endpoint, timestamp and sign.
     */
    public static Call postWriteOrUpdateArticle(final String articleOid, String
            articleTitle, final String articleContent, final String circleType,
                                                String articleType, final String viewType,
                                                final boolean canComment, final int goodwill, final List<String> imgPaths, final
                                                ResponseCallback<Boolean> httpCallback) {
        final boolean isWriteArticle = TextUtils.isEmpty(articleOid);
        String typeName;
        // An empty articleType is sent and signed as a fixed default tag, so updates never sign an
        // empty type.
        if (TextUtils.isEmpty(articleType)) {
            typeName = "其他";
        } else {
            typeName = articleType;
        }

        Map<String, Object> params = new HashMap<>();
        if (!isWriteArticle) {
            params.put("articleOid", articleOid);//文章ID
        }

        params.put("userId", UserInfoHelper.getUuid2());//用户ID
        params.put("articleTitle", articleTitle);//标题
        params.put("articleContent", articleContent);//内容
        params.put("circleType", circleType);
        params.put("articleType", typeName);//  标签
        params.put("viewType", viewType);// 可见度
        params.put("canComment", canComment);// 评论性
        params.put("goodwill", goodwill);// 善意点
        long time = System.currentTimeMillis();
        // Only writes carry a timestamp. Updates send none, and their sign has no time component.
        if (isWriteArticle) {
            params.put("timestamp", time + "");
        }

        // Image paths are joined with commas and no trailing comma, for example ["x","y"] becomes
        // "x,y". The imgPath key is omitted entirely for an empty or null list.
        StringBuffer sbforp = new StringBuffer();
        if (!CollectionUtil.isEmpty(imgPaths)) {
            for (int i = 0; i < imgPaths.size(); i++) {
                final String path = imgPaths.get(i);
                sbforp.append(path);
                if (i != imgPaths.size() - 1) {
                    sbforp.append(",");
                }
            }
            params.put("imgPath", sbforp.toString());
        }
        String signSource;
        // A write signs uuid, title, circleType and time. An update signs uuid, articleOid, title
        // and typeName. Content, viewType, canComment and goodwill are never signed.
        if (isWriteArticle) {
            signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleTitle,
                    circleType, time + ""});
        } else {
            signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid,
                    articleTitle, typeName});
        }
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
        // Starts as the update endpoint and switches to write only when there is no articleOid.
        // The log records the unrewritten URL.
        String url = "http://api.server.example:8800/tw/circle/study/update";
        if (isWriteArticle) {
            url = "http://api.server.example:8800/tw/circle/study/write";
            UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/circle/study/write", "写学习圈");
        } else {
            UmengEventTracker.logAdminUrl("http://api.server.example:8800/tw/circle/study/update", "更新学习圈");

        }
        url = UrlConfig.rewriteUrl(url);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postWriteArticle").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postWriteArticle", httpCallback,
                new CheckedCallback() {

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                        new TypeToken<BaseResponse<Boolean>>() {
                        }.getType());
                Boolean result = baseResponse.getResult();
                callBackSuccess(httpCallback, result);


            }
        },
                () -> postWriteOrUpdateArticleRetry(articleOid, articleTitle, articleContent, circleType, articleType, viewType,
                        canComment, goodwill, imgPaths, httpCallback)));
        return call;
    }


    /*
    userId String,
    questionId:题目ID,
    course:学科
    stage:学习阶段
    reason纠错原因

     */
    public static Call qaJiuCuo(boolean isCraze, String questionId,
                                String subjectName, String comment,
                                final ResponseCallback<Boolean> httpCallback) {

        // Reports a question error, either for the crazy quiz (isCraze) or for the contest.
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        String userId = userInfo.getUuid();

        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("course", subjectName);
        params.put("reason", comment);
        // stage is sent only for the contest form, and it is the same value that enters that
        // form's sign.
        if (!isCraze) {
            params.put("stage", ZhengBaCache.getStageCode());
        }


        // Crazy signs userId, questionId, subjectName. The contest form signs userId, questionId,
        // stage code, subjectName.
        String signContent = isCraze ? DelimitedStringUtil.joinAndDigest(userId, questionId, subjectName)
                : DelimitedStringUtil.joinAndDigest(userId, questionId,
                ZhengBaCache.getStageCode() + "", subjectName);


        params.put("sign", signContent);
        // Neither URL is rewritten. The crazy URL uses a different host and port from the contest
        // one.
        String url = isCraze ?
                "http://quiz.other.example:18080/ztcg/tw/question/correct"
                : "http://api.server.example:8800/tw/question/correct";

        UmengEventTracker.logAdminUrl(url, isCraze ? "疯狂纠错" : "争霸纠错");

        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        List paramList = new ArrayList();
        paramList.add(url);
        paramList.add(params);

        // The CheckAction is null, so unlike most methods no retry is supplied.
        Call call = httpRequest("postByUrlAndMap", paramList, typeToken.getType(), httpCallback, null);
        return call;
    }


    /**
     * Fetches changed contacts from the external messaging service with a plain OkHttp client,
     * bypassing getIRequest. The token comes from MimcSendHandleUtil.
     */
    public static void queryMiConvs(ResponseCallback<List<MimcConv>> httpCallback) {
        String token = MimcSendHandleUtil.getToken();
        // Without a token it reports 1101 at once and sends nothing.
        if (TextUtils.isEmpty(token)) {
            HttpHelper.callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        // only contacts changed since the last stored server timestamp are requested
        long utcTime = MimcSharedPUtil.getLong("last_req_conv_time", 0L);
        // A stored ts of 0 (the default) asks for every contact rather than only recent changes.
        final String url = "https://mimc.chat.xiaomi.net/api/contact/?ts=" + utcTime;
        // A new OkHttpClient is built on each call.
        OkHttpClient client = new OkHttpClient();
        // The URL passes through UrlConfig.toLocalServer rather than rewriteUrl, and the token
        // travels as a header.
        Request request = new Request.Builder()
                .url(UrlConfig.toLocalServer(okhttp3.HttpUrl.get(url)))
                .addHeader("Content-Type", "application/json")
                .addHeader("token", token)
                .get()
                .build();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    // Transport failures are reported as 1002.
                    callBackFail(httpCallback, "1002", ErrorCodes.getMessage("1002"));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    try {
                        // The body is read once. An absent body or text that is not JSON lands in
                        // the catch below and is reported as 1202.
                        String responseTemp = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseTemp);
                        int code = jsonObject.getInt("code");
                        long tsTime = jsonObject.getLong("ts");
                        String message = jsonObject.getString("message");
                        LogUtils.debug("queryMiConvs " + " code= " + code + "  ts=" + DateUtil.formatChineseMinute(tsTime) + "  message=" + message);
                        String msgDetail = jsonObject.getString("data");
                        LogUtils.debug("queryMiConvs******** msgDetail=" + msgDetail);

                        // data is parsed before code is checked, so malformed data is reported as
                        // 1202 even when the server signalled failure.
                        List<MimcConv> convs = new Gson().fromJson(msgDetail, new TypeToken<List<MimcConv>>() {
                        }.getType());
                        // Failure is reported only when code is not 200 and message is not
                        // "success". Either one alone counts as success. Example: code 500 with
                        // message "success" is treated as success and advances the stored ts.
                        if (code != 200 && !message.equals("success")) {
                            callBackFail(httpCallback, "" + code, "");
                        } else {
                            // The server's ts is stored only on success, so the next call asks
                            // only for later changes. A failure leaves the old ts, and the next
                            // call repeats the same range.
                            MimcSharedPUtil.putValue("last_req_conv_time", tsTime);
                            callBackSuccess(httpCallback, convs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                    }
                }
            });
        } catch (Exception e) {
            // This catch only covers enqueue itself. It prints and returns, and httpCallback is
            // not told.
            e.printStackTrace();
        }
    }

    /**
     * Fetches up to count p2p messages between two accounts up to utcToTime, then hands them to
     * MessageSyncHandler.
     */
    public static void queryOnCountMiMsgs(String from, String toUserId, String utcToTime, int count, String msgType
            , ResponseCallback<ServMsgDatas> httpCallback) {
        String token = MimcSendHandleUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            HttpHelper.callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        // extra is always sent as an empty string.
        String extra = "";
        JSONObject body = new JSONObject();
        try {
            // Every value goes through String.valueOf, so a null String is sent as the text
            // "null".
            body.put("toAccount", String.valueOf(toUserId));
            body.put("fromAccount", String.valueOf(from));
            body.put("count", String.valueOf(count));
            body.put("bizType", String.valueOf(msgType));
            body.put("extra", extra);
            body.put("utcToTime", String.valueOf(utcToTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = body.toString();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlConfig.toLocalServer(okhttp3.HttpUrl.get("https://mimc.chat.xiaomi.net/api/msg/p2p/queryOnCount/")))
                .addHeader("Accept", "application/json;charset=UTF-8")
                .addHeader("token", token)
                .post(okhttp3.RequestBody.create(mediaType, json))
                .build();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, "1002", ErrorCodes.getMessage("1002"));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    try {
                        String responseTemp = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseTemp);
                        LogUtils.debug("queryOnCountMiMsgs " + " responseTemp= " + jsonObject);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        String msgDetail = jsonObject.getString("data");
                        ServMsgDatas msgDatas = new Gson().fromJson(msgDetail, new TypeToken<ServMsgDatas>() {
                        }.getType());
                        LogUtils.debug("queryOnCountMiMsgs******** msgDatas=" + msgDatas);
                        // The messages are handled before code is checked, so they are processed
                        // even when the request is then reported as a failure.
                        MessageSyncHandler.handleServerMessages(msgDatas);

                        // Same success rule as queryMiConvs: failure only when code is not 200 and
                        // message is not "success".
                        if (code != 200 && !message.equals("success")) {
                            callBackFail(httpCallback, "" + code, "");
                        } else {
                            callBackSuccess(httpCallback, msgDatas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches p2p messages between two accounts in the range utcFromTime to utcToTime. Apart from
     * its body it matches queryOnCountMiMsgs.
     */
    public static void queryOnTimeMiServMsgs(String from, String toUserId, String utcFromTime, String utcToTime, String msgType
            , ResponseCallback<ServMsgDatas> httpCallback) {
        String token = MimcSendHandleUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            HttpHelper.callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String extra = "";
        JSONObject body = new JSONObject();
        try {
            body.put("toAccount", String.valueOf(toUserId));
            body.put("fromAccount", String.valueOf(from));
            // As in the count query, values are stringified, so nulls become "null". This query
            // sends no count.
            body.put("utcFromTime", String.valueOf(utcFromTime));
            body.put("bizType", String.valueOf(msgType));
            body.put("extra", extra);
            body.put("utcToTime", String.valueOf(utcToTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = body.toString();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlConfig.toLocalServer(okhttp3.HttpUrl.get("https://mimc.chat.xiaomi.net/api/msg/p2p/queryOnTime")))
                .addHeader("Accept", "application/json;charset=UTF-8")
                .addHeader("token", token)
                .post(okhttp3.RequestBody.create(mediaType, json))
                .build();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    callBackFail(httpCallback, "1002", ErrorCodes.getMessage("1002"));
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    try {
                        String responseTemp = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseTemp);
                        LogUtils.debug("queryOnTimeMiServMsgs " + " responseTemp= " + jsonObject);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        String msgDetail = jsonObject.getString("data");
                        ServMsgDatas msgDatas = new Gson().fromJson(msgDetail, new TypeToken<ServMsgDatas>() {
                        }.getType());
                        LogUtils.debug("queryOnTimeMiServMsgs******** msgDatas=" + msgDatas);
                        // The messages are again handled before the success check.
                        MessageSyncHandler.handleServerMessages(msgDatas);

                        if (code != 200 && !message.equals("success")) {
                            callBackFail(httpCallback, "" + code, "");
                        } else {
                            callBackSuccess(httpCallback, msgDatas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackFail(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a user from the given profile. The whole payload, sign included, is encrypted with
     * the userToken key.
     */
    public static Call registerUser(UserInfo userInfo, final ResponseCallback<OperateUserInfo> httpCallback) {
        MyApplication.getAppContext();
        // deviceId comes from CommonUtil.getRandomId() and is part of the sign. A retry recomputes
        // both.
        String deviceId = CommonUtil.getRandomId();
        String name;
        // An empty name is replaced by NicknameGenerator.randomNickname(), and that generated name
        // is what gets signed.
        if (TextUtils.isEmpty(userInfo.getName())) {
            name = NicknameGenerator.randomNickname();
        } else {
            name = userInfo.getName();
        }

        Map<String, Object> addToServ = new HashMap<>();
        JSONObject jsonData = new JSONObject();
        String parameterEnc = "";
        try {
            jsonData.put("deviceId", deviceId);
            jsonData.put("name", name);
            jsonData.put("introduce", userInfo.getIntroduce());
            jsonData.put("sex", userInfo.getSex());
            jsonData.put("otherInfos", userInfo.getOtherInfos());
            jsonData.put("gameInfos", userInfo.getGameInfos());
            // The sign covers deviceId then name. introduce, sex and the info blobs are not
            // signed.
            jsonData.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{deviceId, name})));
            // the whole payload is sent encrypted in a single "parameters" field
            parameterEnc = AesUtil.encrypt(jsonData.toString(), AesKeyProvider.getKey(AppInitializer.userToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addToServ.put("parameters", parameterEnc);
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/user/register");
        UmengEventTracker.logAdminUrl("http://api.service.example:8800/tw/user/register","用户注册");

        Call call = getIRequest(IReqRep.class, true, "registerUser").postByUrlAndMap(url, addToServ);
        call.enqueue(getCallBackByCheck(url, "registerUser", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String respStr) throws JsonSyntaxException {
                String result = desResultString(respStr);
                OperateUserInfo operateUserInfo = new Gson().fromJson(result, new TypeToken<OperateUserInfo>() {
                }.getType());

                // The callback runs before the log lines, so logging never delays delivery.
                callBackSuccess(httpCallback, operateUserInfo);
                LogUtils.debug("registerUser responseString=" + respStr);
                LogUtils.debug("registerUser operateUserInfo=" + operateUserInfo);
            }
        }, () -> registerUser(userInfo, httpCallback)));
        return call;
    }

    /**
     * Removes a member from a community. It returns nothing; the retry lambda re-runs the whole
     * method.
     */
    public static void removeCommunityUser(String communityId, String removeId, ResponseCallback<Boolean> callback) {
        Map<String, String> request = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();
        request.put("userId", userId);
        request.put("removeUserId", removeId);
        request.put("communityId", communityId);
        // The sign order is userId, removeId, communityId. Concatenating with "" turns a null
        // communityId into "null".
        request.put("sign", DelimitedStringUtil.joinAndDigest(userId, removeId, communityId + ""));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/operate/remove");
        UmengEventTracker.logAdminUrl(url,"社区踢人");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(request);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> removeCommunityUser(communityId, removeId, callback));
    }

    /**
     * Removes articles from a collection. It is signed like addArticleToHeJi and also returns
     * OperateHeJiInfo.
     */
    public static void removeHeJiArticles(String heJiId, String articleOids, ResponseCallback<OperateHeJiInfo> httpCallback) {
        Map<String, Object> request = new HashMap<>();

        request.put("userId", UserInfoHelper.getUuid2());
        request.put("heJiId", heJiId);
        request.put("articleOids", articleOids);
        request.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiId, articleOids));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/heji/operate/remove");
        UmengEventTracker.logAdminUrl(url,"合集文章移除");
        Call call = getIRequest(IReqRep.class, true, "removeHeJiArticles").postByUrlAndMap(url, request);
        call.enqueue(getCallBackByCheck(url, "removeHeJiArticles", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String respStr) throws JsonSyntaxException {
                String result = desResultString(respStr);
                LogUtils.debug("removeHeJiArticles desResult=" + result);
                OperateHeJiInfo operateHeJiLike = new Gson().fromJson(result, new TypeToken<OperateHeJiInfo>() {
                }.getType());
                LogUtils.debug("removeHeJiArticles desResult=" + result);
                callBackSuccess(httpCallback, operateHeJiLike);
            }
        }, () -> removeHeJiArticles(heJiId, articleOids, httpCallback)));
    }

    /**
     * Reports an article, choosing the friend or study endpoint by isPyq. reason is not signed.
     */
    public static Call reportArticle(String articleOid, String content, boolean isPyq, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("reason", content);
        // The article id comes before the user id in this sign, the reverse of most admin calls.
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{articleOid, UserInfoHelper.getUuid2()})));
        String url = isPyq ? UrlConfig.rewriteUrl("http://api.service.example:8800/tw/circle/friend/prosecute") : UrlConfig.rewriteUrl("http://api.service.example:8800/tw/circle/study/prosecute");
        UmengEventTracker.logAdminUrl(url,isPyq ? "举报pyq" : "举报xxq" );
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> reportArticle(articleOid, content, isPyq, callback));
    }

    /**
     * Reports a community article. It has the same map and sign as reportArticle.
     */
    public static Call reportCmuArticle(String articleOid, String content, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("reason", content);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{articleOid, UserInfoHelper.getUuid2()})));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/circle/prosecute");
        UmengEventTracker.logAdminUrl(url,"社区文章举报");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> reportCmuArticle(articleOid, content, callback));
    }

    /**
     * Reports a community comment. The map key is commentOid, not articleCommentOid.
     */
    public static Call reportCmuComment(String commentOid, String content, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("commentOid", commentOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("reason", content);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{commentOid, UserInfoHelper.getUuid2()})));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/circle/comment/prosecute");
        UmengEventTracker.logAdminUrl(url,"社区文章评论举报");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> reportCmuComment(commentOid, content, callback));
    }

    /**
     * Reports a global chat message. The log records the unrewritten URL.
     */
    public static Call reportChat(String chatOid, String reason, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("chatOid", chatOid);
        map.put("reason", reason);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{chatOid, UserInfoHelper.getUuid2()})));
        UmengEventTracker.logAdminUrl("http://api.service.example:8800/tw/chat/prosecute","举报聊天");
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/chat/prosecute");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> reportChat(chatOid, reason, callback));
    }

    /**
     * Reports a community group-chat message. It has the same fields as reportChat, on the
     * community endpoint.
     */
    public static Call reportCmuGroupChat(String chatOid, String content, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("chatOid", chatOid);
        map.put("reason", content);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{chatOid, UserInfoHelper.getUuid2()})));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/chat/prosecute");
        UmengEventTracker.logAdminUrl(url,"社区消息举报");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> reportCmuGroupChat(chatOid, content, callback));
    }

    /**
     * Reports a friend or study comment. The sign covers commentOid then the user id.
     */
    public static Call reportComment(String commentOid, String content, boolean isPyq, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("commentOid", commentOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("reason", content);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{commentOid, UserInfoHelper.getUuid2()})));
        String url = isPyq ? UrlConfig.rewriteUrl("http://api.service.example:8800/tw/circle/friend/comment/prosecute") : UrlConfig.rewriteUrl("http://api.service.example:8800/tw/circle/study/comment/prosecute");
        UmengEventTracker.logAdminUrl(url,isPyq ? "举报pyq评论" : "举报xxq评论");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        return HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> reportComment(commentOid, content, isPyq, callback));
    }

    /**
     * Loads encyclopedia questions with ids from startId to endId.
     */
    public static Call reqBaiKeList(int startId, int endId, ResponseCallback<BQuestionList<QaBaiKe>> httpCallback) {
        Map<String, Object> addToServ = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();
        addToServ.put("userId", userId);
        addToServ.put("startId", startId);
        addToServ.put("endId", endId);
        // The sign order is userId, startId, endId, then the literal "bai_ke".
        addToServ.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId,startId+"",endId+"","bai_ke"})));
        UmengEventTracker.logAdminUrl("http://api.service.example:8800/tw/question/bai_ke/list","题百科");
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/question/bai_ke/list");

        Call call = getIRequest(IReqRep.class, true, "reqBaiKeList").postByUrlAndMap(url, addToServ);
        call.enqueue(getCallBackByCheck(url, "reqBaiKeList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String respStr) throws JsonSyntaxException {
                String result = desResultString(respStr);
                BQuestionList<QaBaiKe> info = new Gson().fromJson(result, new TypeToken<BQuestionList<QaBaiKe>>() {
                }.getType());
                LogUtils.debug("reqBaiKeList info=" + info);
                callBackSuccess(httpCallback, info);
            }
        }, () -> reqBaiKeList(startId, endId, httpCallback)));
        return call;
    }


    /**
     * Loads one community's details, decrypted into CommunityInfo.
     */
    public static Call reqCmuDetailInfo(String communityId, final ResponseCallback<CommunityInfo> httpCallback) {
        Map<String, Object> addToServ = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();
        addToServ.put("userId", userId);
        addToServ.put("communityId", communityId);
        addToServ.put("sign", DelimitedStringUtil.joinAndDigest(userId, communityId));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/operate/communityInfo");
        UmengEventTracker.logAdminUrl(url,"社区详情");
        Call call = getIRequest(IReqRep.class, true, "reqCmuDetailInfo").postByUrlAndMap(url, addToServ);
        call.enqueue(getCallBackByCheck(url, "reqCmuDetailInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String respStr) throws JsonSyntaxException {
                String result = desResultString(respStr);
                LogUtils.debug("reqCmuDetailInfo desResult=" + result);
                CommunityInfo info = new Gson().fromJson(result, new TypeToken<CommunityInfo>() {
                }.getType());
                callBackSuccess(httpCallback, info);
            }
        }, () -> reqCmuDetailInfo(communityId, httpCallback)));
        return call;
    }


    /**
     * Lists a community's members, decrypted into CommunityUser entries.
     */
    public static Call reqCmuUserList(String communityId, final ResponseCallback<List<CommunityUser>> httpCallback) {
        Map<String, Object> addToServ = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();
        addToServ.put("userId", userId);
        addToServ.put("communityId", communityId);
        addToServ.put("sign", DelimitedStringUtil.joinAndDigest(userId, communityId));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/operate/userList");
        UmengEventTracker.logAdminUrl(url,"社区用户列表");
        Call call = getIRequest(IReqRep.class, true, "reqCmuUserList").postByUrlAndMap(url, addToServ);
        call.enqueue(getCallBackByCheck(url, "reqCmuUserList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String respStr) throws JsonSyntaxException {
                String result = desResultString(respStr);
                LogUtils.debug("reqCmuUserList desResult=" + result);
                List<CommunityUser> infos = new Gson().fromJson(result, new TypeToken<List<CommunityUser>>() {
                }.getType());
                callBackSuccess(httpCallback, infos);
            }
        }, () -> reqCmuUserList(communityId, httpCallback)));
        return call;
    }


    /**
     * Loads picture-idiom questions. It is signed with joinAndDigest and the literal
     * "idiom_guess".
     */
    public static Call reqImgIdiomList(    int startId, int endId,ResponseCallback<BQuestionList<PicGuessIdiom>> httpCallback) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("startId", startId);
        params.put("endId",endId);
        String sign = DelimitedStringUtil.joinAndDigest(userId,startId+"",endId+"","idiom_guess");
        params.put("sign", sign);
        String reqUrl="http://api.quizserver.example:8800/tw/question/idiom_guess/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"题看图猜成语");
        reqUrl = UrlConfig.rewriteUrl(reqUrl);

        Call call = getIRequest(IReqRep.class,true,"reqImgIdiomList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqImgIdiomList", httpCallback , new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Gson gson = new Gson();
                BQuestionList info = gson.fromJson(desResult,new TypeToken<BQuestionList<PicGuessIdiom>>(){}.getType());
                LogUtils.debug("reqImgIdiomList info="+info);
                callBackSuccess(httpCallback,info);
            }
        },()->reqImgIdiomList(startId, endId,httpCallback) ));

        return call;
    }

    /**
     * Loads riddle questions. It is signed with digestPrefix(join(...)) and the literal "mi_yu".
     */
    public static Call reqMiYuList(    int startId, int endId,ResponseCallback<BQuestionList<MiYuModel>> httpCallback) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("startId", startId);
        params.put("endId",endId);
        String sign = DelimitedStringUtil.join ( new String[]{ userId, startId + "", endId + "" ,"mi_yu"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);
        String reqUrl="http://api.quizserver.example:8800/tw/question/mi_yu/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"题谜语");
        reqUrl = UrlConfig.rewriteUrl(reqUrl);

        Call call = getIRequest(IReqRep.class,true,"reqMiYuList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqMiYuList", httpCallback , new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Gson gson = new Gson();
                BQuestionList info = gson.fromJson(desResult,new TypeToken<BQuestionList<MiYuModel>>(){}.getType());
                LogUtils.debug("reqMiYuList info="+info);
                callBackSuccess(httpCallback,info);
            }
        },()->reqMiYuList(startId, endId,httpCallback) ));

        return call;
    }

    /**
     * Lists the caller's communities. The sign covers the user id alone.
     */
    public static Call reqMyCmuListInfo(ResponseCallback<CommunityListInfo> httpCallback) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);

        String sign = DelimitedStringUtil . joinAndDigest  ( userId );
        params.put("sign", sign);

        String reqUrl="http://api.quizserver.example:8800/tw/community/operate/myCommunityInfo";
        reqUrl = UrlConfig.rewriteUrl(reqUrl);
        UmengEventTracker.logAdminUrl(reqUrl,"社区我的列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"reqMyCmuList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqMyCmuList", httpCallback, new CheckedCallback() {

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                LogUtils.debug("reqMyCmuList desResult="+desResult);
                Gson gson = new Gson();
                CommunityListInfo info = gson.fromJson(desResult,new TypeToken<CommunityListInfo>(){}.getType());
                callBackSuccess(httpCallback,info);
            }

        },()->reqMyCmuListInfo(httpCallback)));
        return call;
    }


    /**
     * Loads brain-teaser questions. Before delivery, image markup is appended to each question and
     * explanation.
     */
    public static Call reqNjjzwList(int startId, int endId, ResponseCallback<BQuestionList<ChoiceQuestion>> httpCallback ) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("startId", startId);
        params.put("endId",endId);
        String sign = DelimitedStringUtil.join ( new String[]{ userId, startId + "", endId + "" ,"njjzw"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);
        String reqUrl="http://api.quizserver.example:8800/tw/question/njjzw/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"题脑筋急转弯");
        reqUrl = UrlConfig.rewriteUrl(reqUrl);
        Call call = getIRequest(IReqRep.class,true,"reqNjjzwList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqNjjzwList", httpCallback ,  new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Gson gson = new Gson();
                BQuestionList info = gson.fromJson(desResult,new TypeToken<BQuestionList<ChoiceQuestion>>(){}.getType());
                // The loop runs only for a non-empty list. info itself must be non-null here.
                if( !CollectionUtil.isEmpty( info.getQuestionInfoList()) ){

                    // Append the image markup to the question and explanation texts
                    for( ChoiceQuestion question : (List<ChoiceQuestion>)info.getQuestionInfoList() ){
                        // When buildImageHtml returns empty, the text is left unchanged, so
                        // questions without images stay exactly as received.
                        String imagesHtml  = NjjzwDatabase.buildImageHtml( question.getImages() )  ;
                        question.setQuestion( TextUtils.isEmpty(imagesHtml) ? question.getQuestion() : question.getQuestion() + imagesHtml  );

                        String explainImagesHtml  = NjjzwDatabase.buildImageHtml( question.getExplainImages() )  ;
                        question.setExplain(TextUtils.isEmpty(explainImagesHtml) ? question.getExplain() : question.getExplain() + explainImagesHtml   );
                    }

                }
                LogUtils.debug("reqNjjzwList info="+info);
                callBackSuccess(httpCallback,info);
            }
        },()->reqNjjzwList(startId, endId,httpCallback)));
        return call;
    }

    /**
     * Same flow as reqNjjzwList, with the literal "nlxl" and NlxlDatabase building the markup.
     */
    public static Call reqNlxlList(int startId, int endId, ResponseCallback<BQuestionList<ChoiceQuestion>> httpCallback ) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("startId", startId);
        params.put("endId",endId);
        String sign = DelimitedStringUtil.join ( new String[]{ userId, startId + "", endId + "" ,"nlxl"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);
        String reqUrl="http://api.quizserver.example:8800/tw/question/nlxl/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"题脑力训练");
        reqUrl = UrlConfig.rewriteUrl(reqUrl);
        Call call = getIRequest(IReqRep.class,true,"reqNlxlList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqNlxlList", httpCallback ,  new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Gson gson = new Gson();
                BQuestionList info = gson.fromJson(desResult,new TypeToken<BQuestionList<ChoiceQuestion>>(){}.getType());

                if( !CollectionUtil.isEmpty( info.getQuestionInfoList()) ){

                    // Append the image markup to the question and explanation texts
                    for( ChoiceQuestion question : (List<ChoiceQuestion>)info.getQuestionInfoList() ){
                        String imagesHtml  = NlxlDatabase.buildImageHtml(question.getImages())  ;
                        question.setQuestion( TextUtils.isEmpty(imagesHtml) ? question.getQuestion() : question.getQuestion() + imagesHtml  );

                        String explainImagesHtml  = NlxlDatabase.buildImageHtml(question.getExplainImages())  ;
                        question.setExplain(TextUtils.isEmpty(explainImagesHtml) ? question.getExplain() : question.getExplain() + explainImagesHtml   );
                    }
                }

                LogUtils.debug("reqNlxlList qaList="+info);
                callBackSuccess(httpCallback,info);
            }
        },()->reqNlxlList(startId, endId,httpCallback)));
        return call;
    }




    /**
     * Loads crazy-quiz categories for a course, the stored grade and the stored semester. It
     * passes no CheckAction.
     */
    public static Call reqQaCategoryList( String course, ResponseCallback<List<QaCategory>> httpCallback ) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        // gradeNum and season are read from CrazyQaPrefs as text and used for both the map and the
        // sign.
        String gradeNum = CrazyQaPrefs.getGradeNum()  +"";
        String season = CrazyQaPrefs.getSemester()+"";
        params.put("userId", userId);

        params.put("course",  course);
        params.put("gradeNum",  gradeNum+"");
        params.put("season",  season+"");

        UmengEventTracker.logAdminUrl("http://api.gameserver.example:18080/ztcg/tw/question/category","疯狂课程列表");

        // The sign order is userId, course, gradeNum, season.
        String sign = DelimitedStringUtil.joinAndDigest(  userId ,  course, gradeNum+"",  season);
        params.put("sign", sign);
        String reqUrl = "http://api.gameserver.example:18080/ztcg/tw/question/category";

        // The URL is used without rewriteUrl.
        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"reqQaCategoryList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqQaCategoryList", httpCallback , new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                LogUtils.debug("reqQaCategoryList desResult="+desResult);
                Gson gson = new Gson();
                List<QaCategory> info = gson.fromJson(desResult,new TypeToken<List<QaCategory>>(){}.getType());

                // The raw encrypted reply is cached, keyed by course, grade and season, while the
                // callback gets the parsed list.
                CrazyQaPrefs.saveQaCategories(course, gradeNum, season, result);

                LogUtils.debug("reqQaCategoryList info="+desResult);
                callBackSuccess(httpCallback,info);
            }
        }, null));
        return call;
    }

    /**
     * Loads the current or the next crazy-quiz question group. The raw reply is cached per course
     * and questionType.
     */
    public static Call reqQuestionGroupList( String course, String questionType, String currentGroupId,ResponseCallback<QAGroup> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        String sign;

        String gradeNum = CrazyQaPrefs.getGradeNum()+"";
        String season = CrazyQaPrefs.getSemester()+"";
        params.put( "userId", userId);

        // currentGroupId is sent only when present, and its presence also selects the endpoint and
        // sign below.
        if( !TextUtils.isEmpty(currentGroupId) ) {
            params.put("currentGroupId", currentGroupId  );
        }
        params.put("course",  course);
        params.put("questionType",  questionType  );
        params.put("gradeNum",  gradeNum);
        params.put("season",  season);

        String reqUrl;
        // With no group id, the "current" endpoint signs userId, course, questionType, gradeNum,
        // season. With an id, the "next" endpoint inserts currentGroupId after userId.
        if( TextUtils.isEmpty(currentGroupId)) {
            reqUrl = "http://api.gameserver.example:18080/ztcg/tw/question/current";
            sign = DelimitedStringUtil.joinAndDigest(userId, course, questionType, gradeNum, season);
            UmengEventTracker.logAdminUrl("http://api.gameserver.example:18080/ztcg/tw/question/current","疯狂当前组");
        }else {
            sign = DelimitedStringUtil.joinAndDigest(userId, currentGroupId, course, questionType, gradeNum, season);
            UmengEventTracker.logAdminUrl("http://api.gameserver.example:18080/ztcg/tw/question/next","疯狂下一组");
            reqUrl = "http://api.gameserver.example:18080/ztcg/tw/question/next";
        }
        params.put("sign", sign);

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"reqQuestionGroupList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqQuestionGroupList", httpCallback , new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                LogUtils.debug("reqQuestionGroupList desResult="+desResult);
                Gson gson = new Gson();
                final QAGroup info = gson.fromJson(desResult,new TypeToken<QAGroup>(){}.getType());

                // The cache holds the raw encrypted reply, so readers of QaGroupUtil's cache must
                // decrypt it.
                QaGroupUtil.saveCachedQaGroup(course, questionType, result);

                LogUtils.debug("reqQuestionGroupList info="+desResult);
                callBackSuccess(httpCallback,info);
            }
        }, null));
        return call;
    }



    /**
     * Loads a random question list. The sign covers userId and the literal "random".
     */
    public static Call reqSuiJiQAList(  ResponseCallback<BQuestionList<ChoiceQuestion>> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);

        String sign = DelimitedStringUtil.join(new String[]{userId ,  "random"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);

        UmengEventTracker.logAdminUrl("http://api.quizserver.example:8800/tw/question/random/list","题随机");
        String reqUrl = UrlConfig.rewriteUrl("http://api.quizserver.example:8800/tw/question/random/list");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"reqSuiJiQAList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqSuiJiQAList", httpCallback ,  new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                LogUtils.debug("reqSuiJiQAList desResult="+desResult);
                Gson gson = new Gson();
                BQuestionList<ChoiceQuestion> info = gson.fromJson(desResult,new TypeToken<BQuestionList<ChoiceQuestion>>(){}.getType());

                LogUtils.debug("reqSuiJiQAList info="+info);
                callBackSuccess(httpCallback,info);
            }
        }, ()->reqSuiJiQAList( httpCallback)));
        return call;
    }

    /**
     * Loads contest questions for the cached stage, grade, semester and unit. It passes no
     * CheckAction.
     */
    public static Call reqTWQuestionList(   String course, final ResponseCallback<QuestionInfoList> httpCallback ) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        // stage here is ZhengBaCache.getStage(), while other contest calls send getStageCode().
        // The sign uses the same getStage() value.
        params.put("stage", ZhengBaCache.getStage());
        params.put("course",  course);
        params.put("gradeNum",  ZhengBaCache.getGrade());
        params.put("season",  ZhengBaCache.getSemester());
        // The unit id is sent as categoryId and is the last signed value.
        params.put("categoryId",  ZhengBaCache.getUnitId());
        String sign = DelimitedStringUtil.join( new String[]{ userId ,ZhengBaCache.getStage()+""
                ,course, ZhengBaCache.getGrade()+"",ZhengBaCache.getSemester()+"",ZhengBaCache.getUnitId()+""});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);

        // The URL is used without rewriteUrl.
        String reqUrl = "http://api.quizserver.example:8800/tw/question/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"争霸题目列表");

        Call<ResponseBody> call = null;
        // The try covers building and enqueueing. If either throws, the URL, the params and the
        // stack trace go to CrashReporter and the method returns null without notifying
        // httpCallback.
        try{
            call = getIRequest(IReqRep.class , true,"reqQuestionList").postByUrlAndMap(reqUrl, params);
            call.enqueue(getCallBackByCheck(reqUrl, "reqQuestionList", httpCallback, new CheckedCallback() {

                @Override
                public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                    String desResult = desResultString(result);
                    Gson gson = new Gson();
                    QuestionInfoList info = gson.fromJson(desResult,new TypeToken<QuestionInfoList>(){}.getType());
                    LogUtils.debug("reqQuestionList info="+info);
                    callBackSuccess(httpCallback,info);
                }

            }, null ));
        }catch (Exception e){
            e.printStackTrace();

            String resultStr = "url==" +reqUrl
                    + "  \n\n\n map==" + params.toString()
                    +" \n\n\nexception==" + getStackTraceString(e);
            CrashReporter.report("题目请求异常"  , resultStr);
        }
        return call;
    }
    /**
     * Same as reqTWQuestionList without categoryId, on the term-question endpoint. Exceptions are
     * reported to CrashReporter under their own label.
     */
    public static Call reqTWTermQuestionList(   String course, final ResponseCallback<QuestionInfoList> httpCallback ) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("stage", ZhengBaCache.getStage());
        params.put("course",  course);
        params.put("gradeNum",  ZhengBaCache.getGrade());
        params.put("season",  ZhengBaCache.getSemester());
        String sign = DelimitedStringUtil.join( new String[]{ userId ,ZhengBaCache.getStage()+""
                ,course, ZhengBaCache.getGrade()+"",ZhengBaCache.getSemester()+""});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);

        String reqUrl = "http://api.quizserver.example:8800//tw/question/termquestion/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"争霸题目列表");

        Call<ResponseBody> call = null;
        try{
            call = getIRequest(IReqRep.class , true,"reqTWTermQuestionList").postByUrlAndMap(reqUrl, params);
            call.enqueue(getCallBackByCheck(reqUrl, "reqTWTermQuestionList", httpCallback, new CheckedCallback() {

                @Override
                public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                    String desResult = desResultString(result);
                    Gson gson = new Gson();
                    QuestionInfoList info = gson.fromJson(desResult,new TypeToken<QuestionInfoList>(){}.getType());
                    LogUtils.debug("reqTWTermQuestionList info="+info);
                    callBackSuccess(httpCallback,info);
                }

            }, null ));
        }catch (Exception e){
            e.printStackTrace();

            String resultStr = "url==" +reqUrl
                    + "  \n\n\n map==" + params.toString()
                    +" \n\n\nexception==" + getStackTraceString(e);
            CrashReporter.report("reqTWTerm题目请求异常"  , resultStr);
        }
        return call;
    }


    /**
     * Lists units for a course, grade and season. No user id is sent.
     */
    public static Call reqUnitList(  String course,int gradeNum,int season,ResponseCallback<UnitInfoList> httpCallback ) {
        Map<String, Object> params = new HashMap<>();
        params.put("course",  course);
        params.put("gradeNum",  gradeNum);
        params.put("season",  season);
        // For example, course "math", grade 3 and season 1 sign "math", "3", "1".
        String sign = DelimitedStringUtil.join( new String[]{ course, gradeNum+"",season+""});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);
        String reqUrl = UrlConfig.rewriteUrl("http://api.quizserver.example:8800/tw/question/unit/list");

        UmengEventTracker.logAdminUrl("http://api.quizserver.example:8800/tw/question/unit/list","争霸单元列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"reqUnitList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqUnitList", httpCallback ,     new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                Gson gson = new Gson();
                UnitInfoList info = gson.fromJson(desResult,new TypeToken<UnitInfoList>(){}.getType());
                LogUtils.debug("reqUnitList info="+info);
                callBackSuccess(httpCallback,info);
            }
        } ,  ()->reqUnitList( course, gradeNum,season, httpCallback) ));
        return call;
    }


    /**
     * 获取用户已答试题信息
     */
    public static Call reqUserAnswerInfos(final ResponseCallback<AnswerInfos> httpCallback) {

        // Loads the caller's contest answer record for the current stage code and caches it.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", userId);
        map.put("stage", ZhengBaCache.getStageCode());

        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId, ZhengBaCache.getStageCode() + ""})));

        String urlText = "http://tw.api-server.example:8800/tw/question/answer/info";
        UmengEventTracker.logAdminUrl(urlText, "争霸答题信息");
        urlText = UrlConfig.rewriteUrl(urlText);
        Call call = getIRequest(IReqRep.class, false, "reqUserAnswerInfos").postByUrlAndMap(urlText, map);
        call.enqueue(getCallBackByCheck(urlText, "reqUserAnswerInfos", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                String decodedText = desResultString(responseText);
                AnswerInfos info = new Gson().fromJson(decodedText, new TypeToken<AnswerInfos>() {
                }.getType());
                // The decrypted text is cached in ZhengBaCache, in the same form postAnswerResult
                // saves.
                ZhengBaCache.saveAnswerInfos(decodedText);
                LogUtils.debug("reqUserAnswerInfos info=" + info);
                callBackSuccess(httpCallback, info);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                reqUserAnswerInfos(httpCallback);
            }
        }));
        return call;
    }

    /**
     * 获取社区评论列表
     */
    public static void requestCmuComments(final String articleOid, final String searchOid, final ResponseCallback<ArticleCommentInfoResult> httpCallback) {

        // Pages a community article's comments from searchOid onward. No user id is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("searchOid", searchOid);
        // The sign covers articleOid and searchOid only.
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{articleOid, searchOid})));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/community/circle/comment/list");
        UmengEventTracker.logAdminUrl(urlText, "社区文章评论列表");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        getIRequest(IReqRep.class, true, "requestComments").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "requestComments", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        String decodedText = desResultString(responseText);
                        LogUtils.debug("requestComments=" + decodedText);
                        ArticleCommentInfoResult commentResult = new Gson().fromJson(decodedText, new TypeToken<ArticleCommentInfoResult>() {
                        }.getType());
                        callBackSuccess(httpCallback, commentResult);
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        requestCmuComments(articleOid, searchOid, httpCallback);
                    }
                }));
    }

    /**
     * 获取评论列表
     */
    public static void requestComments(final String articleOid, final String searchOid,
                                       final boolean isFriend, final ResponseCallback<ArticleCommentInfoResult> httpCallback) {


        // Pages a friend or study article's comments. It is signed like requestCmuComments, and
        // isFriend selects the endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("searchOid", searchOid);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{articleOid, searchOid})));


        String urlText = isFriend ? "http://tw.api-server.example:8800/tw/circle/friend/comment/list" :
                "http://tw.api-server.example:8800/tw/circle/study/comment/list";
        urlText = UrlConfig.rewriteUrl(urlText);
        UmengEventTracker.logAdminUrl(urlText, isFriend ? "pyq列表" : "xxq列表");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        getIRequest(IReqRep.class, true, "requestComments").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "requestComments", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        String decodedText = desResultString(responseText);
                        LogUtils.debug("requestComments=" + decodedText);
                        ArticleCommentInfoResult commentResult = new Gson().fromJson(decodedText, new TypeToken<ArticleCommentInfoResult>() {
                        }.getType());
                        callBackSuccess(httpCallback, commentResult);
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        requestComments(articleOid, searchOid, isFriend, httpCallback);
                    }
                }));
    }

    /**
     * 获取用户奖惩
     */
    public static Call requestUserAward(Context context, final ResponseCallback<List<UserAward>> httpCallback) {

        // The connectivity check uses isNetworkConnected, unlike the isNetworkAvailable checks
        // elsewhere. When offline it reports 1001 and returns null.
        if (!DeviceUtil.isNetworkConnected(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));
            return null;
        }

        // appKey and a random deviceId are encrypted with the avatarUrl key.
        JSONObject jsonObject = new JSONObject();
        String encryptString = "";
        try {
            jsonObject.put("appKey", AppInitializer.channel);
            jsonObject.put("deviceId", CommonUtil.getRandomId());
            encryptString = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", encryptString);

        // The query-string URL is built only for logging and as the callback label.
        StringBuilder urlParam = new StringBuilder();
        urlParam.append("http://www.api-server.example:8800/common/userAward/v2");
        urlParam.append("?");
        urlParam.append(mapToParamString(map));

        LogUtils.debug(TAG + " requestUserAward allUrl=" + urlParam.toString());
        UmengEventTracker.logAdminUrl("http://www.api-server.example:8800/common/userAward/v2", "用户奖惩");
        // The requestUserAward interface method receives the plain URL and the map.
        Call call = getIRequest(IReqRep.class, true, "requestUserAward").requestUserAward("http://www.api-server.example:8800/common/userAward/v2", map);
        call.enqueue(getCallBackByCheck(urlParam.toString(), "requestUserAward", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtils.debug(TAG + " requestUserAward responseString=" + responseString);
                // The raw reply is given to UserAwardParser, and no desResultString step is
                // applied here.
                List<UserAward> userAwardList = UserAwardParser.parseUserAwards(responseString);
                callBackSuccess(httpCallback, userAwardList);
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                requestUserAward(context, httpCallback);
            }
        }));
        return call;
    }

    /**
     * 创建关系
     */
    public static void rlaShipCreate(final String relationshipUserId, final String type, final ResponseCallback<Boolean> httpCallback) {


        // Creates a relationship of the given type. The reply is a plain Boolean.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("relationshipUserId", relationshipUserId);
        map.put("type", type);
        // The sign order is userId, relationshipUserId, type.
        map.put("sign", DelimitedStringUtil.joinAndDigest(userId, relationshipUserId, type + ""));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/relationship/establish");
        UmengEventTracker.logAdminUrl(urlText, "关系_建立");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        getIRequest(IReqRep.class, true, "rlaShipCreate").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "rlaShipCreate", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        LogUtil.debug("rlaShipCreate responseString=" + responseText);
                        BaseResponse<Boolean> userInfo = GsonHelper.parseBaseResponse(responseText, new TypeToken<BaseResponse<Boolean>>() {
                        }.getType());
                        LogUtil.debug("rlaShipCreate=" + userInfo.getResult());
                        callBackSuccess(httpCallback, userInfo.getResult());
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        rlaShipCreate(relationshipUserId, type, httpCallback);
                    }
                }));

    }

    /**
     * 获取关系信息
     */
    public static void rlaShipInfos(final String searchUserId, final ResponseCallback<GuanXiInfos> httpCallback) {


        // Loads the relationship info between the caller and searchUserId. Unlike create and
        // release, this reply is decrypted.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("searchUserId", searchUserId);
        map.put("sign", DelimitedStringUtil.joinAndDigest(userId, searchUserId));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/relationship/info");
        UmengEventTracker.logAdminUrl(urlText, "关系_信息");

        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);

        getIRequest(IReqRep.class, true, "rlaShipInfos").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "rlaShipInfos", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        LogUtil.debug("rlaShipInfos responseString=" + responseString);

                        String decodedText = desResultString(responseString);
                        LogUtil.debug("rlaShipInfos desResult=" + decodedText);
                        GuanXiInfos info = new Gson().fromJson(decodedText, new TypeToken<GuanXiInfos>() {
                        }.getType());
                        LogUtil.debug("rlaShipInfos=" + info);
                        callBackSuccess(httpCallback, info);
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        rlaShipInfos(searchUserId, httpCallback);
                    }
                }));

    }

    /**
     * 解除关系
     */
    public static void rlaShipRelease(final String relationshipUserId, final String type, final ResponseCallback<Boolean> httpCallback) {


        // Releases a relationship. It mirrors rlaShipCreate on the release endpoint.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("relationshipUserId", relationshipUserId);
        map.put("type", type);
        map.put("sign", DelimitedStringUtil.joinAndDigest(userId, relationshipUserId, type + ""));


        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/relationship/release");
        UmengEventTracker.logAdminUrl(urlText, "关系_解除");

        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        getIRequest(IReqRep.class, true, "rlaShipRelease").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "rlaShipRelease", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        LogUtil.debug("rlaShipRelease responseString=" + responseText);
                        BaseResponse<Boolean> userInfo = GsonHelper.parseBaseResponse(responseText, new TypeToken<BaseResponse<Boolean>>() {
                        }.getType());
                        LogUtil.debug("rlaShipRelease=" + userInfo.getResult());
                        callBackSuccess(httpCallback, userInfo.getResult());
                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        rlaShipRelease(relationshipUserId, type, httpCallback);
                    }
                }));

    }

    /**
     * 根据合集id获取合集信息
     */
    public static void searchHeJiInfo(final int heJiId, final ResponseCallback<HeJiResult> httpCallback) {

        // Loads one collection by numeric id. The id is signed as its decimal text.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("heJiId", heJiId);

        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), heJiId + ""));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/heji/operate/heJiInfo");
        UmengEventTracker.logAdminUrl(urlText, "合集信息");

        getIRequest(IReqRep.class, true, "searchHeJiInfo").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "searchHeJiInfo", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        String decodedText = desResultString(responseText);
                        LogUtils.debug("searchHeJiInfo desResult=" + decodedText);
                        HeJiResult heJiResult = new Gson().fromJson(decodedText, new TypeToken<HeJiResult>() {
                        }.getType());
                        LogUtils.debug("searchHeJiInfo desResult=" + decodedText);
                        callBackSuccess(httpCallback, heJiResult);

                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        searchHeJiInfo(heJiId, httpCallback);
                    }
                }));
    }

    /**
     * 获取我的合集信息
     */
    public static void searchMyHeJiInfo(final String userId, final ResponseCallback<List<HeJiResult>> httpCallback) {

        // Loads the collections of the given userId, which need not be the current user.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);

        // The sign covers that userId alone.
        map.put("sign", DelimitedStringUtil.joinAndDigest(userId));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/heji/operate/myHeJiInfo");
        UmengEventTracker.logAdminUrl(urlText, "合集我的");

        getIRequest(IReqRep.class, true, "searchMyHeJiInfo").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "searchMyHeJiInfo", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        String decodedText = desResultString(responseText);
                        LogUtils.debug("searchMyHeJiInfo desResult=" + decodedText);

                        List<HeJiResult> heJiResults = new Gson().fromJson(decodedText, new TypeToken<List<HeJiResult>>() {
                        }.getType());
                        LogUtils.debug("searchMyHeJiInfo desResult=" + decodedText);
                        callBackSuccess(httpCallback, heJiResults);

                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        searchMyHeJiInfo(userId, httpCallback);
                    }
                }));
    }

    /**
     * 搜索学习圈文章
     */
    public static void searchStudyArticles(final String searchKey, final ResponseCallback<ArticleInfoResult> httpCallback) {


        // Searches study articles by keyword. The sign covers the user id and searchKey.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("searchKey", searchKey);

        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), searchKey})));
        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/circle/study/search");
        UmengEventTracker.logAdminUrl(urlText, "xxq查询");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        getIRequest(IReqRep.class, true, "searchStudyArticles").postByUrlAndMap(urlText, map)
                .enqueue(getCallBackByCheck(urlText, "searchStudyArticles", httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                        String decodedText = desResultString(responseText);
                        LogUtils.debug("searchStudyArticles desResult=" + decodedText);

                        ArticleInfoResult articleResult = new Gson().fromJson(decodedText, new TypeToken<ArticleInfoResult>() {
                        }.getType());
                        callBackSuccess(httpCallback, articleResult);

                    }
                }, new CheckAction() {
                    @Override
                    public void onReady() {
                        searchStudyArticles(searchKey, httpCallback);
                    }
                }));
    }

    /**
     * 查询用户
     */
    public static void searchUser(final String idCode, final ResponseCallback<List<AuthorListInfo>> httpCallback) {

        // Looks a user up by id code, decrypting a list of matches.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("idCode", idCode);
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), idCode));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/user/search");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        UmengEventTracker.logAdminUrl(urlText, "查找用户");
        getIRequest(IReqRep.class, true, "searchUser").postByUrlAndMap(urlText, map).enqueue(getCallBackByCheck(urlText, "searchUser", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                String decodedText = desResultString(responseText);

                LogUtils.debug("searchUser desResult=" + decodedText);

                List<AuthorListInfo> searchList = new Gson().fromJson(decodedText, new TypeToken<List<AuthorListInfo>>() {
                }.getType());
                callBackSuccess(httpCallback, searchList);

            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                searchUser(idCode, httpCallback);
            }
        }));
    }

    /**
     * 管理员查询用户
     */
    public static void searchUserByAdmin(final String searchKey, final ResponseCallback<List<AuthorListInfo>> httpCallback) {

        // Admin search by free key on the admin endpoint. It is otherwise shaped like searchUser.
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("searchKey", searchKey);
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), searchKey));

        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/admin/user/search");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        UmengEventTracker.logAdminUrl(urlText, "查找用户");
        getIRequest(IReqRep.class, true, "searchUserByAdmin").postByUrlAndMap(urlText, map).enqueue(getCallBackByCheck(urlText, "searchUserByAdmin", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                String decodedText = desResultString(responseText);
                LogUtils.debug("searchUserByAdmin desResult=" + decodedText);
                List<AuthorListInfo> searchList = new Gson().fromJson(decodedText, new TypeToken<List<AuthorListInfo>>() {
                }.getType());
                callBackSuccess(httpCallback, searchList);

            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                searchUserByAdmin(searchKey, httpCallback);
            }
        }));
    }

    /**
     * 设置最佳答案
     */
    public static void setBestAnswer(final String articleOid, final String commentOid, ResponseCallback<Boolean> callback) {
        // Marks one comment as the best answer for an article.
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("commentOid", commentOid);
        // The sign order is user id, articleOid, commentOid.
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid, commentOid})));


        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/circle/study/setBestAnswer");
        UmengEventTracker.logAdminUrl(urlText, "设置最佳答案");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        httpRequest("postByUrlAndMap", list, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), callback, new CheckAction() {
            @Override
            public void onReady() {
                setBestAnswer(articleOid, commentOid, callback);
            }
        });

    }

    /**
     * 设置文章是否可评论
     */
    public static void setCommentStatus(final boolean canComment, final String articleOid, final boolean isFriend, ResponseCallback<Boolean> callback) {


        // Turns commenting on or off for an article. canComment is not signed, so the same sign
        // serves both settings.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("canComment", canComment);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid})));


        String urlText = UrlConfig.rewriteUrl(isFriend ? "http://tw.api-server.example:8800/tw/circle/friend/setCommentStatus" :
                "http://tw.api-server.example:8800/tw/circle/study/setCommentStatus");
        UmengEventTracker.logAdminUrl(urlText, isFriend ? "pyq设置可否评论" : "xxq设置可否评论");

        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        httpRequest("postByUrlAndMap", list, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), callback, new CheckAction() {
            @Override
            public void onReady() {
                setCommentStatus(canComment, articleOid, isFriend, callback);
            }
        });

    }

    /**
     * 全服聊天信息发送
     */
    public static Call submitChat(final String replyUserId, final String content, final ResponseCallback<Boolean> httpCallback) {

        // Sends a global chat message, optionally as a reply.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("content", content);
        // replyUserId is sent only when it is non-empty, and it is never signed.
        if (!TextUtils.isEmpty(replyUserId)) {
            map.put("replyUserId", replyUserId);
        }
        // The timestamp is taken once as text, so the map and the sign match. A retry uses a new
        // time.
        String timestamp = System.currentTimeMillis() + "";
        map.put("timestamp", timestamp);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), content, timestamp})));

        UmengEventTracker.logAdminUrl("http://tw.api-server.example:8800/tw/chat/submit", "全服聊天消息发送");
        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/chat/submit");
        Call call = getIRequest(IReqRep.class, true, "submitChat").postByUrlAndMap(urlText, map);
        call.enqueue(getCallBackByCheck(urlText, "submitChat", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                // The reply is read as plain BaseResponse<Boolean> with Gson, without decryption.
                BaseResponse<Boolean> baseResponse = new Gson().fromJson(responseText, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                callBackSuccess(httpCallback, baseResponse.getResult());
            }
        }, new CheckAction() {
            @Override
            public void onReady() {
                submitChat(replyUserId, content, httpCallback);
            }
        }));
        return call;
    }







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


        // No timestamp is sent, unlike submitChat.
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("communityId", communityId);
        map.put("content", chatContent);
        if (!TextUtils.isEmpty(replyUserId)){
            map.put("replyUserId", replyUserId);
        }


        final String url = "http://appserver.example:8800/tw/community/chat/submit";
        // The sign covers the user id, communityId and content. replyUserId is not signed.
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
                        callBackSuccess(httpCallback, baseResponse.getResult());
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


        // A raw Map holds the entries. The reply is a plain Boolean via httpRequest.
        Map map = new HashMap<>();
        final String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("replyUserId", replyUserId);
        map.put("chatType", chatType);
        map.put("content", chatContent);
        String utc = "" + System.currentTimeMillis();
        map.put("timestamp", utc);

        // The sign order is userId, replyUserId, content, time. chatType is not signed.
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
        // Unbinds a QQ open id.
        final UserInfo userInfo = UserInfoHelper.getUserInfo();
        final Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", userInfo.getUuid());
        paraMap.put("qqOpenID", qqOpenId);

        // The sign covers the uuid and a fixed literal only, so the open id being removed is not
        // signed.
        String sign = DelimitedStringUtil.join(new String[]{userInfo.getUuid(), "unbindQqOpenId"});
        sign = DelimitedStringUtil.digestPrefix(sign);
        paraMap.put("sign", sign);

        String url = "http://appserver.example:8800/tw/user/unbind/qqOpenId";
        String rewriteUrl = UrlConfig.rewriteUrl(url);
        // The reply is a plain Boolean, and the local user is not changed here, unlike
        // bindQQOpenId.
        Call call = HttpHelper.getIRequest(IReqRep.class, false, "unBindQq").postByUrlAndMap(rewriteUrl, paraMap);
        call.enqueue(getCallBackByCheck(rewriteUrl, "unBindQq",
                httpCallback, new CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                        LogUtil.debug("unBindWx responseString="+responseString);
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString,
                                new TypeToken<BaseResponse<Boolean>>(){}.getType());
                        callBackSuccess(httpCallback, baseResponse.getResult());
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
        // Unbinds a WeChat open id. It mirrors unBindQq with its own literal and endpoint.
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
                        callBackSuccess(httpCallback, baseResponse.getResult());
                    }
                }, () -> unBindWx(wxOpenId, httpCallback)));
        return call;
    }

    /**
     * 注销取消。
     */

    public static Call unZhuXiao(final ResponseCallback<Boolean> httpCallback) {


        // Cancels a pending account cancellation. The sign covers the user id and "unCancel".
        Map map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());

        String sign = DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), "unCancel");
        map.put("sign", sign);

        String url = "http://appserver.example:8800/tw/user/unCancel";
        final String rewriteUrl = UrlConfig.rewriteUrl(url);
        // The log records the unrewritten URL while the request uses the rewritten one.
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

        // Updates the extra field of a p2p contact on the messaging service.
        String token = MimcSendHandleUtil.getToken();
        if (TextUtils.isEmpty(token)){
            callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String url = "https://mimc.chat.xiaomi.net/api/contact/p2p/extra/update";
        // The JSON body is assembled by string concatenation with the two values placed between
        // quotes as given.
        String postBody = "{\"account\":\""+fromAccount+"\", \"extra\":\""+extra+"\"}";
        MediaType JSON =MediaType.parse("application/json;charset=UTF-8");

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlConfig.toLocalServer(okhttp3.HttpUrl.get(url)))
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

                        // Success when code is 200 or message is "success", the same outcome as
                        // queryMiConvs' negated test. A failure carries the server's message.
                        if (code == 200 || message.equals("success")){
                            callBackSuccess(httpCallback, true);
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

        // Updates the extra field of one p2p message identified by sequence, then mirrors the
        // change into the local chat store.
        String token = MimcSendHandleUtil.getToken();
        if (TextUtils.isEmpty(token)){
            callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String url = "https://mimc.chat.xiaomi.net/api/msg/p2p/extra/update";
        // The body is built by concatenation, with act as toAccount.
        String postBody = "{\"toAccount\":\""+act+"\", \"fromAccount\":\""+fromAccount+"\", \"sequence\":\""+sequence+"\", \"extra\":\""+extra+"\"}";
        MediaType JSON =MediaType.parse("application/json;charset=UTF-8");

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlConfig.toLocalServer(okhttp3.HttpUrl.get(url)))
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
                        // The returned message is parsed before the success check and supplies the
                        // new extra.
                        ServMsg servMsg = new Gson().fromJson(msgDetail, new TypeToken<ServMsg>(){}.getType());

                        if (code == 200 || message.equals("success")){

                            // 更新本地数据库
                            ChatDao chatDao = ChatDao.getInstance(MyApplication.getAppContext());
                            // sequence is used as the local packet id. Only a stored chat with a
                            // non-empty oid gets the server's extra and is saved again.
                            SChat chat = chatDao.getChatByPacketId(sequence);
                            if (chat != null && !TextUtils.isEmpty(chat.getOid())){
                                LogUtils.debug("updMiServerMsgExtra******** newExtra="+servMsg.getExtra() + "  oldExtra="+chat.getExtra());
                                chat.setExtra(servMsg.getExtra());
                                chatDao.saveChat(chat);
                            }

                            callBackSuccess(httpCallback, true);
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

        // Edits a community article's content. The sign covers the user id, articleOid and
        // content.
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
                        callBackSuccess(httpCallback, baseResponse.getResult());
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

        // Updates a community's name, introduction, password and status from communityInfo.
        final Map<String, Object> map = new HashMap<>();

        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("communityId", communityInfo.getId());
        map.put("name", communityInfo.getName());
        map.put("introduce", communityInfo.getIntroduce());
        map.put("password", communityInfo.getPassword());
        map.put("status", communityInfo.getStatus());

        // The sign order is uuid, id, name, status. introduce and password are not signed.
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
                        // The reply is decrypted into OperateCmuInfo.
                        final String desResult = desResultString(responseString);
                        LogUtils.debug("updateCommunity desResult=" + desResult);
                        OperateCmuInfo operateCmuInfo = new Gson().fromJson(desResult, new TypeToken<OperateCmuInfo>(){}.getType());
                        callBackSuccess(httpCallback, operateCmuInfo);
                    }
                }, () -> updateCommunity(communityInfo, httpCallback)));
        return call;
    }



    /**
     * Records now as the last successful time for msgId. isCanReqMsg measures its window from
     * here.
     */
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

        // Edits a friend article's content and visibility.
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("articleContent", articleContent);
        map.put("viewType", viewType);
        // Sends the installed version code under apkVersion.
        map.put("apkVersion", getApkVersion());
        LogUtil.debug(" updatePyq viewType="+viewType+" articleContent="+articleContent +"  articleOid="+articleOid);
        // The sign covers the user id, articleOid and content. viewType and apkVersion are not
        // signed.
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
                        callBackSuccess(httpCallback, baseResponse.getResult());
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

        // Sets the user's province and city. It is reached only through updateUserCityCheck.
        final Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("provinceCode", provinceCode);
        map.put("cityCode", cityCode);
        // The sign order is uuid, provinceCode, cityCode.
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
                        callBackSuccess(httpCallback, operateUserInfo);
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


        // Runs the update only after registration succeeds. On failure httpCallback is never
        // called.
        UserInfoHelper.ensureRegistered((ok, errMsg) -> {
            if (ok){
                updateUserCity(provinceCode, cityCode, httpCallback);
            }
        });
    }

    /**
     * Pushes the local profile to the server as one encrypted payload. It is one of the three
     * requests serialised by isSyncCanReq.
     */
    private static Call updateUserInfo(final UserInfo requestUserInfo, final ResponseCallback<OperateUserInfo> httpCallback) {
        tStart_UpdUserInfo = System.currentTimeMillis();
        // A random id from CommonUtil is sent as deviceId and is re-read on retry.
        final String deviceId = CommonUtil.getRandomId();
        String name = requestUserInfo.getName();
        // An empty name is replaced by a fixed default, and that default is what gets signed.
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
            // A null updateKey is sent as "".
            final String updateKey = requestUserInfo.getUpdateKey() == null ? "" : requestUserInfo.getUpdateKey();
            jsonObject.put("updateKey", updateKey);
            jsonObject.put("timestamp", curTmiStr);
            LogUtils.debug("updateUserInfo updateKey=" + updateKey);
            // The sign order is uuid, name, gameInfos, time. gold and the other fields are not
            // signed.
            String sign = DelimitedStringUtil.join(new String[]{requestUserInfo.getUuid(), name,requestUserInfo.getGameInfos(), curTmiStr});
            sign = DelimitedStringUtil.digestPrefix(sign);
            jsonObject.put("sign", sign);
            // 参数整体加密后提交
            returnConvertParameter = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.getKey(AppInitializer.userToken));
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
                        // tEnd is stamped before parsing, as in addExp.
                        tEnd_UpdUserInfo = System.currentTimeMillis();
                        final String desResult = desResultString(responseString);
                        OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>(){}.getType());
                        LogUtils.debug("updateUserInfo desResult=" + desResult);
                        // On a returned user, the data-changed flag is cleared and the stored user
                        // is updated. The callback runs in every case.
                        if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                            UserInfoService.setDataChanged(false);
                            LogUtils.debug("updateUserInfo getUserInfo=" + operateUserInfo.getUserInfo());
                            UserInfoHelper.updateOperateUserInfo(operateUserInfo.getUserInfo());
                        }
                        callBackSuccess(httpCallback, operateUserInfo);
                    }
                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // Stamping the end on failure reopens the gate for queued requests.
                        tEnd_UpdUserInfo = System.currentTimeMillis();
                    }
                }, () -> updateUserInfo(requestUserInfo, httpCallback)));
        return call;
    }

    /**
     *  check之前，会检测注册
     */
    public static void updateUserInfoCheck(final UserInfo requestUserInfo, final ResponseCallback<OperateUserInfo> httpCallback) {

        // Ensures registration, fills a missing uuid from the stored user, then submits through
        // the isSyncCanReq gate.
        UserInfoHelper.ensureRegistered((ok, errMsg) -> {
            if (ok){
                // The caller's requestUserInfo object is modified in place.
                if (TextUtils.isEmpty(requestUserInfo.getUuid())){
                    requestUserInfo.setUuid(UserInfoHelper.getUserInfo().getUuid());
                }

                // Uses the same 300/3000 windows as postAnswerResultSync.
                if (isSyncCanReq(false, 300, 3000, "updUserInfo")){
                    LogUtil.error(TAG + " sync updUserInfo 直接请求");
                    updateUserInfo(requestUserInfo, httpCallback);
                } else {
                    // 等待可以请求后再提交
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // The waiting thread sleeps first and polls every 500 ms with no
                            // limit, then submits once.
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


    /**
     * Uploads article images as multipart. It passes no CheckAction, and the reply is a plain list
     * of new image names.
     */
    public static Call uploadArtcileImages(List<File> fileList, ResponseCallback<List<ImgNewNameResult>> httpCallback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each file becomes its own part, all under the form name "image". An empty list sends no
        // image parts.
        for (File file : fileList) {

            RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

            // The form field is "image" and file.getName() supplies the file name sent to the
            // server.
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), fileRQ);

            parts.add(part);
        }

        Map<String, RequestBody> requestBodyMap = new HashMap<>();

        RequestBody appName = RequestBody.create(MediaType.parse("text/plain"), " SampleApp");


        requestBodyMap.put("appName", appName);
        UmengEventTracker.logAdminUrl("http://media.example:9006/file/image/upload", "上传文章图片");
        // Unlike the profile uploads, this does no network pre-check and does not pass the URL
        // through rewriteUrl.
        Call<ResponseBody> call = getIRequest(IReqRep.class, false, "uploadArtcileImages").uploadImages(requestBodyMap, parts);
        // The fixed upload URL doubles as the callback label.
        call.enqueue(HttpHelper.getCallBackByCheck("http://media.example:9006/file/image/upload","uploadArtcileImages", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtils.debug(TAG + "uploadArtcileImages responseString " + responseString);

                // The parse may throw JsonSyntaxException, which this method declares. Handling it
                // is left to the callback built by getCallBackByCheck.
                BaseResponse<List<ImgNewNameResult>> responseModel = GsonHelper.parseBaseResponse(responseString, new TypeToken<BaseResponse<List<ImgNewNameResult>>>() {
                }.getType());

                LogUtils.debug(TAG + "uploadArtcileImages responseModel " + responseModel);
                callBackSuccess(httpCallback, responseModel.getResult());
            }
        }, null));
        return call;
    }

    /**
     * Uploads the profile background as the multipart part "bgImg", with userId and sign as text
     * parts. The reply is decrypted into OperateUserInfo.
     */
    public static Call uploadCenterBgImg(File file, ResponseCallback<OperateUserInfo> httpCallback) {
        // When no network is available, the callback gets failure code "1001" and the method
        // returns null instead of a Call. Callers must allow for null.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));

            return null;
        }
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

        // The part name "bgImg" differs from "headImg" and "img" in the other uploads. Each
        // matches its own interface method.
        MultipartBody.Part part = MultipartBody.Part.createFormData("bgImg", file.getName(), fileRQ);

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody userIdRequestBody = RequestBody.create(MediaType.parse("text/plain"), uuid);
        requestBodyMap.put("userId", userIdRequestBody);


        // This is a one-element join over the uuid, so the sign depends only on the user id sent
        // in the userId part.
        String sig1 = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{uuid}));

        RequestBody sign = RequestBody.create(MediaType.parse("text/plain"), sig1);
        requestBodyMap.put("sign", sign);

        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/bgImg/upload");
        UmengEventTracker.logAdminUrl(url, "用户更新中心背景");
        // The updateBgImg interface method receives the text parts and the file part. The
        // rewritten URL is only logged and used as a label.
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "updateBgImg").updateBgImg(requestBodyMap, part);

        call.enqueue(HttpHelper.getCallBackByCheck(url,"updateBgImg", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) {
                // The result is encrypted. It is decrypted before being parsed as OperateUserInfo.
                String operateUserInfoString = desResultString(response);

                OperateUserInfo operateUserInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<OperateUserInfo>() {
                }.getType());

                LogUtils.debug("updateBgImg operateUserInfo=" + operateUserInfo);

                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> {
            uploadCenterBgImg(file, httpCallback);
        }));
        return call;
    }

    /**
     * Uploads a community avatar as the part "img", with userId, communityId and sign as text
     * parts.
     */
    public static Call uploadCmuHeadImg(String cmuId, File file, ResponseCallback<OperateCmuInfo> httpCallback) {
        if (!DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));

            return null;
        }
        String uuid = UserInfoHelper.getUserInfo().getUuid();

        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), fileRQ);

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody userIdRequestBody = RequestBody.create(MediaType.parse("text/plain"), uuid);
        requestBodyMap.put("userId", userIdRequestBody);

        RequestBody cmuIdRequestBody = RequestBody.create(MediaType.parse("text/plain"), cmuId);
        requestBodyMap.put("communityId", cmuIdRequestBody);

        // The sign covers uuid then cmuId, the same two values sent as userId and communityId.
        String sig1 = DelimitedStringUtil.joinAndDigest(uuid, cmuId);

        RequestBody sign = RequestBody.create(MediaType.parse("text/plain"), sig1);
        requestBodyMap.put("sign", sign);

        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/community/operate/img/upload");
        UmengEventTracker.logAdminUrl(url, "社区头像");
        // The request comes from the uploadCmuHeadImg interface method. The rewritten URL serves
        // only as the label.
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "uploadCmuHeadImg").uploadCmuHeadImg(requestBodyMap, part);

        call.enqueue(HttpHelper.getCallBackByCheck(url,"uploadCmuHeadImg", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) {
                // The encrypted result is decrypted and then parsed as OperateCmuInfo.
                String operateUserInfoString = desResultString(response);

                OperateCmuInfo operateUserInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<OperateCmuInfo>() {
                }.getType());

                LogUtils.debug("uploadCmuHeadImg operateUserInfo=" + operateUserInfo);

                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> {uploadCmuHeadImg(cmuId, file, httpCallback);}));

        return call;
    }

    /**
     * This method is private. Outside callers go through uploadHeadImgCheck, which ensures
     * registration first.
     */
    private static Call uploadHeadImg(File file, ResponseCallback<OperateUserInfo> httpCallback) {
        if (!DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));

            return null;
        }
        String uuid = UserInfoHelper.getUserInfo().getUuid();

        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

        // Uses the part name "headImg", matching the updateHeadImg interface method.
        MultipartBody.Part part = MultipartBody.Part.createFormData("headImg", file.getName(), fileRQ);

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody userIdRequestBody = RequestBody.create(MediaType.parse("text/plain"), uuid);
        requestBodyMap.put("userId", userIdRequestBody);


        // The sign is computed the same way as for the background image: over the uuid alone.
        String sig1 = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{uuid}));

        RequestBody sign = RequestBody.create(MediaType.parse("text/plain"), sig1);
        requestBodyMap.put("sign", sign);

        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/headImg/upload");
        UmengEventTracker.logAdminUrl(url, "用户更新头像");
        // The reply is decrypted into OperateUserInfo and passed on without updating the stored
        // user.
        Call<ResponseBody> call = getIRequest(IReqRep.class, false, "updateHeadImg").updateHeadImg(requestBodyMap, part);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "updateHeadImg",httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) {
                String operateUserInfoString = desResultString(response);

                OperateUserInfo operateUserInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<OperateUserInfo>() {
                }.getType());

                LogUtils.debug("updateHeadImg operateUserInfo=" + operateUserInfo);

                callBackSuccess(httpCallback, operateUserInfo);
            }
        }, () -> {
            uploadHeadImg(file, httpCallback);
        }));
        return call;
    }

    public static void uploadHeadImgCheck(File img, ResponseCallback<OperateUserInfo> httpCallback) {
        // The upload starts only if registration reports success. On failure this path never calls
        // httpCallback.
        UserInfoHelper.ensureRegistered((success, msg) -> {
           if (success) {
               ServerUtil.uploadHeadImg(img, httpCallback);
           }
        });
    }

    /**
     * Uploads one temporary chat image. The reply's result string is passed to the callback.
     */
    public static Call uploadSChatImage(File file, ResponseCallback<String> httpCallback) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

        // The same "image" field name as the article upload.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), fileRQ);
        parts.add(part);

        Map<String, RequestBody> requestBodyMap = new HashMap<>();

        RequestBody appName = RequestBody.create(MediaType.parse("text/plain"), " SampleApp");

        requestBodyMap.put("appName", appName);
        UmengEventTracker.logAdminUrl("http://media.example:9006/file/tmp/image/upload", "私聊图片上传");
        // This is a single-file variant of the article image upload, with one "image" part and the
        // same appName field.
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "uploadSChatImage").uploadSChatTempImage(requestBodyMap, parts);
        call.enqueue(HttpHelper.getCallBackByCheck("http://media.example:9006/file/tmp/image/upload", "uploadSChatImage", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtils.debug(TAG + "uploadSChatImage responseString " + responseString);

                BaseResponse<String> responseModel = GsonHelper.parseBaseResponse(responseString, new TypeToken<BaseResponse<String>>() {
                }.getType());

                LogUtils.debug(TAG + "uploadSChatImage responseModel " + responseModel);
                callBackSuccess(httpCallback, responseModel.getResult());
            }
        }, null));
        return call;
    }

    /**
     * Asks the server to lower opsUserID's bad count on the caller's behalf. The reply is
     * decrypted into OperateUserInfo.
     */
    public static void userMinusBadCount(String opsUserID, ResponseCallback<OperateUserInfo> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("opsUserId", opsUserID);

        long timestamp = System.currentTimeMillis();
        map.put("timestamp", timestamp);
        // The sign covers userId, opsUserID and the timestamp, in that order. The same long value
        // goes into the map and, as text, into the sign. For example, 1234 is sent as the number
        // 1234 and signed as "1234". Reading the clock twice would make the two values differ.
        String sign = DelimitedStringUtil.joinAndDigest(userId, opsUserID, timestamp + "");

        map.put("sign", sign);
        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/minus/badCount");
        // No Call is returned, so this request cannot be cancelled by the caller.
        Call<ResponseBody> call = getIRequest(IReqRep.class, false, "userMinusBadCount").postByUrlAndMap(url, map);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "userMinusBadCount", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) throws JsonSyntaxException {
                // The decrypted text is logged before parsing so the raw server result is visible
                // when the parse fails.
                String desResult = desResultString(response);

                LogUtil.debug("userMinusBadCount desResult=" + desResult);

                OperateUserInfo operateUserInfo = new Gson().fromJson(desResult, new TypeToken<OperateUserInfo>() {
                }.getType());
                if (operateUserInfo != null) {
                    if (operateUserInfo.isOperationRst()) {
                        UserInfo userInfo = operateUserInfo.getUserInfo();
                        // The local profile is synced only when the operation succeeded and the
                        // returned user is the caller. A result describing another user never
                        // overwrites the stored profile.
                        if (userInfo != null && userInfo.getUuid().equals(userId)) {
                            UserInfoHelper.syncOperateUserInfo(operateUserInfo.getUserInfo(), false);
                        }
                    }
                }
                // Reached even when the parse gave null or the operation failed, so the callback
                // must handle both.
                callBackSuccess(httpCallback, operateUserInfo);
            }

            // Empty override. This request records no end time, since it is not one of the
            // requests isSyncCanReq tracks.
            @Override
            public void onFailed(String errCode, String errMsg) {

            }
        }, ()->userMinusBadCount(opsUserID, httpCallback)));
    }

    /**
     * Posts a community article with optional images. The reply is a plain Boolean.
     */
    public static Call writeCmuArticle(String cmuId, String articleContent, List<String> imgs, ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();

        // No timestamp is sent, so repeating the same content for the same community produces the
        // same sign.
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("communityId", cmuId);
        map.put("articleContent", articleContent);

        StringBuffer imgsSB = new StringBuffer();
        // imgPath is sent only for a non-empty list. Entries are joined with commas and no
        // trailing comma, so ["a","b","c"] becomes "a,b,c" and a single entry is sent as-is.
        if (!CollectionUtil.isEmpty(imgs)) {
            for (int i = 0; i < imgs.size(); i++) {
                imgsSB.append(imgs.get(i));
                if (i != imgs.size() - 1) {
                    imgsSB.append(",");
                }
            }
            map.put("imgPath", imgsSB.toString());
        }
        // The sign covers userId, communityId and articleContent. imgPath is not part of it.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), cmuId, articleContent}));
        map.put("sign", sign);
        UmengEventTracker.logAdminUrl("http://api.example:8800/tw/community/circle/write", "社区文章发布");

        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/community/circle/write");
        Call call = getIRequest(IReqRep.class, true, "writeCmuArticle").postByUrlAndMap(url, map);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "writeCmuArticle", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                // The result is the plain Boolean carried by BaseResponse. Unlike the user calls,
                // there is no decryption step.
                BaseResponse<Boolean> responseModel = GsonHelper.parseBaseResponse(responseString, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                callBackSuccess(httpCallback, responseModel.getResult());

            }
        }, ()-> {writeCmuArticle(cmuId, articleContent, imgs, httpCallback);}));
        return call;
    }

    /**
     * Posts a friend article with visibility, comment permission and optional images.
     */
    public static Call writePyq(String articleContent, String viewType, boolean authUserComment, List<String> imgs, ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();

        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleContent", articleContent);
        map.put("viewType", viewType);
        // authUserComment is sent under the key canComment.
        map.put("canComment", authUserComment);
        // The timestamp is captured once as a string so the map entry and the sign use identical
        // text.
        String timestamp = System.currentTimeMillis() + "";
        map.put("timestamp", timestamp);

        StringBuffer imgsSB = new StringBuffer();
        // Same joining as in writeCmuArticle: omitted when empty, otherwise comma-separated with
        // no trailing comma.
        if (!CollectionUtil.isEmpty(imgs)) {
            for (int i = 0; i < imgs.size(); i++) {
                imgsSB.append(imgs.get(i));
                if (i != imgs.size() - 1) {
                    imgsSB.append(",");
                }
            }
            map.put("imgPath", imgsSB.toString());
        }
        // The sign covers userId, articleContent and timestamp only. imgPath, viewType and
        // canComment can change without changing the sign.
        String sign = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleContent, timestamp}));
        map.put("sign", sign);
        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/circle/friend/write");
        UmengEventTracker.logAdminUrl("http://api.example:8800/tw/circle/friend/write", "pyq发表");
        // The log receives the unrewritten URL, while the request uses the rewritten one.
        Call call = getIRequest(IReqRep.class, true, "writePyq").postByUrlAndMap(url, map);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "writePyq",httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                BaseResponse<Boolean> responseModel = GsonHelper.parseBaseResponse(responseString, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                callBackSuccess(httpCallback, responseModel.getResult());
            }
        }, ()-> writePyq(articleContent, viewType, authUserComment, imgs, httpCallback)));
        return call;
    }

    /**
     * Requests account cancellation. unZhuXiao undoes it with the literal "unCancel".
     */
    public static Call zhuXiao(ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();

        map.put("userId", UserInfoHelper.getUuid2());
        // The sign covers userId followed by the literal "cancel".
        String sign = DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), "cancel");
        map.put("sign", sign);
        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/cancel");
        UmengEventTracker.logAdminUrl("http://api.example:8800/tw/user/cancel", "注销");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);
        // The request is dispatched by method name. params must hold url then map, matching the
        // argument order of postByUrlAndMap.
        return httpRequest("postByUrlAndMap", params, new TypeToken<BaseResponse<Boolean>>() {
                }.getType(), httpCallback, ()-> zhuXiao(httpCallback));
    }

    /**
     * Takes a self-study seat. floor is sent as buildingType, and studyTime, focusType and intro
     * are sent unsigned.
     */
    public static void zxJoinRoom(int seatId, String floor, int roomNum, int studyTime, int focusType, String intro, ResponseCallback<ZXSeatOperat> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("seatId", seatId);
        map.put("buildingType", floor);
        map.put("roomNum", roomNum);
        map.put("focusType", focusType);
        map.put("studyTime", studyTime);
        map.put("introduce", intro);
        // The sign order is userId, floor, roomNum, seatId. This is not the order the fields are
        // put into the map, and a HashMap keeps no order anyway. Only this argument order fixes
        // the signed string.
        String sign = DelimitedStringUtil.joinAndDigest(userId, floor, roomNum + "", seatId + "");
        map.put("sign", sign);
        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/self_study/room/join");
        UmengEventTracker.logAdminUrl(url, "自习_加入自习");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(map);

        // The Call is created but not returned, so callers cannot cancel the join.
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "zxJoinRoom").postByUrlAndMap(url, map);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "zxJoinRoom", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call <ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtil.debug("zxJoinRoom responseString=" + responseString);
                // The result is parsed directly as ZXSeatOperat without decryption.
                BaseResponse<ZXSeatOperat> byUrlAndMap = GsonHelper.parseBaseResponse(responseString,
                        new TypeToken<BaseResponse<ZXSeatOperat>>() {
                        }.getType());

                LogUtil.debug("zxJoinRoom=" + byUrlAndMap.getResult());
                callBackSuccess(httpCallback, byUrlAndMap.getResult());
            }
        }, ()-> zxJoinRoom(seatId, floor, roomNum, studyTime, focusType, intro, httpCallback)));
    }

    /**
     * Loads the current user by id with a GET. When update is true, a returned user replaces the
     * stored one.
     */
    public static Call getUserByUserId(boolean update, ResponseCallback<UserInfo> httpCallback) {
        // The id is read when the request is built, and a retry reads it again.
        String userId = UserInfoHelper.getUserInfo().getUuid();
        // The user id is appended after rewriteUrl, so the rewrite only sees the base path. The
        // logged URL is the base path without the id.
        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/info/id/") + userId;
        UmengEventTracker.logAdminUrl("http://api.example:8800/tw/user/info/id/", "用户userId获取");
        Call call = getIRequest(IReqRep.class, false, "getUserByUserId").getByUrl(url);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "getUserByUserId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) throws JsonSyntaxException {
                String operateUserInfoString = desResultString(response);

                UserInfo userInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<UserInfo>() {
                }.getType());

                // The stored user is replaced only when update is true and the parse produced a
                // user. notifyUserInfo still runs with a null result.
                if (update) {
                    if (userInfo != null) {
                        UserInfoHelper.syncOperateUserInfo(userInfo, false);
                    }
                }
                callBackSuccess(httpCallback, userInfo);
                LogUtils.debug("getUserByUserId userInfo=" + userInfo);
            }
        }, ()-> getUserByUserId(httpCallback)));
        return call;
    }

    // Decrypts the encrypted string result carried by a BaseResponse.
    public static String desResultString(String response) {
        // The response must parse as BaseResponse<String>. Its result field holds the ciphertext.
        BaseResponse<String> stringBaseResponse = new Gson().fromJson(response, new TypeToken<BaseResponse<String>>() {
        }.getType());

        String resultString = stringBaseResponse.getResult();

        // The result field is ciphertext, and the key comes from AppInitializer.userToken.
        // Decryption therefore depends on the token held when the response arrives, not when the
        // request was sent.
        String decrypt = AesUtil.decrypt(resultString, AesKeyProvider.getKey(AppInitializer.userToken));
        return decrypt;
    }
}
