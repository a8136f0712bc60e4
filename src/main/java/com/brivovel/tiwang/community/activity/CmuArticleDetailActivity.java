/*
 * Shows one community article with its author header, text, up to nine thumbnails and a paged
 * comment list, and lets the user comment, reply, report, follow the author and preview images. In
 * onCreate, readIntentExtras runs first, then setupViews builds the ListView header, and only then
 * is the article rendered or fetched by oid. renderArticle binds the header and then starts the
 * first comment load. Comment paging uses curCommentInfoResult as its cursor. Every exit through
 * finishWithArticle hands the current articleInfo back to the caller.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.image.ImageUtil;
import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;
import app.ntp.time.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.view.RecommentView;
import com.brivovel.tiwang.community.adapter.CmuArticleCommentListAdapter;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.imagecache.RoundedCornersTransformation;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Views in the ListView header are not bound by annotation; initHeadView looks them up, so they
 * stay null until setupViews has run.
 */
public class CmuArticleDetailActivity extends AppBaseActivity {

    /**
     * Intent key for a plain article id; onCreate uses it to fetch the article only when no
     * ArticleInfo object was passed.
     */
    public static final String EXTRA_ARTICLE_OID = "key_article_oid";
    /**
     * The same key is used to read the incoming ArticleInfo and to return the possibly modified
     * one in finishWithArticle.
     */
    public static final String EXTRA_ARTICLE_INFO = "key_article_info";
    /**
     * finishWithArticle sets this result code on every exit it handles, whether or not the article
     * actually changed.
     */
    public static final int RESULT_ARTICLE_CHANGED = 9997;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.btn_recomment)
    Button recommentButton;
    @BindView(R.id.btn_back_bottom)
    Button backBottomButton;
    @BindView(R.id.btn_report)
    Button reportButton;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.recomment_view)
    RecommentView recommentView;
    @BindView(R.id.layout_ad)
    RelativeLayout adLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    TextView tvCommentTip;
    RelativeLayout praiseLayout;
    ImageView praiseIcon;
    TextView praiseCountText;
    ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
    RelativeLayout titleLayout;

    Button backButton2;
    TextView recommentCountText;
    TextView articleTypeText;
    TextView contentText;

    Button followButton;
    TextView titleText;
    TextView banQuanText;
    HeadImgView headImgView;
    TextView authorNameText;
    TextView vipText;
    TextView levelText;
    TextView timeText;
    TextView circleTypeText;
    RelativeLayout userInfoLayout;

   
    /**
     * initHeadView replaces this list with the nine header image views in order, so index i
     * matches thumbnail i and the preview position.
     */
    List<ImageView> imageViews = new ArrayList<>();
    boolean firstLoad = true;
    /**
     * The header takes ListView position 0, so list position p maps to commentList index p - 1 in
     * onCommentItemClick.
     */
    List<ArticleCommentInfo> commentList = new ArrayList<>();
    CmuArticleCommentListAdapter commentAdapter;
    ArticleInfo articleInfo;
    /**
     * One shared callback instance is passed to recommentView for both top-level comments and
     * replies.
     */
    RecommentView.CallBack commentCallback = new RecommendCommentCallback(this);
    /**
     * Required: onCreate closes the screen when it is missing, and its isAdminWatch flag blocks
     * commenting and replying.
     */
    CommunityInfo communityInfo;
    /**
     * Result of the last comment page; its searchOid is sent as the paging cursor, and while it is
     * null the first request sends "".
     */
    ArticleCommentInfoResult curCommentInfoResult;
    boolean hasMoreComments = true;
    private String articleOid;
    /**
     * Created in setupViews during onCreate; onKeyDown consults it on every back press.
     */
    private ImageWatcherHelper imageWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.cmuarticle_activity_detail;
    }

    /**
     * Requires articleInfo and its author to be non-null. bindAuthor calls it only after its own
     * null check. For the reader's own article the button is hidden; otherwise the label is
     * "unfollow" when already followed and "follow" when not.
     */
    final void refreshFollowButton() {
        ArticleAuthor articleAuthor = articleInfo.getAuthorInfo();
        if (articleAuthor.isMySelef()) {
            followButton.setVisibility(View.GONE);
        } else {
            boolean followed = articleAuthor.isFollowed();
            followButton.setText(followed ? "取消关注" : "关注");
        }
    }

    /**
     * With no author object it returns early and leaves the author fields unset. The name comes
     * from RemarkUserDao, looked up by user id with the server name also supplied, and that same
     * name is passed to the head image view.
     */
    private void bindAuthor() {
        ArticleAuthor articleAuthor = articleInfo.getAuthorInfo();
        if (articleAuthor == null) {
            return;
        }
        RemarkUserDao remarkUserDao = RemarkUserDao.getInstance(activity);
        String displayName = remarkUserDao.getDisplayName(articleAuthor.getUserId(), articleAuthor.getName());

        authorNameText.setText(displayName);
        headImgView.setHead(displayName, articleAuthor.getHeadThumbImgUrl(), false);

        vipText.setVisibility(articleAuthor.isVip() ? View.VISIBLE : View.GONE);
        levelText.setText("LV." + articleAuthor.getLevel());
        // For example, an id code of 1234 gives a time line of "[1234]  " followed by the
        // formatted issue time.
        String idCode = "[" + articleAuthor.getIdCode() + "]";

        timeText.setText(idCode + "  " + DateUtils.formatArticleTime(articleInfo.getIssueTime()));
        refreshFollowButton();
        banQuanText.setText("免责声明：该文章由用户提交\n如有版权争议，请在关于我们页面联系客服");
    }

    /**
     * Writes the praise count and chooses the filled or empty icon from the article's praised
     * flag.
     */
    private void updatePraiseState() {
        praiseCountText.setText("" + articleInfo.getPraiseCount());
        if (articleInfo.isPraised()) {
            praiseIcon.setImageResource(R.drawable.iv_at_dianzan_ed);
        } else {
            praiseIcon.setImageResource(R.drawable.iv_at_dianzan_none);
        }
    }

    /**
     * For example, a comment count of 12 shows "全部评论(12)". Both bindArticleContent and
     * removeComment call this after the count may have changed.
     */
    final void updateCommentCount() {
        String commentTip = "全部评论(" + articleInfo.getCommentCount() + ")";
        recommentCountText.setText(commentTip);
    }

    /**
     * Until an article is loaded, only the three back buttons work; every other button shows a "no
     * article info" toast and returns.
     */
    @OnClick({R.id.btn_back_top, R.id.btn_back, R.id.btn_recomment, R.id.btn_report, R.id.btn_back_bottom})
    public void onViewClicked(View view) {
        int incId = view.getId();
        if (articleInfo == null) {
            //-----关闭按钮----
            if (incId != R.id.btn_back
                    && incId != R.id.btn_back_top
                    && incId != R.id.btn_back_bottom) {
                showToast("未获取到文章信息");
                return;
            }
        }

        // All back buttons go through finishWithArticle, so the caller receives the result even
        // when the user just leaves.
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_back_bottom:
            case R.id.btn_back_top:
                finishWithArticle();
                break;

            case R.id.btn_recomment:
                // The unpublished check runs before the membership check. communityInfo is
                // non-null here because onCreate finishes when it is missing.
                if (!articleInfo.isPublisSuccess()) {
                    ToastUtils.showShortToast(activity, "该文章未正常发布，暂时无法评论");
                    return;
                }
                if (communityInfo.isAdminWatch) {
                    ToastUtils.showShortToast(activity, "社区成员才可以发言");
                    return;
                }
                // A null reply target means a comment on the article itself; onCommentItemClick
                // passes the comment's author to make a reply instead.
                recommentView.show(activity, articleInfo, null, 6, commentCallback);
                break;
            case R.id.btn_report:
                ArticleReportUtil.reportArticle(articleInfo, 7, activity);
                break;
        }
    }

    /**
     * Fills the title, counts and text, then walks the nine image slots. With three thumbnail
     * URLs, slots 0 to 2 are shown and loaded, and slots 3 to 8 are hidden.
     */
    private void bindArticleContent() {
        titleText.setText(articleInfo.getArticleTitle());
        praiseCountText.setText("" + articleInfo.getPraiseCount());
        updateCommentCount();
        contentText.setVisibility(View.VISIBLE);
        articleTypeText.setVisibility(View.GONE);

        contentText.setText(articleInfo.getArticleContent());

        // Each thumbnail is center-cropped first, and the rounded-corner transformation is then
        // applied to the cropped image.
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornersTransformation(4));

        List<String> thumbUrlList = articleInfo.getThumbUrlList();
        //显示图片
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            // A null URL list is handled like an empty one, so every slot is hidden.
            if (thumbUrlList == null
                    || thumbUrlList.size() <= i) {
                imageView.setVisibility(View.GONE);
                continue;
            }

            // Glide.with refuses a destroyed Activity, so the slot is hidden instead of starting a
            // load.
            if (activity.isDestroyed()) {
                imageView.setVisibility(View.GONE);
                continue;
            }
            imageView.setVisibility(View.VISIBLE);
            String imageUrl = thumbUrlList.get(i);
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * The result is set before the base class handles the click, so it is in place when the screen
     * closes.
     */
    @Override
    public void backOnClick(View view) {
        finishWithArticle();
        super.backOnClick(view);
    }

    /**
     * Decides between the unfollow and follow requests from the cached followed flag; this method
     * does not change the flag itself.
     */
    private void toggleFollow() {
        if (articleInfo == null) {
            showToast("未获取到文章信息");
            return;
        }
        ArticleAuthor articleAuthor = articleInfo.getAuthorInfo();
        if (articleAuthor.isFollowed()) {
            ServerUtil.postUnFollowUser(articleAuthor.getUserId(), new UnfollowCallback(this));
        } else {
            ServerUtil.postFollowUser(articleAuthor.getUserId(), new FollowAuthorCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // Request 9000 comes from the author name and head image clicks that open
        // AuthorCenterActivity. The followed flag is copied only when the returned user is this
        // article's author, but the button is redrawn either way.
        if (requestCode == 9000) {
            if (data != null) {
                String resultUserOid = data.getStringExtra("key_result_userid");
                boolean resultIsFollowed = data.getBooleanExtra("key_result_isfollowed", false);
                //同步主贴关注状态
                if (resultUserOid.equals(articleInfo.getAuthorInfo().getUserId())) {
                    articleInfo.getAuthorInfo().setFollowed(resultIsFollowed);
                }
                refreshFollowButton();
            }
        }
    }

    /**
     * Puts articleInfo into the result as is, including null when nothing was loaded, and then
     * closes the screen.
     */
    private void finishWithArticle() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ARTICLE_INFO, articleInfo);
        setResult(RESULT_ARTICLE_CHANGED, intent);
        finish();
    }

    /**
     * Views must exist before rendering because renderArticle writes into the header views created
     * by setupViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        setupViews();

        if (communityInfo == null) {
            showToast("社区数据传递异常");
            finish();
            return;
        }

        // The order of choice is: a passed article object, then a fetch by oid, otherwise a toast
        // and close.
        if (articleInfo != null) {
            renderArticle();
        } else if (!TextUtils.isEmpty(articleOid)) {
            loadArticle(articleOid);
        } else {
            toast("文章id不能为空");
            finish();
        }
    }


    /**
     * The community arrives under "key_community"; the article object and its oid are optional.
     */
    private void readIntentExtras() {
        communityInfo = (CommunityInfo) getIntent().getSerializableExtra("key_community");
        articleInfo = (ArticleInfo) getIntent().getSerializableExtra(EXTRA_ARTICLE_INFO);
        articleOid = getIntent().getStringExtra(EXTRA_ARTICLE_OID);
    }

    /**
     * Also reachable from outside this class because it is not private. It closes the screen when
     * there is no article or when the author's account is deregistered, and otherwise binds the
     * header and starts loading comments.
     */
    final void renderArticle() {
        if (articleInfo == null) {
            toast("没有获取到文章信息");
            finish();
            return;
        }

        //用户账号已注销
        if (articleInfo.getAuthorInfo() != null
                && articleInfo.getAuthorInfo().isZhuXiaoOver()) {
            toast("该作者账号已注销");
            finish();
            return;
        }
        bindAuthor();
        updatePraiseState();
        bindArticleContent();
        //加载评论内容
        loadComments(refreshLayout);
    }

    /**
     * The header is added with addHeaderView, which is why comment rows start at list position 1.
     */
    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.cmuarticle_activity_detail_head, null);
        listView.addHeaderView(headView);

        banQuanText = (TextView) headView.findViewById(R.id.tv_ban_quan);
        //文章点赞
        praiseLayout = headView.findViewById(R.id.rl_dianzan);
        praiseIcon = headView.findViewById(R.id.iv_dianzan_state);
        praiseCountText = headView.findViewById(R.id.tv_dianzan_num);
        tvCommentTip = headView.findViewById(R.id.tv_nodata);
        // Passes the opposite of the current praised flag. setupViews hides this layout right
        // after the header is built.
        praiseLayout.setOnClickListener(view -> {
            boolean praised = !articleInfo.isPraised();
            praiseArticle(praised);
        });

        userInfoLayout = headView.findViewById(R.id.rl_user_info);
        headImgView = headView.findViewById(R.id.iv_user_head);
        vipText = headView.findViewById(R.id.tv_is_vip);
        followButton = headView.findViewById(R.id.btn_follow);
        authorNameText = headView.findViewById(R.id.tv_author_name);
        levelText = headView.findViewById(R.id.tv_level);
        timeText = headView.findViewById(R.id.tv_time);

        titleText = (TextView) headView.findViewById(R.id.tv_title);
        titleLayout = headView.findViewById(R.id.rl_title);
        circleTypeText = headView.findViewById(R.id.tv_circle_type);
        articleTypeText = headView.findViewById(R.id.tv_article_type);
        recommentCountText = headView.findViewById(R.id.tv_recomment_count);

        backButton2 = headView.findViewById(R.id.btn_back2);
        contentText = headView.findViewById(R.id.tv_pyq_content);


        image1 = headView.findViewById(R.id.iv_image_1);
        image2 = headView.findViewById(R.id.iv_image_2);
        image3 = headView.findViewById(R.id.iv_image_3);
        image4 = headView.findViewById(R.id.iv_image_4);
        image5 = headView.findViewById(R.id.iv_image_5);
        image6 = headView.findViewById(R.id.iv_image_6);
        image7 = headView.findViewById(R.id.iv_image_7);
        image8 = headView.findViewById(R.id.iv_image_8);
        image9 = headView.findViewById(R.id.iv_image_9);
        imageViews = new ArrayList<>();
        imageViews.add(image1);
        imageViews.add(image2);
        imageViews.add(image3);
        imageViews.add(image4);
        imageViews.add(image5);
        imageViews.add(image6);
        imageViews.add(image7);
        imageViews.add(image8);
        imageViews.add(image9);

        // Every slot starts hidden until bindArticleContent shows it. The loop index is copied
        // into a local so the click lambda captures a fixed value.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(View.GONE);
            int index = i;
            imageViews.get(i).setOnClickListener(view -> previewImage(index));
        }

        // Tapping the name or the head image both open the author page with request code 9000,
        // which onActivityResult uses to sync the follow state.
        authorNameText.setOnClickListener(v -> {
            if (articleInfo == null) {
                showToast("未获取到文章信息");
                return;
            }
            Intent intent = new Intent(activity, AuthorCenterActivity.class);
            intent.putExtra("search_user_id", articleInfo.getAuthorInfo().getUserId());
            activity.startActivityForResult(intent, 9000);
        });
        headImgView.setOnClickListener(v -> {
            if (articleInfo == null) {
                showToast("未获取到文章信息");
                return;
            }
            Intent intent = new Intent(activity, AuthorCenterActivity.class);
            intent.putExtra("search_user_id", articleInfo.getAuthorInfo().getUserId());
            activity.startActivityForResult(intent, 9000);
        });
        followButton.setOnClickListener(view -> toggleFollow());
        levelText.setOnClickListener(v -> {
            openActivity(AddExpLevelActivity.class);
        });
        backButton2.setOnClickListener(v -> {
            finishWithArticle();
        });
    }

    /**
     * The back key is handled in order: close the comment box if it is open, else let the image
     * viewer close itself, else leave with the article result. A back key-down is always consumed
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //推荐评论框，返回的时候，隐藏评论框
            if (recommentView != null
                    && recommentView.isVisible()) {
                recommentView.hide();
                return true;
            }
            if (imageWatcher.handleBackPressed()) {
                return true;
            }
            finishWithArticle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The native ad view is cleaned on every pause, and onResume asks for it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //清理广告资源
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad wrapper layout is shown only when AdManager reports that an ad was actually
        // displayed.
        boolean adShowed = AdManager.getInstance()
                .showNativeExpressView(activity, adContainer);

        adLayout.setVisibility(adShowed ? View.VISIBLE : View.GONE);

        // Light status bar icons need API 23 (M) or later; older versions fall back to the theme's
        // status bar setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar();
        } else {
            //修正状态栏
            applyThemeStatusBar();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

       
    }

    /**
     * initHeadView must run first because praiseLayout comes from the header. The adapter starts
     * with null data, and pull-to-refresh is turned off so only the load-more footer triggers
     * paging.
     */
    private void setupViews() {
        initHeadView();

        praiseLayout.setVisibility(View.GONE);

      
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        imageWatcher.setOnPictureLongPressListener(new ArticlePictureLongPressListener(this));

        commentAdapter = new CmuArticleCommentListAdapter(activity, null, new ArticleCommentActionListener(this));
        listView.setAdapter(commentAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtils.debug(tag + " onItemClick position=" + position);
            // Position 0 is the header view, so only taps on comment rows are passed on.
            if (position > 0) {
               
                onCommentItemClick(view, position);
            }
        });

        //设置上拉加载
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(appContext)
                .setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnLoadMoreListener(new ArticleRefreshListener(this));
        recommentView.hide();
    }

    /**
     * Estimates the list's scroll offset from the first visible child, assuming every row is as
     * tall as that child. Once the header has scrolled away, the list's own height is added.
     * Example: first visible position 2, child top -30, child height 100 and list height 800 give
     * 30 + 200 + 800 = 1030.
     */
    public int getListScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        
        int headViewHeight = 0;
        if (firstVisiblePosition >= 1) {
            headViewHeight = listView.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headViewHeight;
    }

    private void loadArticle(String articleOid) {
        ServerUtil.getCmuArticleDetail(articleOid, new ArticleInfoCallback(this));
    }

    private void praiseArticle(boolean praised) {

    }

   
    /**
     * Opens the viewer on the full-size image list rather than the thumbnails, starting at the
     * tapped slot index. Any exception while building the URI list, such as a null list, is
     * printed and no preview opens.
     */
    private void previewImage(int position) {
        try {
            List<String> imageUrlList = articleInfo.getImgUrlList();
            List<Uri> imgUriList = new ArrayList<>();
            for (int i = 0; i < imageUrlList.size(); i++) {
                Uri uri = ImageUtil.parseImageUri(imageUrlList.get(i));
                imgUriList.add(uri);
            }

            imageWatcher.show(imgUriList, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends only the server request; removeComment is the separate method that updates the local
     * list and counts.
     */
    void deleteComment(ArticleCommentInfo commentInfo) {
        ServerUtil.delCmuComment(commentInfo.getOid(), new CommentDeleteCallback(this, commentInfo));
    }

    /**
     * Removes the first comment with a matching oid. The break is required because removing from
     * the list inside a for-each and then continuing would throw ConcurrentModificationException.
     * The shortened list is written back into the page result and the adapter, and the article's
     * comment count is lowered by one even if nothing matched.
     */
    void removeComment(ArticleCommentInfo commentInfo) {
        List<ArticleCommentInfo> items = commentList;
        for (ArticleCommentInfo curItem : items) {
            if (curItem.getOid().equals(commentInfo.getOid())) {
                items.remove(curItem);
                break;
            }
        }
        curCommentInfoResult.setArticleCommentInfoList(items);
        commentAdapter.setData(communityInfo, articleInfo, items);
        articleInfo.setCommentCount(articleInfo.getCommentCount() - 1);
        updateCommentCount();
    }

    /**
     * The dialog height is 30 percent of the screen; for a 2400 px tall screen that is 2400 * 30 /
     * 100 = 720.
     */
    void confirmDeleteComment(ArticleCommentInfo commentInfo) {
        DialogHelper.DialogContent warnContent = new DialogHelper.DialogContent("您确定更要删除这条评论吗？", true, true,
                new CommentDeleteConfirmListener(CmuArticleDetailActivity.this, commentInfo));
        int height = ScreenUtils.getScreenHeight(activity) * 30 / 100;
        warnContent.height = height;
        DialogHelper.showAlert(activity, warnContent);
    }

    /**
     * Does nothing until an article exists. It shows the loading indicator and requests the page
     * after the stored cursor, with "" for the first page, passing the refresh layout to the
     * callback.
     */
    void loadComments(RefreshLayout refreshLayout) {
        if (articleInfo == null) {
            return;
        }
        //获取评论列表
        String searchOid = curCommentInfoResult == null ? "" : curCommentInfoResult.getSearchOid();
        showLoading();
        ServerUtil.requestCmuComments(articleInfo.getOid(), searchOid, new CommentsLoadCallback(this, refreshLayout));
    }

    /**
     * Taps are blocked with a toast while isAdminWatch is set. Otherwise a reply box opens only
     * for comments written by someone other than the current user.
     */
    private void onCommentItemClick(View view, int position) {
        ArticleCommentInfo commentInfo = commentList.get(position - 1);
        ArticleAuthor author = commentInfo.getCommentUser();
        if (communityInfo.isAdminWatch) {
            ToastUtils.showShortToast(activity, "社区成员才可以发言");
        } else {
            if (!author.isMySelef()) {
                //点击回复评论
                recommentView.show(activity, articleInfo, author, 6, commentCallback);
            }
        }
    }

}
