package com.brivovel.tiwang.server.server;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.update.callback.ResponseCallback;
import app.prefs.ChannelManager;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import base.core.lib.util.crypto.AesKeyProvider;
import base.core.lib.util.crypto.AesUtil;
import app.util.device.AppUtils;
import app.util.device.PhoneInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.circle.model.MessageResult;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.model.gold.InstallResponse;
import com.brivovel.tiwang.model.gold.ReComment;
import com.brivovel.tiwang.model.gold.ShareResponse;
import com.brivovel.tiwang.model.qiandao.ClockResult;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.zhengba.model.AnswerInfos;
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
     * 获取消息列表
     */
    public static void obtainMessageList(final String userId, final int
            page, final boolean isPyq, final ResponseCallback<MessageResult> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);//用户ID
        params.put("page", page);//页码
        //用户ID,页码
        String signContent = DelimitedStringUtil.join(new String[]{userId, "" + page});
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));
        String url;
        if (isPyq) {//朋友圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/friend/message/list");
        } else {//学习圈
            url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/study/message/list");
        }
        UmengEventTracker.logAdminUrl(url, isPyq ? "未读pyq消息列" : "未读xxq消息列");
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "obtainMessageList").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "obtainMessageList", httpCallback, new CheckedCallback() {

            @Override
            public void onCheckedOk(Call<ResponseBody> call, String str) throws JsonSyntaxException {
                String desResult = desResultString(str);
                Gson gson = new Gson();
                MessageResult messageResult = gson.fromJson(desResult, new
                        TypeToken<MessageResult>() {
                        }.getType());
                if (isPyq) {
                    AppConfigManager.getInstance().setIdiomJieLongCount(0);
                } else {
                    AppConfigManager.getInstance().setMainPageCount(0);
                }
                callBackData(httpCallback, messageResult);
            }
        }, new CallAgain() {

            @Override
            public void again() {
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
        tStart_postAnsResult = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        final String fromId = userInfo.getUuid();
        params.put("userId", fromId);//用户ID
        params.put("course", course);
        params.put("rightNumber", rightCount);
        params.put("errorNumber", errorCount);
        params.put("stage", ZhengBaCache.getStageCode());
        long time = System.currentTimeMillis();
        params.put("timestamp", time + "");
        //用户ID,阶段,学科,正确数量,时间戳
        String signContent = DelimitedStringUtil.join(new String[]{fromId,
                ZhengBaCache.getStageCode() + "", course + "", rightCount + "", time +
                        ""});
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));
        String url = "http://api.server.example:8800/tw/question/answer/v2";
        UmengEventTracker.logAdminUrl(url, "争霸答题信息提交");
        url = UrlConfig.rewriteUrl(url);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postAnswerResult").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postAnswerResult", httpCallback, new
                CheckedCallback() {

                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String str) throws
                            JsonSyntaxException {
                        tEnd_postAnsResult = System.currentTimeMillis();
                        String desResult = desResultString(str);
                        Gson gson = new Gson();
                        AnswerInfos answerInfos = gson.fromJson(desResult, new
                                TypeToken<AnswerInfos>() {
                                }.getType());
                        ZhengBaCache.saveAnswerInfos(desResult);
                        LogUtils.debug("postAnswerResult info=" + answerInfos);
                        callBackData(httpCallback, answerInfos);
                    }

                    @Override
                    public void onFailed(String errorCode, String message) {
                        tEnd_postAnsResult = System.currentTimeMillis();
                    }
                }, new CallAgain() {
                    @Override
                    public void again() {
                        postAnswerResult(course, rightCount, errorCount, httpCallback);
                    }
                }));
        return call;
    }

    private static long tStart_postAnsResult = 0;
    private static long tEnd_postAnsResult = 0;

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
        if (!isSyncCanReq(false, 300, 3000, "postAnsResult")) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    while (true) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isSyncCanReq(true, 300,
                                3000, "postAnsResult 等待")) {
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
        Map<String, Object> params = new HashMap<>();
        params.put("articleOid", articleOid);
        params.put("commentUserId", UserInfoHelper.getUuid2());//评论id
        params.put("beCommentedUserId", beCommentedUserId);//被评人id
        params.put("commentContent", commentContent);//评论内容

        long time = System.currentTimeMillis();
        params.put("timestamp", time + "");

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
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postArticleComment").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postArticleComment", httpCallback, new
                CheckedCallback() {
                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String str) throws
                            JsonSyntaxException {
                        BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(str,
                                new TypeToken<BaseResponse<Boolean>>() {
                                }.getType());
                        Boolean result = baseResponse.getResult();
                        callBackData(httpCallback, result);
                    }
                }, new CallAgain() {
                    @Override
                    public void again() {
                        postArticleComment(articleOid, beCommentedUserId,
                                commentContent, isPyq, httpCallback);
                    }
                }));
    }


    public static void postClockIn(final ResponseCallback<ClockResult> httpCallback) {
        final UserInfo userInfo = UserInfoHelper.getUserInfo();
        final String userId = userInfo.getUuid();

        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/clock/clockIn");
        String signContent = DelimitedStringUtil.joinAndDigest(userId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);//用户ID
        params.put("sign", signContent);
        UmengEventTracker.logAdminUrl(url, "签到执行");
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postClockIn").postByUrlAndMap(url, params);
        call.enqueue(getCallBackByCheck(url, "postClockIn", httpCallback, new
                CheckedCallback() {

                    @Override
                    public void onCheckedOk(Call<ResponseBody> call, String str) throws
                            JsonSyntaxException {
                        String desResult = desResultString(str);
                        Gson gson = new Gson();

                        ClockResult clockResult = gson.fromJson(desResult, new TypeToken<ClockResult>() {
                        }.getType());
                        LogUtils.debug("postClockIn clockResult=" + clockResult);
                        callBackData(httpCallback, clockResult);
                    }
                }, new CallAgain() {
                    @Override
                    public void again() {
                        getClockInfos(httpCallback);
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
        Map<String, Object> params = new HashMap<>();
        params.put("articleOid", articleOid);
        params.put("commentUserId", UserInfoHelper.getUuid2());//评论id
        params.put("beCommentedUserId", beCommentedUserId);//被评论用户id
        params.put("commentContent", commentContent);//评论内容
        //(文章ID.用户ID，评论内容)
        String signContent = DelimitedStringUtil.join(new String[]{articleOid,
                UserInfoHelper.getUuid2(), commentContent});
        params.put("sign", DelimitedStringUtil.digestPrefix(signContent));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/circle/comment/submit");
        UmengEventTracker.logAdminUrl(url, "社区文章评论提交");
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "postCmuArticleComment").postByUrlAndMap(url, params);

        call.enqueue(getCallBackByCheck(url, "postCmuArticleComment", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String str) throws JsonSyntaxException {
                BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(str,
                        new TypeToken<BaseResponse<Boolean>>() {
                        }.getType());
                Boolean result = baseResponse.getResult();
                callBackData(httpCallback, result);
            }
        }, new CallAgain() {
            @Override
            public void again() {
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

        List params2 = new ArrayList();
        String url = "http://www.server.example:8800/common/appComment/v2";
        params2.add(url);
        params2.add(params);
        UmengEventTracker.logAdminUrl(url, "赚取金币好评");
        httpRequest("postCommentApp", params2, new TypeToken<BaseResponse<ReComment>>() {
                }.getType(),
                httpCallback, new CallAgain() {
                    @Override
                    public void again() {
                        postCommentApp(context, httpCallback);
                    }
                });
    }

    /**
     * 删除学习圈，朋友圈
     */
    public static Call postDeleteArtcile(final String articleOid, final Boolean isPyq, final ResponseCallback<Boolean> httpCallback) {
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
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);
        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        Call call = httpRequest("postByUrlAndMap", params2, typeToken.getType(), httpCallback, new CallAgain() {
            @Override
            public void again() {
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

        if (activity == null || TextUtils.isEmpty(coupleBack)) {
            callBackFail(httpCallback, "1101",
                    ErrorCodes.getMessage("1101"));
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        String description =
                "(" + dm.widthPixels + "x" + dm.heightPixels + "_" + dm.densityDpi + ")：" +
                        coupleBack;

        JSONObject jsonObj = new JSONObject();
        String parameters = "";
        try {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            String contentSecond = description;
            if (!AdManager.isShowADView()) {//显示广告，没有第三方
                contentSecond += "；" + userInfo.getWeiXinOpenID() + "；" + userInfo.getQqOpenID();
            }
            jsonObj.put("appKey", AppInitializer.channel);
            jsonObj.put("deviceId", UserInfoHelper.getUuid2());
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

        List params2 = new ArrayList();
        params2.add(params);
        UmengEventTracker.logAdminUrl("http://www.server.example:8800/common/coupleBack/v2", "意见反馈");
        httpRequest("postFeedBack", params2, new TypeToken<BaseResponse<Boolean>>() {
                }.getType(),
                httpCallback, new CallAgain() {
                    @Override
                    public void again() {
                        postFeedBack(activity, contract, coupleBack, httpCallback);
                    }
                });

    }


    /**
     * 关注
     */
    public static void postFollowUser(final String followUserId, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("followUserId", followUserId);
        String signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), followUserId, "follow"});
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/center/follow");
        UmengEventTracker.logAdminUrl(url, "关注");
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);
        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        httpRequest("postByUrlAndMap", params2, typeToken.getType(), httpCallback, new CallAgain() {
            @Override
            public void again() {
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


        List params2 = new ArrayList();
        String url = "http://www.server.example:8800/common/appInstall/v2";
        params2.add(url);
        params2.add(params);
        UmengEventTracker.logAdminUrl(url, "赚取金币安装");
        httpRequest(
                "postInstallApp",
                params2,
                new TypeToken<BaseResponse<InstallResponse>>() {
                }.getType(),
                httpCallback, new CallAgain() {
                    @Override
                    public void again() {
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

        List params2 = new ArrayList();
        String url = "http://www.server.example:8800/common/appShare/v2";
        params2.add(url);
        params2.add(params);
        UmengEventTracker.logAdminUrl(url, "赚取金币分享");
        TypeToken<BaseResponse<ShareResponse>> typeToken = new TypeToken<BaseResponse<ShareResponse>>() {
        };
        httpRequest("postShareApp", params2, typeToken.getType(), httpCallback, new CallAgain() {
            @Override
            public void again() {
                postShareApp(context, packageName, type, httpCallback);
            }
        });
    }


    /**
     * 取消关注
     */
    public static void postUnFollowUser(final String followUserId, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoHelper.getUuid2());
        params.put("followUserId", followUserId);
        String signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), followUserId, "unFollow"});
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/center/unFollow");
        UmengEventTracker.logAdminUrl(url, "取消关注");
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);
        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        httpRequest("postByUrlAndMap", params2, typeToken.getType(), httpCallback, new CallAgain() {
            @Override
            public void again() {
                postUnFollowUser(followUserId, httpCallback);
            }
        });
        // 上报取消关注
        ArticleEventReporter.reportFollow(followUserId, false);
    }

    public static Call postWriteOrUpdateArticle(final String articleOid, String
            articleTitle, final String articleContent, final String circleType,
                                                String articleType, final String viewType,
                                                final boolean canComment, final int goodwill, final List<String> imgPaths, final
                                                ResponseCallback<Boolean> httpCallback) {
        final boolean isWriteArticle = TextUtils.isEmpty(articleOid);
        String typeName;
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
        if (isWriteArticle) {
            params.put("timestamp", time + "");
        }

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
        if (isWriteArticle) {
            signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleTitle,
                    circleType, time + ""});
        } else {
            signSource = DelimitedStringUtil.join(new String[]{UserInfoHelper.getUuid2(), articleOid,
                    articleTitle, typeName});
        }
        params.put("sign", DelimitedStringUtil.digestPrefix(signSource));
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
            public void onCheckedOk(Call<ResponseBody> call, String str) throws JsonSyntaxException {
                BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(str,
                        new TypeToken<BaseResponse<Boolean>>() {
                        }.getType());
                Boolean result = baseResponse.getResult();
                callBackData(httpCallback, result);


            }
        },
                new PostWriteRetry(articleOid, articleTitle, articleContent, circleType, articleType, viewType,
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

        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        String userId = userInfo.getUuid();

        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("course", subjectName);
        params.put("reason", comment);
        if (!isCraze) {
            params.put("stage", ZhengBaCache.getStageCode());
        }


        String signContent = isCraze ? DelimitedStringUtil.joinAndDigest(userId, questionId, subjectName)
                : DelimitedStringUtil.joinAndDigest(userId, questionId,
                ZhengBaCache.getStageCode() + "", subjectName);


        params.put("sign", signContent);
        String url = isCraze ?
                "http://quiz.other.example:18080/ztcg/tw/question/correct"
                : "http://api.server.example:8800/tw/question/correct";

        UmengEventTracker.logAdminUrl(url, isCraze ? "疯狂纠错" : "争霸纠错");

        TypeToken<BaseResponse<Boolean>> typeToken = new TypeToken<BaseResponse<Boolean>>() {
        };
        List params2 = new ArrayList();
        params2.add(url);
        params2.add(params);

        Call call = httpRequest("postByUrlAndMap", params2, typeToken.getType(), httpCallback, null);
        return call;
    }


}
