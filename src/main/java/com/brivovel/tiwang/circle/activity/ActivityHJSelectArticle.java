/*
 * Lists the current user's articles so they can be picked and added to the collection passed in
 * the intent as a HeJiResult. onCreate validates the user id and that extra, then initViews wires
 * the list, taps that open ArticleDetailActivity, and pull-to-refresh. initTitle triggers the
 * first top load. loadArticles requests a page through ServerUtil, using the held articleResult as
 * the previous result. onArticlesLoaded takes a loaded page, updates the paging flags and
 * stickList, merges the page in applyResult, and then settles any pending refresh.
 * buildDisplayList puts pinned articles first and sets each item's selectState, and
 * addSelectedArticles posts the chosen oids with HeJiAddArticleCallback.
 */
package com.brivovel.tiwang.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.circle.view.ArticleItemView;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityHJSelectArticle extends MyParentActivity {


    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.lv_articles)
    ListView listView;

    @BindView(R.id.tv_heji_tip)
    TextView tipText;

    @BindView(R.id.btn_add_to_heji)
    Button addButton;

    @BindView(R.id.tv_title)
    TextView titleText;

    @BindView(R.id.tv_error)
    TextView errorText ;



    private ImageWatcherHelper imageWatcher;
    /**
     * Accumulated result across loads; it starts null, so the first request carries no previous
     * result.
     */
    public ArticleInfoResult articleResult;

    ArticleListAdapter adapter;

    /**
     * Pinned articles from the latest non-null reply; buildDisplayList moves these to the top.
     */
    private List<ArticleInfo> stickList;
    private String userOid;

    HeJiResult hejiResult ;
    /**
     * Oids already in the collection; matching rows get selectState 1 in buildDisplayList.
     */
    List<String> existingOids ;

    @Override
    protected int getLayoutId() {
        return R.layout.act_heji_article_select;
    }

    /**
     * onArticlesLoaded finishes this layout once and then clears it, so a load with no pending
     * layout finishes nothing.
     */
    RefreshLayout pendingRefresh;
    /**
     * Updated only by load-more replies; it decides between finishLoadMore and
     * finishLoadMoreWithNoMoreData.
     */
    public boolean hasNext = true;
    public boolean refreshedFromTop = true;
    ArticleCallback itemListener = new ArticleSelectCallback(this);
    /**
     * Chosen oids in insertion order; addSelectedArticles joins them in that same order.
     */
    List<String> selectedOids = new ArrayList<>();
    public static final int REQUEST_CODE_DETAIL = 9003;
    public static final String KEY_HEJI_RESULT = "key_heji_result";

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userOid = UserInfoHelper.getUuid2();
        hejiResult = (HeJiResult) getIntent().getSerializableExtra(KEY_HEJI_RESULT) ;
        // Both the user id and the collection extra are required; if either is missing, a toast is
        // shown and the activity finishes without building views.
        if( TextUtils.isEmpty(userOid) ||  hejiResult == null ){
            showToast("\u6570\u636e\u4f20\u9012\u5f02\u5e38");
            finish();
        }else{
            existingOids = hejiResult.getArticleOidList() ;
            initViews();
            initTitle();

        }
    }

    private void initTitle(){
        titleText.setText("\u9009\u62e9\u6587\u7ae0\u6dfb\u52a0\u5230\u5408\u96c6");
        loadArticles(true);
    }



    private void initViews() {
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        adapter = new ArticleListAdapter(activity, null);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The cast holds because getView only ever creates ArticleItemView rows.
            ArticleItemView articleItemView= ((ArticleItemView) view) ;
            ArticleInfo articleInfo  = articleItemView.getArticleInfo() ;
            Intent intent = new Intent(ActivityHJSelectArticle.this.activity, ArticleDetailActivity.class);
            intent.putExtra("key_article_oid", articleInfo.getOid());
            intent.putExtra("key_is_pyq", false);
            activity.startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }) ;

        errorText.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(ActivityHJSelectArticle.this.activity));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(ActivityHJSelectArticle.this.activity).setSpinnerStyle(SpinnerStyle.Scale));
        // One listener object, built with this activity, serves both pull-to-refresh and
        // load-more.
        refreshLayout.setOnRefreshLoadMoreListener(new HJSelectArticleRefreshListener(this));

    }




    @OnClick(R.id.btn_add_to_heji)
    public void onViewClicked(View view ) {
        switch (view.getId()) {
            case R.id.btn_add_to_heji:
                addSelectedArticles();
                break;
            default:
                break;
        }
    }

    private void addSelectedArticles(){
        if( CollectionUtil.isEmpty(selectedOids) ){
            showToast("\u8bf7\u5148\u9009\u62e9\u6587\u7ae0");
            return;
        }
        // Builds a comma-separated string, e.g. selected ["a","b","c"] gives "a,b,c"; the empty
        // check keeps a leading comma off the first oid.
        String articleOids = "";
        for(String oid:selectedOids){
            if(TextUtils.isEmpty(articleOids)){
                articleOids = oid;
            }else {
                articleOids = articleOids + "," +oid;
            }
        }
        // The collection id is turned into a string by concatenating it with an empty string.
        ServerUtil.addArticleToHeJi(
                hejiResult.getId()+"", articleOids, new HeJiAddArticleCallback(this));
    }

    private void showEmptyTip(boolean isShow){
        if( isShow){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("\u60a8\u8fd8\u6ca1\u6709\u901a\u8fc7\u7684\u5b66\u4e60\u5708\u6587\u7ae0");
        }else {
            errorText.setVisibility(View.GONE);
        }

    }


    void loadArticles(final boolean isAddToFirst) {
        String userType = SearchType.USER.getTypeKey() ;
        String userId = userOid ;
        showLoading();
        // The held articleResult and isAddToFirst go to the request; the callback is built with
        // the same flag, so the reply is merged in the same direction.
        ServerUtil.getArticleList(ArticleType.ALL, userType, "", articleResult, isAddToFirst, userId, 2, new ArticleInfoCallback(this,isAddToFirst));
    }

    private void applyResult(final boolean isAddToFirst, ArticleInfoResult newResult) {
        showEmptyTip(false);
        int newCount = countArticles(newResult);
        // An empty reply leaves held articles untouched. Only when nothing is held does it show
        // the empty tip and push buildDisplayList's null or empty list to the adapter;
        // ArticleRefreshThread is not started in this path.
        if( newCount <=0 ){
            LogUtils.debug( tag+" setRequestedPoetryResult newdata is empty="  + newResult );
            if( articleResult == null ||  CollectionUtil.isEmpty(articleResult.getArticleInfoList())){
                showEmptyTip(true);
                adapter.setArticles(buildDisplayList());
            }
            return ;
        }

        LogUtils.debug( tag+" setRequestedPoetryResult  isAddToFirst="+ isAddToFirst +" newResult="  + newResult.getArticleInfoList().size());
        if (articleResult == null || articleResult.getArticleInfoList() == null ) {
            articleResult = newResult ;
        } else {
            // When all four cursor fields match the held result, the reply replaces it instead of
            // being merged, so the list becomes exactly the reply's articles.
            if (articleResult.getFirstSearchTime() == newResult.getFirstSearchTime()
                    && articleResult.getFirstSearchCount() == newResult.getFirstSearchCount()
                    && articleResult.getEndSearchTime() == newResult.getEndSearchTime()
                    && articleResult.getEndSearchCount() == newResult.getEndSearchCount()) {
                articleResult = newResult;
            } else {
                // Merging changes the held list in place, e.g. held [c,d] with a top reply [a,b]
                // gives [a,b,c,d], and a load-more reply [e] gives [c,d,e]. The rebuilt result
                // keeps the old first-search cursor and takes the end cursor and hasNext from the
                // reply.
                List<ArticleInfo> poetryInfos = articleResult.getArticleInfoList();
                LogUtils.debug( tag+" setRequestedPoetryResult 333 poetryInfos.size1=" + poetryInfos.size());
                if (isAddToFirst) {
                    poetryInfos.addAll(0, newResult.getArticleInfoList());
                } else {
                    poetryInfos.addAll( newResult.getArticleInfoList());
                }
                LogUtils.debug( tag+" setRequestedPoetryResult 333 poetryInfos.size2=" + poetryInfos.size());
                articleResult = new ArticleInfoResult(articleResult.getFirstSearchTime(), articleResult.getFirstSearchCount(),
                        newResult.getEndSearchTime(), newResult.getEndSearchCount(), newResult.isHasNext(), poetryInfos);
            }
        }

        // Every held article's author is marked not followed, which requires getAuthorInfo to be
        // non-null for each article.
        if (articleResult != null && articleResult.getArticleInfoList() != null && articleResult.getArticleInfoList().size() > 0) {
            for (ArticleInfo tempResult : articleResult.getArticleInfoList()) {
                tempResult.getAuthorInfo().setFollowed(false);
            }
        }
        new ArticleRefreshThread(this).start();

    }

    void onArticlesLoaded(final boolean isAddToFirst, final ArticleInfoResult articleInfoResult) {
        // The count computed here is discarded.
        countArticles(articleInfoResult);
        // A top load only sets refreshedFromTop; hasNext comes from load-more replies, and a null
        // reply leaves it unchanged.
        if (isAddToFirst) {
            refreshedFromTop = true;
        } else if (articleInfoResult != null) {
            hasNext = articleInfoResult.isHasNext();
        }
        if( articleInfoResult != null  ){
            // A null reply keeps the previous stickList.
            stickList = articleInfoResult.getStickList();
        }
        applyResult(isAddToFirst, articleInfoResult);
        if(pendingRefresh != null){
            // A top load calls finishRefresh(true). A load-more calls finishLoadMoreWithNoMoreData() when hasNext is false and finishLoadMore(true)
            // otherwise.
            if (isAddToFirst) {
                pendingRefresh.finishRefresh(true);
            } else {
                if (!hasNext) { //如果没有了更多
                    pendingRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    pendingRefresh.finishLoadMore(true);
                }
            }
            // Cleared so a later load without a new pending layout does not finish this one again.
            pendingRefresh = null;
        }
    }

    private int countArticles(final ArticleInfoResult articleInfoResult){
        // Zero for a null result, a null list or an empty list; otherwise the list size.
        return articleInfoResult == null || articleInfoResult.getArticleInfoList() == null || articleInfoResult.getArticleInfoList().size() == 0 ? 0 : articleInfoResult.getArticleInfoList().size();
    }

    /**
     * Returns the held list itself, reordered and annotated in place, or null when nothing is
     * held.
     */
    final List<ArticleInfo> buildDisplayList() {
        if (articleResult == null || articleResult.getArticleInfoList() == null) {
            return null;
        } else {
            List<ArticleInfo> newList = articleResult.getArticleInfoList();
            if (!CollectionUtil.isEmpty(newList)) {
                if (!CollectionUtil.isEmpty(stickList)) {
                    // move stuck articles to the top of the list
                    Iterator<ArticleInfo> iterator = newList.iterator();
                    ArticleInfo info;
                    while (iterator.hasNext()) {
                        info = iterator.next();
                        boolean hasSticked = false;
                        // The scan does not break on a match, so any matching oid sets the flag.
                        // Matches are removed, and then the whole stickList is prepended, e.g.
                        // list [a,b,c] with stickList [c] gives [c,a,b]. Pinned items absent from
                        // the list are added too.
                        for (ArticleInfo sticked : stickList) {
                            if (info.getOid().equals(sticked.getOid())) {
                                hasSticked = true;
                            }
                        }
                        info.isTopStick = hasSticked;
                        if (hasSticked) {
                            iterator.remove();
                        }
                    }
                    // Every stickList entry is flagged as pinned, including entries that were not
                    // in the held list.
                    iterator = stickList.iterator();
                    while (iterator.hasNext()) {
                        info = iterator.next();
                        info.isTopStick = true;
                    }
                    newList.addAll(0, stickList);
                }
            }
            if(!CollectionUtil.isEmpty(newList)){
                // 1: already in the collection, 3: selected, 2: selectable
                for (ArticleInfo info : newList) {
                    // Collection membership is checked first, so an article already in the
                    // collection stays state 1 even if its oid is also in selectedOids.
                    if (!CollectionUtil.isEmpty(existingOids)
                            && existingOids.contains(info.getOid()) ){
                        info.selectState = 1;
                    }else  if (
                            !CollectionUtil.isEmpty(selectedOids) &&
                            selectedOids.contains(info.getOid()) ){
                        info.selectState = 3;
                    }else {
                        info.selectState = 2;
                    }
                }
            }
            return newList;
        }
    }

    public class ArticleListAdapter extends BaseAdapter {

        private Activity activity;
        private List<ArticleInfo> articles;
        /**
         * False unless setSelectMode is called; passed to each row's updateData.
         */
        boolean selectMode = false;

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        public ArticleListAdapter(Activity activity, List<ArticleInfo> articles) {
            this.activity = activity;
            this.articles = articles;
        }

        @Override
        public int getCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position returns null instead of throwing.
            return articles == null || articles.size() <= position ? null : articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position=" + position + "  " + selectMode);
            ArticleInfo item = (ArticleInfo) getItem(position);
            if (convertView == null) {
                // Recycled rows are always ArticleItemView instances that share imageWatcher and
                // itemListener; updateData rebinds a row to its position's item each time.
                convertView = new ArticleItemView(activity, imageWatcher, false, itemListener);
            }
            ((ArticleItemView) convertView).updateData(item, SearchType.HJ_SEL_ARTICLE, selectMode);
            return convertView;
        }

        public void setArticles(List<ArticleInfo> articles) {
            this.articles = articles;
            notifyDataSetChanged();
        }


    }

}
