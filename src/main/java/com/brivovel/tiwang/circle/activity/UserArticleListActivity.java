/*
 * Lists one user's friend-circle posts or study-circle articles, or, for an admin, the articles
 * waiting for review, with pull-to-refresh and load-more paging. loadData sends the server
 * request. Each loaded page goes through onDataLoaded, which updates the paging flags and the
 * pinned list, then mergeResult folds the page into articleInfoResult and mergeStickList moves
 * pinned articles to the front before the adapter gets them. articleInfoResult also serves as the
 * paging position sent back to the server, so clearing it restarts from the first page.
 * refreshLayer, when set, is finished and cleared after each load.
 */
package com.brivovel.tiwang.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticleItemView;
import com.brivovel.tiwang.circle.view.PyqItemView;
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 发表的文章列表
 * 搜索和学习 的列表
 */
public class UserArticleListActivity extends MyParentActivity {

    @BindView(R.id.lv_articles)
    ListView articleListView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_error)
    TextView errorView;
    /**
     * The layout whose refresh or load-more gesture is still open. The throttled path in loadData
     * and onDataLoaded finish it, and onDataLoaded then sets it to null so each gesture is
     * finished only once.
     */
    RefreshLayout refreshLayer;

    private ImageWatcherHelper imageWatcher;

    /**
     * Holds every page loaded so far and is passed to the server calls as the paging position;
     * null means the next request starts from the first page.
     */
    public ArticleInfoResult articleInfoResult;
    ArticleListAdapter adapter;
    private String searchUserId;//搜索的userId

    private boolean followed;//我是否关注此用户

    /**
     * Pinned articles from the latest non-null page; mergeStickList puts them at the front of the
     * list.
     */
    private List<ArticleInfo> stickList;
    /**
     * Changed only by load-more pages; when it is false, the footer is finished with its
     * no-more-data state.
     */
    public boolean hasNext = true;//下一页
    public boolean topLoaded = true;

    /**
     * Intent extra keys read in onCreate; ADMIN_KEY is also forwarded to the detail screen.
     */
    final static public String SEARCH_USER_ID_KEY = "key_searchUserId";
    final static public String FOLLOWED_KEY = "key_isfollowed";
    final static public String FRIEND_KEY = "key_isfriend";
    final static public String ADMIN_KEY = "key_isadmin";

    /**
     * Chooses friend-circle mode, with the friend-list request and PyqItemView rows, over
     * study-circle mode, with the article-list request and ArticleItemView rows; it is assigned
     * only in onCreate.
     */
    private boolean isPyq = false;
    /**
     * Admin mode lists articles by status with an empty user id, so a missing user id is allowed.
     */
    private boolean isAdmin = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_article_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);

        // The list reloads only when the detail screen returns an article whose status is not 1;
        // any other return leaves the list as it is.
        if (requestCode == REQUEST_ARTICLE_DETAIL && data != null) {
            //返回的文章状态发生改变，退出重新刷新列表
            ArticleInfo articleInfo = (ArticleInfo) data.getSerializableExtra("key_article_info");//有改变更新result
            LogUtils.debug(tag + " onActivityResult articleInfo=" + articleInfo);
            if (articleInfo != null && articleInfo.getArticleStatus() != 1) {
                articleInfoResult = null;//重置，重新从第一页加载
                // The throttle in loadData still applies, so this reload is skipped when
                // lastRequestTime is set and recent.
                loadData(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchUserId = getIntent().getStringExtra(SEARCH_USER_ID_KEY);
        followed = getIntent().getBooleanExtra(FOLLOWED_KEY, false);
        isPyq = getIntent().getBooleanExtra(FRIEND_KEY, false);
        isAdmin = getIntent().getBooleanExtra(ADMIN_KEY, false);

        // Without a user id only admin mode may go on; otherwise the screen closes after a toast,
        // and initView never runs.
        if (TextUtils.isEmpty(searchUserId) && !isAdmin) {
            showToast("用户id异常");
            finish();
        } else {
            initView();
            setupTitle();
        }
    }

    private void setupTitle() {
        titleView.setText(isPyq ? "朋友圈列表" : "学习圈列表");

        // The first load is a refresh with articleInfoResult still null, so it fetches the first
        // page.
        loadData(true);
    }

    private void initView() {

        // One image watcher is shared by every row view, so tapped images open in the same viewer.
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        adapter = new ArticleListAdapter(activity, null);
        articleListView.setAdapter(adapter);

        articleListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped row is cast to the view type the adapter builds in the current mode, and
            // the article is read from that view, not from the adapter position.
            ArticleInfo articleInfo = isPyq ? ((PyqItemView) view).getArticleInfo() :
                    ((ArticleItemView) view).getArticleInfo();
            //进入文章详情
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("key_article_oid", articleInfo.getOid());
            intent.putExtra("key_is_pyq", isPyq);
            intent.putExtra(ADMIN_KEY, isAdmin);

            // Started with REQUEST_ARTICLE_DETAIL so that onActivityResult can reload the list
            // when the article has changed.
            activity.startActivityForResult(intent, REQUEST_ARTICLE_DETAIL);
        });

        errorView.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // ArticleListRefreshListener receives both the pull-to-refresh and the load-more gestures.
        refreshLayout.setOnRefreshLoadMoreListener(new ArticleListRefreshListener(this));
    }

    //进入文章详情页
    public static final int REQUEST_ARTICLE_DETAIL = 9003;

    //短时间非刷新列表使用
    public long lastRequestTime = 0;

    /**
     * isRefresh true asks for the newest page and false asks for the next one, with
     * articleInfoResult as the position. duration is in whole seconds; for example, 2500 ms since
     * lastRequestTime gives 2. Only refreshes are throttled, and only while lastRequestTime is
     * above 0 and duration is below AppConfig2.refreshInterval; load-more requests always go out.
     */
    void loadData(final boolean isRefresh) {

        //由于每次返回刷新列表，所以列表只做短时间内的本地缓存
        long duration = (System.currentTimeMillis() - lastRequestTime) / 1000;//计算时间差值
        LogUtil.info(tag + " updateData 刷新? " + duration + "  preReqPyqListTime=" + lastRequestTime);

        if (isRefresh && lastRequestTime > 0 && duration < AppConfig2.refreshInterval) {
            LogUtil.error(tag + " updateData 间隔时间内不刷新 " + duration);

            // Closes the pending pull so the header does not keep spinning when the request is
            // skipped.
            if (refreshLayer != null) {
                refreshLayer.finishRefresh(true);
            }
            return;
        }

        if (isPyq) {

            showLoading();
            // The callback receives isRefresh for both of its flag arguments.
            ServerUtil.getFriendArtilceList(SearchType.USER.getTypeKey(), articleInfoResult, isRefresh, searchUserId,
                    new UserArticleListCallback(this, isRefresh, isRefresh));

        } else {

            // Admin mode queries by the "status" key with an empty user id and checkPass 1; normal
            // mode queries by the user search key with the searched user id and checkPass 0.
            String key = isAdmin ? "status" : SearchType.USER.getTypeKey();

            String userId = isAdmin ? "" : searchUserId;
            int checkPass = isAdmin ? 1 : 0;
            showLoading();
            ServerUtil.getArticleList(ArticleType.ALL, key, "", articleInfoResult, isRefresh, userId, checkPass,
                    new UserArticleSearchCallback(this, isRefresh, key, isRefresh));
        }
    }

    /**
     * The empty-list message depends on the mode: admin review, friend circle or study circle.
     */
    private void updateEmptyView(boolean show) {

        if (show) {
            errorView.setVisibility(View.VISIBLE);
            if (isAdmin) {
                errorView.setText("暂时没有需要审核的文章");
            } else {
                errorView.setText(isPyq ? "该用户还没发表过朋友圈" : "该用户还没发表过学习圈");
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A null result, a null list and an empty list all count as zero items.
     */
    private int getItemCount(ArticleInfoResult result) {
        if (result == null || result.getArticleInfoList() == null || result.getArticleInfoList().size() == 0) {
            return 0;
        }
        return result.getArticleInfoList().size();
    }

    /**
     * 第一个位置为置顶的文章
     */
    final List<ArticleInfo> mergeStickList() {

        // Returns null when nothing is loaded, and returns the list unchanged when it or stickList
        // is empty. Otherwise it edits articleInfoResult's own list in place.
        if (articleInfoResult == null || articleInfoResult.getArticleInfoList() == null) return null;

        List<ArticleInfo> poetryInfos = articleInfoResult.getArticleInfoList();

        //列表或置顶列表为空
        if (CollectionUtil.isEmpty(poetryInfos) || CollectionUtil.isEmpty(stickList)) {

            return poetryInfos;
        }

        // Articles whose oid matches a pinned entry are removed and the rest get isTopStick false.
        // For example, [A,B,C] with stickList [B'], where B' has B's oid, becomes [B',A,C] with
        // only B' flagged.
        boolean isStick = false;
        for (Iterator<ArticleInfo> it = poetryInfos.iterator(); it.hasNext(); ) {
            ArticleInfo articleInfo1 = it.next();
            isStick = false;

            for (ArticleInfo stick : stickList) {

                if (articleInfo1.getOid().equals(stick.getOid())) {
                    isStick = true;
                }
            }
            articleInfo1.isTopStick = isStick;
            if (isStick) {
                it.remove();
            }
        }
        for (ArticleInfo stick : stickList) {
            stick.isTopStick = true;
        }

        // Calling this again changes nothing: the pinned entries already at the front match their
        // own oids, so they are removed and then inserted again.
        poetryInfos.addAll(0, stickList);
        return poetryInfos;
    }

    void onDataLoaded(boolean isAddToFirst, ArticleInfoResult newdata) {

        int count = getItemCount(newdata);
        // A refresh page sets topLoaded. Only a non-null load-more page updates hasNext, so a
        // failed load-more keeps the previous value.
        if (isAddToFirst) {
            topLoaded = true;
        } else if (newdata != null) {
            hasNext = newdata.isHasNext();
        }

        // A null page keeps the previous pinned list.
        if (newdata != null) {
            stickList = newdata.getStickList();
        }

        mergeResult(isAddToFirst, newdata);

        if (refreshLayer != null) {
            if (isAddToFirst) {
                refreshLayer.finishRefresh(true);//刷新完成
            } else {
                if (!hasNext) {
                    //加载更多完成
                    refreshLayer.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayer.finishLoadMore(true);
                }
            }
            // Cleared so that a later load without a new gesture does not finish this layout
            // again.
            refreshLayer = null;
        }
    }

    /**
     * 更新整个列表
     */
    private void mergeResult(boolean isAddToFirst, ArticleInfoResult newResult) {

        // The empty view is hidden first and shown again only when both the new page and the
        // stored data are empty.
        updateEmptyView(false);
        // A null or empty page leaves the stored items and the adapter as they were, unless
        // nothing was stored.
        if (getItemCount(newResult) <= 0) {

            LogUtils.debug(tag + " setRequestedPoetryResult newdata is empty=" + newResult);
            //内容全部为空
            //本地也无数据
            if (articleInfoResult == null || CollectionUtil.isEmpty(articleInfoResult.getArticleInfoList())) {
                updateEmptyView(true);
                // With nothing loaded this passes null or an empty list, and either way the
                // adapter shows no rows.
                adapter.setItems(mergeStickList());
            }
        } else {
            LogUtils.debug(tag + " setRequestedPoetryResult  isAddToFirst=" + isAddToFirst + " newResult=" + newResult.getArticleInfoList().size());

            // With no stored list, the page becomes the result as it is. If its first and end
            // search time and count all equal the stored ones, it replaces the stored result
            // instead of being added.
            if (articleInfoResult == null || articleInfoResult.getArticleInfoList() == null) {
                articleInfoResult = newResult;
            } else {
                //更新列表
                if (articleInfoResult.getFirstSearchTime() == newResult.getFirstSearchTime() &&
                        articleInfoResult.getFirstSearchCount() == newResult.getFirstSearchCount() &&
                        articleInfoResult.getEndSearchTime() == newResult.getEndSearchTime() &&
                        articleInfoResult.getEndSearchCount() == newResult.getEndSearchCount()) {
                    //刷新，返回的完全为最新的数据
                    articleInfoResult = newResult;
                } else {

                    // Otherwise the page is put in front for a refresh, or at the end for
                    // load-more, inside the stored list. The new result keeps the stored first
                    // markers and takes its end markers and hasNext from the page. For example,
                    // stored first (t1,c1) and page end (t3,c3) give first (t1,c1) and end
                    // (t3,c3).
                    List<ArticleInfo> poetryInfos = articleInfoResult.getArticleInfoList();
                    LogUtils.debug(tag + " setRequestedPoetryResult 333 poetryInfos.size1=" + poetryInfos.size());

                    if (isAddToFirst) {
                        poetryInfos.addAll(0, newResult.getArticleInfoList());
                    } else {
                        poetryInfos.addAll(newResult.getArticleInfoList());
                    }

                    LogUtils.debug(tag + " setRequestedPoetryResult 333 poetryInfos.size2=" + poetryInfos.size());

                    //更新完整的列表结果
                    articleInfoResult = new ArticleInfoResult(articleInfoResult.getFirstSearchTime(),
                            articleInfoResult.getFirstSearchCount(),
                            newResult.getEndSearchTime(), newResult.getEndSearchCount(),
                            newResult.isHasNext(),
                            poetryInfos);
                }
            }

            //更新关注的人
            if (articleInfoResult != null && articleInfoResult.getArticleInfoList() != null &&
                    articleInfoResult.getArticleInfoList().size() > 0) {

                // Every stored article's author gets the followed flag from the intent, replacing
                // whatever the server sent.
                for (ArticleInfo item : articleInfoResult.getArticleInfoList()) {

                    item.getAuthorInfo().setFollowed(this.followed);
                }
            }
            // The adapter gets the stored list itself, not a copy, so later merges change what it
            // holds.
            adapter.setItems(mergeStickList());
            // A new ArticleListDelayThread starts after every non-empty page.
            Thread pyqThread = new ArticleListDelayThread(this);
            pyqThread.start();
        }
    }

    /**
     * Builds PyqItemView rows in friend-circle mode and ArticleItemView rows otherwise; all rows
     * share the activity's image watcher and one item callback.
     */
    public class ArticleListAdapter extends BaseAdapter {

        private Activity activity;
        private List<ArticleInfo> items;

        boolean showCheckBox = false;

        public ArticleListAdapter(Activity activity, List<ArticleInfo> items) {
            this.activity = activity;

            this.items = items;
        }

        UserArticleListActivity owner() {
            return UserArticleListActivity.this;
        }

        /**
         * Only rows bound after the change use it; this does not ask the list to redraw.
         */
        public void setShowCheckBox(boolean showCheckBox) {

            this.showCheckBox = showCheckBox;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null instead of throwing.
            return items != null && items.size() > position ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position=" + position + "  " + showCheckBox);

            ArticleInfo articleInfo = (ArticleInfo) getItem(position);

            // A recycled convertView is cast to the current mode's type; isPyq does not change
            // after onCreate, so the cast matches the views this adapter built.
            if (isPyq) {
                PyqItemView articleItemView;
                if (convertView == null) {
                    articleItemView = new PyqItemView(activity, imageWatcher, itemListener);
                } else {
                    articleItemView = (PyqItemView) convertView;
                }
                articleItemView.updateData(articleInfo, SearchType.USER, showCheckBox);

                convertView = articleItemView;
            } else {

                ArticleItemView articleItemView;
                if (convertView == null) {
                    articleItemView = new ArticleItemView(activity, imageWatcher, isAdmin, itemListener);
                } else {
                    articleItemView = (ArticleItemView) convertView;
                }
                articleItemView.updateData(articleInfo, SearchType.USER, showCheckBox);

                convertView = articleItemView;
            }
            return convertView;
        }

        /**
         * Field initializers run before the constructor body, so this callback exists before any
         * getView call.
         */
        ArticleCallback itemListener = new ArticleListItemCallback(this);

        /**
         * Keeps the reference it is given, and null means no rows, then asks the list to redraw.
         */
        public void setItems(List<ArticleInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
