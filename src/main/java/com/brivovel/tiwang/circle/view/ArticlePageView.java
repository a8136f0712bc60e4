/*
 * Shows a pull-to-refresh list of articles and filters what it is given. After construction,
 * initialize must run once: it inflates and binds the layout, builds the inner adapter and wires
 * the item-click and refresh listeners. Each updateData call then filters the list in place, sets
 * remark names, shows an empty-state text for the search type and passes the list to the adapter.
 * The adapter's rows are PyqItemView or ArticleItemView, chosen by pyqMode. The package-level
 * fields activity, pyqMode, searchType and listener are read by ArticleItemClickListener and
 * ArticlePageRefreshListener, and row actions reach listener through PoetryItemActionForwarder.
 */
package com.brivovel.tiwang.circle.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.RemarkUser;

import java.util.Iterator;
import java.util.List;

public class ArticlePageView extends RelativeLayout{
    /**
     * Prefix for this view's debug log lines.
     */
    String logTag = ArticlePageView.class.getSimpleName();
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_articles)
    ListView articleList;
    @BindView(R.id.tv_error)
    TextView errorText;
    private PoetryEnjoyListAdapter adapter;
    private List<ArticleInfo> articles;
    /**
     * Search type of the latest updateData call; null until the first call, and sent with every
     * refresh and load-more.
     */
    SearchType searchType;
    EnjoyPageViewListener listener;
    Activity activity;
    ImageWatcherHelper imageWatcher;
    /**
     * Chooses the row view class, turns on shield-word filtering and is passed to the detail
     * screen as key_is_pyq.
     */
    boolean pyqMode;

    public ArticlePageView(Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Must run once before updateData, which uses the adapter, errorText and activity set up here.
     */
    public void initialize(Activity activity, ImageWatcherHelper imageWatcher
            , boolean isPyq, EnjoyPageViewListener listener) {
        this.imageWatcher = imageWatcher;
        this.pyqMode = isPyq;
        this.listener = listener;
        setupViews(activity);
    }

    public ArticlePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = activity;
    }

    private void setupViews(Activity activity) {
        this.activity = activity;
        // Attaching to this makes the layout a child of the page; ViewBinder then fills the
        // @BindView fields, which every later step reads.
        View root = LayoutInflater.from(activity).inflate(R.layout.view_article_page, this, true);
        ViewBinder.bind(this, root);
        // Created before any data, so it shows no rows until updateData calls setData with the
        // real list and type.
        adapter = new PoetryEnjoyListAdapter(activity, articles, SearchType.NEW,listener);
        articleList.setAdapter(adapter);
        // itemClickListener is already set here, since field initializers run before any
        // constructor body.
        articleList.setOnItemClickListener(itemClickListener);

        errorText.setVisibility(GONE);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshLoadMoreListener(new ArticlePageRefreshListener(this));
    }

    /**
     * Holds this page rather than copies of its fields, so pyqMode and activity are read at tap
     * time.
     */
    AdapterView.OnItemClickListener itemClickListener = new ArticleItemClickListener(this);

    public ArticlePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = activity;
    }

    /**
     * Filters infoList itself, not a copy, so the caller's list loses the removed articles too.
     */
    public void updateData(SearchType type, List<ArticleInfo> infoList) {
        this.articles = infoList;
        this.searchType = type;
        if (!CollectionUtil.isEmpty(infoList)) {
            List<RemarkUser> remarkUsers = RemarkUserDao.getInstance(activity).getAllRemarkUsers();
            List<String> blackIds = BlackUserDao.getInstance(getContext()).getAllUserIds();
            List<String> shieldWords = SharePrefs.getShieldWords();
            // Drop articles of blocked authors and, outside "my" list in pyq mode, those containing shield words
            Iterator<ArticleInfo> iterator = infoList.iterator();
            // Iterator.remove keeps removal during the walk from throwing
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                ArticleInfo info = iterator.next();
                // An article without author info skips both the blacklist test and the remark
                // name, and is kept.
                if (info.getAuthorInfo() != null &&
                        blackIds.contains(info.getAuthorInfo().getUserId())) {
                    iterator.remove();
                    continue;
                }
                if (info.getAuthorInfo() != null) {
                    // Remark users, blacklisted ids and shield words are loaded once before the
                    // loop, not once per article.
                    info.getAuthorInfo().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers
                            , info.getAuthorInfo().getUserId()));
                }
                if (pyqMode && searchType != SearchType.MY){
                    if (!CollectionUtil.isEmpty(shieldWords)) {
                        for (String word : shieldWords) {
                            String content = info.getArticleContent();
                            // Both sides are uppercased, so matching ignores case: the word "abc"
                            // removes content "xABCy", since "XABCY" contains "ABC". Empty content
                            // never matches.
                            String shieldWord = word.toUpperCase();
                            if (!TextUtils.isEmpty(content)) {
                                content = content.toUpperCase();
                                if (content.contains(shieldWord)) {
                                    iterator.remove();
                                    LogUtils.debug(logTag + " updateData infoList 有屏蔽词=" + shieldWord + "  内容：" + content);
                                    // Stops after one removal: a second remove on the same element
                                    // would throw IllegalStateException.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            this.articles = infoList;
        }

        // Tested after filtering, so a list emptied by the filters also shows the empty-state
        // text.
        if (infoList == null || infoList.size() == 0) {
            LogUtils.debug(logTag + " updateData infoList is empty searchType=" + type);
            errorText.setVisibility(VISIBLE);
            if (type == SearchType.MY) {
                errorText.setText("未查询到您的文章，\n赶紧写一些吧。");
            } else if (type == SearchType.FOLLOW) {
                errorText.setText("您还没有关注作者，\n赶快去关注一些吧。");
            }else{
                errorText.setText("未获取到数据信息 ");
            }
        } else {
            LogUtils.debug(logTag + " updateData infoList =" +
                    (infoList == null ? "null" : infoList.size()) + " searchType=" + type);
            errorText.setVisibility(GONE);
            errorText.setText("");
        }
        // Runs for empty and null lists too, so rows from the previous call are cleared.
        adapter.setData(infoList, type);

    }


    /**
     * An inner class, so getView reads the page's pyqMode and imageWatcher; each row gets
     * itemListener to report its actions.
     */
    public class PoetryEnjoyListAdapter extends BaseAdapter {
        private Activity activity;
        private List<ArticleInfo> articles;
        private SearchType searchType;
        boolean selectMode = false;
        EnjoyPageViewListener listener;
        ArticleCallback itemListener = new PoetryItemActionForwarder(this);

        public PoetryEnjoyListAdapter(Activity activity, List<ArticleInfo> articles
                , SearchType type, EnjoyPageViewListener listener) {
            this.activity = activity;
            this.articles = articles;
            this.searchType = type;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions at or past the end instead of throwing; getView passes
            // that null to the row.
            return (articles == null || articles.size() <= position) ? null : articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Does not call notifyDataSetChanged, so visible rows keep the old mode until the list is
         * next redrawn.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position=" + position + "  " + selectMode);
            ArticleInfo article = (ArticleInfo) getItem(position);
            // pyqMode is fixed for the page, so a recycled convertView is always of the class cast
            // below.
            if (pyqMode){
                if (convertView == null) {
                    convertView = new PyqItemView(activity,imageWatcher, itemListener);
                }
                ((PyqItemView) convertView).updateData(article, searchType, selectMode);
            }else {
                if (convertView == null) {
                    convertView = new ArticleItemView(activity,imageWatcher,false, itemListener);
                }
                ((ArticleItemView) convertView).updateData(article, searchType, selectMode);
            }
            return convertView;
        }

        /**
         * Replaces the list and type, then notifyDataSetChanged makes the ListView call getView
         * again for the visible rows.
         */
        public void setData(List<ArticleInfo> infos, SearchType type) {
            this.articles = infos;
            this.searchType = type;
            notifyDataSetChanged();
        }

    }

    /**
     * Receives row actions, refresh and load-more from the page; the Pyq callbacks send action
     * code 0 after a comment switch, 1 after a delete and 4 after a pin or unpin.
     */
    public interface EnjoyPageViewListener {
        void onArticleAction(ArticleInfo articleInfo, int actionType, SearchType type);

        void onRefresh(RefreshLayout refreshLayout, SearchType type);

        void onLoadMore(RefreshLayout refreshLayout, SearchType type);

        SearchType getSearchType();
    }
}
