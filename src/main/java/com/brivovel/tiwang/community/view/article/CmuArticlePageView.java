/*
 * Shows one tab of community articles in a pull-to-refresh ListView. setup must run after
 * construction and before updateData, because it inflates the layout, binds the views and creates
 * the adapter, and none of the constructors do this. updateData removes articles by blacklisted
 * authors from the given list, sets each remaining author's remark name, shows a per-tab empty
 * message and hands the list to the adapter. The adapter binds each row to a recycled
 * CmuArticleItemView. Refresh and load-more gestures, and row taps, are passed on through
 * PageRefreshListener and ArticleItemClickListener.
 */
package com.brivovel.tiwang.community.view.article;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.RemarkUser;

import java.util.Iterator;
import java.util.List;

public class CmuArticlePageView extends RelativeLayout {

    @BindView(R.id.lv_articles)
    ListView listView;
    @BindView(R.id.tv_error)
    TextView errorView;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    String TAG = CmuArticlePageView.class.getSimpleName();

    Activity activity;
    private ArticleListAdapter listAdapter;

    /**
     * Null until the first updateData; the adapter keeps its own reference, replaced through
     * setData.
     */
    private List<ArticleInfo> articles;

    SearchType searchType;

    /**
     * Created along with the field, before setup; it reads activity from this view only when a row
     * is tapped.
     */
    AdapterView.OnItemClickListener itemClickListener = new ArticleItemClickListener(this);

    ImageWatcherHelper imageWatcher;

    /**
     * May be null; PageRefreshListener then ignores refresh and load-more.
     */
    EnjoyPageViewListener pageListener;

    public CmuArticlePageView(Context context) {
        super(context);
        activity = activity;
    }

    public void setup(Activity activity, ImageWatcherHelper imageWatcher, EnjoyPageViewListener pageListener) {
        this.imageWatcher = imageWatcher;
        this.pageListener = pageListener;
        initView(activity);
    }

    public CmuArticlePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = activity;
    }

    private void initView(Activity activity){

        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.cmuarticle_view_page, this, true);
        ViewBinder.bind(this, view);


        // The adapter starts with SearchType.NEW and whatever articles holds, which is null before
        // any updateData.
        listAdapter = new ArticleListAdapter(activity, articles, SearchType.NEW, this.pageListener);

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        errorView.setVisibility(GONE);

        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));

        // One listener takes both refresh and load-more and forwards them with the searchType
        // current at event time.
        refreshLayout.setOnRefreshLoadMoreListener(new PageRefreshListener(CmuArticlePageView.this));
    }

    public CmuArticlePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = activity;
    }


    /**
     * The list is filtered in place, so the caller's own list also loses the blacklisted articles.
     */
    public void updateData(SearchType searchType, List<ArticleInfo> infoList){
        this.articles = infoList;
        this.searchType = searchType;

        //过滤作者的黑名单
        if (!CollectionUtil.isEmpty(infoList)) {

            // Both lookups load all remark users and blacklisted ids once, before the loop, rather
            // than once per article.
            List<RemarkUser> allRemarkUsers = RemarkUserDao.getInstance(activity).getAllRemarkUsers();
            List<String> allUserIds = BlackUserDao.getInstance(getContext()).getAllUserIds();
            Iterator<ArticleInfo> iterator = infoList.iterator();

            while (iterator.hasNext()) {
                ArticleInfo circleInfo = iterator.next();
                // Articles without author info are kept and get no remark name.
                if (circleInfo.getAuthorInfo() != null && allUserIds.contains(circleInfo.getAuthorInfo().getUserId()) ) {
                    iterator.remove();
                }else {
                    if(circleInfo.getAuthorInfo() != null){
                        String remarkName = RemarkUserDao.getRemarkNameFromList(allRemarkUsers, circleInfo.getAuthorInfo().getUserId());
                        circleInfo.getAuthorInfo().setRemarkName(remarkName);
                    }
                }
            }
            this.articles = infoList;
        }

        // Checked after filtering, so a list whose articles were all blacklisted also shows the
        // empty message.
        if(infoList == null || infoList.size() == 0){
            LogUtils.debug(TAG + " updateData infoList is empty" + " searchType="+searchType);
            errorView.setVisibility(VISIBLE);

            // MY and FOLLOW get their own empty text; any other type gets the community-wide one.
            if(searchType == SearchType.MY){
                errorView.setText("未查询到您的文章，\n赶紧写一些吧。");
            }else if(searchType == SearchType.FOLLOW){
                errorView.setText("您还没有关注作者，\n赶快去关注一些吧。");
            }else {
                errorView.setText("该社区暂无人写发帖");
            }
        }else {
            LogUtils.debug(TAG + " updateData infoList ="+(infoList == null ? "null" : infoList.size()) + " searchType="+searchType);
            errorView.setVisibility(GONE);
            errorView.setText("");
        }


        // Passed even when empty, so the adapter drops the old rows.
        listAdapter.setData(infoList, searchType);
    }


    /**
     * An inner class so getView can reach the page's imageWatcher for every row it builds.
     */
    public class ArticleListAdapter extends BaseAdapter {

        private Activity activity;
        private List<ArticleInfo> articles;

        private SearchType searchType;

        /**
         * Passed to each bound row; while true, rows skip loading head images.
         */
        boolean scrolling=false;

        public ArticleListAdapter(Activity activity, List<ArticleInfo> articles, SearchType searchType, EnjoyPageViewListener pageListener) {
            this.activity = activity;
            this.articles = articles;
            this.searchType = searchType;
            this.pageListener = pageListener;
        }

        /**
         * One callback shared by every row this adapter creates.
         */
        CmuArticleItemView.CmuArtItemCallBack itemCallBack = new ArticleListItemCallBack(this);
        EnjoyPageViewListener pageListener;

        @Override
        public int getCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null past the end, and the row then hides itself.
            return (articles != null && articles.size()> position) ? articles.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LogUtils.debug("getView**************  position="+position + "  "+scrolling);

            ArticleInfo circleInfo = (ArticleInfo)getItem(position);

            // A row is built only when the ListView has none to recycle; a recycled one is simply
            // rebound by updateData.
            if(convertView == null){
                convertView = new CmuArticleItemView(activity, imageWatcher, itemCallBack);
            }

            ((CmuArticleItemView)convertView).updateData(circleInfo, searchType, scrolling);

            return convertView;
        }


        public void setScrolling(boolean scrolling){
            this.scrolling = scrolling;
        }

        public void setData( List<ArticleInfo> articles,  SearchType searchType){
            this.articles = articles;
            this.searchType = searchType;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Implemented by the page's owner. getCommunityInfo supplies the community that rows need for
     * their menu and detail, and the refresh methods receive the tab's searchType.
     */
    public interface EnjoyPageViewListener {

        void onArticleChanged(ArticleInfo articleInfo, boolean needRefreshList, SearchType searchType);


        void onRefresh(RefreshLayout refreshLayout, SearchType searchType);
        void onLoadMore(RefreshLayout refreshLayout, SearchType searchType);

        CommunityInfo getCommunityInfo();
    }
}
