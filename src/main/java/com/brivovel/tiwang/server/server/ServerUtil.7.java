package com.brivovel.tiwang.server.server;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.common.base.utils.crypto.AesKeyProvider;
import app.common.base.utils.crypto.AesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.CommunityUser;
import com.brivovel.tiwang.control.mimc.model.ServMsgDatas;
import com.brivovel.tiwang.control.mimc.model.conv.MimcConv;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.mimc.MessageSyncHandler;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.mimc.MimcSharedPUtil;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.NicknameGenerator;
import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.baikeQA.model.QaBaiKe;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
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

public class ServerUtil extends HttpHelper {

    public static void queryMiConvs(ResponseCallback<List<MimcConv>> httpCallback) {
        String token = MimcSendHandleUtil.getToken2();
        if (TextUtils.isEmpty(token)) {
            HttpHelper.callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        // only contacts changed since the last stored server timestamp are requested
        long utcTime = MimcSharedPUtil.getLong("last_req_conv_time", 0L);
        final String url = "https://mimc.chat.xiaomi.net/api/contact/?ts=" + utcTime;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", token)
                .get()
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
                        int code = jsonObject.getInt("code");
                        long tsTime = jsonObject.getLong("ts");
                        String message = jsonObject.getString("message");
                        LogUtils.debug("queryMiConvs " + " code= " + code + "  ts=" + DateUtil.formatChineseMinute(tsTime) + "  message=" + message);
                        String msgDetail = jsonObject.getString("data");
                        LogUtils.debug("queryMiConvs******** msgDetail=" + msgDetail);

                        List<MimcConv> convs = new Gson().fromJson(msgDetail, new TypeToken<List<MimcConv>>() {
                        }.getType());
                        if (code != 200 && !message.equals("success")) {
                            callBackFail(httpCallback, "" + code, "");
                        } else {
                            MimcSharedPUtil.putValue("last_req_conv_time", tsTime);
                            callBackSuc(httpCallback, convs);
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

    public static void queryOnCountMiMsgs(String from, String toUserId, String utcToTime, int count, String msgType
            , ResponseCallback<ServMsgDatas> httpCallback) {
        String token = MimcSendHandleUtil.getToken2();
        if (TextUtils.isEmpty(token)) {
            HttpHelper.callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String extra = "";
        JSONObject body = new JSONObject();
        try {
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
                .url("https://mimc.chat.xiaomi.net/api/msg/p2p/queryOnCount/")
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
                        MessageSyncHandler.handleServerMessages(msgDatas);

                        if (code != 200 && !message.equals("success")) {
                            callBackFail(httpCallback, "" + code, "");
                        } else {
                            callBackSuc(httpCallback, msgDatas);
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

    public static void queryOnTimeMiServMsgs(String from, String toUserId, String utcFromTime, String utcToTime, String msgType
            , ResponseCallback<ServMsgDatas> httpCallback) {
        String token = MimcSendHandleUtil.getToken2();
        if (TextUtils.isEmpty(token)) {
            HttpHelper.callBackFail(httpCallback, "1101", "token is null");
            return;
        }
        String extra = "";
        JSONObject body = new JSONObject();
        try {
            body.put("toAccount", String.valueOf(toUserId));
            body.put("fromAccount", String.valueOf(from));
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
                .url("https://mimc.chat.xiaomi.net/api/msg/p2p/queryOnTime")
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
                        MessageSyncHandler.handleServerMessages(msgDatas);

                        if (code != 200 && !message.equals("success")) {
                            callBackFail(httpCallback, "" + code, "");
                        } else {
                            callBackSuc(httpCallback, msgDatas);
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

    public static Call registerUser(UserInfo userInfo, final ResponseCallback<OperateUserInfo> httpCallback) {
        MyApplication.getInstance();
        String deviceId = CommonUtil.getRandomId();
        String name;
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
            jsonData.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{deviceId, name})));
            // the whole payload is sent encrypted in a single "parameters" field
            parameterEnc = AesUtil.encrypt(jsonData.toString(), AesKeyProvider.getKey(AppInitializer.USER_TOKEN));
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

                callBackSuc(httpCallback, operateUserInfo);
                LogUtils.debug("registerUser responseString=" + respStr);
                LogUtils.debug("registerUser operateUserInfo=" + operateUserInfo);
            }
        }, () -> registerUser(userInfo, httpCallback)));
        return call;
    }

    public static void removeCommunityUser(String communityId, String removeId, ResponseCallback<Boolean> callback) {
        Map<String, String> request = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();
        request.put("userId", userId);
        request.put("removeUserId", removeId);
        request.put("communityId", communityId);
        request.put("sign", DelimitedStringUtil.joinAndDigest(userId, removeId, communityId + ""));
        String url = UrlConfig.rewriteUrl("http://api.service.example:8800/tw/community/operate/remove");
        UmengEventTracker.logAdminUrl(url,"社区踢人");
        List<Object> params = new ArrayList<>();
        params.add(url);
        params.add(request);
        Type type = new TypeToken<BaseResponse<Boolean>>() {
        }.getType();
        HttpHelper.httpRequest("postByUrlAndMap", params, type, callback, () -> deleteCommunity(communityId, callback));
    }

    public static void removeHeJiArticles(String heJiId, String articleOids, ResponseCallback<OperateHeJiInfo> httpCallback) {
        Map<String, String> request = new HashMap<>();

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
                callBackSuc(httpCallback, operateHeJiLike);
            }
        }, () -> removeHeJiArticles(heJiId, articleOids, httpCallback)));
    }

    public static Call reportArticle(String articleOid, String content, boolean isPyq, ResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("articleOid", articleOid);
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("reason", content);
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

    public static Call reqBaiKeList(int startId, int endId, ResponseCallback<BQuestionList<QaBaiKe>> httpCallback) {
        Map<String, Object> addToServ = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();
        addToServ.put("userId", userId);
        addToServ.put("startId", startId);
        addToServ.put("endId", endId);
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
                callBackSuc(httpCallback, info);
            }
        }, () -> reqBaiKeList(startId, endId, httpCallback)));
        return call;
    }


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
                callBackSuc(httpCallback, info);
            }
        }, () -> reqCmuDetailInfo(communityId, httpCallback)));
        return call;
    }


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
                callBackSuc(httpCallback, infos);
            }
        }, () -> reqCmuUserList(communityId, httpCallback)));
        return call;
    }
}
