/*
 * Shows the friend-circle feed under three tabs (NEW, FOLLOW, MY) and keeps each tab's loaded
 * pages in a static map keyed by SearchType. onPageSelected takes a tab index, sets the static
 * searchType and calls loadData. loadData either serves the cache or asks ServerUtil, handing the
 * reply to an ArticleInfoCallback that carries the type and flags. setArticleResult merges a page
 * into the map and redraws through refreshPageView; delete and reload events come in through
 * handleArticleEvent. The current tab is always whatever searchType last held.
 */
package com.brivovel.tiwang.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.circle.activity.MessageListActivity;
import com.brivovel.tiwang.circle.activity.WritePyqActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticlePageView;
import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈列表（页签版）：最新、关注、我的。
 */
public class ArticleListFragment extends BaseTabFragment {

    /**
     * Static, so the selected tab outlives this fragment instance. onPageSelected sets it here,
     * and loadData, refreshPageView and onActivityResult read it to know which tab is current.
     */
    public static SearchType searchType = SearchType.NEW;
    /**
     * Static cache of the merged pages for each tab. onCreateView clears it, a MY reload or a
     * reload event drops one entry, and setArticleResult merges into it.
     */
    static Map<SearchType, ArticleInfoResult> articleResults = new HashMap<>();

    @BindView(R.id.tab_nav_view)
    ArtilceTabNavView tabNavView;
    @BindView(R.id.page_view)
    ArticlePageView pageView;
    @BindView(R.id.tv_message_count)
    TextView messageCountText;
    @BindView(R.id.tv_message_max)
    TextView messageMaxText;

    View rootView;
    ImageWatcherHelper imageWatcher;
    /**
     * The index order matches the tab titles built in onCreateView, so position 0 is NEW, 1 is
     * FOLLOW and 2 is MY.
     */
    SearchType[] searchTypes = {SearchType.NEW, SearchType.FOLLOW, SearchType.MY};
    int curPageIndex = 0;
    //可以下拉刷新
    boolean pendingLoad = true;
    //还有下一页
    boolean needRefresh = true;
    RefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.act_pyq_article_list, null, false);
        ViewBinder.bind(this, rootView);
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        // Clearing the static cache each time the view is created makes a recreated screen fetch
        // again instead of showing lists kept from an earlier view.
        articleResults.clear();
        pageView.initialize(activity, imageWatcher, true, new ArticlePageListener(this));
        List<String> titles = new ArrayList<>();
        for (SearchType type : searchTypes) {
            titles.add(type.getTypeName());
        }
        // Titles are added in searchTypes order, so tab position i stands for searchTypes[i] in
        // onPageSelected.
        tabNavView.setData(titles, new TabNavCallback(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessageBadge();
        // The badge above is redrawn from the stored count first in every case. A new unread count
        // is fetched only when the device is connected and the uuid is not empty.
        if (DeviceUtil.isNetworkConnected(activity)) {
            String uuid = UserInfoHelper.getUserInfo().getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                new NotViewCountThread(this, uuid).start();
            }
        }
    }

    @OnClick({R.id.rl_write_article, R.id.iv_message, R.id.tv_message_count, R.id.tv_message_max})
    public void onViewClicked(View view) {
        // Writing a post is started for a result, so onActivityResult can reload MY. The three
        // message views all open the message list.
        if (view.getId() == R.id.rl_write_article) {
            startActivityForResult(new Intent(activity, WritePyqActivity.class), REQUEST_CODE_102);
        } else {
            Intent intent = new Intent(activity, MessageListActivity.class);
            intent.putExtra("key_ispyq", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying key_is_refresh = true counts. The MY cache is dropped even when
        // another tab is showing, so MY fetches again the next time it is chosen.
        if (requestCode == REQUEST_CODE_102 && data != null && data.getBooleanExtra("key_is_refresh", false)) {
            articleResults.remove(SearchType.MY);
            if (searchType == SearchType.MY) {
                // With the cache off and nothing cached, a fresh first-page request is sent.
                loadData(false, true);
            }
        }
    }

    //更新消息数量角标
    final void updateMessageBadge() {
        if (messageCountText == null) {
            return;
        }
        // For example, 0 hides both views, 42 shows "42" and 150 shows "99+".
        int count = AppConfigManager.getInstance().getIdiomJieLongCount();
        // Both views are hidden first, so a count that drops to 0 or back under 100 leaves no old
        // view showing.
        messageCountText.setVisibility(View.GONE);
        messageMaxText.setVisibility(View.GONE);
        if (count == 0) {
            return;
        }
        if (count <= 99) {
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText(String.valueOf(count));
        } else {
            messageMaxText.setVisibility(View.VISIBLE);
            messageMaxText.setText("99+");
        }
    }

    void onPageSelected(int position) {
        // Switching tab resets the paging flags and re-enables load more before the new type
        // loads.
        pendingLoad = true;
        needRefresh = true;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        curPageIndex = position;
        searchType = searchTypes[position];
        // With useCache true, a tab visited before shows its cached list without sending a
        // request.
        loadData(true, true);
    }

    /**
     * useCache: 有缓存时直接显示；refresh: 下拉刷新（否则加载下一页）。
     */
    void loadData(boolean useCache, boolean refresh) {
        // The cached result, possibly null, is also passed to the request. setArticleResult later
        // keeps its first-search fields and takes the end-search fields from the new page.
        ArticleInfoResult result = articleResults.get(searchType);
        if (useCache && getArticleCount(result) > 0) {
            refreshPageView();
            return;
        }
        // searchType is copied into the callback now, so a reply that arrives after the user
        // switched tabs still merges into the tab that asked for it.
        ServerUtil.getFriendArtilceList(searchType.getTypeKey(), result, refresh, "",
                new ArticleInfoCallback(this, refresh, searchType, useCache));
    }

    //下拉刷新结束
    void setLoadMoreEnabled(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(success);
        }
    }

    //加载更多结束
    void finishRefresh(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(success);
        }
    }

    void stopRefreshing() {
        if (refreshLayout != null) {
            // Ends load more and marks the list as having no more pages. onPageSelected undoes
            // this with setNoMoreData(false).
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    int getArticleCount(ArticleInfoResult result) {
        // A null result and a null list both count as 0, which is what makes loadData treat them
        // as not cached.
        return result == null || result.getArticleInfoList() == null ? 0 : result.getArticleInfoList().size();
    }

    /**
     * refresh 时新文章放在前面，否则接在后面；同 oid 的旧文章先移除。
     */
    void setArticleResult(SearchType type, boolean refresh, ArticleInfoResult newResult) {
        // An empty or null page leaves the cache as it was and only redraws the current tab.
        if (getArticleCount(newResult) <= 0) {
            refreshPageView();
            return;
        }
        ArticleInfoResult old = articleResults.get(type);
        ArticleInfoResult merged;
        if (old == null || old.getArticleInfoList() == null) {
            // With nothing cached, the new page becomes the cache as it is.
            merged = newResult;
        } else {
            List<ArticleInfo> list = old.getArticleInfoList();
            // Articles whose oid matches the new page are removed from the old list first, so each
            // one appears once, at its new place. Example: old [a,b,c] with new [d,b] becomes
            // [d,b,a,c] on refresh and [a,c,d,b] otherwise.
            removeArticles(list, newResult.getArticleInfoList());
            if (refresh) {
                list.addAll(0, newResult.getArticleInfoList());
            } else {
                list.addAll(newResult.getArticleInfoList());
            }
            // The first-search time and count stay from the earliest page; the end-search fields
            // and hasNext come from the newest page. The old list object is reused and changed in
            // place.
            merged = new ArticleInfoResult(old.getFirstSearchTime(), old.getFirstSearchCount(),
                    newResult.getEndSearchTime(), newResult.getEndSearchCount(), newResult.isHasNext(), list);
        }
        articleResults.put(type, merged);
        refreshPageView();
    }

    private void removeArticles(List<ArticleInfo> list, List<ArticleInfo> removed) {
        if (CollectionUtil.isEmpty(list) || CollectionUtil.isEmpty(removed)) {
            return;
        }
        for (ArticleInfo info : removed) {
            Iterator<ArticleInfo> it = list.iterator();
            while (it.hasNext()) {
                // Every entry with the same oid is removed, not just the first, so duplicates
                // already in the list go too.
                if (it.next().getOid().equals(info.getOid())) {
                    it.remove();
                }
            }
        }
    }

    //1 删除，4 重新加载
    void handleArticleEvent(SearchType type, ArticleInfo info, int action) {
        LogUtils.debug(TAG + " handleArticleEvent type=" + type + " action=" + action);
        // Delete (1) is applied to every cached tab, so the article leaves whichever lists hold
        // it, and then only the shown tab is redrawn. Actions other than 1 and 4 are ignored.
        if (action == 1) {
            for (ArticleInfoResult result : articleResults.values()) {
                if (result != null && result.getArticleInfoList() != null) {
                    List<ArticleInfo> one = new ArrayList<>();
                    one.add(info);
                    removeArticles(result.getArticleInfoList(), one);
                }
            }
            refreshPageView();
        } else if (action == 4) {
            // The cache for type is dropped, and the reload request goes to searchType, the tab
            // now showing, with the cache off.
            articleResults.remove(type);
            loadData(false, true);
        }
    }

    void refreshPageView() {
        if (pageView == null) {
            return;
        }
        ArticleInfoResult result = articleResults.get(searchType);
        // A tab with nothing cached passes a null list to the page view.
        pageView.updateData(searchType, result == null ? null : result.getArticleInfoList());
    }
}
