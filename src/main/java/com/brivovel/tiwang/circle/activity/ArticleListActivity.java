/*
 * Shows one circle's article list as tabs, one per search type, and caches each tab's fetched
 * results in static fields shared by every instance of this activity. onCreate runs initData
 * first, which resolves the circle type from the intent and clears those caches, and then
 * initViews, which picks the tabs and builds them. loadArticles serves a tab from its cache or
 * asks ServerUtil for it; ArticleListLoadCallBack gets the request's search type, article type and
 * head-or-tail flag. setArticleResult merges data into the cache and redraws through
 * updateArticlePageView. Results coming back from the write, detail and follow screens edit or
 * drop cache entries and then reload.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticlePageView;
import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FullStudyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleListActivity extends MyParentActivity {

    /**
     * Intent extra holding the circle type key; it is read in initData and passed on to
     * WriteArticleActivity.
     */
    public static final String key_circle_type_key = "key_circle_type_key";
    public static final int MSG_CACHE_RESULT = 1;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them and on the
     * literal 9000.
     */
    public static final int REQ_FOR_FOLLOW = 500;
    public static final int REQ_FOR_WRITE_ARTICLE = 9001;
    public static final int REQ_FOR_MY_ARTICLE = 9002;
    public static final int REQ_FOR_ARTICLE_DETAIL = 9003;

    @BindView(R.id.tab_nav_view)
    ArtilceTabNavView tabNavView;

    @BindView(R.id.page_view)
    ArticlePageView pageView;

    @BindView(R.id.rl_write_article)
    RelativeLayout rlWriteArticle;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_rull)
    TextView tvRull;

    /**
     * Every use is null-checked, and clearRefreshLayout sets it back to null.
     */
    RefreshLayout mRefreshLayout;

    public List<ArticleType> mArticleTypes;
    public ArticleType articleType = ArticleType.ALL;
    /**
     * Tabs shown in order; curPageIndex indexes this array, and initViews replaces it for each
     * circle type.
     */
    public SearchType[] mSearchTypes = {SearchType.NEW, SearchType.FOLLOW, SearchType.MY};
    /**
     * Static, so it is shared by all instances; onPageSelected sets it and reloadCurrent reads it.
     */
    public static SearchType curSearchType = SearchType.NEW;
    public List<String> typeDescripts;
    public int curPageIndex = 0;

    public static ArticleInfoResult reqForMyResult;    //我的上次查询结果

    public static ArticleInfoResult reqForFollowResult;    //关注的上次查询结果


    public static Map<SearchType, ArticleInfoResult> recommendReqResultMap = new HashMap<>();    //推荐文章缓存


    /**
     * Seconds since the entry stored under a search type key decide whether loadArticles
     * throttles. This class only reads the map, and a missing key counts as time 0.
     */
    public static Map<String, Long> searchTimeMap = new HashMap<>();       //搜索的时间

    /**
     * onPageSelected sets both flags to true; this class does not read them.
     */
    public boolean isLoadMore = true;
    public boolean isRefresh = true;
    private ImageWatcherHelper imageWatcher;

    private CircleType mCircleType;

    /**
     * Created with this activity, so the listener can call back into its methods.
     */
    ArticlePageView.EnjoyPageViewListener pageViewListener = new ArticleListPageListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_study_article_list;
    }

    /**
     * The article type plays no part in the lookup (see getArticleResult); only the selected tab's
     * search type picks the cache.
     */
    private ArticleInfoResult getCurrentResult() {
        ArticleInfoResult result = getArticleResult(articleType, mSearchTypes[curPageIndex]);
        return result;
    }

    /**
     * Items are numbered through i++, so each circle's rules continue after the two shared ones.
     * For XIAO_SHUO the shared items are 1 and 2 and its own are 3 to 5. The text is never empty,
     * because the two shared items are always present.
     */
    private String buildNoticeText() {
        int i = 1;
        String ret = (i ++) + "：您要再此发布即同意共享，请勿发表您不想别人使用或转发的内容，我们不会为您做版权纠纷处理\n";
        ret += (i ++) + "：请勿发表有版权争议内容否则后果自负\n";

        // Circle types not matched here, such as GONG_GAO, get only the two shared items.
        if (mCircleType == CircleType.XIAO_XUE) {
            ret += (i ++) + "：小学栏目下只能发表小学学习资料，做题提问请发悬赏，恶意多次发表和学习无关内容可能会被删除和禁言。";
        } else if (mCircleType == CircleType.CHU_ZHONG) {
            ret += (i ++) + "：初中栏目下只能发表初中学习资料，做题提问请发悬赏，恶意多次发表和学习无关内容可能会被删除和禁言。";
        } else if (mCircleType == CircleType.GAO_ZHONG) {
            ret += (i ++) + "：高中栏目下只能发表高中学习资料，做题提问请发悬赏，恶意多次发表和学习无关内容可能会被删除和禁言。";
        } else if (mCircleType == CircleType.DA_XUE) {
            ret += (i ++) + "：大学栏目下只能发表大学学习资料，做题提问请发悬赏，恶意多次发表和学习无关内容可能会被删除和禁言。";
        } else if (mCircleType == CircleType.XUAN_SHANG) {
            ret += (i ++) + "：悬赏是一套提问、作答、选择最佳答案流程\n";
            ret += (i ++) + "：只能发表学习方面的提问\n";
            ret += (i ++) + "：新建文章时候设置奖励最佳答案好心值数目\n";
            ret += (i ++) + "：发布时候会扣除提问者(好心值x10)个金币\n";
            ret += (i ++) + "：发布后记得将最满意的答案选择为最佳答案\n";
            ret += (i ++) + "：最佳答案审核通过后该作答者可以获取对应好心值\n";
            ret += (i ++) + "：请勿作弊和估计给好友刷好心值，被发现会受到惩罚\n";
        } else if (mCircleType == CircleType.XIAO_SHUO) {
            ret += (i ++) + "：可以发表自己原创小说\n";
            ret += (i ++) + "：可以发表别人或流行小说的读后感、评价、建议等\n";
            ret += (i ++) + "：不可以发表非本人   原创小说原文，若发表别人原文可能会被禁言或者封号\n";
        } else if (mCircleType == CircleType.XIN_WEN) {
            ret += (i ++) + "：转发其他平台新闻请备注转发来源地址\n";
            ret += (i ++) + "：禁止发送娱乐明星相关新闻\n";
            ret += (i ++) + "：禁止发送社会敏感信息新闻\n";
        } else if (mCircleType == CircleType.ZUO_WEN) {
            // This item has no trailing newline, so when the extra item below is added it starts
            // on the same line.
            ret += (i ++) + "：作文仅支持发：初中、高中优质作文内容，\n作文内容要优质，不允许在作文栏目发表质量差、白话、口水话、随笔、小说等内容";
            if (!FullStudyUtil.showFullStudy(activity)) {
                ret += (i ++) + "：作文仅支持发：优质作文内容，\n作文内容要优质，不允许在作文栏目发表白话、口水话、随笔、小说、质量差等内容";
            }
        } else if (mCircleType == CircleType.SUI_BI) {
            ret += (i ++) + "：美句仅支持发：名句、经典短句、美句\n";
            ret += (i ++) + "：不能发恋爱、言情相关内容\n";
            ret += (i ++) + "：内容不能太长\n";
        }
        return ret;
    }

    /**
     * Must run before mCircleType is checked in onCreate, because this is where the type is read
     * from the intent.
     */
    private void initData() {
        mArticleTypes = new ArrayList<>(Arrays.asList(ArticleType.values()));
        articleType = mArticleTypes.get(0);

        typeDescripts = ArticleType.getNameList();

        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        // A missing or unknown key leaves this null, and onCreate then finishes the activity.
        mCircleType = CircleType.getCircleType(getIntent().getStringExtra(key_circle_type_key));

        //清除上次缓存
        recommendReqResultMap.clear();
        // The caches are static, so without this reset a new list screen would show the previous
        // circle's results.
        reqForMyResult = null;
        reqForFollowResult = null;
    }

    private void initListeners() {
    }

    /**
     * Requires a non-null mCircleType, so onCreate calls it only after the null check.
     */
    private void initViews() {
        tvTitle.setText(mCircleType.getTypeDescript() + "文章列表");

        String notice = buildNoticeText();
        // buildNoticeText always returns text, so the rules link's visibility depends only on
        // AppStoreUtil.isAllowed(true).
        tvRull.setVisibility((TextUtils.isEmpty(notice) || !AppStoreUtil.isAllowed(true)) ? View.GONE : View.VISIBLE);

        // In GONG_GAO the write button shows only when the user's uuid2 equals the fixed string.
        // Later steps can still hide it.
        if (mCircleType == CircleType.GONG_GAO) {
            if (!UserInfoHelper.getUuid2().equals("210415_094428_6vuvc0")) {
                rlWriteArticle.setVisibility(View.GONE);
            } else {
                rlWriteArticle.setVisibility(View.VISIBLE);
            }
        } else {
            rlWriteArticle.setVisibility(View.VISIBLE);
        }

        pageView.initialize(activity, imageWatcher, false, pageViewListener);

        // Each branch picks the tabs for the circle. XUAN_SHANG uses its two status tabs plus MY,
        // and GONG_GAO shows MY only to special users.
        if (mCircleType == CircleType.XUAN_SHANG) {
            mSearchTypes = new SearchType[]{SearchType.XSANSING, SearchType.XSANSOVER, SearchType.MY};
        } else if (mCircleType == CircleType.GONG_GAO) {
            if (UserInfoHelper.isSpecialUser()) {
                mSearchTypes = new SearchType[]{SearchType.NEW, SearchType.MY};
            } else {
                mSearchTypes = new SearchType[]{SearchType.NEW};
            }
        } else {
            // When not allowed, only the NEW tab remains and the write button is hidden,
            // overriding the earlier setting.
            if (AppStoreUtil.isAllowed(false)) {
                mSearchTypes = new SearchType[]{SearchType.NEW, SearchType.FOLLOW, SearchType.MY};
            } else {
                mSearchTypes = new SearchType[]{SearchType.NEW};
                rlWriteArticle.setVisibility(View.GONE);
            }

        }

        // The tab labels follow the order of mSearchTypes, so tab position N maps to
        // mSearchTypes[N] in onPageSelected.
        List<String> searchTypes = new ArrayList<>();
        for (SearchType searchType : mSearchTypes) {
            searchTypes.add(searchType.getTypeName());
        }
        tabNavView.setData(searchTypes, new ArticleListTabCallBack(this));
    }


    @OnClick({R.id.rl_write_article, R.id.rl_write_article, R.id.tv_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_write_article:
                String notice = buildNoticeText();

                // SUI_BI stops here with an alert, before any notice dialog is shown.
                if (mCircleType == CircleType.SUI_BI) {//随笔
                    DialogHelper.showAlertMessage(activity, "因随笔文章质量、审核难度等原因，暂时关闭随笔功能，请有发布随笔需求用户在朋友圈发布。如有疑问请在关于我们页面加意见反馈群反馈。");
                    return;
                }
                // The notice is never empty, so this path reaches the cancelable notice dialog
                // rather than openWriteArticle directly.
                if (TextUtils.isEmpty(notice)) {
                    openWriteArticle();
                } else {
                    showNoticeDialog(true, buildNoticeText());
                }
                //继续显示注意事项
            case R.id.tv_rull: //通知
                showNoticeDialog(false, buildNoticeText());
                break;
        }
    }

    /** 发布文章/随笔/悬赏 */
    final void openWriteArticle() {
        // Gated by SendMsgLimit.canPostArticle. The message quotes both level limits, for
        // text-only articles and for articles with images.
        if (!SendMsgLimit.canPostArticle()) {
            String message = "等级不足，发布文本文章至少达到" + SendMsgLimit.artLevelLimit + "级，发布含图片文章至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, message);
            return;
        }

        Intent intent = new Intent(activity, WriteArticleActivity.class);
        intent.putExtra(key_circle_type_key, mCircleType.getTypeKey());
        // Started with REQ_FOR_MY_ARTICLE, so the result goes to the publish branch of
        // onActivityResult, which may reload MY.
        activity.startActivityForResult(intent, REQ_FOR_MY_ARTICLE);
    }

    /**
     * Tells the refresh layout there are no more pages; it does nothing when no layout is held.
     */
    public void finishLoadMoreWithNoMoreData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(logTag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // Follow change from another screen. The author's flag is updated in the recommend caches
        // and the tab is redrawn. The follow cache is then dropped, so loadArticles cannot take
        // its cached path and sends a request.
        if (requestCode == 9000) {
            if (data != null) {
                String userId = data.getStringExtra("key_result_userid");
                boolean isFollowed = data.getBooleanExtra("key_result_isfollowed", false);
                LogUtils.debug(logTag + " onActivityResult isFollowed=" + isFollowed + " searchUserId=" + userId);
                updateFollowStatus(userId, isFollowed); // 更新关注
                updateArticlePageView();
                //刷新关注
                reqForFollowResult = null;
                loadArticles(ArticleType.ALL, SearchType.FOLLOW, true, true);
            }
        } else if (requestCode == REQ_FOR_WRITE_ARTICLE || requestCode == REQ_FOR_MY_ARTICLE) {//发布了文章
            if (data != null) {
                boolean isRefresh = data.getBooleanExtra("key_is_refresh", false);
                if (isRefresh) {
                    reqForMyResult = null;
                    loadArticles(ArticleType.ALL, SearchType.MY, true, true);
                }
            }
        } else if (requestCode == REQ_FOR_ARTICLE_DETAIL) {//从文章详情返回
            // The returned article is copied into every cached entry with the same oid, and then
            // the current tab is redrawn.
            if (data != null) {
                ArticleInfo articleInfo = (ArticleInfo) data.getSerializableExtra("key_article_info");
                LogUtils.debug(logTag + " onActivityResult articleInfo=" + articleInfo);
                updateArticle(articleInfo);
                updateArticlePageView();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        // Stops before initViews, which would dereference the null circle type.
        if (mCircleType == null) {
            showToast("未知朋友圈分类");
            finish();
            return;
        }
        initViews();
        initListeners();
    }

    /**
     * A back press is consumed when the image watcher handles it, for example by closing a
     * preview; otherwise the superclass handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isImageWatcherShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the position of articleType in mArticleTypes, or 0 when it is not found.
     */
    public int indexOfArticleType() {
        for (int i = 0; i < mArticleTypes.size(); i++) {
            if (mArticleTypes.get(i) == articleType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Delegates to handleBackPressed, so calling this can also close the watcher; it is not a pure
     * query.
     */
    public boolean isImageWatcherShowing() {
        if (imageWatcher == null) {
            return false;
        }
        return imageWatcher.handleBackPressed();
    }

    public void clearRefreshLayout() {
        mRefreshLayout = null;
    }

    /**
     * Pushes the current tab's cached list to the page view, or null when nothing is cached.
     * curPageIndex must be within mSearchTypes.
     */
    public void updateArticlePageView() {
        if (mSearchTypes != null && pageView != null) {
            SearchType searchType = mSearchTypes[curPageIndex];
            ArticleInfoResult result = getArticleResult(articleType, searchType);
            if (pageView != null) {
                pageView.updateData(searchType, result == null ? null : result.getArticleInfoList());
            }
        }
    }

    /**
     * Position is a tab index into mSearchTypes. The no-more-data state is cleared first, so the
     * new tab can load more pages again.
     */
    final void onPageSelected(int position) {
        isLoadMore = true;
        isRefresh = true;
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
        }
        curPageIndex = position;
        curSearchType = mSearchTypes[position];
        LogUtils.debug(logTag + " onPageSelected curPageIndex=" + curPageIndex + "  curSearchType=" + curSearchType);
        // MY and FOLLOW need a registered user, so they reload only after ensureRegistered reports
        // success; other tabs reload at once.
        if (curSearchType == SearchType.MY || curSearchType == SearchType.FOLLOW) {
            UserInfoHelper.ensureRegistered((success, message) -> {
                if (success) {
                    //确保登录
                    reloadCurrent(true, true);
                }
            });
        } else {
            reloadCurrent(true, true);
        }

    }

    /**
     * The success argument is ignored; the layout is always told the load succeeded.
     */
    public void finishLoadMore(boolean success) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(true);
        }
    }

    public void finishRefresh(boolean success) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(true);
        }
    }

    /**
     * Uses the static curSearchType, which is the tab most recently chosen in onPageSelected.
     */
    public void reloadCurrent(boolean isAddToFirst, boolean isShowMessage) {
        loadArticles(articleType, curSearchType, isAddToFirst, isShowMessage);
    }

    //删除发布的文章的时候刷新
    final void onArticleChanged(SearchType searchType, ArticleInfo articleInfo, int changType) {
        // changType 1 removes the article by oid from every cache. changType 4 drops only the
        // given search type's cache and then reloads the current tab, appending to the tail.
        if (changType == 1) {
            for (ArticleInfoResult articleInfoResult : recommendReqResultMap.values()) {
                removeArticleFromResult(articleInfoResult, articleInfo);
            }
            removeArticleFromResult(reqForMyResult, articleInfo);
            removeArticleFromResult(reqForFollowResult, articleInfo);
        } else if (changType == 4) {
            //清除对应缓存后重新加载
            if (searchType == SearchType.FOLLOW) {
                reqForFollowResult = null;
            } else if (searchType == SearchType.MY) {
                reqForMyResult = null;
            } else {
                recommendReqResultMap.remove(searchType);
            }
            reloadCurrent(false, true);
        }
    }

    /**
     * Removes every entry whose oid matches, in place, through the iterator, and returns the same
     * result object. A null result, null article or empty list is left untouched.
     */
    private ArticleInfoResult removeArticleFromResult(ArticleInfoResult result, ArticleInfo articleInfo) {
        if (articleInfo != null && result != null && !CollectionUtil.isEmpty(result.getArticleInfoList())) {
            List<ArticleInfo> articleInfos = result.getArticleInfoList();
            Iterator<ArticleInfo> articleInfoIterator = articleInfos.iterator();
            while (articleInfoIterator.hasNext()) {
                ArticleInfo info = articleInfoIterator.next();
                if (articleInfo.getOid().equals(info.getOid())) {
                    articleInfoIterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * 加载文章列表，有缓存且在间隔时间内时直接使用缓存
     *
     * @param type
     * @param searchType
     * @param isAddToFirst 是否补到头部，否则补到尾部
     */
    public void loadArticles(final ArticleType type, final SearchType searchType, final boolean isAddToFirst, boolean isShowMessage) {
        // Tries, in order, the cache, then the throttle, then a server request.
        LogUtils.debug(logTag + " updateData articleType=" + type + " searchType=" + searchType);
        final ArticleInfoResult preArticleResult = getArticleResult(type, searchType);

        // A cached result counts only when its list holds at least one article.
        boolean hasPreArticleInfos = preArticleResult != null && preArticleResult.getArticleInfoList() != null && preArticleResult.getArticleInfoList().size() >= 1;

        //有请求结果，不加载更多
        if (isAddToFirst && hasPreArticleInfos) {
            // With head loading and a non-empty cache, the cache is shown and no request is made.
            // Passing the cached object back makes setArticleResult's cursor comparison equal, so
            // it is stored as is.
            setArticleResult(type, searchType, false, preArticleResult);
            return;
        }

        // Key used to look up the last search time in searchTimeMap.
        String searchTypeKey = searchType.getTypeKey();

        //有请求结果,且时间间隔晚于限制，不刷新
        long lastSearchTime = searchTimeMap != null && searchTimeMap.containsKey(searchTypeKey) && searchTimeMap.get(searchTypeKey) != null ? searchTimeMap.get(searchTypeKey) : 0;
        // Elapsed time in whole seconds. If the key is absent, lastSearchTime is 0 and delta is
        // the full epoch time, so the throttle check below fails.
        long delta = (System.currentTimeMillis() - lastSearchTime) / 1000;
        LogUtil.warn(logTag + "**updateData 刷新? searchType=" + searchType + " DistenceSeconds=" + delta + "  hasPreArticleInfos=" + hasPreArticleInfos + " searchTypeKey=" + searchTypeKey);
        // Throttles only when a message is to be shown, a non-empty cache exists and fewer than
        // articleRefreshInterval seconds have passed. In that case the cache is shown and the
        // refresh spinner is stopped.
        if (isShowMessage && hasPreArticleInfos && delta < AppConfig2.articleRefreshInterval) {
            LogUtil.error(logTag + "**updateData 间隔时间内不刷新 " + delta + " searchTypeKey=" + searchTypeKey);
            setArticleResult(type, searchType, false, preArticleResult);
            finishRefresh(true);
            return;
        }

        showLoading();

        // The two reward tabs send "status" as the type, with page sizes 2 and 5. All other tabs
        // send their own key with page size 0.
        String type1 = searchType.getTypeKey();
        int pageSize = 0;
        if (searchType == SearchType.XSANSING) {
            type1 = "status";
            pageSize = 2;
        } else if (searchType == SearchType.XSANSOVER) {
            type1 = "status";
            pageSize = 5;
        }

        // The request always uses ArticleType.ALL and gets the previous result. The callback is
        // given the requested type and the head-or-tail flag, for merging.
        ServerUtil.getArticleList(ArticleType.ALL, type1, mCircleType.getTypeKey(), preArticleResult, isShowMessage, "", pageSize,
                new ArticleListLoadCallBack(this, isShowMessage, searchType, type, isAddToFirst));
    }

    /**
     * FOLLOW and MY each have a single slot; every other search type is keyed in
     * recommendReqResultMap. The type argument is not used.
     */
    public ArticleInfoResult getArticleResult(ArticleType type, SearchType searchType) {
        if (searchType == SearchType.FOLLOW) {
            return reqForFollowResult;
        } else if (searchType == SearchType.MY) {
            return reqForMyResult;
        } else {
            return recommendReqResultMap.get(searchType);
        }
    }

    /**
     * Stores newdata as the cache for searchType and redraws. Merging with the previous result
     * depends on the four cursor fields.
     */
    void setArticleResult(ArticleType type, SearchType searchType, boolean isAddToFirst, ArticleInfoResult newdata) {
        int count = countArticles(newdata);
        // Empty or null data leaves the cache as it is and only redraws.
        if (count <= 0) {
            LogUtils.debug(logTag + " setReqArticleResult newdata is empty=" + newdata);
            updateArticlePageView();
            return;
        }

        // A merge happens only when a cached list exists and any of the first or end search time
        // and count differ. If all four match, newdata replaces the cache outright.
        LogUtils.debug(logTag + " setReqArticleResult articleType=" + type + "  searchType=" + searchType + " isAddToFirst=" + isAddToFirst + " newResult=" + newdata.getArticleInfoList().size());
        //上次的查询结果
        ArticleInfoResult preResult = getArticleResult(type, searchType);

        //合并加载更多，或刷新数据
        if (preResult != null && preResult.getArticleInfoList() != null && (preResult.getFirstSearchTime() != newdata.getFirstSearchTime() || preResult.getFirstSearchCount() != newdata.getFirstSearchCount() || preResult.getEndSearchTime() != newdata.getEndSearchTime() || preResult.getEndSearchCount() != newdata.getEndSearchCount())) {
            // This is the cached list itself, so it is changed in place. For example, a tail load
            // with cache [A,B,C] and new [C,D] removes C and appends, giving [A,B,C,D].
            List<ArticleInfo> articleInfos = preResult.getArticleInfoList();
            LogUtils.debug(logTag + " setReqArticleResult 333 articleInfos.size1=" + articleInfos.size());
            if (isAddToFirst) {
                removeDuplicateArticles(articleInfos, newdata.getArticleInfoList());
                //插入到头部
                articleInfos.addAll(0, newdata.getArticleInfoList());
            } else {
                removeDuplicateArticles(articleInfos, newdata.getArticleInfoList());
                //插入到尾部
                articleInfos.addAll(newdata.getArticleInfoList());
            }
            LogUtils.debug(logTag + " setReqArticleResult 333 articleInfos.size2=" + articleInfos.size());
            // The merged result keeps the cache's first time and count and takes the end time, end
            // count and hasNext from the new page.
            newdata = new ArticleInfoResult(preResult.getFirstSearchTime(), preResult.getFirstSearchCount(), newdata.getEndSearchTime(), newdata.getEndSearchCount(), newdata.isHasNext(), articleInfos);
        }

        // MY and FOLLOW have their own fields; every other search type goes into the map. This
        // mirrors getArticleResult.
        if (searchType == SearchType.MY) {
            reqForMyResult = newdata;
        } else if (searchType == SearchType.FOLLOW) {
            reqForFollowResult = newdata;
        } else {
            recommendReqResultMap.put(searchType, newdata);
        }
        updateArticlePageView();
    }

    /** 结果和查询结果比较相同的去除 */
    private void removeDuplicateArticles(List<ArticleInfo> articleInfos, List<ArticleInfo> articleInfos2) {
        // For each new article, removes the first entry in the old list with the same oid, then
        // breaks. Breaking right after the remove also keeps the for-each from going on over the
        // list it just changed.
        if (CollectionUtil.isEmpty(articleInfos) || CollectionUtil.isEmpty(articleInfos2)) {
            return;
        }
        for (ArticleInfo articleInfo2 : articleInfos2) {
            for (ArticleInfo articleInfo1 : articleInfos) {
                LogUtils.debug("remove the same articleInfo1 " + articleInfo1);
                LogUtils.debug("remove the same articleInfo2 " + articleInfo2);
                if (articleInfo1.getOid().equals(articleInfo2.getOid())) {//去掉相同id文章
                    LogUtils.debug("remove the same befor " + articleInfos.size());
                    articleInfos.remove(articleInfo1);
                    LogUtils.debug("remove the same after " + articleInfos.size() + "  removed" + articleInfo1);
                    break;
                }
            }
        }
    }

    /**
     * Number of articles in the result, or 0 for a null result or list.
     */
    int countArticles(ArticleInfoResult newData) {
        return newData != null && newData.getArticleInfoList() != null && newData.getArticleInfoList().size() != 0 ? newData.getArticleInfoList().size() : 0;

    }


    /**
     * The listener gets the cancelable flag. A cancel button appears only when cancelable is true.
     */
    private void showNoticeDialog(boolean cancelable, String text) {
        DialogHelper.DialogContent displayOptions = new DialogHelper.DialogContent(text, true, true,
                new ArticleListNoticeDialogListener(this, cancelable));
        // The dialog is sized to 90% of the screen width and 60% of the screen height; integer
        // division rounds down.
        displayOptions.width = ScreenUtils.getScreenWidth(activity) * 90 / 100;
        displayOptions.height = ScreenUtils.getScreenHeight(activity) * 60 / 100;

        displayOptions.cancelText = cancelable ? "取消" : null;
        displayOptions.gravity = 3;
        displayOptions.dialogTitle = "注意事项";
        displayOptions.detailTextSize = 14;
        DialogHelper.showAlert(activity, displayOptions);
    }

    /**
     * 更新缓存中的文章信息
     */
    public void updateArticle(ArticleInfo articleInfo) {
        // Each cache is updated in place through info.update. Only the first entry with a matching
        // oid in each cache is changed.
        if (articleInfo == null) {
            return;
        }
        //如果是我的文章，则更新
        ArticleInfoResult result = reqForMyResult;
        if (result != null && !CollectionUtil.isEmpty(result.getArticleInfoList())) {
            List<ArticleInfo> infos = result.getArticleInfoList();
            for (ArticleInfo info : infos) {
                if (info.getOid().equals(articleInfo.getOid())) {
                    info.update(articleInfo);
                    break;
                }
            }
        }
        //如果是我关注的，则更新
        result = reqForFollowResult;
        if (result != null && !CollectionUtil.isEmpty(result.getArticleInfoList())) {
            List<ArticleInfo> infos = result.getArticleInfoList();
            for (ArticleInfo info : infos) {
                if (info.getOid().equals(articleInfo.getOid())) {
                    info.update(articleInfo);
                    break;
                }
            }
        }
        //从所有缓存中查找
        if (recommendReqResultMap.size() == 0) {
            // There is nothing left to scan when no recommend results are cached.
            return;
        }
        // Looks each key up again; entries that are null or empty are skipped.
        for (SearchType searchType : recommendReqResultMap.keySet()) {
            ArticleInfoResult articleInfoResult = recommendReqResultMap.get(searchType);
            if (articleInfoResult == null || CollectionUtil.isEmpty(articleInfoResult.getArticleInfoList())) {
                continue;
            }
            List<ArticleInfo> infos = articleInfoResult.getArticleInfoList();
            for (ArticleInfo info : infos) {
                if (info.getOid().equals(articleInfo.getOid())) {
                    info.update(articleInfo);
                    LogUtils.debug(logTag + " update=" + articleInfo.getArticleTitle());
                    break;
                }
            }
        }

    }


    /**
     * Only the recommend caches are touched, and in each every article by that author gets the
     * new flag. A null or empty user id does nothing.
     */
    public void updateFollowStatus(String searchUserId, boolean isFollowed) {
        // Unlike updateArticle, the MY and FOLLOW caches are not scanned here; onActivityResult
        // drops and reloads FOLLOW instead.
        if (TextUtils.isEmpty(searchUserId)) {
            return;
        }
        //从所有缓存中查找
        if (recommendReqResultMap.size() == 0) {
            return;
        }
        for (SearchType searchType : recommendReqResultMap.keySet()) {
            ArticleInfoResult articleInfoResult = recommendReqResultMap.get(searchType);
            if (articleInfoResult == null || CollectionUtil.isEmpty(articleInfoResult.getArticleInfoList())) {
                continue;
            }
            List<ArticleInfo> infos = articleInfoResult.getArticleInfoList();
            for (ArticleInfo info : infos) {
                // Matching is by the author's user id. There is no break, so every article by that
                // author in each cache is updated.
                if (info.getAuthorInfo().getUserId().equals(searchUserId)) {
                    info.getAuthorInfo().setFollowed(isFollowed);
                    LogUtils.debug(logTag + " update isFollowed=" + isFollowed + "  " + info.getArticleTitle());
                }
            }
        }
    }

}
