package com.brivovel.tiwang.server.server;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.core.base.utils.device.DeviceUtil;
import app.core.base.utils.crypto.AesKeyProvider;
import app.core.base.utils.crypto.AesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.community.model.OperateCmuInfo;
import com.brivovel.tiwang.control.zixishi.model.ZXSeatOperat;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.ErrorCodes;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.net.parse.ResponseParser;
import com.brivovel.tiwang.model.response.BaseResponse;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Upload and post helpers for user, community, article and self-study requests. Most requests
 * carry a sign field computed from some of the same values sent in the body. Results are delivered
 * through the notify methods inherited from HttpHelper.
 */
public class ServerUtil extends HttpHelper {

    public static Call uploadArtcileImages(List<File> fileList, ResponseCallback<List<ImgNewNameResult>> httpCallback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each file becomes its own part, all under the form name "image". An empty list sends no
        // image parts.
        for (File file : fileList) {

            RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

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
        call.enqueue(HttpHelper.getCallBackByCheck("http://media.example:9006/file/image/upload","uploadArtcileImages", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtils.debug(getUploadArticleLogPrefix() + "uploadArtcileImages responseString " + responseString);

                // The parse may throw JsonSyntaxException, which this method declares. Handling it
                // is left to the callback built by getCallBackByCheck.
                BaseResponse<List<ImgNewNameResult>> responseModel = ResponseParser.parseBaseResponse(responseString, new TypeToken<BaseResponse<List<ImgNewNameResult>>>() {
                }.getType());

                LogUtils.debug(getUploadArticleModelPrefix() + "uploadArtcileImages responseModel " + responseModel);
                notifyArticleImages(httpCallback, responseModel.getResult());
            }
        }, null));
        return call;
    }

    public static Call uploadCenterBgImg(File file, ResponseCallback<OperateUserInfo> httpCallback) {
        // When no network is available, the callback gets failure code "1001" and the method
        // returns null instead of a Call. Callers must allow for null.
        if (!DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            callBackFail(httpCallback, "1001", ErrorCodes.getMessage("1001"));

            return null;
        }
        String uuid = UserInfoHelper.getUserInfo().getUuid();
        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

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
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "updateBgImg").updateBgImg(requestBodyMap, part);

        call.enqueue(HttpHelper.getCallBackByCheck(url,"updateBgImg", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) {
                // The result is encrypted. It is decrypted before being parsed as OperateUserInfo.
                String operateUserInfoString = desResultString(response);

                OperateUserInfo operateUserInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<OperateUserInfo>() {
                }.getType());

                LogUtils.debug("updateBgImg operateUserInfo=" + operateUserInfo);

                notifyBgImg(httpCallback, operateUserInfo);
            }
        }, () -> {
            uploadCenterBgImg(file, httpCallback);
        }));
        return call;
    }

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
        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "uploadCmuHeadImg").uploadCmuHeadImg(requestBodyMap, part);

        call.enqueue(HttpHelper.getCallBackByCheck(url,"uploadCmuHeadImg", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) {
                // The encrypted result is decrypted and then parsed as OperateCmuInfo.
                String operateUserInfoString = desResultString(response);

                OperateCmuInfo operateUserInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<OperateCmuInfo>() {
                }.getType());

                LogUtils.debug("uploadCmuHeadImg operateUserInfo=" + operateUserInfo);

                notifyCmuHeadImg(httpCallback, operateUserInfo);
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
        Call<ResponseBody> call = getIRequest(IReqRep.class, false, "updateHeadImg").updateHeadImg(requestBodyMap, part);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "updateHeadImg",httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String response) {
                String operateUserInfoString = desResultString(response);

                OperateUserInfo operateUserInfo = new Gson().fromJson(operateUserInfoString, new TypeToken<OperateUserInfo>() {
                }.getType());

                LogUtils.debug("updateHeadImg operateUserInfo=" + operateUserInfo);

                notifyHeadImg(httpCallback, operateUserInfo);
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

    public static Call uploadSChatImage(File file, ResponseCallback<String> httpCallback) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/otcet-stream"), file);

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
                LogUtils.debug(getSChatLogPrefix() + "uploadSChatImage responseString " + responseString);

                BaseResponse<String> responseModel = ResponseParser.parseBaseResponse(responseString, new TypeToken<BaseResponse<String>>() {
                }.getType());

                LogUtils.debug(getSChatModelPrefix() + "uploadSChatImage responseModel " + responseModel);
                notifySChatImage(httpCallback, responseModel.getResult());
            }
        }, null));
        return call;
    }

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
                notifyMinusBadCount(httpCallback, operateUserInfo);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {

            }
        }, ()->userMinusBadCount(opsUserID, httpCallback)));
    }

    public static Call writeCmuArticle(String cmuId, String articleContent, List<String> imgs, ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();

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
                BaseResponse<Boolean> responseModel = ResponseParser.parseBaseResponse(responseString, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                notifyCmuArticle(httpCallback, responseModel.getResult());

            }
        }, ()-> {writeCmuArticle(cmuId, articleContent, imgs, httpCallback);}));
        return call;
    }

    public static Call writePyq(String articleContent, String viewType, boolean authUserComment, List<String> imgs, ResponseCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();

        map.put("userId", UserInfoHelper.getUuid2());
        map.put("articleContent", articleContent);
        map.put("viewType", viewType);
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
        Call call = getIRequest(IReqRep.class, true, "writePyq").postByUrlAndMap(url, map);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "writePyq",httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                BaseResponse<Boolean> responseModel = ResponseParser.parseBaseResponse(responseString, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                notifyPyq(httpCallback, responseModel.getResult());
            }
        }, ()-> writePyq(articleContent, viewType, authUserComment, imgs, httpCallback)));
        return call;
    }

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

        Call<ResponseBody> call = getIRequest(IReqRep.class, true, "zxJoinRoom").postByUrlAndMap(url, map);
        call.enqueue(HttpHelper.getCallBackByCheck(url, "zxJoinRoom", httpCallback, new CheckedCallback() {
            @Override
            public void onCheckedOk(Call <ResponseBody> call, String responseString) throws JsonSyntaxException {
                LogUtil.debug("zxJoinRoom responseString=" + responseString);
                // The result is parsed directly as ZXSeatOperat without decryption.
                BaseResponse<ZXSeatOperat> byUrlAndMap = ResponseParser.parseBaseResponse(responseString,
                        new TypeToken<BaseResponse<ZXSeatOperat>>() {
                        }.getType());

                LogUtil.debug("zxJoinRoom=" + byUrlAndMap.getResult());
                notifyZxJoin(httpCallback, byUrlAndMap.getResult());
            }
        }, ()-> zxJoinRoom(seatId, floor, roomNum, studyTime, focusType, intro, httpCallback)));
    }

    public static Call getUserByUserId(boolean update, ResponseCallback<UserInfo> httpCallback) {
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
                notifyUserInfo(httpCallback, userInfo);
                LogUtils.debug("getUserByUserId userInfo=" + userInfo);
            }
        }, ()-> getUserByUserId(httpCallback)));
        return call;
    }

    // Decrypts the encrypted string result carried by a BaseResponse.
    public static String desResultString(String response) {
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
