package com.brivovel.tiwang.server.server;
import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import base.core.app.util.report.CrashReporter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.community.model.CommunityListInfo;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.logic.QaGroupUtil;
import com.brivovel.tiwang.crazyqa.model.QAGroup;
import com.brivovel.tiwang.crazyqa.model.QaCategory;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.miyu.model.MiYuModel;
import com.brivovel.tiwang.players.pictureIdiom.model.PicGuessIdiom;
import com.brivovel.tiwang.questiondb.NjjzwDatabase;
import com.brivovel.tiwang.questiondb.NlxlDatabase;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.zhengba.model.QuestionInfoList;
import com.brivovel.tiwang.zhengba.model.UnitInfoList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ServerUtil extends HttpHelper  {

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
                onSuccess(httpCallback,info);
            }
        },()->reqImgIdiomList(startId, endId,httpCallback) ));

        return call;
    }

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
                onSuccess(httpCallback,info);
            }
        },()->reqMiYuList(startId, endId,httpCallback) ));

        return call;
    }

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
                onSuccess(httpCallback,info);
            }

        },()->reqMyCmuListInfo(httpCallback)));
        return call;
    }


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
                if( !CollectionUtil.isEmpty( info.getQuestionInfoList()) ){

                    // Append the image markup to the question and explanation texts
                    for( ChoiceQuestion question : (List<ChoiceQuestion>)info.getQuestionInfoList() ){
                        String str  = NjjzwDatabase.buildImageHtml( question.getImages() )  ;
                        question.setQuestion( TextUtils.isEmpty(str) ? question.getQuestion() : question.getQuestion() + str  );

                        String str2  = NjjzwDatabase.buildImageHtml( question.getExplainImages() )  ;
                        question.setExplain(TextUtils.isEmpty(str2) ? question.getExplain() : question.getExplain() + str2   );
                    }

                }
                LogUtils.debug("reqNjjzwList info="+info);
                onSuccess(httpCallback,info);
            }
        },()->reqNjjzwList(startId, endId,httpCallback)));
        return call;
    }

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
                        String str  = NlxlDatabase.buildImageHtml(question.getImages())  ;
                        question.setQuestion( TextUtils.isEmpty(str) ? question.getQuestion() : question.getQuestion() + str  );

                        String str2  = NlxlDatabase.buildImageHtml(question.getExplainImages())  ;
                        question.setExplain(TextUtils.isEmpty(str2) ? question.getExplain() : question.getExplain() + str2   );
                    }
                }

                LogUtils.debug("reqNlxlList qaList="+info);
                onSuccess(httpCallback,info);
            }
        },()->reqNlxlList(startId, endId,httpCallback)));
        return call;
    }




    public static Call reqQaCategoryList( String course, ResponseCallback<List<QaCategory>> httpCallback ) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        String gradeNum = CrazyQaPrefs.getGradeNum()  +"";
        String season = CrazyQaPrefs.getSeason()+"";
        params.put("userId", userId);

        params.put("course",  course);
        params.put("gradeNum",  gradeNum+"");
        params.put("season",  season+"");

        UmengEventTracker.logAdminUrl("http://api.gameserver.example:18080/ztcg/tw/question/category","疯狂课程列表");

        String sign = DelimitedStringUtil.joinAndDigest(  userId ,  course, gradeNum+"",  season);
        params.put("sign", sign);
        String reqUrl = "http://api.gameserver.example:18080/ztcg/tw/question/category";

        Call<ResponseBody> call = getIRequest(IReqRep.class,true,"reqQaCategoryList").postByUrlAndMap(reqUrl, params);
        call.enqueue(getCallBackByCheck(reqUrl, "reqQaCategoryList", httpCallback , new CheckedCallback() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                String desResult = desResultString(result);
                LogUtils.debug("reqQaCategoryList desResult="+desResult);
                Gson gson = new Gson();
                List<QaCategory> info = gson.fromJson(desResult,new TypeToken<List<QaCategory>>(){}.getType());

                CrazyQaPrefs.saveCategoryList(course, gradeNum, season, result);

                LogUtils.debug("reqQaCategoryList info="+desResult);
                onSuccess(httpCallback,info);
            }
        }, null));
        return call;
    }

    public static Call reqQuestionGroupList( String course, String questionType, String currentGroupId,ResponseCallback<QAGroup> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        String sign;

        String gradeNum = CrazyQaPrefs.getGradeNum()+"";
        String season = CrazyQaPrefs.getSeason()+"";
        params.put( "userId", userId);

        if( !TextUtils.isEmpty(currentGroupId) ) {
            params.put("currentGroupId", currentGroupId  );
        }
        params.put("course",  course);
        params.put("questionType",  questionType  );
        params.put("gradeNum",  gradeNum);
        params.put("season",  season);

        String reqUrl;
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

                QaGroupUtil.saveCachedQaGroup(course, questionType, result);

                LogUtils.debug("reqQuestionGroupList info="+desResult);
                onSuccess(httpCallback,info);
            }
        }, null));
        return call;
    }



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
                onSuccess(httpCallback,info);
            }
        }, ()->reqSuiJiQAList( httpCallback)));
        return call;
    }

    public static Call reqTWQuestionList(   String course, final ResponseCallback<QuestionInfoList> httpCallback ) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("stage", ZhengBaCache.getStage());
        params.put("course",  course);
        params.put("gradeNum",  ZhengBaCache.getGradeNum());
        params.put("season",  ZhengBaCache.getSeason());
        params.put("categoryId",  ZhengBaCache.getCategoryId());
        String sign = DelimitedStringUtil.join( new String[]{ userId ,ZhengBaCache.getStage()+""
                ,course, ZhengBaCache.getGradeNum()+"",ZhengBaCache.getSeason()+"",ZhengBaCache.getCategoryId()+""});
        sign = DelimitedStringUtil.digestPrefix(sign);
        params.put("sign", sign);

        String reqUrl = "http://api.quizserver.example:8800/tw/question/list" ;
        UmengEventTracker.logAdminUrl(reqUrl,"争霸题目列表");

        Call<ResponseBody> call = null;
        try{
            call = getIRequest(IReqRep.class , true,"reqQuestionList").postByUrlAndMap(reqUrl, params);
            call.enqueue(getCallBackByCheck(reqUrl, "reqQuestionList", httpCallback, new CheckedCallback() {

                @Override
                public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
                    String desResult = desResultString(result);
                    Gson gson = new Gson();
                    QuestionInfoList info = gson.fromJson(desResult,new TypeToken<QuestionInfoList>(){}.getType());
                    LogUtils.debug("reqQuestionList info="+info);
                    onSuccess(httpCallback,info);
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
    public static Call reqTWTermQuestionList(   String course, final ResponseCallback<QuestionInfoList> httpCallback ) {

        Map<String, Object> params = new HashMap<>();
        String userId = UserInfoHelper.getUserInfo().getUuid();
        params.put("userId", userId);
        params.put("stage", ZhengBaCache.getStage());
        params.put("course",  course);
        params.put("gradeNum",  ZhengBaCache.getGradeNum());
        params.put("season",  ZhengBaCache.getSeason());
        String sign = DelimitedStringUtil.join( new String[]{ userId ,ZhengBaCache.getStage()+""
                ,course, ZhengBaCache.getGradeNum()+"",ZhengBaCache.getSeason()+""});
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
                    onSuccess(httpCallback,info);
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


    public static Call reqUnitList(  String course,int gradeNum,int season,ResponseCallback<UnitInfoList> httpCallback ) {
        Map<String, Object> params = new HashMap<>();
        params.put("course",  course);
        params.put("gradeNum",  gradeNum);
        params.put("season",  season);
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
                onSuccess(httpCallback,info);
            }
        } ,  ()->reqUnitList( course, gradeNum,season, httpCallback) ));
        return call;
    }



}
