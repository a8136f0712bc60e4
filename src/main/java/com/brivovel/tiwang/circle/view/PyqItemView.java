/*
 * Shows one article as a card in a feed list. updateData fills in the author row, counts,
 * visibility icon, a shortened body and up to nine thumbnails, and it must run before any click
 * handler because they all read the stored articleInfo. Taps open the detail page, the author
 * page, the image viewer, praise or share. The "more" popup offers edit, delete, report, kick
 * back, comment switch and pin. Server calls get callback objects built with this view, and the
 * non-private methods here let other classes in the package refresh the card or close its popup
 * afterwards.
 */
package com.brivovel.tiwang.circle.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.image.ImageUtil;
import app.utils.device.DeviceUtil;
import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.activity.ArticleDetailActivity;
import com.brivovel.tiwang.circle.activity.UpdatePyqActivity;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.imagecache.RoundedCornersTransformation;
import com.brivovel.tiwang.ui.dialog.AdminReasonDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class PyqItemView extends RelativeLayout {
    private static final String TAG = "PyqItemView";
    /**
     * Host activity, used for dialogs, toasts and startActivityForResult so results go back to it;
     * toggleStick casts it to MyParentActivity and praiseArticle to BaseActivity, so the host must
     * be of those types for pin and praise to work.
     */
    Activity activity;
    /*View界面的信息*/
    @BindView(R.id.rl_root)
    RelativeLayout rootLayout;//自己
    @BindView(R.id.iv_see_type)
    ImageView seeTypeIcon;//可见性图标
    @BindView(R.id.rl_image)
    RelativeLayout imageLayout;//图片父布局
    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;
    @BindView(R.id.rl_btn_share)
    RelativeLayout shareButtonLayout;
    @BindView(R.id.tv_top_stick)
    TextView topStickText;
    /**
     * Set by updateData; null hides the more button, SearchType.MY enables the review-state label,
     * and the value is passed on to the listener when an article is kicked back.
     */
    SearchType searchType;
    /**
     * Built on the first tap of the more button and reused after that, so its menu items are
     * looked up and set up again on every open.
     */
    private PopupWindow moreWindow;
    /**
     * Current article, replaced on every updateData call and set to null when null is passed;
     * click handlers dereference it without a null check.
     */
    ArticleInfo articleInfo;
    @BindView(R.id.iv_head)
    HeadImgView headImgView;// 头像
    @BindView(R.id.tv_author_name)
    TextView authorNameText;//作者名字
    @BindView(R.id.tv_state)
    TextView stateText;//文章状态（审核中、失败原因等）
    @BindView(R.id.tv_level)
    TextView levelText;//等级
    @BindView(R.id.btn_more)
    ImageView moreButton;
    @BindView(R.id.rl_author_info)
    RelativeLayout authorInfoLayout;//作者信息
    @BindView(R.id.tv_article_content)
    TextView articleContentText;//文章内容
    @BindView(R.id.iv_image_1)
    ImageView imageView1;//文章图片
    @BindView(R.id.iv_image_2)
    ImageView imageView2;//文章图片
    @BindView(R.id.iv_image_3)
    ImageView imageView3;//文章图片
    @BindView(R.id.iv_image_4)
    ImageView imageView4;//文章图片
    @BindView(R.id.iv_image_5)
    ImageView imageView5;//文章图片
    @BindView(R.id.iv_image_6)
    ImageView imageView6;//文章图片
    @BindView(R.id.iv_image_7)
    ImageView imageView7;//文章图片
    @BindView(R.id.iv_image_8)
    ImageView imageView8;//文章图片
    @BindView(R.id.iv_image_9)
    ImageView imageView9;//文章图片
    @BindView(R.id.tv_time)
    TextView timeText;//时间
    @BindView(R.id.tv_comment_num)
    TextView commentCountText;//评论数
    @BindView(R.id.iv_comment_icon)
    ImageView commentIcon;
    @BindView(R.id.tv_zan_num)
    TextView zanCountText;//点赞数
    @BindView(R.id.iv_zan_icon)
    ImageView zanIcon;
    @BindView(R.id.rl_btn_good)
    RelativeLayout goodButtonLayout;
    @BindView(R.id.tv_good_count)
    TextView goodCountText;//好评数
    @BindView(R.id.rl_btn_bad)
    RelativeLayout badButtonLayout;
    @BindView(R.id.tv_bad_count)
    TextView badCountText;//差评数
    /**
     * May be null; forwardArticle checks it before notifying.
     */
    ArticleCallback listener;
    ImageWatcherHelper imageWatcher;// 图片浏览
    /**
     * The nine thumbnail slots in display order, so a slot's position is both the index into the
     * thumbnail URL list and the start index passed to the image viewer.
     */
    private List<ImageView> imageViews;

    /**
     * The watcher must be non-null because init registers a long-press listener on it straight
     * away.
     */
    public PyqItemView(Activity activity, ImageWatcherHelper watcher, ArticleCallback l) {
        super(activity);
        listener = l;
        imageWatcher = watcher;
        init(activity);
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    private void init(Activity activity) {
        this.activity = activity;
        // Inflates the layout into this view so that the view binder can find the annotated
        // children in it.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_list_pyq, this, true);
        ViewBinder.bind(this, rootView);
        imageWatcher.setOnPictureLongPressListener(new PyqImageLongPressListener(this, activity));
        shareButtonLayout.setVisibility(View.GONE);
        // Good and bad buttons are decided once here from AdManager; updateData does not change
        // them again.
        goodButtonLayout.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.GONE);
        badButtonLayout.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.GONE);
        imageViews = new ArrayList<>();
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);
        imageViews.add(imageView7);
        imageViews.add(imageView8);
        imageViews.add(imageView9);
        for (int i = 0; i < imageViews.size(); i++) {
            // Copies the loop index into a final local so each lambda keeps its own slot number,
            // from 0 to 8.
            final int constantIndex = i;
            imageViews.get(constantIndex).setOnClickListener(v -> previewImage(constantIndex));
        }
    }

    /**
     * 切换文章的评论开关
     */
    final void switchCommentStatus() {
        // The requested state is the opposite of the current one, and the callback receives that
        // value along with this view.
        boolean canComment = !articleInfo.isCanComment();
        ServerUtil.setCommentStatus(canComment, articleInfo.getOid(), true, new PyqCommentSwitchCallback(this, canComment));
    }

    /**
     * 条目内各控件的点击处理
     */
    @OnClick({R.id.btn_more, R.id.iv_comment_icon, R.id.iv_head, R.id.tv_author_name
            , R.id.tv_share, R.id.rl_btn_bad, R.id.rl_btn_good
            , R.id.rl_btn_zan, R.id.rl_root, R.id.tv_level, R.id.tv_state})
    public void onClick(View v) {
        // Only the view ids listed in @OnClick reach this switch, and every branch except level
        // reads articleInfo.
        switch (v.getId()) {
            case R.id.tv_state:
                // Status 3 is the one bindAuthor labels as failed review; the reason dialog
                // appears only when the server gave a non-empty reason.
                if (articleInfo.getArticleStatus() == 3) {
                    if(!TextUtils.isEmpty(articleInfo.getFailReason())){
                        DialogHelper.showAlertMessage(activity, "失败原因："+articleInfo.getFailReason());
                    }
                }
                break;
            case R.id.tv_level:
                Intent intent = new Intent(getContext(), AddExpLevelActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.iv_share:
            case R.id.tv_share:
                shareArticle();
                break;
            case R.id.rl_btn_bad:
            // Rating is not done from the list: both buttons open the detail page and tell the
            // user to rate at the end of the article.
            case R.id.rl_btn_good:
                openArticleDetail();
                ToastUtils.showShortToast(activity, "请在详情页面文章结尾操作");
                break;
            case R.id.rl_btn_zan:
                // Passes the opposite of the current praised flag, so one button both praises and
                // withdraws the praise.
                praiseArticle(!articleInfo.isPraised());
                break;
            case R.id.rl_root:
                openArticleDetail();
                break;
            case R.id.iv_head:
            case R.id.tv_author_name:
                openAuthorCenter();
                break;
            case R.id.iv_comment_icon:
                openArticleDetail();
                break;
            case R.id.btn_more:
                showMoreMenu(v);
                break;
        }
    }

    /**
     * 更多操作
     *
     * @param view
     */
    private void showMoreMenu(View view) {
        // The popup takes focus, and a transparent background together with outside touch lets a
        // tap outside close it.
        if (moreWindow == null) {
            View menuView = LayoutInflater.from(activity).inflate(R.layout.dia_circle_item_more, null, false);
            moreWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            moreWindow.setBackgroundDrawable(new ColorDrawable(0));
            moreWindow.setOutsideTouchable(true);
            moreWindow.setTouchable(true);
        }
        // Items are looked up on every open because the popup is shared across calls while
        // articleInfo may have changed since the last one.
        final AutofitTextView editTextView = (AutofitTextView) moreWindow.getContentView().findViewById(R.id.btn_edit);
        final AutofitTextView reportTextView = (AutofitTextView) moreWindow.getContentView().findViewById(R.id.btn_report);
        final AutofitTextView deleteTextView = (AutofitTextView) moreWindow.getContentView().findViewById(R.id.btn_delete);
        final AutofitTextView rebackTextView = (AutofitTextView) moreWindow.getContentView().findViewById(R.id.btn_reback);
        final AutofitTextView openCommentTextView = (AutofitTextView) moreWindow.getContentView().findViewById(R.id.btn_open_comment);
        final AutofitTextView topstickTextView = (AutofitTextView) moreWindow.getContentView().findViewById(R.id.btn_topstick);
        final ImageView editLineView = (ImageView) moreWindow.getContentView().findViewById(R.id.iv_line_edit);
        final ImageView deleteLineView = (ImageView) moreWindow.getContentView().findViewById(R.id.iv_line_delete);
        final ImageView reportLineView = (ImageView) moreWindow.getContentView().findViewById(R.id.iv_line_report);
        final ImageView rebackLineView = (ImageView) moreWindow.getContentView().findViewById(R.id.iv_line_reback);
        final ImageView topstickLineView = (ImageView) moreWindow.getContentView().findViewById(R.id.iv_line_topstick);
        final ImageView openCommentLineView = (ImageView) moreWindow.getContentView().findViewById(R.id.iv_line_open_comment);
        //点击更多
        editTextView.setOnClickListener(v -> {
            // The article travels as an extra, and the edit result returns to the host activity
            // under its own request code.
            Intent intent = new Intent(activity, UpdatePyqActivity.class);
            intent.putExtra("key_article_info", articleInfo);
            activity.startActivityForResult(intent, 9001);
            dismissMoreMenu();
        });
        deleteTextView.setOnClickListener(v -> {
            String message = "文章删除后不可恢复\n您确定更要删除吗？";
            DialogHelper.DialogContent comment = new DialogHelper.DialogContent(message, true, true, new PyqMediaListener(this));
            // The dialog height is 30% of the screen width, for example 1080 px wide gives 324.
            comment.height = ScreenUtils.getScreenWidth(activity) * 30 / 100;
            DialogHelper.showAlert(activity, comment);
            dismissMoreMenu();
        });
        openCommentTextView.setOnClickListener(new PyqClickListener(this));
        reportTextView.setOnClickListener(v -> {
            ArticleReportUtil.reportArticle(articleInfo, 4, activity);
        });
        rebackTextView.setOnClickListener(v -> {
            forwardArticle(articleInfo);
        });
        topstickTextView.setOnClickListener(v -> {
            toggleStick(articleInfo);
        });
        // The label shows the action the tap will take, so a pinned article reads as unpin.
        topstickTextView.setText(articleInfo.isTopStick ? "不置顶" : "置顶");
        boolean isMe = articleInfo.getAuthorInfo().isMySelef();//自己
        // Own articles get delete and the comment switch, whose label shows the action the tap
        // will take; other people's articles get report instead; edit is finally decided by
        // showEdit below.
        if (isMe) {
            deleteTextView.setVisibility(View.VISIBLE);
            deleteLineView.setVisibility(View.VISIBLE);
            reportTextView.setVisibility(View.GONE);
            reportLineView.setVisibility(View.VISIBLE);
            openCommentTextView.setVisibility(View.VISIBLE);
            openCommentLineView.setVisibility(View.VISIBLE);
            if (articleInfo.isCanComment()) {
                openCommentTextView.setText("关闭评论");
            } else {
                openCommentTextView.setText("开启评论");
            }
        } else {
            deleteTextView.setVisibility(View.GONE);
            deleteLineView.setVisibility(View.GONE);
            editTextView.setVisibility(View.GONE);
            editLineView.setVisibility(View.GONE);
            reportTextView.setVisibility(View.VISIBLE);
            reportLineView.setVisibility(View.VISIBLE);
            openCommentTextView.setVisibility(View.GONE);
            openCommentLineView.setVisibility(View.GONE);
        }
        // Only the author can pin or unpin.
        topstickTextView.setVisibility(articleInfo.getAuthorInfo().isMySelef() ? View.VISIBLE : View.GONE);
        topstickLineView.setVisibility(articleInfo.getAuthorInfo().isMySelef() ? View.VISIBLE : View.GONE);
        // Edit needs both authorship and a non-system article, and this overrides the edit
        // visibility set in the branches above.
        boolean showEdit = isMe && (!articleInfo.isSystemMsg());
        editTextView.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        editLineView.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        //管理员一直可以踢回
        if (UserInfoHelper.isAdmin2()) {
            rebackTextView.setVisibility(View.VISIBLE);
            rebackLineView.setVisibility(View.VISIBLE);
        } else {
            rebackTextView.setVisibility(View.GONE);
            rebackLineView.setVisibility(View.GONE);
        }
        // Anchored below the more button and shifted 20 px to the right.
        moreWindow.showAsDropDown(view, 20, 0);
    }

    /**
     * Treats the call as not scrolling, so the avatar is always loaded.
     */
    public void updateData(ArticleInfo articleInfo0, SearchType searchTypeCode) {
        updateData(articleInfo0, searchTypeCode, false);
    }

    /**
     * 为条目赋值
     *
     * @param articleInfo0
     */
    public void updateData(ArticleInfo articleInfo0, SearchType searchTypeCode, boolean isScrolling) {
        articleInfo = articleInfo0;
        searchType = searchTypeCode;
        // A null article hides the whole card and stops, leaving the field null.
        if (articleInfo0 == null) {
            rootLayout.setVisibility(GONE);
            return;
        } else {
            LogUtils.debug(TAG + " updateData" + " isScrolling=" + isScrolling + "  searchType=" + searchTypeCode + " articleInfo=" + articleInfo0.getArticleTitle());
            rootLayout.setVisibility(VISIBLE);
        }
        moreButton.setVisibility(searchTypeCode == null ? View.GONE : View.VISIBLE);
        topStickText.setVisibility(articleInfo0.isTopStick ? View.VISIBLE : View.GONE);
        ArticleAuthor authorInfo = articleInfo0.getAuthorInfo();
        bindAuthor(authorInfo, isScrolling);
        goodCountText.setText(articleInfo0.getGoodCount() + "");
        badCountText.setText(articleInfo0.getBadCount() + "");
        commentCountText.setText(articleInfo0.getCommentCount() + "");
        // Public articles clear the icon by passing resource 0, and any other view type shows the
        // private icon.
        boolean isShowGongkai = ViewType.getViewType(articleInfo0.getViewType()) == ViewType.GONG_KAI;
        seeTypeIcon.setImageResource(isShowGongkai ? 0 : R.drawable.icon_article_simi);
        headImgView.setVisibility(VISIBLE);
        moreButton.setVisibility(searchTypeCode == null ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        levelText.setVisibility(VISIBLE);
        // With idCode 123 the time line reads "[123]  " followed by the formatted issue time;
        // without an author it starts with just the two spaces.
        String authorIdCode = authorInfo == null ? "" : "[" + authorInfo.getIdCode() + "]";
        timeText.setText(authorIdCode + "  " + DateUtils.formatArticleTime(articleInfo0.getIssueTime()));
        String newArticleContent = articleInfo0.getArticleContent();
        // The emptiness test uses the raw content; system messages then swap in their alternate
        // text before trimming.
        if (TextUtils.isEmpty(newArticleContent)) {
            articleContentText.setText("");
            articleContentText.setVisibility(GONE);
        } else {
            if (articleInfo0.isSystemMsg()) {
                newArticleContent = articleInfo0.getArticleContentExcepSys();
            }
            String[] strings = newArticleContent == null ? null : newArticleContent.split("\n");
            int lineCount = articleContentText.getMaxLines() <= 0 ? 2 : articleContentText.getMaxLines();
            if (strings != null && strings.length > lineCount) {
                articleContentText.setVisibility(VISIBLE);
                String m = "";
                for (int i = 0; i < strings.length; i++) {
                    m += strings[i] + '\n';
                    if (i >= lineCount - 1) {
                        break;
                    }
                }
                m += "......";
                articleContentText.setText(m);
            } else {
                articleContentText.setVisibility(VISIBLE);
                articleContentText.setText(newArticleContent);
            }
        }
        List<String> list = articleInfo0.getThumbUrlList();
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornersTransformation(4));
        // With n thumbnail URLs, the first min(n, 9) slots are loaded, center-cropped with rounded
        // corners, and the rest are hidden; a null list hides all of them.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (list != null && list.size() > i) {
                imageView.setVisibility(View.VISIBLE);
                String data = list.get(i);
                Glide.with(getContext())
                        .load(data)
                        .apply(options)
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing if the popup was never built or is already hidden.
     */
    final void dismissMoreMenu() {
        if (moreWindow != null && moreWindow.isShowing()) {
            moreWindow.dismiss();
        }
    }

    /**
     * Shows the host's loading state, then calls unpin or pin depending on the current flag; each
     * callback gets this view and the article.
     */
    private void toggleStick(ArticleInfo articleInfo0) {
        if (articleInfo0.isTopStick) {
            ((MyParentActivity) activity).showLoading();
            ServerUtil.articlePyqUnStick(articleInfo0.getOid(), new PyqUnpinTopCallback(this, articleInfo0));
        } else {
            ((MyParentActivity) activity).showLoading();
            ServerUtil.articlePyqStick(articleInfo0.getOid(), new PyqPinTopCallback(this, articleInfo0));
        }
    }

    /**
     * Nothing is changed when the author is null, so the fields keep what the previous article put
     * in them.
     */
    private void bindAuthor(ArticleAuthor articleAuthor, boolean isScrolling) {
        if (articleAuthor != null) {
            // A non-empty remark name takes priority over the author's own name.
            if (!TextUtils.isEmpty(articleAuthor.getRemarkName())) {
                authorNameText.setText(articleAuthor.getRemarkName());
            } else {
                authorNameText.setText(articleAuthor.getName());
            }
            updatePraiseView();
            levelText.setText("LV" + articleAuthor.getLevel());
            // The review state appears only on the current user's own articles in the MY list: 0
            // is under review, 1 or 2 published, 3 failed in red, and any other value clears the
            // label.
            if (articleAuthor.getUserId().equals(UserInfoHelper.getUserInfo().getUuid())) {
                if (searchType != null && searchType == SearchType.MY) {
                    if (articleInfo.getArticleStatus() == 0) {
                        stateText.setText("(审核中)");
                        stateText.setTextColor(ThemeColorUtil.getThemeColor());
                    } else if ((articleInfo.getArticleStatus() == 1
                            || articleInfo.getArticleStatus() == 2)) {
                        stateText.setText("(已发布)");
                        stateText.setTextColor(ThemeColorUtil.getThemeColor());
                    } else if (articleInfo.getArticleStatus() == 3) {
                        stateText.setText("(审核失败)？");
                        stateText.setTextColor(Color.RED);
                    } else {
                        stateText.setText("");
                    }
                } else {
                    stateText.setText("");
                }
            } else {
                stateText.setText("");
            }
            // The avatar load is skipped while the list is scrolling, and the avatar keeps its
            // previous image until a later non-scrolling update.
            if (!isScrolling) {
                headImgView.setUser(articleAuthor, false);
            }
        }
    }

    /**
     * 删除朋友圈
     */
    final void deleteArticle() {
        // The callback gets this view so the result can be applied to this card.
        PyqDeleteCallback callback = new PyqDeleteCallback(PyqItemView.this);
        ServerUtil.postDeleteArtcile(articleInfo.getOid(), true, callback);
    }

    /**
     * 预览图片
     *
     * @param index
     */
    private void previewImage(int index) {
        try {
            // The viewer gets the full image URL list rather than the thumbnails, opened at the
            // tapped slot's index; any exception, such as a null list, is printed and the viewer
            // is not shown.
            List<String> imageList = articleInfo.getImgUrlList();
            List<Uri> uriList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                Uri imageUri = ImageUtil.parseImageUri(imageList.get(i));
                uriList.add(imageUri);
            }
            imageWatcher.show(uriList, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击文章，前去文章详情页
     */
    private void openArticleDetail() {
        // The detail page opens only after registration succeeds; on failure the toast says the
        // network is off, or otherwise shows the error code.
        UserInfoHelper.ensureRegistered((isSuccess, errorCode) -> {
            if (!isSuccess) {
                if (!DeviceUtil.isNetworkConnected(activity)) {
                    String INTERNET_ERROR = "网络未连接，请链接网络";
                    ToastUtils.showLongToast(activity, INTERNET_ERROR);
                } else {
                    ToastUtils.showLongToast(activity, "用户信息初始化失败，请检查网络，错误码：" + errorCode);
                }
                return;
            }
            try {
                Intent intent = new Intent(activity, ArticleDetailActivity.class);
                // Only the article oid and a flag are passed, so the detail page works from the
                // oid.
                intent.putExtra("key_article_oid", articleInfo.getOid());
                intent.putExtra("key_is_pyq", true);
                activity.startActivityForResult(intent, 9003);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 进入作者中心
     */
    private void openAuthorCenter() {
        // Needs successful registration and a known author; the author page is looked up by the
        // author's user id.
        UserInfoHelper.ensureRegistered((isSuccess, errorCode) -> {
            if (!isSuccess) {
                ToastUtils.showLongToast(activity, "网络访问异常，请检查网络后尝试");
                return;
            }
            ArticleAuthor authorInfo = articleInfo.getAuthorInfo();
            if (authorInfo != null) {
                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                intent.putExtra("search_user_id", authorInfo.getUserId());
                activity.startActivityForResult(intent, 9000);
            } else {
                ToastUtils.showLongToast(activity, "没有找到该文章作者信息");
            }
        });
    }

    /**
     * 点赞
     */
    private void praiseArticle(boolean isPraise) {
        // Only published articles can be praised or unpraised; otherwise a toast explains and no
        // request is made.
        if (!articleInfo.isPublisSuccess()) {
            ToastUtils.showShortToast(activity, "该文章未正常发布，暂时无法点赞");
            return;
        }
        String articleOid = articleInfo.getOid();
        // true sends a praise and false withdraws it, each after showing the host's loading state,
        // with a callback that holds this view and the oid.
        if (isPraise) {
            ((BaseActivity) activity).showLoading();
            ServerUtil.articlePraise(articleOid, true, new PyqPraiseCallback(this, articleOid));
        } else {
            ((BaseActivity) activity).showLoading();
            ServerUtil.articleUnPraise(articleOid, true, new PyqCancelPraiseCallback(this, articleOid));
        }
    }

    final void updatePraiseView() {
        // Called from bindAuthor and open to other classes in the package, so the count and icon
        // can be refreshed from articleInfo without a full update.
        zanCountText.setText(articleInfo.getPraiseCount() + "");
        if (articleInfo.isPraised()) {
            zanIcon.setImageResource(R.drawable.iv_at_dianzan_edred);
        } else {
            zanIcon.setImageResource(R.drawable.iv_at_dianzan_gray);
        }
    }

    /**
     * 分享文章
     */
    private void shareArticle() {
        ArticleAuthor author = articleInfo.getAuthorInfo();
        // For example, author name A gives the title A followed by the circle suffix; a null
        // author leaves just the suffix.
        String title = author == null ? "" : author.getName();//作者姓名
        title += ("朋友圈");
        String desc = "";
        String content = articleInfo.getArtcleContentExceptImg();
        String[] strings = content == null ? null : content.split("\n");
        if (strings != null && strings.length > 4) {
            for (int i = 0; i < strings.length; i++) {
                desc += (strings[i] + '\n');
                if (i >= 3) {
                    break;
                }
            }
            desc += ("......");
        } else {
            desc = content;
        }
        // The analytics event is logged before the share sheet opens.
        UmengEventLogger.logEvent("url_xxqpyq_share");
        String sharePagehttpUrl = "http://app.example:8800/tw/circle/friend/share";
        // The article oid is added as the last path segment of the share link.
        sharePagehttpUrl +="/"+articleInfo.getOid();
        ShareUtil.shareLinkWithTitleDesc(activity, sharePagehttpUrl, title, desc, true, new PyqShareListener(this));
    }

    /**
     * 踢回文章重新编辑
     *
     * @param articleInfo0
     */
    private void forwardArticle(ArticleInfo articleInfo0) {
        // When the reason dialog calls back, the listener gets action code 1 with this article and
        // the current searchType, and then the more popup is closed.
        AdminReasonDialog.showArticleDialog(activity, articleInfo0, 4, isConfirmed -> {
            if (listener != null) {
                listener.onArticleAction(articleInfo0, 1, searchType);
            }
            dismissMoreMenu();
        });
    }
}
