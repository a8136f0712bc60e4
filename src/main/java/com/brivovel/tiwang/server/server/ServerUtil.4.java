package com.brivovel.tiwang.server.server;
import android.content.Context;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.prefs.ChannelManager;
import base.core.app.util.crypto.AesKeyProvider;
import base.core.app.util.crypto.AesUtil;
import app.util.device.AppUtils;
import base.core.app.util.log.LogPrinter;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.logic.chat.util.ChatListUtil;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.data.jielong.db.ChainInfoDao;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.json.GsonHelper;
import com.brivovel.tiwang.model.RankType;
import com.brivovel.tiwang.model.appmanager.PermissionTime;
import com.brivovel.tiwang.model.gold.MakeGold;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.season.Season;
import com.brivovel.tiwang.model.season.SeasonRank;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;
import com.brivovel.tiwang.players.ogchaizi.model.BiShunHanZiInfo;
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

    public static Call getIdiomJieLong(final Context context, final int levelId, final ResponseCallback<IdiomJieLongLevel> httpCallback) {

        Map<String, Object> parameters = new HashMap<>();
        String address = "http://game.backend.example:8800/tw/question/idiom_solitaire";
        address = UrlConfig.rewriteUrl(address);
        String userId = UserInfoHelper.getUuid2();
        parameters.put("userId", userId);
        parameters.put("id", levelId);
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
                    String content = new JSONObject(desResultStr).get("content").toString();
                    LogUtils.debug("getIdiomJieLong content=" + content);
                    IdiomJieLongLevel chainLevel = new Gson().fromJson(content,
                            new TypeToken<IdiomJieLongLevel>() {
                            }.getType());
                    ChainInfoDao.attachPronunciations(context, chainLevel);
                    LogUtils.debug("getIdiomJieLong chainLevel=" + chainLevel);
                    callBackOkOnCheck(httpCallback, chainLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackErrorOnCheck(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callBackErrorOnCheck(httpCallback, "1202", ErrorCodes.getMessage("1202"));
                }
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getIdiomJieLong(context,levelId,httpCallback);
            }
        }));
        return call;
    }

    /**
     * 赚取金币
     * */
    public static void getMakeMoneyData(Context context,boolean isUidFirth, ResponseCallback<MakeGold> httpCallback) {


        JSONObject jsonObject = new JSONObject();
        String path = "";
        try {
            jsonObject.put("appKey", AppInitializer.CHANNEL);
            if (isUidFirth){
                jsonObject.put("deviceId", UserInfoHelper.getUuid2());
            } else {
                jsonObject.put("deviceId",  CommonUtil.getRandomId());
            }
            jsonObject.put("versionCode", AppUtils.getVersionCode(context,context.getPackageName()));
            jsonObject.put("channel", ChannelManager.getChannel());
            path = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.buildKey(AppInitializer.AVATAR_URL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("parameters", path);

        String saticAddress = "http://www.backend.example:8800/common/appInfo/v2";
        List<Object> pass = new ArrayList<>();
        pass.add(saticAddress);
        pass.add(parameters);
        UmengEventTracker.logAdminUrl(saticAddress ,"赚取金币配置");
        httpRequest("postByUrlAndMap", pass, new TypeToken<BaseResponse<MakeGold>>() {
        }.getType(), httpCallback,new RefreshConfig(){
            @Override
            public void retry() {
                getMakeMoneyData(context, isUidFirth, httpCallback);
            }
        });
    }



    /**
     * 获取权限时间
     */
    public static Call getPermissionTime(ResponseCallback<PermissionTime> httpCallback) {
        JSONObject jsonObject = new JSONObject();
        String path = "";
        try {
            jsonObject.put("appKey", AppInitializer.CHANNEL);
            jsonObject.put("deviceId", CommonUtil.getRandomId());
            path = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.buildKey(AppInitializer.AVATAR_URL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("parameters", path);

        String saticAddress = "http://www.backend.example:8800/common/permission";
        UmengEventTracker.logAdminUrl(saticAddress,"权限时间");
        Call call = getIRequest(IReqRep.class, true, "getPermissionTime").postByUrlAndMap(saticAddress, parameters);
        call.enqueue(getCallBackByCheck(saticAddress, "getPermissionTime", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                BaseResponse<PermissionTime> baseResponse = new Gson().fromJson(responseString, new TypeToken<BaseResponse<PermissionTime>>(){}.getType());
                PermissionTime info = baseResponse.getResult();
                LogUtils.debug("getPermissionTime info===" + info);
                callBackOkOnCheck(httpCallback, info);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getPermissionTime(httpCallback);
            }
        }));
        return call;
    }






    public static Call getMiToken(ResponseCallback<String> httpCallback) {

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String path = "";
        try {
            jsonObject.put("appKey", AppInitializer.CHANNEL);
            jsonObject.put("userId", UserInfoHelper.getUuid2());
            path = AesUtil.encrypt(jsonObject.toString(), AesKeyProvider.buildKey(AppInitializer.AVATAR_URL));
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("parameters", path);

        String saticAddress = "http://www.backend.example:8800/common/mi/user/token";
        UmengEventTracker.logAdminUrl(saticAddress,"私聊miToken");
        Call call = getIRequest(IReqRep.class, true, "getMiToken").postByUrlAndMap(saticAddress, parameters);
        call.enqueue(getCallBackByCheck(saticAddress, "getMiToken", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call1, String responseString) throws JsonSyntaxException {
                LogUtils.debug("getMiToken responseString="+responseString);
                String result="";
                try {
                    BaseResponse<com.alibaba.fastjson.JSONObject> baseResponse = GsonHelper.parseBaseResponse(responseString, new TypeToken<BaseResponse<com.alibaba.fastjson.JSONObject>>() {
                    }.getType());
                    result=baseResponse.getResult().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                LogUtils.debug("getMiToken result="+result);
                callBackOkOnCheck(httpCallback, result);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getMiToken(httpCallback);
            }
        }));
        return call;
    }

    public static Call getGlobalRankList(RankType rankType, final ResponseCallback<RankListResponse> httpCallback) {
        String userId = UserInfoHelper.getUserInfo().getUuid();
        String sign = DelimitedStringUtil.digestPrefix(
                DelimitedStringUtil.join(new String[]{rankType.getType(), userId}));
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("sign", sign);

        UmengEventTracker.logAdminUrl("http://game.backend.example:8800/tw/rank/global/","排行榜全");
        String address = "http://game.backend.example:8800/tw/rank/global/";
        address =  UrlConfig.rewriteUrl(address) + rankType.getType();

        Call call = getIRequest(IReqRep.class, true, "getGlobalRankList").postByUrlAndMap(address, parameters);
        call.enqueue(getCallBackByCheck(address, "getGlobalRankList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                String desResultStr = desResultString(responseString);
                LogUtils.debug("getGlobalRankList desResult=" + desResultStr);
                RankListResponse rankListResponse = new Gson().fromJson(desResultStr,new TypeToken<RankListResponse>() {
                }.getType());
                callBackOkOnCheck(httpCallback,rankListResponse);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getGlobalRankList(rankType,httpCallback);
            }
        }));
        return call;
    }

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
                callBackOkOnCheck(httpCallback,rankListResponse);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getOtherGameRankList(gameType,httpCallback);
            }
        }));

        return call;
    }

    public static Call getHanZiInfo(int id, final ResponseCallback<BiShunHanZiInfo> httpCallback) {
        Map<String, Object> parameters = new HashMap<>();
        String address = "http://legacy.backend.example:18080/shizi/hanZi";
        parameters.put("id", id);
        String sign = DelimitedStringUtil.digestPrefix(
                DelimitedStringUtil.join(new String[]{String.valueOf(id), "hanZi"}));
        parameters.put("sign", sign);

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"getHanZiInfo").getHanZiInfo(parameters);
        call.enqueue(getCallBackByCheck(address, "getHanZiInfo", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                 String desResultStr = desResultString(responseString);
                BiShunHanZiInfo hanZiInfo = new Gson().fromJson(desResultStr,new TypeToken<BiShunHanZiInfo>(){}.getType());
                callBackOkOnCheck(httpCallback,hanZiInfo);

            }
        },null));


        return call;
    }


    public static Call getQaDetailList(final String course, final String ids, final ResponseCallback<QuestionInfoResult<OtherQuestionInfo>> httpCallback) {
        Map<String, Object> parameters = new HashMap<>();

        String userId = UserInfoHelper.getUserInfo().getUuid();

        parameters.put("userId", userId);

        parameters.put("course", course);
        parameters.put("ids", ids);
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
                callBackOkOnCheck(httpCallback, info);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getQaDetailList(course,ids,httpCallback);
            }
        }));
        return call;
    }

    public static Call getSConvNotView(final ResponseCallback<List<SConversation>> httpCallback){
        if(!isCanReqMsg("chat_notview", 15)) {
            if (httpCallback != null) {
                httpCallback.onFailed("","Time waiting");
            }
            LogUtils.error("getSConvNotView=Time waiting");
            return null;
        }
        final String userId = UserInfoHelper.getUuid2();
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
                ChatListUtil.setConversations(info);
                ChatListUtil.lastLoadTime = System.currentTimeMillis();
                updateMsgTime("chat_notview");
                callBackOkOnCheck(httpCallback, info);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getSConvNotView(httpCallback);
            }
        }));

        return call;
    }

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
            searchTime = touchType.equals("down") ? result.getEndSearchTime()+"" : result.getFirstSearchTime()+"";
        }
        parameters.put("searchTime", searchTime);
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
                callBackOkOnCheck(httpCallback, info);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getSChatList(fromUserId,result,isUp,httpCallback);
            }
        }));

        return call;
    }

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
                callBackOkOnCheck(httpCallback,seasonList);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getSeasonList(httpCallback);
            }
        }));
    }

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
                callBackOkOnCheck(httpCallback,seasonRank);
            }
        }, new RefreshConfig() {
            @Override
            public void retry() {
                getSeasonRank(seasonId,httpCallback);
            }
        }));
    }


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
                BaseResponse<ZXSeat> baseResponse = GsonHelper.parseBaseResponse(
                        responseString,new TypeToken<BaseResponse<ZXSeat>>(){}.getType());
                LogPrinter.log("getMyZxSeatInfo baseResponse="+baseResponse);
                callBackOkOnCheck(httpCallback, baseResponse.getResult());
            }
        },new RefreshConfig(){
            @Override
            public void retry() {
                getMyZxSeatInfo(httpCallback);
            }
        }));
    }



}
