/*
 * Retrofit service interface for the app's HTTP calls: ad info, feedback, error reports, WeChat
 * login and profile, rankings, app share, comment and install rewards, image uploads and character
 * lookups. Methods with an address in the annotation always hit that absolute address, while
 * methods taking an @Url parameter get their full address from the caller on each call. Every
 * method returns Call<ResponseBody>, so responses arrive as raw bodies that callers parse. Each
 * Call is executed or enqueued once and must be cloned to repeat.
 */
package com.brivovel.tiwang.server.server;

import com.brivovel.tiwang.model.enums.MyHashMap;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IReqRep {

    MyHashMap<String, String> urlMap = new MyHashMap<String, String>(
            new String[]{"getAdProperty", "http://api.host.example:8800/common/adInfo"},
            new String[]{"postFeedBack", "http://api.host.example:8800/common/coupleBack/v2"},
            new String[]{"postNetException", "http://api.host.example:8800/common/sendMessage/v2"},
            new String[]{"getUserInfoFromWeiXin", "https://api.weixin.qq.com/sns/userinfo"},
            new String[]{"getMakeMoneyData", "http://api.host.example:8800/common/appInfo/v2"},
            new String[]{"postShareApp", "http://api.host.example:8800/common/appShare/v2"},
            new String[]{"postCommentApp", "http://api.host.example:8800/common/appComment/v2"},
            new String[]{"postInstallApp", "http://api.host.example:8800/common/appInstall/v2"},
            new String[]{"getGlobalRankList", "http://game.host.example:8800/tw/rank/global/"},
            new String[]{"getOtherGameRankList", "http://game.host.example:8800/tw/rank/other"},
            new String[]{"getZhengBaRankList", "http://game.host.example:8800/tw/question/rank/"},
            new String[]{"getPrivacyPolicy", "http://static.host.example/static/common/privacy_policy_lqly.txt"},
            new String[]{"requestUserAward", "http://api.host.example:8800/common/userAward/v2"}
    );


    @POST("http://api.host.example:8800/common/adInfo")
    @FormUrlEncoded
    Call<ResponseBody> getAdProperty(@FieldMap Map<String, Object> options);

    @POST("http://api.host.example:8800/common/coupleBack/v2")
    @FormUrlEncoded
    Call<ResponseBody> postFeedBack(@FieldMap Map<String, Object> options);

    /**
     * 微信登陆授权接口
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> authWXLogin(@Url String url, @FieldMap Map<String, Object> options);


    @POST
    @FormUrlEncoded
    Call<ResponseBody> postNetException(@Url String url, @FieldMap Map<String, Object> options);


    @POST
    @FormUrlEncoded
    Call<ResponseBody> reqLoginWX(@Url String url, @FieldMap Map<String, Object> params);


    @POST("http://game.host.example:8800/tw/user/headImg/upload")
    @Multipart
    Call<ResponseBody> updateHeadImg(@PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);


    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<ResponseBody> getUserInfoFromWeiXin(@QueryMap Map<String, Object> options);

    @GET
    Call<ResponseBody> getUserInfo(@Url String url);


    @POST
    @FormUrlEncoded
    Call<ResponseBody> updateUserInfo(@Url String url, @FieldMap Map<String, Object> options);

    @GET("http://static.host.example/static/common/privacy_policy_lqly.txt")
    Call<ResponseBody> getPrivacyPolicy(); //获取隐私政策

    /**
     * One method serves every ranking list, and the address the caller passes decides which list
     * is fetched.
     */
    @GET
    Call<ResponseBody> getRankList(@Url String url, @QueryMap Map<String, Object> params);




    @POST("http://game.host.example:8800/tw/user/bgImg/upload")
    @Multipart
    Call<ResponseBody> updateBgImg(@PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);


    @POST
    @FormUrlEncoded
    Call<ResponseBody> getMakeMoneyData(@Url String url, @FieldMap Map<String, Object> options);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postShareApp(@Url String url, @FieldMap Map<String, Object> options);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postCommentApp(@Url String url, @FieldMap Map<String, Object> options);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postInstallApp(@Url String url, @FieldMap Map<String, Object> options);




    @POST
    @FormUrlEncoded
    Call<ResponseBody> requestUserAward(@Url String url, @FieldMap Map<String, Object> options);

    /**
     * Generic requests for any address: getByUrlAndMap sends its map as query parameters, and
     * postByUrlAndMap sends its map as form fields.
     */
    @GET
    Call<ResponseBody> getByUrl(@Url String url);

    @GET
    Call<ResponseBody> getByUrlAndMap(@Url String url, @QueryMap Map<String, Object> options);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postByUrlAndMap(@Url String url, @FieldMap Map<String, Object> options);

    @GET
    Call<ResponseBody> getSpecialInfo(@Url String url);


    /*
    图片上传
     */
    @POST("http://upload.files.example:9006/file/image/upload")
    @Multipart
    Call<ResponseBody> uploadImages(@PartMap Map<String, RequestBody> maps, @Part List<MultipartBody.Part> list);

    /**
     * Like uploadImages, takes a list of file parts so several images go in one request alongside
     * the named parts.
     */
    @POST("http://upload.files.example:9006/file/tmp/image/upload")
    @Multipart
    Call<ResponseBody> uploadSChatTempImage(@PartMap Map<String, RequestBody> maps, @Part List<MultipartBody.Part> list);

    /*
    上传社区照片
     */
    @POST("http://game.host.example:8800/tw/community/operate/img/upload")
    @Multipart
    Call<ResponseBody> uploadCmuHeadImg(@PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part list);


    /**
     * Annotation order does not matter to Retrofit, so this is a form-encoded POST like the
     * others.
     */
    @FormUrlEncoded
    @POST("http://dict.files.example:18080/shizi/hanZi")
    Call<ResponseBody> getHanZiInfo(@FieldMap Map<String, Object> options);
}
