/*
 * Screen for searching study-circle articles by title keyword and listing the matches. Tapping the
 * search button sends the keyword to the server; SearchResultCallback receives the reply and
 * passes it to showResult, which fills ArticleListAdapter or shows an empty-result message. The
 * clear button resets the keyword, the stored result and the list. Tapping a row opens the article
 * detail screen for result.
 */
package com.brivovel.tiwang.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.view.ArticleItemView;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.List;

public class SearcheArticleActivity extends MyParentActivity {

    /**
     * Request code used when opening article detail; onActivityResult only logs what comes back.
     */
    public final static int REQUEST_CODE_ARTICLE_DETAIL = 9003;
    /**
     * Intent key for the admin flag; this screen always sends false under it.
     */
    public final static String KEY_IS_ADMIN = "key_isadmin";
    public final static String KEY_SEARCH_USER_ID = "key_searchUserId";
    public final static String KEY_IS_FRIEND = "key_isfriend";
    public final static String KEY_IS_FOLLOWED = "key_isfollowed";

    @BindView(R.id.edit_search_input)
    EditText searchInput;
    @BindView(R.id.button_clear_input)
    ImageView clearButton;
    @BindView(R.id.button_do_search)
    ImageView searchButton;
    @BindView(R.id.button_divider)
    ImageView dividerView;
    @BindView(R.id.lv_articles)
    ListView articleListView;
    @BindView(R.id.tv_error)
    TextView errorText;


    /**
     * Latest search result; the clear button sets it back to null.
     */
    public ArticleInfoResult articleInfoResult;
    private ImageWatcherHelper imageWatcher;
    private ArticleListAdapter articleAdapter;
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    String searchKeyword;


    /**
     * An empty or null keyword stops here with a toast, so no request is sent and the current list
     * stays as it is.
     */
    private void searchArticles() {
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast("请输入学习圈名称");
            return;
        }
        showLoading();
        // The reply reaches this activity through SearchResultCallback, which is expected to call
        // showResult.
        ServerUtil.searchStudyArticles(searchKeyword,new SearchResultCallback(this));
    }

    /**
     * Gives null, not an empty list, when there is no result or the result holds no list.
     */
    private List<ArticleInfo> getArticleList() {
        if (articleInfoResult != null && articleInfoResult.getArticleInfoList() != null) {
            return articleInfoResult.getArticleInfoList();
        } else {
            return null;
        }
    }

    private void hideKeyboard() {
        // Uses the window token of the search box, so the keyboard is hidden whether or not that
        // box has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void initViews() {
        searchInput.addTextChangedListener(textWatcher);
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        // The adapter starts with a null list, so getCount returns 0 and the list shows nothing
        // until a search finishes.
        articleAdapter = new ArticleListAdapter(activity, null);
        articleListView.setAdapter(articleAdapter);

        articleListView.setOnItemClickListener((parent, view, position, id) -> {
            // The cast holds because getView only ever creates ArticleItemView rows.
            final ArticleItemView itemView = (ArticleItemView) view;
            final ArticleInfo articleInfo = itemView.getArticleInfo();
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            // The detail screen gets only the oid plus flags marking this as a study article, not
            // a moments post, opened by a non-admin.
            intent.putExtra("key_article_oid", articleInfo.getOid());
            intent.putExtra("key_is_pyq", false);
            intent.putExtra(KEY_IS_ADMIN, false);
            activity.startActivityForResult(intent, REQUEST_CODE_ARTICLE_DETAIL);
        });

        // The empty-result message stays hidden until a search comes back with no matches.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
    }

    @OnClick({R.id.button_do_search, R.id.button_clear_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_do_search:
                hideKeyboard();
                searchArticles();
                break;
            // Clearing resets the input box, the keyword, the stored result and the list together,
            // so a later search never shows stale rows.
            case R.id.button_clear_input:
                searchInput.setText("");
                hideKeyboard();
                searchKeyword = "";
                articleInfoResult = null;
                articleAdapter.setArticles(null);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews uses the bound views, so it must run after the parent's onCreate has set up
        // the layout from getLayoutId.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initData() {

    }


    /**
     * Gives 0 for a null result, a null list or an empty list, and otherwise the list size; for
     * example, a list of 3 articles gives 3.
     */
    private int countArticles(ArticleInfoResult result) {
        if (result == null || result.getArticleInfoList() == null
                || result.getArticleInfoList().size() == 0) {
            return 0;
        } else {
            return result.getArticleInfoList().size();
        }
    }

    /**
     * With zero matches the list is emptied and the message is shown; otherwise the message is
     * hidden and the adapter gets the result's own list object.
     */
    void showResult(ArticleInfoResult result) {
        if (countArticles(result) == 0) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("没有搜索到标题包含该内容的文章");
            articleAdapter.setArticles(null);
        } else {
            errorText.setVisibility(View.GONE);
            articleAdapter.setArticles(result.getArticleInfoList());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_search_article_list;
    }


    /**
     * An inner, non-static class, so its rows can use the outer activity's imageWatcher.
     */
    public class ArticleListAdapter extends BaseAdapter {
        private List<ArticleInfo> articles;
        /**
         * Separate from the outer activity's field; rows are built with this one.
         */
        private Activity activity;
        boolean selectMode = false;
        /**
         * One callback instance is shared by every row view the adapter creates.
         */
        ArticleCallback itemCallback = new ArticleItemListener(this);


        public ArticleListAdapter(Activity activity, List<ArticleInfo> articles) {
            this.activity = activity;
            this.articles = articles;
        }


        /**
         * Does not notify the list, so the new mode only shows once rows are next rebuilt, for
         * example after setArticles.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }


        @Override
        public int getCount() {
            if (articles == null) {
                return 0;
            } else {
                return articles.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end give null rather than throwing.
            if (articles == null || articles.size() <= position) {
                return null;
            }
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across a change of list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position=" + position + "  " + selectMode);
            final ArticleInfo articleInfo = (ArticleInfo) getItem(position);
            // Rows are reused whenever the list hands back an old view; only the data is swapped
            // into it below.
            if (convertView == null) {
                convertView = new ArticleItemView(activity, imageWatcher, false, itemCallback);
            }
            final ArticleItemView articleItemView = (ArticleItemView) convertView;
            // Each row is filled with the USER search type and the adapter's current select mode.
            articleItemView.updateData(articleInfo, SearchType.USER, selectMode);
            return convertView;
        }

        /**
         * Stores the given list reference itself and redraws; passing null empties the list.
         */
        public void setArticles(List<ArticleInfo> articles) {
            this.articles = articles;
            notifyDataSetChanged();
        }
    }


}
