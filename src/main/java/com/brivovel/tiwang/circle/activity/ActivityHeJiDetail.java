/*
 * Shows one collection's name, introduction, author and articles, loading the articles by oid in
 * pages of up to PAGE_SIZE. Collection info is requested through ServerUtil.searchHeJiInfo.
 * bindHejiInfo fills the header, resets the page state and starts loadArticles. loadArticles asks
 * ServerUtil.articleDetails for the next unloaded oids or, when none remain, finishes through
 * refreshArticleList. heJiResult, addedOids, articles and refreshController are package-visible
 * state, reachable by the callback and listener objects built with this activity. The delete, edit
 * and add-article buttons appear only for the author.
 */
package com.brivovel.tiwang.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.circle.view.ArticleItemView;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityHeJiDetail extends AppBaseActivity {
    private static final int PAGE_SIZE = 20;
    public static final String KEY_HEJI_ID = "key_heji_id";
    public static final String KEY_HEJI_AUTHOR_USERID="key_heji_author_userid";
    public static final String KEY_HEJI_AUTHOR_USERNAME="key_heji_author_username";
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.tv_heji_name)
    TextView hejiNameText;

    @BindView(R.id.tv_heji_creater)
    TextView creatorText;

    @BindView(R.id.tv_introduce)
    TextView introduceText;
    @BindView(R.id.btn_heji_delete)
    Button deleteButton;
    @BindView(R.id.btn_heji_edit)
    Button editButton;
    @BindView(R.id.btn_add_article)
    Button addArticleButton;
    @BindView(R.id.lv_articles)
    ListView articleListView;
    @BindView(R.id.tv_error)
    TextView errorText;


    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Not assigned by this class. refreshArticleList ends a load-more only when it has been set.
     */
    RefreshLayout refreshController;
    private ImageWatcherHelper imageWatcher;
    private ArticleListAdapter articleAdapter;
    int hejiId;
    private String authorUserId;
    private String authorUsername;
    HeJiResult heJiResult;
    /**
     * getNewArticleOids skips every oid in this list, so it marks which articles are already
     * taken. bindHejiInfo resets it to empty.
     */
    List<String>  addedOids;
    List<ArticleInfo> articles;

    private boolean isAuthor = false;
    ArticleCallback articleItemListener = new HeJiDetailActionListener(this);

    /**
     * Adapter over the loaded articles that reuses ArticleItemView rows. It keeps its own list
     * reference, so changes reach the screen through setArticles, which also notifies the
     * ListView.
     */
    public class ArticleListAdapter extends BaseAdapter {
        private Activity activity;
        private List<ArticleInfo> articles;
        boolean showDelete = false;

        public ArticleListAdapter(Activity activity,List<ArticleInfo> articles) {
            this.activity = activity;
            this.articles = articles;
        }

        public void setShowDelete(boolean showDelete){
            this.showDelete = showDelete;
        }

        @Override
        public int getCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list or a position past the end gives null, and that null is then passed to
            // updateData.
            return (articles != null && articles.size() > position) ? articles.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position="+position+"  "+showDelete);
            ArticleInfo info = (ArticleInfo) getItem(position);
            // A new row is built only when no recycled view exists. Every row shares the screen's
            // image watcher and articleItemListener.
            if (convertView == null) {
                convertView = new ArticleItemView(activity,  imageWatcher,false, articleItemListener);
            }

            ((ArticleItemView)convertView).updateData(info, SearchType.HJ_ARTICLES,showDelete);
            return convertView;
        }

        public void setArticles(List<ArticleInfo> articles) {
            this.articles = articles;
            notifyDataSetChanged();
        }
    }


    private List<String> getNewArticleOids(){
        List<String> newOids  = new ArrayList<>();
        // Created lazily so the contains checks work even before bindHejiInfo has run.
        addedOids =addedOids==null?new ArrayList<>():addedOids;
        List<String> articleOids = heJiResult==null?null:heJiResult.getArticleOidList();
        // With no collection loaded yet, or no oids, the result is an empty list, which
        // loadArticles treats as nothing left to load.
        if(CollectionUtil.isEmpty(articleOids)){
            return newOids;
        }

        // Walks the collection's oids in order and collects unseen ones until PAGE_SIZE are found.
        // For example, with 50 oids of which the first 20 are in addedOids, this returns oids 21
        // to 40.
        for(String oid :articleOids){
            if(!addedOids.contains(oid)){
                newOids .add(oid);
                //满20个就停止
                if(newOids.size()>=PAGE_SIZE){
                    break;
                }
            }
        }

        return newOids;
    }




    private void readIntentExtras() {
        hejiId = getIntent().getIntExtra(KEY_HEJI_ID,0);
        authorUserId = getIntent().getStringExtra(KEY_HEJI_AUTHOR_USERID);
        authorUsername = getIntent().getStringExtra(KEY_HEJI_AUTHOR_USERNAME);
    }

    private void checkHejiId(){
        // A missing extra reads as 0, so an absent id also ends up here.
        if (hejiId <= 0) {
            showMessage("未知合集ID");
            finish();
            return;
        }
    }

    private void initView() {
        // Author status comes from comparing the passed author id with the current user's id. It
        // decides whether the three owner buttons are shown.
        isAuthor = authorUserId.equals(UserInfoHelper.getUuid2());
        deleteButton.setVisibility(isAuthor?View.VISIBLE:View.GONE);
        editButton.setVisibility(isAuthor?View.VISIBLE:View.GONE);
        addArticleButton.setVisibility(isAuthor?View.VISIBLE:View.GONE);
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        articleAdapter = new ArticleListAdapter(activity,null);
        articleListView.setAdapter(articleAdapter);
        // A tap opens the article detail using the oid held by the tapped row view, not one looked
        // up by adapter position.
        articleListView.setOnItemClickListener((parent, view, position, id) -> {
            ArticleInfo info = ((ArticleItemView)view).getArticleInfo();
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("key_article_oid", info.getOid());
            intent.putExtra("key_is_pyq", false);
            activity.startActivityForResult(intent, 9003);
        });
        errorText.setVisibility(View.GONE);
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(activity).setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale));
        // Pull-to-refresh and load-more events go to HeJiDetailRefreshHandler, which is given this
        // activity.
        refreshLayout.setOnRefreshLoadMoreListener(new HeJiDetailRefreshHandler(this));
    }

    private void showDeleteDialog() {
        String msg = "您确定要删除该合集吗？";

        // The delete runs only if the user confirms. DeleteConfirmListener is given this activity
        // to act on.
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(msg, true, true,  new DeleteConfirmListener(this));

        DialogHelper.showAlert(activity, dialogContent);
    }



    final void loadArticles(){
        List<String> articleOids = getNewArticleOids();
        // An empty page means every oid is already loaded, so the list is just redrawn and any
        // pending load-more is ended. Otherwise ArticleListCallback receives the same oid list
        // that was requested.
        if(CollectionUtil.isEmpty(articleOids)){
            refreshArticleList();
        }else {
            ServerUtil.articleDetails(articleOids, new ArticleListCallback(this, articleOids));
        }
    }

    private void loadHejiInfo(){
        ServerUtil.searchHeJiInfo(hejiId,new HeJiDetailLoadCallback(this));

    }

    final void bindHejiInfo(){
        // heJiResult must be set before this is called.
        hejiNameText.setText("合集名称："+heJiResult.getName());
        introduceText.setText("合集介绍："+heJiResult.getIntroduce());
        creatorText.setText("合集作者："+authorUsername);

        //清空
        addedOids = new ArrayList<>();
        articles = new ArrayList<>();

        // Both lists were replaced rather than cleared in place, so paging restarts from the
        // collection's first oid.
        loadArticles();
    }

    final void refreshArticleList(){
        if(refreshController!=null){
            refreshController.finishLoadMore();
        }

        if(CollectionUtil.isEmpty(articles)){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("您还没有添加文章到本合集\n"
                    +"点击+文章按钮选择文章可以添加\n"
                    +"添加后在本页面文章右上角点击移除按钮可以移除");
        }else {
            errorText.setVisibility(View.GONE);
        }

        // The adapter is given the shared articles list itself, so items added to it show after
        // the next setArticles call.
        articleAdapter.setArticles(articles);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including those from the article detail opened with request code 9003, are only
        // logged here.
        LogUtils.debug(tag + " onActivityResult requestCode="+requestCode+" resultCode="+resultCode +" data="+data);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
        checkHejiId();
        // The author's own collection is loaded in onResume, which always follows onCreate.
        // Loading here only for other users avoids a duplicate request.
        if(!UserInfoHelper.isCurrentUuid(authorUserId)){
            loadHejiInfo();
        }
    }

    @Override
    public void onResume() {
        //作者本人的合集在每次回到页面时重新加载
        if(UserInfoHelper.isCurrentUuid(authorUserId)){
            loadHejiInfo();
        }
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_heji_detail;
    }


    @OnClick({R.id.btn_heji_delete, R.id.btn_heji_edit, R.id.btn_add_article})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_heji_delete:
                showDeleteDialog();
                break;
            case R.id.btn_heji_edit:
                // The current heJiResult is passed as the edit target, and ActivityHeJiCreate
                // enters edit mode only if its id is positive. No result is awaited, because the
                // author's page reloads in onResume on return.
                Intent intent = new Intent(activity, ActivityHeJiCreate.class);
                intent.putExtra(ActivityHeJiCreate.HEJI_RESULT_KEY, heJiResult);

                startActivity(intent);
                break;
            case R.id.btn_add_article:
                // The add-article screen receives the whole collection under its own
                // "key_heji_result" key, also without waiting for a result.
                intent = new Intent(activity, ActivityHJSelectArticle.class);
                intent.putExtra("key_heji_result",heJiResult);

                startActivity(intent);
                break;
        }
    }

    /**
     * authorUserId decides the owner controls and when loading happens. authorUsername is only
     * displayed.
     */
    public static void start(Context context, int hejiId,String authorUserId,String authorUsername) {
        Intent starter = new Intent(context, ActivityHeJiDetail.class);
        starter.putExtra(KEY_HEJI_ID, hejiId);
        starter.putExtra(KEY_HEJI_AUTHOR_USERID,authorUserId);
        starter.putExtra(KEY_HEJI_AUTHOR_USERNAME,authorUsername);
        context.startActivity(starter);
    }

    void showRemoveArticleDialog(final ArticleInfo article) {
        // Removal needs confirmation. HeJiRemoveListener is given the activity and the chosen
        // article.
        String msg = "您确定要在本合集移除文章："+article.getArticleTitle()+"吗？";

        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(msg, true, true, new HeJiRemoveListener(this, article));

        DialogHelper.showAlert(activity, dialogContent);
    }

}
