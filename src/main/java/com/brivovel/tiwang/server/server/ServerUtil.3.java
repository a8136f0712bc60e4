package com.brivovel.tiwang.server.server;
import android.content.Context;

import app.prefs.ChannelManager;
import base.core.lib.app.SPUtils;
import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import base.core.lib.utils.network.DeviceUtil;
import app.util.device.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.ad.model.AdProperty;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.cmudb.CmuChatDao;
import com.brivovel.tiwang.user.JsonSpUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.model.circle.UserListResult;
import com.brivovel.tiwang.model.qiandao.ClockResult;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.tiwang.ProvinceList;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.zhengba.model.ZBAllSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ServerUtil extends HttpHelper {

    public static Call getAdProperty(Context context, ResponseCallback<List<AdProperty>> callback){
        final Context appContext = context;
        final ResponseCallback<List<AdProperty>> httpCallback = callback;

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appKey", AppInitializer.channel);
        paramMap.put("channel", ChannelManager.getChannel());

        int versionCode = AppUtils.getVersionCode(appContext, appContext.getPackageName());
        paramMap.put("versionCode", versionCode);

        if (!DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));
            return null;
        }
        UmengEventTracker.logAdminUrl("http://www.api-host.example:8800/common/adInfo", "广告配置");

        String allUrl = "http://www.api-host.example:8800/common/adInfo" + "?" + mapToParamString(paramMap);
        LogUtils.debug(TAG + " getAdProperty allUrl="+allUrl);
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "getAdProperty")
                .getAdProperty(paramMap);
        call.enqueue(getCallBackByCheck(allUrl,"getAdProperty", httpCallback, new CheckedCallback(){
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                SharedPrefUtil.saveSharedValue(appContext, "key_ad_property", responseString);
                BaseResponse<List<AdProperty>> bRes = GsonHelper.parseBaseResponse(responseString,
                        new TypeToken<BaseResponse<List<AdProperty>>>(){}.getType());
                LogUtils.debug("getAdProperty responseString="+responseString);
                httpCallback.onSuccess(bRes.getResult());
            }
        }, ()-> getAdProperty( appContext, httpCallback)));

        return call;
    }

    /**
     * 管理人员信息
     */
    public static void getAdminList(ResponseCallback<List<AuthorListInfo>> callback){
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
        final ArticleType xType = articleType;
        final String xSearchType = searchType;
        final String xCircleType = circleType;
        final ResponseCallback<ArticleInfoResult> httpCallback = callback;
        final String xSearchUserId =searchUserId;

        Map<String, Object> paramMap = new HashMap<>();
        String articleType1 = xType.getTypeKey();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        paramMap.put("userId", userId);

        paramMap.put("circleType", circleType);

        if(xSearchType.equals(SearchType.USER.getTypeKey())){
            paramMap.put("searchUserId", xSearchUserId);
        }
        paramMap.put("articleType", articleType1);
        paramMap.put("searchType", xSearchType);
        paramMap.put("touchType", isDownTouch?"down":"up");

        if(articleInfoResult != null) {
            paramMap.put("searchTime", isDownTouch ? articleInfoResult.getFirstSearchTime() : articleInfoResult.getEndSearchTime());
        }
        paramMap.put("articleStatus", articleStatus);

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
                httpCallback.onSuccess(articleInfoResult);
            }

        }, ()-> getArticleList(articleType, searchType, circleType, articleInfoResult, isDownTouch, searchUserId, articleStatus, httpCallback)));

        return call;
    }

    /**
     * 获取文章详情
     */
    public static Call getArticleDetail(String articleOid, boolean isFriendType, ResponseCallback<ArticleInfo> callback){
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

    public static Call getChatList(ChatListResult chatListResult, boolean isDownTouch, ResponseCallback<ChatListResult> callback){
        final ResponseCallback<ChatListResult> httpCallback = callback;
        Map<String, Object> map = new HashMap<>();
        String touchType = isDownTouch?"up":"down";
        map.put("touchType", touchType);

        String searchTime = "0";
        if(chatListResult != null){
             searchTime = touchType.equals("down")?chatListResult.getEndSearchTime()+"":chatListResult.getFirstSearchTime()+"";
        }
        map.put("searchTime", searchTime);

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
        Map<String, Object> map = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        map.put("userId", userId);

        if(articleType.equals(SearchType.USER.getTypeKey())){
            map.put("searchUserId", searchUserId);
        }
        map.put("searchType", articleType);
        map.put("touchType", isDownTouch?"down":"up");

        if(articleInfoResult != null) {
            map.put("searchTime", isDownTouch ? articleInfoResult.getFirstSearchTime() : articleInfoResult.getEndSearchTime());
        }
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
                if(responseList != null && !CollectionUtil.isEmpty(responseList.getProvinceList())) {
                    xCallback.onSuccess(responseList);
                    SPUtils.putValue(MyApplication.getAppContext(), "file_province_citys", "key_province_citys", responseString);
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

        final ResponseCallback<ClockResult> httpCallback = callback;

        UserInfoHelper.ensureRegistered((isOk, errorMsg) -> {

            if(!isOk){
                callBackRegistFail(httpCallback, errorMsg);
            }else {
                String userId = UserInfoHelper.getUserInfo().getUuid();
                String urlStr = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/clock/info");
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

                        httpCallback.onSuccess(clockResult);
                    }

                }, () -> getClockInfos(httpCallback)));
            }
        });
    }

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
        final ResponseCallback<ChatListResult> httpCallback = callback;
        Map<String, Object> map = new HashMap<>();
        String touchType = isDownTouch?"up":"down";
        map.put("userId", UserInfoHelper.getUuid2());
        map.put("communityId", communityId);
        map.put("touchType", touchType);

        String searchTime = "0";
        if(chatListResult != null){
             searchTime = touchType.equals("down")?chatListResult.getEndSearchTime()+"":chatListResult.getFirstSearchTime()+"";
        }
        map.put("searchTime", searchTime);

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
                if(info != null && !CollectionUtil.isEmpty(info.getChatList())){
                    CmuChatDao.getInstance(MyApplication.getAppContext()).saveChatList(communityId, info);
                    LogUtils.debug("getChatList by Server***"+info);
                }
                httpCallback.onSuccess(info);
            }
        }, ()-> getCmuChatList(communityId, chatListResult, isDownTouch, httpCallback)));

        return call;
    }


    public static Call getCourseList(ResponseCallback<ZBAllSubject> callback){
        final ResponseCallback<ZBAllSubject> httpCallback = callback;

        String courseListUrl = UrlConfig.rewriteUrl("http://tw.api-host.example:8800/tw/question/course");
        UmengEventTracker.logAdminUrl("http://tw.api-host.example:8800/tw/question/course", "课程列表");

        Call<ResponseBody> call = getIRequest(IReqRep.class,true, "getCourseList").getByUrl(courseListUrl);
        call.enqueue(getCallBackByCheck(courseListUrl,"getCourseList",httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                JsonSpUtil.putJsonValue(MyApplication.getAppContext(), "key_qa_courselist", responseString);

                String desResult = desResultString(responseString);
                ZBAllSubject info = new Gson().fromJson(desResult, new TypeToken<ZBAllSubject>() {}.getType());
                LogUtils.debug("getCourseList  info=" + info);
                httpCallback.onSuccess(info);
            }
        }, ()-> getCourseList(httpCallback)));

        return call;
    }


    public static void getFansList(int page, String userId, ResponseCallback<UserListResult> callback){
        final ResponseCallback<UserListResult> httpCallback = callback;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", page);
        paramMap.put("userId", userId);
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

    public static final int getApkVersion() {
        Context context = MyApplication.getAppContext();
        return AppUtils.getVersionCode(context, context.getPackageName());
    }
}
