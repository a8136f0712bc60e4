package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.widget.ArtilceTabNavView;
import com.brivovel.tiwang.cmudb.CmuUnReadDao;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.view.article.CmuArticlePageView;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

/**
 * 社区详细资料
 */
public class CmuDetailActivity extends AppBaseActivity {

    public final static String COMMUNITY_ID_KEY = "key_community_id";
    public final static String ADMIN_WATCH_KEY = "key_is_adminwatch";
    public final static int FIRST_TAB_INDEX = 1;
    public static SearchType currentSearchType = SearchType.NEW;
    /**
     * Static cache of loaded lists, keyed by tab type. initPageView clears it on each create, so a
     * new screen starts with an empty cache.
     */
    public static Map<SearchType, ArticleInfoResult> resultsByType = new HashMap<>();
    @BindView(R.id.iv_bg_top)
    ImageView topBgView;
    @BindView(R.id.btn_back)
    Button backButton;
    @BindView(R.id.btn_more)
    TextView moreButton;
    @BindView(R.id.iv_cmu_icon)
    HeadImgView iconView;
    @BindView(R.id.rl_to_groupchat)
    RelativeLayout groupChatLayout;
    @BindView(R.id.tv_cmu_name)
    AutofitTextView nameView;
    @BindView(R.id.tv_introduce)
    TextView introduceView;
    @BindView(R.id.tv_cmu_people_num)
    TextView peopleNumView;
    @BindView(R.id.tv_cmu_creater)
    TextView creatorView;
    @BindView(R.id.tv_title_tiezi)
    TextView articleCountView;
    @BindView(R.id.rl_cmu_message_text)
    RelativeLayout messageTextLayout;
    @BindView(R.id.rl_cmu_message)
    RelativeLayout messageLayout;
    @BindView(R.id.rl_write_article)
    RelativeLayout writeArticleLayout;
    @BindView(R.id.tab_nav_view)
    ArtilceTabNavView tabNavView;
    @BindView(R.id.page_view)
    CmuArticlePageView pageView;
    @BindView(R.id.tv_cmu_unread_num)
    TextView unreadView;
    private String communityId;
    CommunityInfo communityInfo;
    RefreshLayout refreshLayout;
    ImageWatcherHelper imageWatcher;
    private boolean adminWatch = false;
    CmuArticlePageView.EnjoyPageViewListener pageViewListener = new ArticleListListener(this);
    public boolean hasNextPage = true;
    public boolean canRefresh = true;
    public int currentPageIndex = 0;
    /**
     * Only one tab exists. currentPageIndex indexes this array, so 0 is the only valid index.
     */
    public SearchType[] searchTypes = new SearchType[]{SearchType.NEW};

    /**
     * Relies on currentPageIndex being a valid index into searchTypes.
     */
    private ArticleInfoResult getCurrentResult() {
        return getResultByType(searchTypes[currentPageIndex]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_community_detail;
    }

    private void validateArgs() {
        // A missing or empty id shows a toast and closes the screen.
        if (TextUtils.isEmpty(communityId)) {
            showToast("数据传递异常");
            finish();
            return;
        }
    }

    private void initPageView() {
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        resultsByType.clear();
        pageView.setup(activity, imageWatcher, pageViewListener);
        onPageSelected(0);
    }

    private void updateUnreadBadge() {
        if (unreadView == null) {
            return;
        }
        // 0 keeps the badge hidden. 1 to 99 shows the exact count. Above 99 shows "99+", so 150
        // displays "99+".
        int unreadNum = CmuUnReadDao.getInstance(activity).getAllUnReadNum();
        unreadView.setVisibility(View.GONE);
        if (unreadNum == 0) {
            //没有未读消息，保持隐藏
        } else if (unreadNum <= 99) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(unreadNum));
        } else {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText("99+");
        }
    }

    private void loadDetail() {
        showLoading();
        DetailInfoCallback detailInfoCallback = new DetailInfoCallback(this);
        ServerUtil.reqCmuDetailInfo(communityId, detailInfoCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9991 is the request code for the message, chat and write screens. If one returns
        // key_back_isfinish true, this screen closes as well.
        if (requestCode == 9991) {
            if (data != null) {
                boolean isFinish = data.getBooleanExtra("key_back_isfinish", false);
                if (isFinish) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        communityId = getIntent().getStringExtra(COMMUNITY_ID_KEY);
        adminWatch = getIntent().getBooleanExtra(ADMIN_WATCH_KEY, false);
        initPageView();
        validateArgs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open image viewer. Only when nothing was closed does it fall
            // through to the default handling.
            if (closeImageWatcher()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    final void bindCommunityInfo() {
        if (communityInfo == null) {
            return;
        }
        communityInfo.isAdminWatch = adminWatch;
        // Status 5 and 4 stop binding after the toast, leaving the views as they were.
        if (communityInfo.getStatus() == 5) {
            toast("本社区已被解散");
            return;
        } else if (communityInfo.getStatus() == 4) {
            toast("本社区暂时已被封禁");
            return;
        }

        // The id is appended to the name, for example "name(123)".
        nameView.setText(communityInfo.getName() + "(" + communityInfo.getId() + ")");
        iconView.setHead(communityInfo.getName(), communityInfo.getImgUrl(), false);
        peopleNumView.setText("成员:" + communityInfo.getPeopleNumber() + "人");
        articleCountView.setText("帖子(" + communityInfo.getArticleNumber() + "篇)");

        RemarkUserDao remarkUserDao = RemarkUserDao.getInstance(activity);
        // The creator name goes through RemarkUserDao, with the server-side name passed alongside.
        String name = remarkUserDao.getDisplayName(communityInfo.getUserInfo().getUserId(), communityInfo.getUserInfo().getName());
        creatorView.setText("创建者:" + name);
        introduceView.setText("介绍：" + communityInfo.getIntroduce());
        iconView.setOnClickListener(new AvatarClickListener(this));
    }

    @Override
    protected void onResume() {
        // Detail and badge reload every time the screen comes to the front, so changes made on the
        // screens opened from here show up.
        super.onResume();
        loadDetail();
        updateUnreadBadge();
    }

    @OnClick({R.id.btn_more, R.id.tv_introduce, R.id.rl_to_groupchat, R.id.tv_cmu_people_num, R.id.tv_cmu_creater, R.id.rl_write_article})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                Intent intent = new Intent(activity, CmuMessageActivity.class);
                intent.putExtra("key_community", communityInfo);
                startActivityForResult(intent, 9991);
                break;
            case R.id.rl_to_groupchat:
                Intent chatIntent = new Intent(activity, CmuChatActivity.class);
                chatIntent.putExtra("key_community", communityInfo);
                startActivityForResult(chatIntent, 9991);
                break;
            case R.id.tv_introduce:
                if (communityInfo != null && !TextUtils.isEmpty(communityInfo.getIntroduce())) {
                    DialogHelper.showAlertMessage(activity, communityInfo.getIntroduce());
                }
                break;
            case R.id.tv_cmu_people_num:
                Intent usersIntent = new Intent(activity, CmuUserListActivity.class);
                usersIntent.putExtra("key_community", communityInfo);
                startActivity(usersIntent);
                break;
            case R.id.tv_cmu_creater:
                Intent creatorIntent = new Intent(activity, AuthorCenterActivity.class);
                creatorIntent.putExtra("search_user_id", communityInfo.getUserId());
                startActivity(creatorIntent);
                break;
            case R.id.rl_write_article:
                // Admin viewers may browse the community but cannot write in it.
                if (communityInfo.isAdminWatch) {
                    ToastUtils.showShortToast(activity, "社区成员才可以发言");
                    return;
                }
                Intent writeIntent = new Intent(activity, CmuArticleWriteActivity.class);
                writeIntent.putExtra("key_community", communityInfo);
                startActivityForResult(writeIntent, 9991);
                break;
            default:
        }
    }

    /**
     * 没有更多数据
     */
    public void finishLoadMoreWithNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public boolean closeImageWatcher() {
        if (imageWatcher == null) {
            return false;
        }
        return imageWatcher.handleBackPressed();
    }

    /**
     * 更新自定义视图的数据
     */
    public void updatePageView() {
        if (searchTypes == null || pageView == null) {
            return;
        }
        SearchType curSearchType = searchTypes[currentPageIndex];
        ArticleInfoResult articleInfoResult = getResultByType(curSearchType);
        if (pageView != null) {
            pageView.updateData(curSearchType, articleInfoResult == null ? null : articleInfoResult.getArticleInfoList());
        }
    }

    private void onPageSelected(int pageIndex) {
        hasNextPage = true;
        canRefresh = true;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        currentPageIndex = pageIndex;
        currentSearchType = searchTypes[pageIndex];

        LogUtils.debug(TAG + " onPageSelected curPageIndex=" + currentPageIndex + "  curSearchType=" + currentSearchType);
        loadCurrentTab(true, true);

    }

    /**
     * 刷新完毕
     */
    public void finishRefresh(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * 加载更多完毕
     */
    public void finishLoadMore(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 刷新当前模块
     */
    public void loadCurrentTab(boolean autoRefresh, boolean isRefresh) {
        loadArticles(currentSearchType, autoRefresh, isRefresh);
    }

    /**
     * Removes the article from every cached tab, not only the current one, then redraws. Does
     * nothing when refresh is false.
     */
    void removeArticleFromResults(SearchType curSearchType, ArticleInfo articleInfo, boolean refresh) {
        if (refresh) {
            Collection<ArticleInfoResult> values = resultsByType.values();
            for (ArticleInfoResult value : values) {
                removeArticle(value, articleInfo);
            }
            updatePageView();
        }
    }

    private ArticleInfoResult removeArticle(ArticleInfoResult result, ArticleInfo removeArticleInfo) {
        if (removeArticleInfo != null && result != null && !CollectionUtil.isEmpty(result.getArticleInfoList())) {
            Iterator<ArticleInfo> iterator = result.getArticleInfoList().iterator();
            while (iterator.hasNext()) {
                ArticleInfo articleInfo = iterator.next();
                if (removeArticleInfo.getOid().equals(articleInfo.getOid())) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * @param curSearchType 类型
     * @param autoRefresh   是否检查自动刷新
     * @param isRefresh     是否下拉刷新
     */
    public void loadArticles(SearchType curSearchType, boolean autoRefresh, final boolean isRefresh) {
        LogUtils.debug(TAG + " updateData  searchType=" + curSearchType);
        ArticleInfoResult oldResult = getResultByType(curSearchType);
        // With autoRefresh set and a non-empty cached list, the cache is reused and no request is
        // made. Otherwise the old result and isRefresh go to the server call.
        if (autoRefresh && ((oldResult != null) && (oldResult.getArticleInfoList() != null) && (oldResult.getArticleInfoList().size() >= 1))) {
            //缓存里有数据，就直接用
            setResult(curSearchType, false, oldResult);
        } else {
            //缓存里没有，就去服务器查找
            showLoading();
            final String searchContent = curSearchType.getTypeKey();
            ArticleListCallback articleListCallback = new ArticleListCallback(this, isRefresh, curSearchType);
            ServerUtil.getCmuArtilceList(communityId, oldResult, isRefresh, articleListCallback);
        }
    }

    public ArticleInfoResult getResultByType(SearchType type) {
        ArticleInfoResult articleInfoResult = resultsByType.get(type);
        return articleInfoResult;
    }

    void setResult(SearchType curSearchType, boolean isAddToFirst, ArticleInfoResult newArticleInfoResult) {

        //当服务器没有数据时，直接使用之前的数据
        int newCount = countArticles(newArticleInfoResult);
        // A null or empty new result leaves the cache unchanged and only redraws.
        if (newCount <= 0) {
            LogUtils.debug(TAG + " setReqArticleResult newdata is empty=" + newArticleInfoResult);
            updatePageView();
            return;
        }
        LogUtils.debug(TAG + " setReqArticleResult   searchType=" + curSearchType + " isAddToFirst=" + isAddToFirst + " newResult=" + newArticleInfoResult.getArticleInfoList().size());
        //将服务器的数据保存在本地
        ArticleInfoResult oldArticleInfoResult = getResultByType(curSearchType);
        // Merge only when a cached list exists and any of the four paging markers differ.
        // Identical markers mean the same page, so the new result simply replaces the cache.
        if (oldArticleInfoResult != null && oldArticleInfoResult.getArticleInfoList() != null &&
                (oldArticleInfoResult.getFirstSearchTime() != newArticleInfoResult.getFirstSearchTime() || oldArticleInfoResult.getFirstSearchCount() != newArticleInfoResult.getFirstSearchCount()
                        || oldArticleInfoResult.getEndSearchTime() != newArticleInfoResult.getEndSearchTime() || oldArticleInfoResult.getEndSearchCount() != newArticleInfoResult.getEndSearchCount())) {
            // The cached list is changed in place. Old copies of incoming items are removed first,
            // so the new copy wins. Append example: old [A,B,C] plus new [C,D] gives [A,B] then
            // [A,B,C,D]. Prepend example: new [X,A] gives [X,A,B,C].
            List<ArticleInfo> articleInfos = oldArticleInfoResult.getArticleInfoList();
            LogUtils.debug(TAG + " setReqArticleResult 333 articleInfos.size1=" + articleInfos.size());
            if (isAddToFirst) {
                removeDuplicates(articleInfos, newArticleInfoResult.getArticleInfoList());
                articleInfos.addAll(0, newArticleInfoResult.getArticleInfoList());
            } else {
                removeDuplicates(articleInfos, newArticleInfoResult.getArticleInfoList());
                articleInfos.addAll(newArticleInfoResult.getArticleInfoList());
            }
            LogUtils.debug(TAG + " setReqArticleResult 333 articleInfos.size2=" + articleInfos.size());
            // The merged result keeps the old first-search markers and takes the new end markers
            // and hasNext, so it spans both pages.
            newArticleInfoResult = new ArticleInfoResult(oldArticleInfoResult.getFirstSearchTime(), oldArticleInfoResult.getFirstSearchCount(), newArticleInfoResult.getEndSearchTime(),
                    newArticleInfoResult.getEndSearchCount(), newArticleInfoResult.isHasNext(), articleInfos);
        }
        resultsByType.put(curSearchType, newArticleInfoResult);
        updatePageView();
    }

    /**
     * Matches by oid. The break right after remove is required, because continuing the inner
     * for-each over a modified list would throw ConcurrentModificationException. Only the first
     * old match per new item is removed.
     */
    private void removeDuplicates(List<ArticleInfo> oldDatas, List<ArticleInfo> newDatas) {
        //移除重复item
        if (!CollectionUtil.isEmpty(oldDatas) && !CollectionUtil.isEmpty(newDatas)) {
            for (final ArticleInfo newInfo : newDatas) {
                for (final ArticleInfo oldInfo : oldDatas) {
                    LogUtils.debug("remove the same articleInfo1 " + oldInfo);
                    LogUtils.debug("remove the same articleInfo2 " + newInfo);
                    if (oldInfo.getOid().equals(newInfo.getOid())) {
                        LogUtils.debug("remove the same befor " + oldDatas.size());
                        oldDatas.remove(oldInfo);
                        LogUtils.debug("remove the same after " + oldDatas.size() + "  removed" + oldInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Null result, null list and empty list all count as 0.
     */
    int countArticles(ArticleInfoResult articleInfoResult) {
        if (articleInfoResult != null && articleInfoResult.getArticleInfoList() != null && articleInfoResult.getArticleInfoList().size() != 0) {
            return articleInfoResult.getArticleInfoList().size();
        }
        return 0;
    }
}
