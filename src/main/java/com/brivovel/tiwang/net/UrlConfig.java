/*
 * Holds the app's request addresses as string constants built on a few base addresses, plus static
 * helpers that change where a request goes. rewriteUrl and rewriteHttpsUrl share
 * urlRedirectCacheMap: each call records the address it was given against the address it returned.
 * A prefix swap happens only for an address already recorded, so a repeated request to the same
 * address can be sent elsewhere. removeCompletedUrls drops those records once a request succeeds,
 * so the next call starts again from the default address. toLocalServer separately moves any
 * HttpUrl onto localServer without touching the constants.
 */
package com.brivovel.tiwang.net;

import android.text.TextUtils;

import app.ntp.time.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 请求URL统一配置类
 */
public class UrlConfig {

    /**
     * 默认url到重定向url的缓存
     */
    public static Map<String, String> urlRedirectCacheMap = new HashMap<>();

    /**
     * 根据默认url取得实际请求的url，并记录到缓存中
     *
     * @param reqUrl 待请求的当前url
     * @return 实际请求的url
     */
    public static String rewriteUrl(String reqUrl) {
        //初始化
        if (UrlConfig.urlRedirectCacheMap == null) {
            // The map is public and not final, so it can be set to null from outside; it is
            // rebuilt here rather than failing on containsKey below.
            UrlConfig.urlRedirectCacheMap = new HashMap<>();
        }
        // With no branch taken, the address comes back unchanged, so the first call for any
        // address always returns it as given.
        String newReqUrl = reqUrl;
        // Rewrites only when the address is already a key in the cache, which means it was passed
        // in before and has not yet been cleared by removeCompletedUrls. baseHost carries no port,
        // so every baseUrl endpoint matches, but baseUrlWww ones do not.
        if (reqUrl.startsWith(baseHost) && UrlConfig.urlRedirectCacheMap.containsKey(reqUrl)
                && !TextUtils.isEmpty(emptyPrefixC)) {
            newReqUrl = emptyPrefixC + reqUrl.substring(baseHost.length(), reqUrl.length());
        } else if (!TextUtils.isEmpty(emptyPrefixC) && reqUrl.startsWith(emptyPrefixA)
                && UrlConfig.urlRedirectCacheMap.containsKey(reqUrl)
                && !TextUtils.isEmpty(emptyPrefixC)) {
            // Same swap as above, but for addresses that begin with emptyPrefixA instead of
            // baseHost; its length decides how much of the front is replaced.
            newReqUrl = emptyPrefixC + reqUrl.substring(emptyPrefixA.length(), reqUrl.length());
        }

        // The get runs before the put below, so it logs the address stored by the previous call,
        // or null on the first call for this address.
        LogUtils.debug("getNewUrlByDefUrl newUrl=" + newReqUrl + "  preReqUrl=" + UrlConfig.urlRedirectCacheMap.get(reqUrl));
        // The entry is written on every call, including the first, and that is what lets the next
        // call for the same address take a rewrite branch. The key is always the caller's address,
        // never the rewritten one.
        UrlConfig.urlRedirectCacheMap.put(reqUrl, newReqUrl);
        // A null reqUrl never reaches here: startsWith above throws NullPointerException first, so
        // the cache never holds a null key or value.
        return newReqUrl;
    }

    /**
     * 根据默认的https url取得实际请求的url，并记录到缓存中
     *
     * @param reqUrl 待请求的当前url
     * @return 实际请求的url
     */
    public static String rewriteHttpsUrl(String reqUrl) {
        //初始化
        if (UrlConfig.urlRedirectCacheMap == null) {
            // Same lazy rebuild as in rewriteUrl, since both methods share this one map.
            UrlConfig.urlRedirectCacheMap = new HashMap<>();
        }
        String newReqUrl = reqUrl;
        // Like rewriteUrl, swaps only for an address already cached, but checks only emptyPrefixB
        // and has no emptiness test on emptyPrefixC.
        if (reqUrl.startsWith(emptyPrefixB) && UrlConfig.urlRedirectCacheMap.containsKey(reqUrl)) {
            // Keeps everything after emptyPrefixB and puts emptyPrefixC in front of it.
            newReqUrl = emptyPrefixC + reqUrl.substring(emptyPrefixB.length(), reqUrl.length());
        }
        // As in rewriteUrl, this logs the value from the previous call before it is overwritten.
        LogUtils.debug("getNewUrlByDefUrlOfHttps newUrl=" + newReqUrl + "  preReqUrl=" + UrlConfig.urlRedirectCacheMap.get(reqUrl));
        // Shares keys with rewriteUrl, so the same address passed to both methods overwrites one
        // record.
        UrlConfig.urlRedirectCacheMap.put(reqUrl, newReqUrl);
        // The first call for an address always returns it unchanged.
        return newReqUrl;
    }


    /**
     * 删除缓存中与成功请求地址匹配的记录
     * @param requestAllUrl 当前成功的请求地址
     */
    public static void removeCompletedUrls(String requestAllUrl) {
        //初始化
        if (UrlConfig.urlRedirectCacheMap == null) {
            // Rebuilt so the iteration below has a map to walk even when it was cleared to null
            // from outside.
            UrlConfig.urlRedirectCacheMap = new HashMap<>();
        }
        // Walks with an explicit Iterator because entries are removed while looping; calling
        // remove on the map itself inside a for-each would throw ConcurrentModificationException.
        for (Iterator<Map.Entry<String, String>> entries = UrlConfig.urlRedirectCacheMap.entrySet().iterator();entries.hasNext();) {
            // Every entry is tested, so one successful request can clear several records.
            Map.Entry<String, String> entry = entries.next();
            // Keys are the default addresses given to the rewrite methods.
            String key = entry.getKey();
            // Values are the addresses those methods actually returned, possibly with a swapped
            // prefix.
            String value = entry.getValue();
            // A substring test rather than equality, so a full request address that carries extra
            // parts, such as a query string after the stored address, still matches. A null
            // requestAllUrl throws NullPointerException here as soon as the map has any entry.
            if (requestAllUrl.contains(key)) {
                // Removing through the iterator keeps the walk valid; the else branch below is
                // skipped once this has removed the entry.
                entries.remove();
                LogUtils.debug("removeReqSuccessUrl remove(key) 1="+ key + " value=" +value+" requestAllUrl = "+ requestAllUrl);
            }else if(requestAllUrl.contains(value)){
                // After removal, the next rewrite call for this key finds no record and returns
                // the default address again.
                entries.remove();
                LogUtils.debug("removeReqSuccessUrl remove(key) 2="+ key + " value=" +value+" requestAllUrl = "+ requestAllUrl);
            }
        }
    }



    /**
     * Base for the common/ endpoints further down; every base address here ends in "/" so the
     * relative paths added to it need no slash of their own.
     */
    public static final  String baseUrlWww = "http://www.studyapp.example:8800/";
    /**
     * Base for most tw/ endpoints; it begins with baseHost, which is what lets rewriteUrl swap its
     * host.
     */
    public static final  String baseUrl = "http://api.studyapp.example:8800/";

    /**
     * Second server, used by hanZiUrl and the ztcg endpoints.
     */
    public static final  String baseUrl18080 = "http://www.kidsworld.example:18080/";
    /**
     * File server used only by the image upload addresses.
     */
    public static final  String fileBaseUrl = "http://file.kidsworld.example:9006/";
    /**
     * Scheme and host of baseUrl without port or slash; rewriteUrl uses its length to decide how
     * much of an address to replace.
     */
    public static final  String baseHost = "http://api.studyapp.example";


    //隐私政策
    public static final  String privacyPolicy = "http://static.studyapp.example/static/common/privacy_policy_lqly.txt";
    //用户协议
    public static final  String userAgreement = "http://static.studyapp.example/static/common/user_agreement.txt";

    /**
     * The front part of an address that rewriteUrl replaces when it does not begin with baseHost.
     */
    public static final String emptyPrefixA = "";
    /**
     * The front part of an address that rewriteHttpsUrl replaces.
     */
    public static final String emptyPrefixB = "";
    /**
     * What both rewrite methods put in place of the removed front part; rewriteUrl also requires
     * it to be non-empty before rewriting.
     */
    public static final String emptyPrefixC = "";


    //私聊列表
    public static final String chatList = UrlConfig.baseUrl + "tw/chat/list";
    //私聊信息列表
    public static final String chatPersonalList = UrlConfig.baseUrl + "tw/chat/personal/list";
    //提交私聊信息
    public static final String chatPersonalSubmitV2 = UrlConfig.baseUrl + "tw/chat/personal/submit/v2";
    /**
     * Like the chat addresses above, built on baseUrl, so rewriteUrl can redirect it.
     */
    public static final String chatPersonalNotView = UrlConfig.baseUrl + "tw/chat/personal/notView";
    public static final String chatSubmit = UrlConfig.baseUrl + "tw/chat/submit";
    public static final String chatProsecute = UrlConfig.baseUrl + "tw/chat/prosecute";
    /**
     * Completes the chat group with a user lookup by another user's id.
     */
    public static final String userInfoOtherId= UrlConfig.baseUrl + "tw/user/info/otherId";

    /**
     * A key name, not an address, kept here with the addresses.
     */
    public static final String qaCourseListKey = "key_qa_courselist";


    /**
     * Community circle endpoints follow: list, detail, write, update, delete, admin delete and
     * comment handling.
     */
    public static final String communityCircleDetail = UrlConfig.baseUrl + "tw/community/circle/detail";
    public static final String communityCircleList = UrlConfig.baseUrl + "tw/community/circle/list";
    public static final String communityCircleWrite = UrlConfig.baseUrl + "tw/community/circle/write";
    public static final String communityCircleUpdate = UrlConfig.baseUrl + "tw/community/circle/update";
    public static final String communityCircleDelete = UrlConfig.baseUrl + "tw/community/circle/delete";
    public static final String communityCircleAdminDelete = UrlConfig.baseUrl + "tw/community/circle/admin/delete";
    public static final String communityCircleCommentList = UrlConfig.baseUrl + "tw/community/circle/comment/list";
    public static final String communityCircleCommentSubmit = UrlConfig.baseUrl + "tw/community/circle/comment/submit";
    public static final String communityCircleCommentDelete = UrlConfig.baseUrl + "tw/community/circle/comment/delete";
    public static final String communityCircleCommentAdminDelete = UrlConfig.baseUrl + "tw/community/circle/comment/admin/delete";
    public static final String communityCircleCommentProsecute = UrlConfig.baseUrl + "tw/community/circle/comment/prosecute";
    /**
     * Community operate endpoints cover creating, updating and managing a community and its
     * members.
     */
    public static final String communityOperateCreate = UrlConfig.baseUrl + "tw/community/operate/create";
    public static final String communityOperateUpdate = UrlConfig.baseUrl + "tw/community/operate/update";

    // 合集操作
    public static final String hejiOperateCreate = UrlConfig.baseUrl + "tw/heji/operate/create";
    /**
     * The heji group mirrors the community operate paths (create, update, info, myInfo, join,
     * remove, delete).
     */
    public static final String hejiOperateUpdate = UrlConfig.baseUrl + "tw/heji/operate/update";
    //合集详情
    public static final String hejiOperateInfo = UrlConfig.baseUrl + "tw/heji/operate/heJiInfo";
    //我的合集列表
    public static final String hejiOperateMyInfo = UrlConfig.baseUrl + "tw/heji/operate/myHeJiInfo";
    /**
     * join and remove here sit beside create and update in the same tw/heji/operate path.
     */
    public static final String hejiOperateJoin = UrlConfig.baseUrl + "tw/heji/operate/join";
    public static final String hejiOperateRemove = UrlConfig.baseUrl + "tw/heji/operate/remove";
    //删除合集
    public static final String hejiOperateDelete = UrlConfig.baseUrl + "tw/heji/operate/delete";

    /**
     * Resumes the community operate group after the heji entries.
     */
    public static final String communityOperateInfo = UrlConfig.baseUrl + "tw/community/operate/communityInfo";
    public static final String communityOperateMyInfo = UrlConfig.baseUrl + "tw/community/operate/myCommunityInfo";
    public static final String communityOperateJoin = UrlConfig.baseUrl + "tw/community/operate/join";
    public static final String communityOperateRemove = UrlConfig.baseUrl + "tw/community/operate/remove";
    public static final String communityOperateDelete = UrlConfig.baseUrl + "tw/community/operate/delete";
    public static final String communityOperateExit = UrlConfig.baseUrl + "tw/community/operate/exit";
    /**
     * Community image upload goes to baseUrl, unlike the general uploads below that use
     * fileBaseUrl.
     */
    public static final String communityOperateImgUpload = UrlConfig.baseUrl + "tw/community/operate/img/upload";

    /**
     * Member list of a community.
     */
    public static final String communityOperateUserList = UrlConfig.baseUrl + "tw/community/operate/userList";

    // 上传图片
    public static final String imageUpload = UrlConfig.fileBaseUrl + "file/image/upload";
    // 上传临时图片
    public static final String tmpImageUpload = UrlConfig.fileBaseUrl + "file/tmp/image/upload";

    /**
     * Reads clock data; clockClockIn below performs the check-in itself.
     */
    public static final String clockInfo = UrlConfig.baseUrl + "tw/clock/info";

    //签到
    public static final String clockClockIn = UrlConfig.baseUrl + "tw/clock/clockIn";

    // 说说
    //说说列表
    public static final String circleFriendList = UrlConfig.baseUrl + "tw/circle/friend/list";
    //删除说说
    public static final String circleFriendDelete = UrlConfig.baseUrl + "tw/circle/friend/delete";
    //说说点赞
    public static final String circleFriendPraise = UrlConfig.baseUrl + "tw/circle/friend/praise";
    //取消说说点赞
    public static final String circleFriendUnPraise = UrlConfig.baseUrl + "tw/circle/friend/unPraise";
    //说说详情
    public static final String circleFriendDetail = UrlConfig.baseUrl + "tw/circle/friend/detail";
    //说说评论列表
    public static final String circleFriendCommentList = UrlConfig.baseUrl + "tw/circle/friend/comment/list";
    //说说评论提交
    public static final String circleFriendCommentSubmit = UrlConfig.baseUrl + "tw/circle/friend/comment/submit";
    //删除说说评论
    public static final String circleFriendCommentDelete = UrlConfig.baseUrl + "tw/circle/friend/comment/delete";
    //写说说
    public static final String circleFriendWrite = UrlConfig.baseUrl + "tw/circle/friend/write";
    //说说消息列表
    public static final String circleFriendMessageList = UrlConfig.baseUrl + "tw/circle/friend/message/list";
    //说说消息数量
    public static final String circleFriendMessageCount = UrlConfig.baseUrl + "tw/circle/friend/message/count";
    //说说举报
    public static final String circleFriendProsecute = UrlConfig.baseUrl + "tw/circle/friend/prosecute";
    //说说评论举报
    public static final String circleFriendCommentProsecute = UrlConfig.baseUrl + "tw/circle/friend/comment/prosecute";

    /**
     * Ends with "/", so the caller appends an identifier to form the share address.
     */
    public static final String circleFriendShare = UrlConfig.baseUrl + "tw/circle/friend/share/";

    /**
     * Sits on tw/circle rather than tw/circle/friend, unlike the friend stick pair below.
     */
    public static final String circleStick = UrlConfig.baseUrl + "tw/circle/stick";
    //置顶
    public static final String circleFriendStick = UrlConfig.baseUrl + "tw/circle/friend/stick";
    //取消置顶
    public static final String circleFriendUnStick = UrlConfig.baseUrl + "tw/circle/friend/unStick";
    /**
     * Good and bad rating for a friend post; the study group has a matching pair.
     */
    public static final String circleFriendGood = UrlConfig.baseUrl + "tw/circle/friend/good";
    public static final String circleFriendBad = UrlConfig.baseUrl + "tw/circle/friend/bad";
    //编辑说说
    public static final String circleFriendUpdate = UrlConfig.baseUrl + "tw/circle/friend/update";
    //更改评论状态
    public static final String circleFriendSetCommentStatus = UrlConfig.baseUrl + "tw/circle/friend/setCommentStatus";

    /**
     * Admin endpoints for friend posts and their comments.
     */
    public static final String adminCircleFriend = UrlConfig.baseUrl + "tw/admin/circle/friend";
    public static final String adminCircleFriendComment = UrlConfig.baseUrl + "tw/admin/circle/friend/comment";

    // 我要学习
    //学习列表
    public static final String circleStudyList = UrlConfig.baseUrl + "tw/circle/study/list";
    /**
     * Delete, praise and unpraise for study posts, matching the friend post set.
     */
    public static final String circleStudyDelete = UrlConfig.baseUrl + "tw/circle/study/delete";
    public static final String circleStudyPraise = UrlConfig.baseUrl + "tw/circle/study/praise";
    public static final String circleStudyUnPraise = UrlConfig.baseUrl + "tw/circle/study/unPraise";
    //我要学习详情
    public static final String circleStudyDetail = UrlConfig.baseUrl + "tw/circle/study/detail";
    /**
     * A second detail path ending in "details", distinct from circleStudyDetail above.
     */
    public static final String circleStudyDetails = UrlConfig.baseUrl + "tw/circle/study/details";
    //我要学习评论列表
    public static final String circleStudyCommentList = UrlConfig.baseUrl + "tw/circle/study/comment/list";
    //我要学习评论提交
    public static final String circleStudyCommentSubmit = UrlConfig.baseUrl + "tw/circle/study/comment/submit";
    //删除我要学习评论
    public static final String circleStudyCommentDelete = UrlConfig.baseUrl + "tw/circle/study/comment/delete";
    /**
     * Write and update for study posts.
     */
    public static final String circleStudyWrite = UrlConfig.baseUrl + "tw/circle/study/write";
    public static final String circleStudyUpdate = UrlConfig.baseUrl + "tw/circle/study/update";
    //我要学习消息列表
    public static final String circleStudyMessageList = UrlConfig.baseUrl + "tw/circle/study/message/list";
    //我要学习消息数量
    public static final String circleStudyMessageCount = UrlConfig.baseUrl + "tw/circle/study/message/count";
    //我要学习举报
    public static final String circleStudyProsecute = UrlConfig.baseUrl + "tw/circle/study/prosecute";
    //我要学习评论举报
    public static final String circleStudyCommentProsecute = UrlConfig.baseUrl + "tw/circle/study/comment/prosecute";

    /**
     * Also ends with "/" so the caller appends an identifier.
     */
    public static final String circleStudyShare = UrlConfig.baseUrl + "tw/circle/study/share/";

    //设置最佳答案
    public static final String circleStudySetBestAnswer = UrlConfig.baseUrl + "tw/circle/study/setBestAnswer";
    //更改评论状态
    public static final String circleStudySetCommentStatus = UrlConfig.baseUrl + "tw/circle/study/setCommentStatus";


    //我要学习搜索
    public static final String circleStudySearch = UrlConfig.baseUrl + "tw/circle/study/search";
    /**
     * Good and bad rating for study posts.
     */
    public static final String circleStudyGood = UrlConfig.baseUrl + "tw/circle/study/good";
    public static final String circleStudyBad = UrlConfig.baseUrl + "tw/circle/study/bad";


    /**
     * Question bank entry points: courses, then unit and question lists.
     */
    public static final String questionCourse = UrlConfig.baseUrl + "tw/question/course";

    /**
     * Units under a course.
     */
    public static final String questionUnitList = UrlConfig.baseUrl + "tw/question/unit/list";
    /**
     * Questions under a unit.
     */
    public static final String questionList = UrlConfig.baseUrl + "tw/question/list";

    /**
     * Ends with "/" so a path segment is appended by the caller.
     */
    public static final String questionRank = UrlConfig.baseUrl + "tw/question/rank/";
    public static final String questionTermList = UrlConfig.baseUrl + "/tw/question/termquestion/list";

    /**
     * Built on baseUrl18080, so neither rewrite method's baseHost branch applies to it.
     */
    public static final String hanZiUrl = UrlConfig.baseUrl18080 + "shizi/hanZi";


    // 题库
    //提交答案
    public static final String questionAnswerV2 = UrlConfig.baseUrl + "tw/question/answer/v2";

    /**
     * Question correction endpoint on the main server; ztcgQuestionCorrect below is the one on
     * baseUrl18080.
     */
    public static final String questionCorrect = UrlConfig.baseUrl + "tw/question/correct";
    //随机题
    public static final String questionRandomList = UrlConfig.baseUrl + "tw/question/random/list";

    /**
     * Game-style question sets follow, each a separate list endpoint.
     */
    public static final String questionIdiomSolitaire = UrlConfig.baseUrl + "tw/question/idiom_solitaire";

    /**
     * Answer info for a question.
     */
    public static final String questionAnswerInfo = UrlConfig.baseUrl + "tw/question/answer/info";

    /**
     * Idiom guessing list.
     */
    public static final String questionIdiomGuessList = UrlConfig.baseUrl + "tw/question/idiom_guess/list";


    /**
     * Further game question list.
     */
    public static final String questionNjjzwList = UrlConfig.baseUrl + "tw/question/njjzw/list";

    /**
     * Further game question list.
     */
    public static final String questionNlxlList = UrlConfig.baseUrl + "tw/question/nlxl/list";

    /**
     * The ztcg question group lives on baseUrl18080 under a "ztcg/" path prefix, with category,
     * current, next, list and correct.
     */
    public static final String ztcgQuestionCategory = UrlConfig.baseUrl18080  + "ztcg/tw/question/category";
    /**
     * Current question in this flow.
     */
    public static final String ztcgQuestionCurrent = UrlConfig.baseUrl18080  + "ztcg/tw/question/current";
    /**
     * Next question in this flow.
     */
    public static final String ztcgQuestionNext = UrlConfig.baseUrl18080  + "ztcg/tw/question/next";
    /**
     * Question list in this flow.
     */
    public static final String ztcgQuestionList = UrlConfig.baseUrl18080  + "ztcg/tw/question/list";
    /**
     * Correct submission in this flow.
     */
    public static final String ztcgQuestionCorrect = UrlConfig.baseUrl18080  + "ztcg/tw/question/correct";

    //百科
    public static final String questionBaiKeList = UrlConfig.baseUrl + "tw/question/bai_ke/list";

    //谜语
    public static final String questionMiYuList = UrlConfig.baseUrl + "tw/question/mi_yu/list";

    /**
     * Adds experience to a user.
     */
    public static final String userAddExpV3 = UrlConfig.baseUrl + "tw/user/add/exp/v3";

    // 用户
    //注册
    public static final String userRegister = UrlConfig.baseUrl + "tw/user/register";

    //搜索用户
    public static final String userSearch = UrlConfig.baseUrl + "tw/user/search";
    //修改用户信息
    public static final String userUpdate = UrlConfig.baseUrl + "tw/user/update";

    //修改用户城市
    public static final String userUpdateCity = UrlConfig.baseUrl + "tw/user/update/city";
    //获取用户信息 （用户ID为参数）
    public static final String userInfoById = UrlConfig.baseUrl + "tw/user/info/id/";

    //获取用户信息 （微信openId为参数）
    public static final String userInfoByOpenId = UrlConfig.baseUrl + "tw/user/info/openId/";

    //获取用户信息 （qqOpenId为参数）
    public static final String userInfoByQqOpenId = UrlConfig.baseUrl + "tw/user/info/qqOpenId/";

    /**
     * Admin-side user info.
     */
    public static final String userAdminInfo = UrlConfig.baseUrl + "tw/user/admin/info";

    //用户中心获取信息
    public static final String userCenterInfo = UrlConfig.baseUrl + "tw/user/center/info";

    //用户申请注销
    public static final String userCancel = UrlConfig.baseUrl + "tw/user/cancel";

    //用户取消注销
    public static final String userUnCancel = UrlConfig.baseUrl + "tw/user/unCancel";

    //用户关注
    public static final String userCenterFollow = UrlConfig.baseUrl + "tw/user/center/follow";

    //用户取消关注
    public static final String userCenterUnFollow = UrlConfig.baseUrl + "tw/user/center/unFollow";

    //用户关注列表
    public static final String userCenterFollowedList = UrlConfig.baseUrl + "tw/user/center/followedList";

    //用户粉丝列表
    public static final String userCenterFansList = UrlConfig.baseUrl + "tw/user/center/fansList";

    /**
     * Lowers a user's bad count.
     */
    public static final String userMinusBadCount = UrlConfig.baseUrl + "tw/user/minus/badCount";

    //上传用户头像
    public static final String userHeadImgUpload = UrlConfig.baseUrl + "tw/user/headImg/upload";

    //上传背景图片
    public static final String userBgImgUpload = UrlConfig.baseUrl + "tw/user/bgImg/upload";

    /**
     * City info for a user; userUpdateCity above changes it.
     */
    public static final String userCityInfo = UrlConfig.baseUrl + "tw/user/city/info";

    //绑定微信
    public static final String userBindOpenId = UrlConfig.baseUrl + "tw/user/bind/openId";

    //绑定QQ
    public static final String userBindQqOpenId = UrlConfig.baseUrl + "tw/user/bind/qqOpenId";

    //解绑微信
    public static final String userUnbindOpenId = UrlConfig.baseUrl + "tw/user/unbind/openId";

    //解绑QQ
    public static final String userUnbindQqOpenId = UrlConfig.baseUrl + "tw/user/unbind/qqOpenId";

    //关联关系
    public static final String relationshipEstablish = UrlConfig.baseUrl + "tw/relationship/establish";
    /**
     * Release and info complete the relationship group opened by relationshipEstablish.
     */
    public static final String relationshipRelease = UrlConfig.baseUrl + "tw/relationship/release";
    /**
     * Reads the current relationship.
     */
    public static final String relationshipInfo = UrlConfig.baseUrl + "tw/relationship/info";

    // 排行榜
    public static final String rankGlobal = UrlConfig.baseUrl + "tw/rank/global/";
    /**
     * Without the trailing slash used by rankGlobal, so no segment is appended here.
     */
    public static final String rankOther = UrlConfig.baseUrl + "tw/rank/other";

//微信用户信息
public static final String wxUserInfo ="https://api.weixin.qq.com/sns/userinfo";


    /**
     * The common/ group is built on baseUrlWww; it does not begin with baseHost, so rewriteUrl's
     * baseHost branch does not apply to it.
     */
    public static final String commonSendMessageV2 = UrlConfig.baseUrlWww + "common/sendMessage/v2";
    /**
     * Feedback submission.
     */
    public static final String commonCoupleBackV2 = UrlConfig.baseUrlWww + "common/coupleBack/v2";
    /**
     * App info.
     */
    public static final String commonAppInfoV2 = UrlConfig.baseUrlWww + "common/appInfo/v2";
    /**
     * App share.
     */
    public static final String commonAppShareV2 = UrlConfig.baseUrlWww + "common/appShare/v2";
    /**
     * App install report.
     */
    public static final String commonAppInstallV2 = UrlConfig.baseUrlWww  + "common/appInstall/v2";
    /**
     * App comment.
     */
    public static final String commonAppCommentV2 = UrlConfig.baseUrlWww  + "common/appComment/v2";
    /**
     * Permission query, without a version suffix unlike its neighbours.
     */
    public static final String commonPermission = UrlConfig.baseUrlWww  + "common/permission";

    /**
     * Login and token endpoints, also on baseUrlWww.
     */
    public static final String commonWxLoginV3 = UrlConfig.baseUrlWww  + "common/wx/user/login/v3";
    /**
     * Token endpoint.
     */
    public static final String commonMiUserToken = UrlConfig.baseUrlWww  + "common/mi/user/token";

    //广告位获取
    public static final String commonAdInfo= UrlConfig.baseUrlWww + "common/adInfo";

    //领取用户奖励
    public static final String commonUserAwardV2 = UrlConfig.baseUrlWww  + "common/userAward/v2";


    /**
     * Community chat endpoints: list, admin delete, submit and report.
     */
    public static final String communityChatList = UrlConfig.baseUrl + "tw/community/chat/list";

    /**
     * Admin removal of a community chat entry.
     */
    public static final String communityChatAdminDelete = UrlConfig.baseUrl + "tw/community/chat/admin/delete";
    /**
     * Posts a community chat entry.
     */
    public static final String communityChatSubmit = UrlConfig.baseUrl + "tw/community/chat/submit";
    /**
     * Reports a community chat entry.
     */
    public static final String communityChatProsecute = UrlConfig.baseUrl + "tw/community/chat/prosecute";


    /**
     * Reports a community circle post.
     */
    public static final String communityCircleProsecute = UrlConfig.baseUrl + "tw/community/circle/prosecute";


    //自习室
    //自习室列表
    public static final String selfStudyRoomList = UrlConfig.baseUrl + "tw/self_study/room/list";
    //加入自习室
    public static final String selfStudyRoomJoin = UrlConfig.baseUrl + "tw/self_study/room/join";
    //退出自习室
    public static final String selfStudyRoomExit = UrlConfig.baseUrl + "tw/self_study/room/exit";
    //座位信息
    public static final String selfStudyRoomSeatInfo = UrlConfig.baseUrl + "tw/self_study/room/seatInfo";
    //我的座位信息
    public static final String selfStudyMySeatInfo = UrlConfig.baseUrl + "tw/self_study/room/mySeatInfo";

    //赛季
    //赛季信息
    public static final String seasonInfo = UrlConfig.baseUrl + "tw/season/info";
    //赛季排行榜
    public static final String seasonRank = UrlConfig.baseUrl + "tw/season/rank";

    //禁言
    public static final String adminMute = UrlConfig.baseUrl + "tw/admin/mute";
    /**
     * Further admin endpoints for chat and user search.
     */
    public static final String adminChat = UrlConfig.baseUrl + "tw/admin/chat";
    /**
     * Admin user search.
     */
    public static final String adminUserSearch = UrlConfig.baseUrl + "tw/admin/user/search";

    /**
     * Admin endpoints for study posts and their comments.
     */
    public static final String adminCircleStudy = UrlConfig.baseUrl + "tw/admin/circle/study";
    /**
     * Admin study comments.
     */
    public static final String adminCircleStudyComment = UrlConfig.baseUrl + "tw/admin/circle/study/comment";

    /**
     * 本地文件及缓存键名
     */
    public static final String provinceCitysFileName = "file_province_citys";
    /**
     * Key name paired with provinceCitysFileName.
     */
    public static final String provinceCitysKey = "key_province_citys";
    /**
     * Local file name, not an address.
     */
    public static final String jsonFileName = "file_json";

    /**
     * Non-final and starts empty, unlike the constants around it.
     */
    public static String currentPrefix = "";

    /**
     * 本机后台：为空时关闭；"http://127.0.0.1:PORT" 把所有请求发到这一端口，
     * "http://127.0.0.1" 只换主机、各自端口不变。默认取系统属性 tiwang.localServer。
     */
    public static String localServer = System.getProperty("tiwang.localServer");

    /**
     * 按 localServer 改写请求地址，代码里的主机名不变
     */
    public static HttpUrl toLocalServer(HttpUrl url) {
        // An empty or null localServer turns the redirect off and returns the same HttpUrl object.
        if (TextUtils.isEmpty(localServer)) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException when localServer is not a valid http or
        // https address, so a bad setting fails every call that reaches here.
        HttpUrl local = HttpUrl.get(localServer);
        int port = local.port() == HttpUrl.defaultPort(local.scheme()) ? url.port() : local.port();
        return url.newBuilder().scheme(local.scheme()).host(local.host()).port(port).build();
    }

    /**
     * Page size of 15 items, shared by all paged list requests that read it.
     */
    public static final int pageSize = 15;
}
