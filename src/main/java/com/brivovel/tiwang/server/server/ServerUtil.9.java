package com.brivovel.tiwang.server.server;
import android.content.Context;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.core.base.utils.crypto.AesKeyProvider;
import app.core.base.utils.crypto.AesUtil;
import app.core.base.utils.device.DeviceUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.UserAwardParser;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.UserAward;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ServerUtil extends HttpHelper {

    /**
     * 获取用户已答试题信息
     */
    public static Call reqUserAnswerInfos(final ResponseCallback<AnswerInfos> httpCallback) {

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
                ZhengBaCache.saveAnswerInfos(decodedText);
                LogUtils.debug("reqUserAnswerInfos info=" + info);
                callBackSuccess(httpCallback, info);
            }
        }, new ErrorRetryCallback() {
            @Override
            public void retry() {
                reqUserAnswerInfos(httpCallback);
            }
        }));
        return call;
    }

    /**
     * 获取社区评论列表
     */
    public static void requestCmuComments(final String articleOid, final String searchOid, final ResponseCallback<ArticleCommentInfoResult> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("searchOid", searchOid);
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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        requestCmuComments(articleOid, searchOid, httpCallback);
                    }
                }));
    }

    /**
     * 获取评论列表
     */
    public static void requestComments(final String articleOid, final String searchOid,
                                       final boolean isFriend, final ResponseCallback<ArticleCommentInfoResult> httpCallback) {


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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        requestComments(articleOid, searchOid, isFriend, httpCallback);
                    }
                }));
    }

    /**
     * 获取用户奖惩
     */
    public static Call requestUserAward(Context context, final ResponseCallback<List<UserAward>> httpCallback) {

        if (!DeviceUtil.isNetworkConnected(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        String encryptString = "";
        try {
            jsonObject.put("appKey", AppInitializer.channel);
            jsonObject.put("deviceId", CommonUtil.getRandomId());
            encryptString = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.buildKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("parameters", encryptString);

        StringBuilder urlParam = new StringBuilder();
        urlParam.append("http://www.api-server.example:8800/common/userAward/v2");
        urlParam.append("?");
        urlParam.append(mapToParamString(map));

        LogUtils.debug(TAG + " requestUserAward allUrl=" + urlParam.toString());
        UmengEventTracker.logAdminUrl("http://www.api-server.example:8800/common/userAward/v2", "用户奖惩");
        Call call = getIRequest(IReqRep.class, true, "requestUserAward").requestUserAward("http://www.api-server.example:8800/common/userAward/v2", map);
        call.enqueue(getCallBackByCheck(urlParam.toString(), "requestUserAward", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtils.debug(TAG + " requestUserAward responseString=" + responseString);
                List<UserAward> userAwardList = UserAwardParser.parseUserAwards(responseString);
                callBackSuccess(httpCallback, userAwardList);
            }
        }, new ErrorRetryCallback() {
            @Override
            public void retry() {
                requestUserAward(context, httpCallback);
            }
        }));
        return call;
    }

    /**
     * 创建关系
     */
    public static void rlaShipCreate(final String relationshipUserId, final String type, final ResponseCallback<Boolean> httpCallback) {


        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUuid2();
        map.put("userId", userId);
        map.put("relationshipUserId", relationshipUserId);
        map.put("type", type);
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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        rlaShipCreate(relationshipUserId, type, httpCallback);
                    }
                }));

    }

    /**
     * 获取关系信息
     */
    public static void rlaShipInfos(final String searchUserId, final ResponseCallback<GuanXiInfos> httpCallback) {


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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        rlaShipInfos(searchUserId, httpCallback);
                    }
                }));

    }

    /**
     * 解除关系
     */
    public static void rlaShipRelease(final String relationshipUserId, final String type, final ResponseCallback<Boolean> httpCallback) {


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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        rlaShipRelease(relationshipUserId, type, httpCallback);
                    }
                }));

    }

    /**
     * 根据合集id获取合集信息
     */
    public static void searchHeJiInfo(final int heJiId, final ResponseCallback<HeJiResult> httpCallback) {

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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        searchHeJiInfo(heJiId, httpCallback);
                    }
                }));
    }

    /**
     * 获取我的合集信息
     */
    public static void searchMyHeJiInfo(final String userId, final ResponseCallback<List<HeJiResult>> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);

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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        searchMyHeJiInfo(userId, httpCallback);
                    }
                }));
    }

    /**
     * 搜索学习圈文章
     */
    public static void searchStudyArticles(final String searchKey, final ResponseCallback<ArticleInfoResult> httpCallback) {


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
                }, new ErrorRetryCallback() {
                    @Override
                    public void retry() {
                        searchStudyArticles(searchKey, httpCallback);
                    }
                }));
    }

    /**
     * 查询用户
     */
    public static void searchUser(final String idCode, final ResponseCallback<List<AuthorListInfo>> httpCallback) {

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
        }, new ErrorRetryCallback() {
            @Override
            public void retry() {
                searchUser(idCode, httpCallback);
            }
        }));
    }

    /**
     * 管理员查询用户
     */
    public static void searchUserByAdmin(final String searchKey, final ResponseCallback<List<AuthorListInfo>> httpCallback) {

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
        }, new ErrorRetryCallback() {
            @Override
            public void retry() {
                searchUserByAdmin(searchKey, httpCallback);
            }
        }));
    }

    /**
     * 设置最佳答案
     */
    public static void setBestAnswer(final String articleOid, final String commentOid, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        map.put("commentOid", commentOid);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid, commentOid})));


        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/circle/study/setBestAnswer");
        UmengEventTracker.logAdminUrl(urlText, "设置最佳答案");
        List<Object> list = new ArrayList<>();
        list.add(urlText);
        list.add(map);
        httpRequest("postByUrlAndMap", list, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), callback, new ErrorRetryCallback() {
            @Override
            public void retry() {
                setBestAnswer(articleOid, commentOid, callback);
            }
        });

    }

    /**
     * 设置文章是否可评论
     */
    public static void setCommentStatus(final boolean canComment, final String articleOid, final boolean isFriend, ResponseCallback<Boolean> callback) {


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
        }.getType(), callback, new ErrorRetryCallback() {
            @Override
            public void retry() {
                setCommentStatus(canComment, articleOid, isFriend, callback);
            }
        });

    }

    /**
     * 全服聊天信息发送
     */
    public static Call submitChat(final String replyUserId, final String content, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("content", content);
        if (!TextUtils.isEmpty(replyUserId)) {
            map.put("replyUserId", replyUserId);
        }
        String timestamp = System.currentTimeMillis() + "";
        map.put("timestamp", timestamp);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), content, timestamp})));

        UmengEventTracker.logAdminUrl("http://tw.api-server.example:8800/tw/chat/submit", "全服聊天消息发送");
        String urlText = UrlConfig.rewriteUrl("http://tw.api-server.example:8800/tw/chat/submit");
        Call call = getIRequest(IReqRep.class, true, "submitChat").postByUrlAndMap(urlText, map);
        call.enqueue(getCallBackByCheck(urlText, "submitChat", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseText) throws JsonSyntaxException {
                BaseResponse<Boolean> baseResponse = new Gson().fromJson(responseText, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                callBackSuccess(httpCallback, baseResponse.getResult());
            }
        }, new ErrorRetryCallback() {
            @Override
            public void retry() {
                submitChat(replyUserId, content, httpCallback);
            }
        }));
        return call;
    }

}
