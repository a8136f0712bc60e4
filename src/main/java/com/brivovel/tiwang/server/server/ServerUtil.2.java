package com.brivovel.tiwang.server.server;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.common.base.util.crypto.AesUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.MessageCount;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ServerUtil extends HttpHelper{

    public static void existZiXi(final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/self_study/room/exit");
        Map<String, Object> map = new HashMap<>();
        String self_study_exit = "exit";
        String uuid = UserInfoHelper.getUuid2();
        map.put("userId", uuid);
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
                BaseResponse<Boolean> baseResponse = GsonHelper.parseBaseResponse(responseString, responseType);
                ServerUtil.notifyZiXiExit(httpCallback, baseResponse.getResult());
            }
        }, new RetryCallBackCall() {
            @Override
            public void retry() {
                existZiXi(httpCallback);
            }
        }));
    }


    public static void existCommunity(String communityId, final ResponseCallback<Boolean> httpCallback) {

        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/community/operate/exit");
        Map<String, Object> map = new HashMap<>();
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", uuid);
        map.put("communityId", communityId);
        map.put("sign", DelimitedStringUtil.joinAndDigest(uuid, "" + communityId));
        UmengEventTracker.logAdminUrl(url, "社区退出");
        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);
        httpRequest("postByUrlAndMap", paramList, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                existCommunity(communityId, httpCallback);
            }
        });
    }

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
        }.getType(), httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                deleteCommunity(communityId, httpCallback);
            }
        });
    }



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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                createCommunity(nickName, introduce, password, status, httpCallback);
            }
        });
    }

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
        }.getType(), httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                deleteCmuArticle(aritcleOid, httpCallback);
            }
        });
    }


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
        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                adminDelCmuComment(communityId, commentOid, httpCallback);
            }
        });
    }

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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                delCmuComment(commentOid,httpCallback);
            }
        });
    }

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

        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                deleteComment(commentOid, isPyq, httpCallback);
            }
        });

    }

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
        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                admindelCmuGroupChat(communityId, chatOid, httpCallback);
            }
        });
    }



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
        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                adminStudyArticle(articleOid, pass, reason, httpCallback);
            }
        });
    }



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

        return httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                adminPyqArticle(articleOid, reason, httpCallback);
            }
        });
    }

    public static void articleBad(String articleOid, boolean isPyq, final ResponseCallback<Boolean> httpCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleOid", articleOid);
        String timestamp = "" + System.currentTimeMillis();
        map.put("timestamp", timestamp);
        map.put("sign", DelimitedStringUtil.joinAndDigest(articleOid, UserInfoHelper.getUuid2(), "bad", timestamp));
        String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/bad":"http://api.server.example:8800/tw/circle/study/bad");
        UmengEventTracker.logAdminUrl(url, isPyq?"pyq差评":"xxq差评");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                articleBad(articleOid, isPyq, httpCallback);
            }
        });
    }

    public static void articleDetails(final List<String> articleOids, final ResponseCallback<List<ArticleInfo>> httpCallback) {

        // Join the ids into one comma separated value
        String joinedOids = "";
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
        map.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUuid2(), joinedOids));
        final String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/circle/study/details");
        UmengEventTracker.logAdminUrl(url, "多篇文章详情");

        getIRequest(IReqRep.class, true, "articleDetails").postByUrlAndMap(url, map)
                .enqueue(getCallBackByCheck(url, "articleDetails", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String result = ServerUtil.desResultString(responseString);
                LogUtils.d("articleDetails desResult=" + result);
                List<ArticleInfo> articles = new Gson().fromJson(result, new TypeToken<List<ArticleInfo>>() {
                }.getType());
                LogUtils.d("articleDetails desResult=" + result);
                ServerUtil.notifyArticleDetails(httpCallback, articles);
            }
        }, new RetryCallBackCall() {
            @Override
            public void retry() {
                articleDetails(articleOids, httpCallback);
            }
        }));
    }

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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                articleGood(articleOid, isPyq, httpCallback);
            }
        });
    }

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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                articlePraise(articleOid, isPyq, httpCallback);
            }
        });
    }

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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                articlePyqStick(articleOid, httpCallback);
            }
        });
    }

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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                articlePyqUnStick(articleOid, httpCallback);
            }
        });
    }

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
        httpRequest("postByUrlAndMap", paramList, type, httpCallback, new RetryCallBackCall() {
            @Override
            public void retry() {
                articleUnPraise(articleOid, isPyq, httpCallback);
            }
        });
    }

    public static Call bindQQOpenId(String qqOpenId, final ResponseCallback<OperateUserInfo> httpCallback) {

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
                LogUtils.d("bindQQOpenId operateUserInfo=" + operateUserInfo);
                if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                    UserInfoHelper.saveUserInfo(operateUserInfo.getUserInfo());
                }
                ServerUtil.notifyBindQQOpenId(httpCallback, operateUserInfo);
            }
        }, new RetryCallBackCall() {
            @Override
            public void retry() {
                bindQQOpenId(qqOpenId, httpCallback);
            }
        }));
        return call;
    }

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
                LogUtils.d("bindWxOpenId operateUserInfo=" + operateUserInfo);
                if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
                    UserInfoHelper.saveUserInfo(operateUserInfo.getUserInfo());
                }
                ServerUtil.notifyBindWxOpenId(httpCallback, operateUserInfo);
            }
        }, new RetryCallBackCall() {
            @Override
            public void retry() {
                bindWxOpenId(wxOpenId, httpCallback);
            }
        }));
        return call;
    }

    public static void countNotViewMessage(String userId, boolean isPyq, final ResponseCallback<MessageCount> httpCallback) {

        final String keyReqTime;
        if (isPyq) {
            keyReqTime = "msgPyq";
        } else {
            keyReqTime = "msgXxq";
        }
        // Skip the request while the last one for this key is too recent
        if (!isCanReqMsg(keyReqTime, 120)) {
            if (httpCallback != null) {
                httpCallback.onFailed("", "Time waiting");
            }
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            UserInfoHelper.register((UserInfoHelper.RegisterCallBack) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{userId})));
        final String url = UrlConfig.rewriteUrl(isPyq?"http://api.server.example:8800/tw/circle/friend/message/count":"http://api.server.example:8800/tw/circle/study/message/count");
        UmengEventTracker.logAdminUrl(url, isPyq?"未读pyq消息数":"未读xxq消息数");

        List paramList =new ArrayList();
        paramList.add(url);
        paramList.add(map);

        getIRequest(IReqRep.class, false, "countNotViewMessage").postByUrlAndMap(url, map)
                .enqueue(getCallBackByCheck(url, "countNotViewMessage", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String result = ServerUtil.desResultString(responseString);
                LogUtils.d("countNotViewMessage==" + result + "   responseString=" + responseString);
                MessageCount messageCount;
                try {
                    messageCount = new Gson().fromJson(result, new TypeToken<MessageCount>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    messageCount = new MessageCount();
                    messageCount.setNotViewCount(0);
                }
                ServerUtil.updateMsgTime(keyReqTime);
                ServerUtil.notifyMessageCount(httpCallback, messageCount);
            }
        }, new RetryCallBackCall() {
            @Override
            public void retry() {
                countNotViewMessage(userId, isPyq, httpCallback);
            }
        }));
    }

    public static String desResultString(String responseString, String key) {
        LogUtils.d("desResultString  responseString=" + responseString);
        BaseResponse<String> response = new Gson().fromJson(responseString, new TypeToken<BaseResponse<String>>() {
        }.getType());
        LogUtils.d("desResultString  " + response);
        String result = AesUtil.decrypt(response.getResult(), key);
        LogUtils.d("desResultString  desResult=" + result);
        return result;
    }

}
