package com.brivovel.tiwang.server.server;
import android.content.Context;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import base.core.app.util.crypto.AesUtil;
import base.core.app.util.crypto.AesKeyProvider;
import app.prefs.ChannelManager;
import app.util.device.AppUtils;
import app.util.device.PhoneInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.json.GsonHelper;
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
    public static Call getStart(final Context context, final ResponseCallback<AppConfigResponse> httpCallback) {
        JSONObject paramObject = new JSONObject();
        String s = "";
        try {
            paramObject.put("appKey", AppInitializer.channel);
            paramObject.put("device", PhoneInfo.getBrand(context));
            paramObject.put("deviceId", "none");
            paramObject.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
            paramObject.put("systemVersion", PhoneInfo.getSdkVersion(context));
            paramObject.put("channel", ChannelManager.getChannel());
            paramObject.put("telNumber", "");
            s = AesUtil.encrypt(paramObject.toString(), AesKeyProvider.getKey(AppInitializer.avatarUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", s);
        final List list = new ArrayList();
        list.add(map);
        String url = UrlConfig.currentPrefix;
        UmengEventTracker.logAdminUrl(url, "Start接口");
        Call call = getIRequest(IReqRep.class, true, "getStart").postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "getStart", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                String desResult = desResultString(responseStr, AesKeyProvider.getKey(AppInitializer.avatarUrl));
                LogUtils.debug("getStart desResult===" + desResult);
                AppConfigResponse appConfigResponse = new Gson().fromJson(desResult, new TypeToken<AppConfigResponse>() {
                }.getType());
                deliverAppConfig(httpCallback, appConfigResponse);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getStart(context, httpCallback);
            }
        }));
        return call;
    }

    private static Map<String, Long> messageReqTime = new HashMap<>();
    private static long tStart_UpdUserInfo = 0L;
    private static long tStart_addExp = 0L;
    private static long tStart_postAnsResult = 0L;
    private static long tEnd_UpdUserInfo = 0L;
    private static long tEnd_addExp = 0L;
    private static long tEnd_postAnsResult = 0L;

    public static Call getUserByDeviceId(final ResponseCallback<UserInfo> httpCallback) {
        String randomDeviceId = CommonUtil.getRandomId();

        String url = UrlConfig.rewriteUrl("http://api.server.example:8800/tw/user/info/otherId");
        JSONObject paramObject = new JSONObject();
        String s = "";
        try {
            paramObject.put("deviceId", randomDeviceId);
            s = AesUtil.encrypt(paramObject.toString(), AesKeyProvider.getKey(AppInitializer.userToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("parameters", s);
        UmengEventTracker.logAdminUrl(url, "设备id获取用户");
        Call call = getIRequest(IReqRep.class, true, "getUserByDeviceId").postByUrlAndMap(url, map);
        call.enqueue(getCallBackByCheck(url, "getUserByDeviceId", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                String desResult = desResultString(responseStr, AesKeyProvider.getKey(AppInitializer.userToken));
                UserInfo userInfo = new Gson().fromJson(desResult, new TypeToken<UserInfo>() {
                }.getType());
                LogUtils.debug("getUserByDeviceId userInfo=" + userInfo);
                deliverUserInfoByDeviceId(httpCallback, userInfo);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getUserByDeviceId(httpCallback);
            }
        }));
        return call;
    }

    public static Call getUserByQQOpenId(final String qqOpenId, final ResponseCallback<UserInfo> httpCallback) {
        String url = "http://api.server.example:8800/tw/user/info/qqOpenId/";
        url = UrlConfig.rewriteUrl(url);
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
                deliverUserInfoByQQOpenId(httpCallback, userInfo);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getUserByQQOpenId(qqOpenId, httpCallback);
            }
        }));
        return call;
    }

    public static Call getUserByUserId(ResponseCallback<UserInfo> httpCallback) {
        return getUserByUserId(true, httpCallback);
    }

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
                deliverUserInfoByWxOpenId(httpCallback, userInfo);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getUserByWxOpenId(wxOpenId, httpCallback);
            }
        }));
        return call;
    }

    public static void getUserCenterInfo(final String searchUserId, final ResponseCallback<AuthorCenterInfo> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUserId());
        requestParam.put("searchUserId", searchUserId);
        requestParam.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(UserInfoHelper.getUserId(), searchUserId)));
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
                deliverAuthorCenterInfo(httpCallback, authorCenterInfo);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getUserCenterInfo(searchUserId, httpCallback);
            }
        }));
    }

    public static void getZXRoomSeatList(String buildingType, int roomNum, final ResponseCallback<List<ZXSeat>> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUserId();
        requestParam.put("userId", userId);
        requestParam.put("buildingType", buildingType);
        requestParam.put("roomNum", roomNum);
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
                deliverZXSeatList(httpCallback, baseResponse.getResult());
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getZXRoomSeatList(buildingType, roomNum, httpCallback);
            }
        }));
    }

    public static Call getZhengBaRankList(String rankListType, String month, final ResponseCallback<RankListResponse> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        int stageCode = ZhengBaCache.getStageCode();
        requestParam.put("userId", userId);
        requestParam.put("stage", stageCode);
        if (!TextUtils.isEmpty(month)) {
            requestParam.put("month", month);
        }
        String url = "http://api.server.example:8800/tw/question/rank/";
        requestParam.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(rankListType, userId, stageCode + "")));
        UmengEventTracker.logAdminUrl(url, "排行榜争霸赛");
        url = UrlConfig.rewriteUrl(url);
        url = url + rankListType;
        Call call = getIRequest(IReqRep.class, true, "getZhengBaRankList").postByUrlAndMap(url, requestParam);
        call.enqueue(getCallBackByCheck(url, "getZhengBaRankList", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseStr) throws JsonSyntaxException {
                Gson gson = new Gson();
                String desResult = desResultString(responseStr);
                RankListResponse rankListResponse = gson.fromJson(desResult, new TypeToken<RankListResponse>() {
                }.getType());
                deliverRankList(httpCallback, rankListResponse);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getZhengBaRankList(rankListType, month, httpCallback);
            }
        }));
        return call;
    }

    public static void getZxSeatInfo(String buildingType, int seatId, int roomNum, final ResponseCallback<ZXSeat> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUserId();
        requestParam.put("userId", userId);
        requestParam.put("seatId", seatId);
        requestParam.put("buildingType", buildingType);
        requestParam.put("roomNum", roomNum);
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
                deliverZXSeat(httpCallback, baseResponse.getResult());
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                getZxSeatInfo(buildingType, seatId, roomNum, httpCallback);
            }
        }));
    }

    public static void heJiCreate(String heJiName, String description, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUserId());
        requestParam.put("name", heJiName);
        requestParam.put("introduce", description);
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUserId(), heJiName));

        String url = "http://api.server.example:8800/tw/heji/operate/create";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "合集创建");

        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        httpRequest("postByUrlAndMap", requestParamsAL, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                heJiCreate(heJiName, description, httpCallback);
            }
        });
    }

    public static void heJiDelete(String heJiId, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUserId());
        requestParam.put("heJiId", heJiId);
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUserId(), heJiId));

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
                httpCallback, new CheckedCallback.Runnable() {
                    @Override
                    public void onExcRunnable() {
                        heJiDelete(heJiId, httpCallback);
                    }
                });
    }

    public static void heJiUpdate(int heJiId, String heJiName, String description, final ResponseCallback<OperateHeJiInfo> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUserId());
        requestParam.put("name", heJiName);
        requestParam.put("heJiId", heJiId);
        requestParam.put("introduce", description);
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(UserInfoHelper.getUserId(), heJiId + "", heJiName));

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
                deliverOperateHeJiInfo(httpCallback, operateHeJi);
            }
        }, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                heJiUpdate(heJiId, heJiName, description, httpCallback);
            }
        }));
    }

    public static boolean isCanReqMsg(String msgKey, int waitSeconds) {
        long preTime = 0;
        if (messageReqTime.containsKey(msgKey) && messageReqTime.get(msgKey) != null) {
            preTime = messageReqTime.get(msgKey);
        }
        int second = (int) ((System.currentTimeMillis() - preTime) / 1000);
        boolean isCanReq = second >= waitSeconds;
        LogUtils.error("countNotViewMessage isCanReqMsg isCanReq=" + isCanReq + "  timeSecond=" + second + "  waitSeconds=" + waitSeconds + "  key=" + msgKey + "  preTime=" + preTime);
        return isCanReq;
    }

    private static boolean isSyncCanReq(boolean isWaitLoop, int waitSeconds, int capMilliseconds, String tagMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean canReq = currentTimeMillis - tStart_UpdUserInfo > capMilliseconds
                && currentTimeMillis - tStart_addExp > capMilliseconds
                && currentTimeMillis - tStart_postAnsResult > capMilliseconds;
        boolean isEndOkUpdUserInfo = tStart_UpdUserInfo <= tEnd_UpdUserInfo
                && currentTimeMillis - tEnd_UpdUserInfo > waitSeconds;
        boolean isEndOkaddExp = tStart_addExp <= tEnd_addExp
                && currentTimeMillis - tEnd_addExp > waitSeconds;
        boolean isEndOkpostAnsResult = tStart_postAnsResult <= tEnd_postAnsResult
                && currentTimeMillis - tEnd_postAnsResult > waitSeconds;
        boolean isPreOverWatiEnough = isEndOkUpdUserInfo
                && isEndOkaddExp
                && isEndOkpostAnsResult;
        if (!canReq && !isPreOverWatiEnough) {
            canReq = false;
        } else {
            canReq = true;
        }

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

    public static void joinCommunity(String communityId, String password, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        requestParam.put("userId", userId);
        requestParam.put("communityId", communityId);
        requestParam.put("password", password);
        requestParam.put("sign", DelimitedStringUtil.joinAndDigest(userId, communityId + ""));
        String url = "http://api.server.example:8800/tw/community/operate/join";
        url = UrlConfig.rewriteUrl(url);
        UmengEventTracker.logAdminUrl(url, "社区加入");
        List requestParamsAL = new ArrayList();
        requestParamsAL.add(url);
        requestParamsAL.add(requestParam);
        httpRequest("postByUrlAndMap", requestParamsAL, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback, new CheckedCallback.Runnable() {
            @Override
            public void onExcRunnable() {
                joinCommunity(communityId, password, httpCallback);
            }
        });
    }

    static void postWriteOrUpdateArticleRetry(String userId, String title, String content, String communityId, String tagJson, String coverImgUrl, boolean isWriteArticle, int noticeIds, List imgUrlList, ResponseCallback httpCallback) {
        postWriteOrUpdateArticle(userId, title, content, communityId, tagJson, coverImgUrl, isWriteArticle, noticeIds, imgUrlList, httpCallback);
    }

    public static Call muteUser(String muteUserId, int muteDay, String reason, final ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("userId", UserInfoHelper.getUserId());
        requestParam.put("muteUserId", muteUserId);
        requestParam.put("muteDay", muteDay);
        requestParam.put("reason", reason);
        requestParam.put("sign", DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(UserInfoHelper.getUserId(), muteUserId, muteDay + "")));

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
                httpCallback, new CheckedCallback.Runnable() {
                    @Override
                    public void onExcRunnable() {
                        muteUser(muteUserId, muteDay, reason, httpCallback);
                    }
                });
        return call;
    }

}
