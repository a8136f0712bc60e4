/*
 * Hosts the friend-circle article list with three tabs (NEW, FOLLOW, MY) and keeps one
 * ArticleInfoResult per tab in static state that outlives the activity: FOLLOW and MY in their own
 * fields, every other type in articleResultCache. Tab selection, article events and screen results
 * all reach updateData, which either reuses the cache or asks ServerUtil for a list.
 * PyqRequestCallback then hands the answer to setArticleResult, which merges it with the cached
 * list and calls refreshPageView to redraw the current tab. Deletes, edits, merges and sticky
 * reordering change the cached lists in place.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticlePageView;
import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.msglimit.SendMsgLimit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PYQListActivity extends MyParentActivity {

    public static final int ACTION_DELETE = 1;
    public static final int DELAY_MILLIS = 500;
    /**
     * Static, so these two caches survive the activity being recreated; FOLLOW results live only
     * here and MY results only in myArticleResult, never in articleResultCache, and null means
     * nothing is cached for that tab.
     */
    public static ArticleInfoResult followArticleResult;
    public static ArticleInfoResult myArticleResult;
    public static final int REQUEST_CODE_EDIT_ARTICLE = 9001;
    public static final int REQUEST_CODE_WRITE_ARTICLE = 9002;
    public static final int REQUEST_CODE_ARTICLE_DETAIL = 9003;
    private ImageWatcherHelper imageWatcher;
    @BindView(R.id.tab_nav_view)
    ArtilceTabNavView tabNavView;
    @BindView(R.id.page_view)
    ArticlePageView pageView;
    @BindView(R.id.rl_write_article)
    RelativeLayout writeArticleLayout;
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.iv_message)
    ImageView messageIcon;
    @BindView(R.id.tv_message_count)
    TextView messageCountText;
    @BindView(R.id.tv_message_max)
    TextView messageMaxText;
    /**
     * Shared by all instances and read by loadArticles, so it must be set, as onPageSelected does,
     * before loadArticles runs for a new tab.
     */
    public static SearchType curSearchType = SearchType.NEW;
    /**
     * Holds results for every search type except FOLLOW and MY; initImageWatcher clears it on each
     * onCreate.
     */
    public static Map<SearchType, ArticleInfoResult> articleResultCache = new HashMap<>();
    public SearchType[] searchTypes = {SearchType.NEW, SearchType.FOLLOW, SearchType.MY};
    /**
     * Index into searchTypes; it must stay within 0..2, because getCurrentArticleResult and
     * refreshPageView index the array with it directly.
     */
    public int curPageIndex = 0;
    public boolean hasNextPage = true;
    public boolean canRefresh = true;
    /**
     * Maps a type key to the time of its last successful refresh, written by PyqRequestCallback
     * and read by updateData's interval check; onCreate does not clear it, so the interval also
     * holds across activity instances.
     */
    public static Map<String, Long> lastUpdateTimes = new HashMap<>();
    /**
     * Every use is null-checked, so the finish calls below do nothing while this is null.
     */
    RefreshLayout refreshLayout;
    ArticlePageView.EnjoyPageViewListener pageViewListener = new ArticlePageListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.act_pyq_article_list;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Runs before initView because initView passes imageWatcher to pageView; it also wipes the
        // static caches so a new instance starts with empty lists.
        initImageWatcher();
        initView();
        initData();
    }

    private void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down that the image viewer handles is consumed; any other key, or a back
        // press the viewer doesn't take, goes to the default handling so the activity can close.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || !isImageWatcherShowing()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessageCount();
        fetchUnreadMessages();
    }

    @OnClick({R.id.rl_write_article, R.id.iv_setting, R.id.rl_setting, R.id.iv_message, R.id.tv_message_count, R.id.tv_message_max})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
            case R.id.tv_message_count:
            case R.id.tv_message_max:
                Intent intent = new Intent(this.activity, MessageListActivity.class);
                intent.putExtra("key_ispyq", true);
                this.activity.startActivity(intent);
                return;
            case R.id.iv_setting:
            case R.id.rl_setting:
                openActivity(ArticleShieldActivity.class);
                return;
            case R.id.rl_write_article:
                startWriteArticle();
                return;
            default:
                return;
        }
    }

    private void startWriteArticle() {
        // When posting is not allowed, a dialog with the text and image level limits from
        // SendMsgLimit is shown and the editor is not opened.
        if (!SendMsgLimit.canPostArticle()) {
            String showLevelMsg = "等级不足，发布文本朋友圈至少达到" + SendMsgLimit.artLevelLimit + "级，发布含图片朋友圈至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(this.activity, showLevelMsg);
            return;
        }
        Intent intent = new Intent(this.activity, WritePyqActivity.class);
        // Launched for a result so onActivityResult can reload the MY tab when the editor returns
        // key_is_refresh.
        this.activity.startActivityForResult(intent, REQUEST_CODE_WRITE_ARTICLE);
    }

    /**
     * Not a pure query: it delegates to handleBackPressed, and a true result means the helper took
     * the back press.
     */
    public boolean isImageWatcherShowing() {
        if (this.imageWatcher == null) {
            return false;
        }
        return this.imageWatcher.handleBackPressed();
    }

    private ArticleInfoResult getCurrentArticleResult() {
        return getArticleResult(this.searchTypes[this.curPageIndex]);
    }

    private void initImageWatcher() {
        this.imageWatcher = ImageWatcherHelper.with(this.activity, new GlideImageLoader());
        // The three caches are static, so they are reset here; lastUpdateTimes is left as it is.
        articleResultCache.clear();
        myArticleResult = null;
        followArticleResult = null;
    }

    private void initView() {
        this.titleText.setText("朋友圈列表");
        this.pageView.initialize(this.activity, this.imageWatcher, true, this.pageViewListener);
        // Tab positions follow this order, so onPageSelected's position indexes the same array;
        // reordering it changes which tab loads which list.
        this.searchTypes = new SearchType[]{SearchType.NEW, SearchType.FOLLOW, SearchType.MY};
        List<String> tabNames = new ArrayList<>();
        for (SearchType searchType : this.searchTypes) {
            tabNames.add(searchType.getTypeName());
        }
        this.tabNavView.setData(tabNames, new ArticleNavCallback(this));
    }

    final void updateMessageCount() {
        int idiomJieLongCount = AppConfigManager.getInstance().getIdiomJieLongCount();
        this.messageCountText.setVisibility(View.GONE);
        this.messageMaxText.setVisibility(View.GONE);
        // Zero hides both badges, 1 to 99 shows the number, and any larger value shows the fixed
        // 99+ badge instead; e.g. 150 shows 99+.
        if (idiomJieLongCount == 0) {
            return;
        }
        if (idiomJieLongCount <= 99) {
            this.messageCountText.setVisibility(View.VISIBLE);
            this.messageCountText.setText(String.valueOf(idiomJieLongCount));
            return;
        }
        this.messageMaxText.setVisibility(View.VISIBLE);
        this.messageMaxText.setText("99+");
    }

    private void fetchUnreadMessages() {
        // The unread-count thread starts only with a network connection and a non-empty user uuid;
        // otherwise nothing happens.
        if (DeviceUtil.isNetworkConnected(this.activity)) {
            String uuid = UserInfoHelper.getUserInfo().getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                new CountNotViewThread(this, uuid).start();
            }
        }
    }

    private void showMoreButtonGuide() {
        // The hint appears once, only while the stored flag is false and the MY list has at least
        // one article; the flag is saved before the dialog opens, so it is not shown again.
        if (!SharePrefs.getSharedBoolean("spkey_hasshow_btnmore_guide", Boolean.valueOf(false)).booleanValue() && myArticleResult != null && !CollectionUtil.isEmpty(myArticleResult.getArticleInfoList())) {
            SharePrefs.putSharedValue(this.activity, "spkey_hasshow_btnmore_guide", Boolean.valueOf(true));
            DialogHelper.showAlertMessage(this.activity, "点击文章右边的更多按钮（三个点点）会有更多功能哟，如：删除、置顶、开启或关闭评论、重新编辑文章等");
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(this.tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // Request 9000 reports a follow change: the author's follow flag is patched in cached
        // articles, the current tab is redrawn, and the followed list is dropped and fetched again
        // because its contents depend on who is followed.
        if (requestCode == 9000 && data != null) {
            String userId = data.getStringExtra("key_result_userid");
            boolean isFollowed = data.getBooleanExtra("key_result_isfollowed", false);
            LogUtils.debug(this.tag + " onActivityResult isFollowed=" + isFollowed + " searchUserId=" + userId);
            updateFollowState(userId, isFollowed);
            refreshPageView();
            followArticleResult = null;
            updateData(SearchType.FOLLOW, true, true);
        } else if (requestCode == REQUEST_CODE_EDIT_ARTICLE || requestCode == REQUEST_CODE_WRITE_ARTICLE) {
            if (data != null && data.getBooleanExtra("key_is_refresh", false)) {
                myArticleResult = null;
                updateData(SearchType.MY, true, true);
            }
        } else if (requestCode == REQUEST_CODE_ARTICLE_DETAIL && data != null) {
            ArticleInfo articleInfo = (ArticleInfo) data.getSerializableExtra("key_article_info");
            LogUtils.debug(this.tag + " onActivityResult articleInfo=" + articleInfo);
            updateArticle(articleInfo);
            refreshPageView();
        }
    }

    public void refreshPageView() {
        SearchType[] searchTypeArr = this.searchTypes;
        if (searchTypeArr != null && this.pageView != null) {
            // Only the tab at curPageIndex is redrawn; other tabs show cache changes when they are
            // next drawn.
            SearchType searchType = searchTypeArr[this.curPageIndex];
            ArticleInfoResult articleResult = getArticleResult(searchType);
            ArticlePageView articlePageView = this.pageView;
            if (articlePageView != null) {
                // Only MY merges sticky articles, which reorders myArticleResult's list in place;
                // other tabs get their list as it is, or null when nothing is cached.
                if (searchType == SearchType.MY) {
                    articlePageView.updateData(searchType, mergeStickArticles(articleResult));
                    return;
                }
                articlePageView.updateData(searchType, articleResult == null ? null : articleResult.getArticleInfoList());
            }
        }
    }

    int getArticleCount(ArticleInfoResult articleInfoResult) {
        // Gives 0 for a null result, a null list or an empty list, otherwise the list size.
        return (articleInfoResult == null || articleInfoResult.getArticleInfoList() == null || articleInfoResult.getArticleInfoList().size() == 0) ? 0 : articleInfoResult.getArticleInfoList().size();
    }

    final void onPageSelected(int position) {
        // Paging flags and the no-more-data state are reset per tab so the previous tab's end of
        // list doesn't block loading on the new one.
        this.hasNextPage = true;
        this.canRefresh = true;
        if (this.refreshLayout != null) {
            this.refreshLayout.setNoMoreData(false);
        }
        this.curPageIndex = position;
        // Set before loading because loadArticles reads this static rather than the position.
        curSearchType = this.searchTypes[this.curPageIndex];
        LogUtils.debug(this.tag + " onPageSelected curPageIndex=" + this.curPageIndex + "  curSearchType=" + curSearchType);
        if (curSearchType == SearchType.MY || curSearchType == SearchType.FOLLOW) {
            // The own and followed lists need a registered user
            UserInfoHelper.ensureRegistered((success, message) -> {
                if (success) {
                    loadArticles(true, true);
                }
            });
        } else {
            loadArticles(true, true);
        }
    }

    /**
     * Like onLoadMoreFinished, it passes true to the layout whatever success is, and does nothing
     * while refreshLayout is null.
     */
    public void onRefreshFinished(boolean success) {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh(true);
        }
    }

    public void onLoadMoreFinished(boolean success) {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishLoadMore(true);
        }
    }

    public void clearRefreshLayout() {
        // After this, finish and no-more-data calls from late callbacks are ignored.
        this.refreshLayout = null;
    }

    /**
     * Always loads the static curSearchType. useCache allows answering from cache and isRefresh
     * marks a refresh.
     */
    public void loadArticles(boolean useCache, boolean isRefresh) {
        updateData(curSearchType, useCache, isRefresh);
    }

    void handleArticleEvent(SearchType searchType, ArticleInfo articleInfo, int action) {
        // A delete removes the article by oid from every cache, since the same article can sit in
        // several tabs, then redraws the current tab.
        if (action == ACTION_DELETE) {
            for (ArticleInfoResult result : articleResultCache.values()) {
                removeArticle(result, articleInfo);
            }
            removeArticle(myArticleResult, articleInfo);
            removeArticle(followArticleResult, articleInfo);
            refreshPageView();
        } else if (action == 4) {
            if (searchType == SearchType.FOLLOW) {
                followArticleResult = null;
            } else if (searchType == SearchType.MY) {
                myArticleResult = null;
            } else {
                articleResultCache.remove(searchType);
            }
            // The reload is for curSearchType, which can differ from searchType; with useCache
            // false its callback is not silent, so a non-empty answer toasts its count.
            loadArticles(false, true);
        }
    }

    /**
     * Removes every entry with the same oid as articleInfo through the iterator, in place; a null
     * article, null result or empty list leaves everything unchanged, and the same result object
     * is returned.
     */
    private ArticleInfoResult removeArticle(ArticleInfoResult articleInfoResult, ArticleInfo articleInfo) {
        if (!(articleInfo == null || articleInfoResult == null || CollectionUtil.isEmpty(articleInfoResult.getArticleInfoList()))) {
            Iterator<ArticleInfo> it = articleInfoResult.getArticleInfoList().iterator();
            while (it.hasNext()) {
                if (articleInfo.getOid().equals(it.next().getOid())) {
                    it.remove();
                }
            }
        }
        return articleInfoResult;
    }

    /**
     * Shows cached articles when allowed, otherwise requests the list from the server
     * unless the last refresh of this type is more recent than the configured interval.
     */
    public void updateData(SearchType searchType, boolean useCache, boolean isRefresh) {
        LogUtils.debug(this.tag + " updateData  searchType=" + searchType);
        ArticleInfoResult articleResult = getArticleResult(searchType);
        boolean hasCachedArticles = articleResult != null && articleResult.getArticleInfoList() != null && articleResult.getArticleInfoList().size() >= 1;
        // With useCache true and cached articles, the cache is shown and no request is made.
        if (!useCache || !hasCachedArticles) {
            String typeKey = searchType.getTypeKey();
            // A missing or null entry counts as time 0, so the elapsed time is huge and the
            // interval check below never holds back a first refresh.
            long lastUpdateTime = (lastUpdateTimes == null || !lastUpdateTimes.containsKey(typeKey) || lastUpdateTimes.get(typeKey) == null) ? 0 : lastUpdateTimes.get(typeKey).longValue();
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedSeconds = (currentTimeMillis - lastUpdateTime) / 1000;
            StringBuilder sb = new StringBuilder();
            sb.append(this.tag);
            sb.append("**updateData 刷新?");
            sb.append(" searchType=");
            sb.append(searchType);
            sb.append(" DistenceSeconds=");
            sb.append(elapsedSeconds);
            sb.append("  hasPreArticleInfos=");
            sb.append(hasCachedArticles);
            sb.append(" searchTypeKey=");
            sb.append(typeKey);
            LogUtil.warn(sb.toString());
            // A request goes out for a load-more, when nothing is cached, or once the interval has
            // passed; e.g. with minRefreshInterval 60 and a refresh 30 s ago on a cached list, no
            // request is made.
            if (!isRefresh || !hasCachedArticles || elapsedSeconds >= AppConfig2.minRefreshInterval) {
                showLoading();
                String requestTypeKey = searchType.getTypeKey();
                // The callback gets isRefresh as its refresh flag and useCache as its silent flag.
                // Calls allowed to use the cache therefore never toast a count.
                ServerUtil.getFriendArtilceList(requestTypeKey, articleResult, isRefresh, "", new PyqRequestCallback(this, isRefresh, requestTypeKey, searchType, useCache));
                return;
            }
            LogUtil.error(this.tag + "**updateData 间隔时间内不刷新 " + elapsedSeconds + " searchTypeKey=" + typeKey);
            // Inside the interval the cached result is applied again and the refresh spinner
            // closed, so the user keeps the same list.
            setArticleResult(searchType, false, articleResult);
            onRefreshFinished(true);
            return;
        }
        // Handing the cached result back to setArticleResult stores it unchanged, since its search
        // window equals itself, and redraws the tab.
        setArticleResult(searchType, false, articleResult);
    }

    public ArticleInfoResult getArticleResult(SearchType searchType) {
        // FOLLOW and MY have their own static fields; every other type is looked up in
        // articleResultCache, giving null when absent.
        if (searchType == SearchType.FOLLOW) {
            return followArticleResult;
        }
        if (searchType == SearchType.MY) {
            return myArticleResult;
        }
        return articleResultCache.get(searchType);
    }

    /**
     * addToFirst puts new articles in front of the cached ones, otherwise after them. An empty
     * result never replaces the cache; it only redraws.
     */
    void setArticleResult(SearchType searchType, boolean addToFirst, ArticleInfoResult articleInfoResult) {
        int articleCount = getArticleCount(articleInfoResult);
        // An empty or null answer leaves the old cache untouched, so it never blanks a cached
        // list.
        if (articleCount <= 0) {
            LogUtils.debug(this.tag + " setReqArticleResult newdata is empty=" + articleInfoResult);
            refreshPageView();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.tag);
        sb.append(" setReqArticleResult  ");
        sb.append(" searchType=");
        sb.append(searchType);
        sb.append(" isAddToFirst=");
        sb.append(addToFirst);
        sb.append(" newResult=");
        sb.append(articleInfoResult.getArticleInfoList().size());
        LogUtils.debug(sb.toString());
        ArticleInfoResult articleResult = getArticleResult(searchType);
        // The new result replaces the cache when there is none or when both cover the same search
        // window (equal first and end times and counts), as when updateData applies the cached
        // result itself.
        if (articleResult == null || articleResult.getArticleInfoList() == null || (articleResult.getFirstSearchTime() == articleInfoResult.getFirstSearchTime() && articleResult.getFirstSearchCount() == articleInfoResult.getFirstSearchCount() && articleResult.getEndSearchTime() == articleInfoResult.getEndSearchTime() && articleResult.getEndSearchCount() == articleInfoResult.getEndSearchCount())) {
            articleResult = articleInfoResult;
        } else {
            List articleInfoList = articleResult.getArticleInfoList();
            LogUtils.debug(this.tag + " setReqArticleResult 333 articleInfos.size1=" + articleInfoList.size());
            // Old copies of incoming articles are dropped first so each oid appears once; e.g. old
            // [A, B, C] with new [D, B] becomes [A, C], then [D, B, A, C] for a refresh or [A, C,
            // D, B] for a load-more.
            if (addToFirst) {
                removeDuplicateArticles(articleInfoList, articleInfoResult.getArticleInfoList());
                articleInfoList.addAll(0, articleInfoResult.getArticleInfoList());
            } else {
                removeDuplicateArticles(articleInfoList, articleInfoResult.getArticleInfoList());
                articleInfoList.addAll(articleInfoResult.getArticleInfoList());
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(this.tag);
            sb2.append(" setReqArticleResult 333 articleInfos.size2=");
            sb2.append(articleInfoList.size());
            LogUtils.debug(sb2.toString());
            // The merged result wraps the old list object, keeps the old first time and count, and
            // takes the new end time, end count and hasNext.
            articleResult = new ArticleInfoResult(articleResult.getFirstSearchTime(), articleResult.getFirstSearchCount(), articleInfoResult.getEndSearchTime(), articleInfoResult.getEndSearchCount(), articleInfoResult.isHasNext(), articleInfoList);
        }
        // Stored back in the place getArticleResult reads for this type; the MY branch may also
        // show the one-time more-button hint.
        if (searchType == SearchType.MY) {
            myArticleResult = articleResult;
            showMoreButtonGuide();
        } else if (searchType == SearchType.FOLLOW) {
            followArticleResult = articleResult;
        } else {
            articleResultCache.put(searchType, articleResult);
        }
        refreshPageView();
    }

    private void removeDuplicateArticles(List<ArticleInfo> oldList, List<ArticleInfo> newList) {
        // For each new article, the first old article with the same oid is removed; the break
        // leaves the inner loop right after the removal, so the for-each iterator never steps over
        // the changed list.
        if (!CollectionUtil.isEmpty(oldList) && !CollectionUtil.isEmpty(newList)) {
            for (ArticleInfo newArticle : newList) {
                for (ArticleInfo oldArticle : oldList) {
                    LogUtils.debug("remove the same articleInfo1 " + oldArticle);
                    LogUtils.debug("remove the same articleInfo2 " + newArticle);
                    if (oldArticle.getOid().equals(newArticle.getOid())) {
                        LogUtils.debug("remove the same befor " + oldList.size());
                        oldList.remove(oldArticle);
                        LogUtils.debug("remove the same after " + oldList.size() + "  removed" + oldArticle);
                        break;
                    }
                }
            }
        }
    }

    // Marks sticky articles and moves them to the top of the list
    private List<ArticleInfo> mergeStickArticles(ArticleInfoResult articleInfoResult) {
        if (articleInfoResult == null || articleInfoResult.getArticleInfoList() == null) {
            return null;
        }
        // Works on the cached list itself rather than a copy.
        List<ArticleInfo> articleInfoList = articleInfoResult.getArticleInfoList();
        List<ArticleInfo> stickList = articleInfoResult.getStickList();
        // Without sticky articles the list is returned untouched, so any earlier isTopStick flags
        // stay as they were.
        if (CollectionUtil.isEmpty(articleInfoList) || CollectionUtil.isEmpty(stickList)) {
            return articleInfoList;
        }
        // Articles also in stickList are removed here and every remaining one gets isTopStick
        // false.
        Iterator<ArticleInfo> it = articleInfoList.iterator();
        while (it.hasNext()) {
            ArticleInfo articleInfo = it.next();
            boolean isStick = false;
            for (ArticleInfo stick : stickList) {
                if (articleInfo.getOid().equals(stick.getOid())) {
                    isStick = true;
                }
            }
            articleInfo.isTopStick = isStick;
            if (isStick) {
                it.remove();
            }
        }
        // The stick objects, not the removed list entries, go in front in stickList order; e.g.
        // [A, B, C] with stick [C] becomes [C, A, B], a stick article absent from the list is
        // still added, and calling again gives the same order.
        for (ArticleInfo stickArticle : stickList) {
            stickArticle.isTopStick = true;
        }
        articleInfoList.addAll(0, stickList);
        return articleInfoList;
    }

    /**
     * Copies the given article onto the first cached article with the same oid in myArticleResult,
     * followArticleResult and each articleResultCache entry, changing those objects in place; it
     * doesn't redraw, so callers call refreshPageView afterwards.
     */
    public void updateArticle(ArticleInfo articleInfo) {
        if (articleInfo == null) {
            return;
        }
        ArticleInfoResult myResult = myArticleResult;
        if (myResult != null && !CollectionUtil.isEmpty(myResult.getArticleInfoList())) {
            for (ArticleInfo cachedArticle : myArticleResult.getArticleInfoList()) {
                if (cachedArticle.getOid().equals(articleInfo.getOid())) {
                    cachedArticle.update(articleInfo);
                    break;
                }
            }
        }
        ArticleInfoResult followResult = followArticleResult;
        if (followResult != null && !CollectionUtil.isEmpty(followResult.getArticleInfoList())) {
            for (ArticleInfo cachedArticle : followArticleResult.getArticleInfoList()) {
                if (cachedArticle.getOid().equals(articleInfo.getOid())) {
                    cachedArticle.update(articleInfo);
                    break;
                }
            }
        }
        if (articleResultCache.size() != 0) {
            for (SearchType searchType : articleResultCache.keySet()) {
                ArticleInfoResult typeResult = articleResultCache.get(searchType);
                if (typeResult != null && !CollectionUtil.isEmpty(typeResult.getArticleInfoList())) {
                    for (ArticleInfo cachedArticle : typeResult.getArticleInfoList()) {
                        if (cachedArticle.getOid().equals(articleInfo.getOid())) {
                            cachedArticle.update(articleInfo);
                            LogUtils.debug(this.tag + " update=" + articleInfo.getArticleTitle());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the follow flag on every article by userId in articleResultCache; myArticleResult and
     * followArticleResult are not walked here, and an empty userId is ignored.
     */
    public void updateFollowState(String userId, boolean isFollowed) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (articleResultCache.size() != 0) {
            for (SearchType searchType : articleResultCache.keySet()) {
                ArticleInfoResult articleInfoResult = articleResultCache.get(searchType);
                if (articleInfoResult != null && !CollectionUtil.isEmpty(articleInfoResult.getArticleInfoList())) {
                    for (ArticleInfo articleInfo : articleInfoResult.getArticleInfoList()) {
                        if (articleInfo.getAuthorInfo().getUserId().equals(userId)) {
                            articleInfo.getAuthorInfo().setFollowed(isFollowed);
                            LogUtils.debug(this.tag + " update isFollowed=" + isFollowed + "  " + articleInfo.getArticleTitle());
                        }
                    }
                }
            }
        }
    }
}
