/*
 * Renders one circle article as a list row: author line, state label, title, shortened text, up to
 * three thumbnails, counters, reward badges and collection info. The host activity, a shared image
 * viewer, an admin flag and an ArticleCallback are fixed at construction, and updateData rebinds
 * the row for each article and list type. It must run before any click, because every handler
 * reads the stored article. Clicks go through one annotated onClick that dispatches by view id.
 * Server work goes through ServerUtil, other screens are started for result on the host activity,
 * and selection, removal and admin actions are reported to the callback with the current list
 * type.
 */
package com.brivovel.tiwang.circle.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.image2.ScreenUtils;
import app.image.ImageUtil;
import base.core.app.util.network.NetworkUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.activity.ActivityHeJiDetail;
import com.brivovel.tiwang.circle.activity.ArticleDetailActivity;
import com.brivovel.tiwang.circle.activity.WriteArticleActivity;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.callback.ArticleCallback;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.AdminReasonDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.imagecache.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * A list row that is rebound through updateData rather than rebuilt, so every branch that hides or
 * restyles a child view has a matching branch that restores it.
 */
public class ArticleItemView extends RelativeLayout {

    private static final String logTag = ArticleItemView.class.getSimpleName();
    /**
     * 头像自定义
     **/
    @BindView(R.id.iv_head)
    HeadImgView headImage;
    @BindView(R.id.tv_author_name)
    TextView authorNameText;
    @BindView(R.id.tv_state)
    TextView stateText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.btn_more)
    ImageView moreButton;
    @BindView(R.id.rl_author_info)
    RelativeLayout authorInfoLayout;//作者区域

    @BindView(R.id.tv_article_name)
    TextView titleText;//标题
    @BindView(R.id.tv_article_content)
    TextView contentText;//内容

    @BindView(R.id.iv_image_1)
    ImageView image1;
    @BindView(R.id.iv_image_2)
    ImageView image2;
    @BindView(R.id.iv_image_3)
    ImageView image3;
    @BindView(R.id.iv_image_shandow)
    ImageView imageShadow;
    @BindView(R.id.tv_image_more)
    TextView imageMoreText;
    @BindView(R.id.rl_image)
    RelativeLayout imageLayout;//图片区域

    @BindView(R.id.tv_zan_num)
    TextView zanCountText;
    @BindView(R.id.iv_zan_icon)
    ImageView zanIcon;
    @BindView(R.id.tv_comment_num)
    TextView commentCountText;
    @BindView(R.id.iv_comment_icon)
    ImageView commentIcon;


    /**
     * 赞同个数 不赞同个数
     **/
    @BindView(R.id.tv_good_count)
    TextView goodCountText;
    @BindView(R.id.tv_bad_count)
    TextView badCountText;

    /**
     * 时间文字
     **/
    @BindView(R.id.tv_time)
    TextView timeText;

    @BindView(R.id.rl_btn_share)
    RelativeLayout shareButtonLayout; // 分享按钮

    @BindView(R.id.rl_btn_good)
    RelativeLayout goodButton; //赞成按钮
    @BindView(R.id.rl_btn_bad)
    RelativeLayout badButton;//反对按钮
    @BindView(R.id.rl_btn_zan)
    RelativeLayout zanButton; //点赞按钮
    @BindView(R.id.rl_btn_comment)
    RelativeLayout commentButton;//评论按钮

    @BindView(R.id.rl_root)
    RelativeLayout rootLayout;
    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;

    @BindView(R.id.tv_circle_type)
    TextView circleTypeText;

    @BindView(R.id.tv_article_type)
    TextView articleTypeText;

    @BindView(R.id.tv_xuanshang_state)
    TextView xuanshangStateText;
    @BindView(R.id.rl_xuanshang_state)
    RelativeLayout xuanshangStateLayout;

    @BindView(R.id.tv_good_will)
    TextView goodWillText;
    @BindView(R.id.rl_good_will)
    RelativeLayout goodWillLayout;

    //评价消息
    @BindView(R.id.rl_pingjia_msg)
    RelativeLayout commentMsgLayout;

    /**
     * 合集增加文章
     */
    @BindView(R.id.iv_selected)
    ImageView selectedIcon;

    @BindView(R.id.rl_heji_msg)
    RelativeLayout hejiMsgLayout;
    @BindView(R.id.tv_hejiname)
    TextView hejiNameText;
    @BindView(R.id.btn_heji_remove)
    Button hejiRemoveButton;


    /**
     * Set by updateData to true only when both the article type and the circle type are empty.
     */
    boolean hasNoType; //是否没区分类别，默认没有
    /**
     * Assigned in initView. It receives toasts and dialogs and starts screens for result, and
     * togglePraise casts it to BaseActivity to show a loading indicator.
     */
    Activity hostActivity;
    /**
     * Replaced on every updateData, including with null. The menu lambdas and click handlers read
     * this field when they run, so they always act on the article bound at that moment.
     */
    ArticleInfo articleInfo;
    /**
     * A null list type hides the more button. MY, HJ_ARTICLES and HJ_SEL_ARTICLE change how the
     * row is drawn, and the type is passed back with every callback action.
     */
    SearchType searchType;

    ArticleCallback articleCallback;
    /**
     * Shared viewer that shows the full-size images; initView registers a long-press listener on
     * it.
     */
    ImageWatcherHelper imageWatcher;

    /**
     * Created on the first showMoreMenu call and reused afterwards, so only its visibility and
     * listeners are refreshed per show.
     */
    private PopupWindow moreMenu;

    /**
     * Sent to the detail screen and decides whether the circle type label is visible. The reject
     * entry in the more menu depends on UserInfoHelper.isAdmin2() instead.
     */
    private boolean isAdmin;//是否是管理员身份查看文章

    /**
     * The callback and image viewer are stored before initView, because initView registers a
     * listener on the viewer and would fail if it were still null.
     */
    public ArticleItemView(Activity activity,ImageWatcherHelper imageWatcher,boolean isAdmin,ArticleCallback articleCallback) {
        super(activity);
        this.articleCallback = articleCallback;
        this.imageWatcher=imageWatcher;
        this.isAdmin=isAdmin;
        initView(activity);
    }
    /**
     * Runs only after the registration check reports back. It opens the author's page keyed by the
     * author's user id, and shows a toast when the check fails or the article has no author info.
     */
    private void openAuthorCenter() {
        UserInfoHelper.ensureRegistered((resultValid, resultMessage) -> {
            if (resultValid) {
                ArticleAuthor authorInfo=articleInfo.getAuthorInfo();
                if (authorInfo != null) {
                    Intent intent = new Intent(hostActivity, AuthorCenterActivity.class);
                    intent.putExtra("search_user_id", authorInfo.getUserId());
                    // Started for result with request code 9000, so the host activity receives the
                    // outcome.
                    hostActivity.startActivityForResult(intent, 9000);
                }else{
                    ToastUtils.showLongToast(hostActivity, "没有找到该文章作者信息");
                }
            } else {
                ToastUtils.showLongToast(hostActivity, "网络访问异常，请检查网络后尝试");
            }
        });
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }


    /**
     * Inflates item_list_circle directly into this layout (attach to root) and binds the annotated
     * fields and click handlers. It then sets button visibility from store and ad settings once,
     * and updateData does not change it later.
     */
    private void initView(Activity activity) {
        this.hostActivity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);

        // Binding must happen before any field access below, since every @BindView field is null
        // until then.
        ViewBinder.bind(this, inflater.inflate(R.layout.item_list_circle, this, true));
        //注册长按监听
        imageWatcher.setOnPictureLongPressListener(new ArticlePictureLongPressListener(this,activity));
        shareButtonLayout.setVisibility(View.GONE);
        // When the store check is false, the comment and praise buttons are removed from layout
        // entirely (GONE).
        boolean isOpened= AppStoreUtil.isAllowed(true);
        commentButton.setVisibility(isOpened ? View.VISIBLE : View.GONE);
        zanButton.setVisibility(isOpened ? View.VISIBLE : View.GONE);

        //赞成、反对按钮只在允许且显示广告时显示
        boolean isGoodOrBad = !(isOpened && AdManager.isShowADView());
        // isGoodOrBad is true when the buttons should be hidden. The good and bad buttons both end
        // up visible only when the store check passes and ads are shown.
        goodButton.setVisibility(isGoodOrBad ? View.GONE : View.VISIBLE);
        badButton.setVisibility(!isGoodOrBad ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles an article's checked state while picking articles for a collection. Only states 2
     * and 3 are switchable: 2 becomes 3 and 3 becomes 2. The new state is stored on the article,
     * sent to the callback as the action code, and reflected by the icon.
     */
    private  void toggleSelected(){
        int state=articleInfo.selectState;
        // States 0 and 1 are display-only (hidden and default icon in updateData), so tapping them
        // does nothing.
        if(state!=2 && state!=3){
            return;
        }
        // Without a callback the state is not changed at all, so the icon and the model stay in
        // step.
        if(articleCallback!=null){
            int result=2;
            if(articleInfo.selectState==2){
                result=3;
            }
            articleInfo.selectState=result;
            articleCallback.onArticleAction(articleInfo,result,searchType);

            // State 3 shows the selected icon and state 2 the unselected one, matching the
            // drawables updateData picks for the same states.
            selectedIcon.setBackgroundResource(result==3?R.drawable.icon_article_selected: R.drawable.icon_article_unselect);
        }

    }


    /**
     * Shows the review-failure reason with resubmission advice in an alert whose listener
     * (EditArticleListener) is bound to this row.
     */
    private void showRejectReason(){
        String failReason=articleInfo.getFailReason();
        String message="该文章审核失败，原因是："+failReason+" \n请修改后再提交，若重复提交不通过可能会被直接删除，(提交后可把内容截图保存，以便万一不过被删除找客服咨询)";
        DialogHelper.DialogContent content =new DialogHelper.DialogContent(message, true,true,new EditArticleListener(this));
        // The dialog is 85% of the screen width; on a 1080-pixel-wide screen, 1080*85/100 = 918
        // pixels. Integer math multiplies first, so no precision is lost to an early division.
        content.width=ScreenUtils.getScreenWidth(hostActivity)*85/100;
        DialogHelper.showAlert(hostActivity, content);

    }

    /**
     * Asks the server to flip the article's comment permission. The state is not changed locally
     * here; CanCommentCallback receives the requested value.
     */
    final void toggleComment() {
        //悬赏文章未进入最佳答案阶段时不可以关闭评论
        if (articleInfo.getCircleType().equals(CircleType.XUAN_SHANG.getTypeKey())) {
            int articleStatus = articleInfo.getArticleStatus();
            // For reward articles only statuses 4, 5 and 6 allow the toggle; the same statuses are
            // shown as under review, rewarded and review failed in updateData. Any other status
            // (still answering) stops with a toast.
            if (!(articleStatus==4 || articleStatus==6 || articleStatus==5)) {
                ToastUtils.showShortToast(hostActivity, "未选择最佳答案不能关闭悬赏评论");
                return;
            }
        }
        // The requested value is the opposite of the current flag, so closed comments request open
        // and open comments request closed.
        boolean needCanComment = !articleInfo.isCanComment();

        ServerUtil.setCommentStatus(needCanComment, articleInfo.getOid(), false, new  CanCommentCallback(this,needCanComment));
    }
    /**
     * Redraws the praise count and the red or gray icon from the bound article. bindAuthor calls
     * it, so articleInfo must already be assigned.
     */
    final  void refreshPraise(){
        zanCountText.setText("" + articleInfo.getPraiseCount());
        if (articleInfo.isPraised()) {
            zanIcon.setImageResource(R.drawable.iv_at_dianzan_edred);

        } else {
            zanIcon.setImageResource(R.drawable.iv_at_dianzan_gray);
        }
    }
    /**
     * Opens the article detail after the registration check. On failure it tells apart a missing
     * network connection from other errors, and includes the reported message as the error code
     * for the latter.
     */
    private void openDetail() {
        UserInfoHelper.ensureRegistered((resultValid, resultMessage) -> {
            if (resultValid) {
                //启动文章详情
                try {
                    Intent intent = new Intent(hostActivity, ArticleDetailActivity.class);
                    intent.putExtra("key_article_oid", articleInfo.getOid());
                    intent.putExtra("key_is_pyq", false);//非朋友圈
                    intent.putExtra("key_isadmin", isAdmin);//身份
                    // Request code 9003 lets the host activity react when the detail screen
                    // closes. Any exception while starting it is only printed.
                    hostActivity.startActivityForResult(intent, 9003);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!NetworkUtil.isNetworkConnected(hostActivity)) {
                    ToastUtils.showLongToast(hostActivity, "网络未连接，请链接网络");
                }else{
                    ToastUtils.showLongToast(hostActivity, "用户信息初始化失败，请检查网络，错误码："+ resultMessage);
                }
            }
        });
    }

    /**
     * Builds a share link for the article. The title wraps the article title in book-title marks,
     * and the description is the text without images.
     */
    private void share() {
        String title ="《"+articleInfo.getArticleTitle()+"》赏析";
        String content = "";

        String description=articleInfo.getArtcleContentExceptImg();
        // Text of more than four lines is cut to its first four, each followed by a newline, plus
        // "......". Six lines a..f give "a\nb\nc\nd\n......". Four or fewer lines are shared
        // unchanged, and null text stays null.
        String[] list=description == null ? null : description.split("\n");
        if(list != null && list.length>4){
            for (int i = 0; i < list.length; i++) {
                content = content + list[i] + "\n";
                if (i >= 3) {
                    break;
                }
            }
            description=content+"......";
        }
        UmengEventLogger.logEvent("url_xxqpyq_share");
        // The link ends with the article oid, so each share points at one article.
        String url="http://share.example:8800/tw/circle/study/share/"+articleInfo.getOid();
        //分享文章
        ShareUtil.shareLinkWithTitleDesc(hostActivity,url, title, description,true,new ArticleItemShareListener(this));

    }

    /**
     * Shows the per-article popup below srcView, choosing entries by ownership and admin role.
     */
    private void showMoreMenu(View srcView) {

        // The popup is focusable (last constructor argument) and wraps its content in both
        // directions.
        if (moreMenu == null) {
            View menuview = LayoutInflater.from(hostActivity).inflate(R.layout.dia_circle_item_more, null, false);
            moreMenu = new PopupWindow(menuview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            //点击外部自动消失，需要设置背景
            moreMenu.setBackgroundDrawable(new ColorDrawable(0));
            // Outside touches dismiss the popup only because a background drawable was set just
            // above; a transparent ColorDrawable serves for that.
            moreMenu.setOutsideTouchable(true);
            moreMenu.setTouchable(true);
        }

        // The entries are looked up on every show and get fresh listeners, since the reused popup
        // may now belong to a different article.
        AutofitTextView btnEdit = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_edit);
        AutofitTextView btnReport = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_report);
        AutofitTextView btnDelete = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_delete);
        AutofitTextView btnReback = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_reback);
        AutofitTextView btnOpenClose = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_open_comment);

        ImageView lineEdit = (ImageView) moreMenu.getContentView().findViewById(R.id.iv_line_edit);
        ImageView lineDelete = (ImageView) moreMenu.getContentView().findViewById(R.id.iv_line_delete);
        ImageView lineReport = (ImageView) moreMenu.getContentView().findViewById(R.id.iv_line_report);
        ImageView lineOpenClose = (ImageView) moreMenu.getContentView().findViewById(R.id.iv_line_open_comment);
        ImageView lineReback = (ImageView) moreMenu.getContentView().findViewById(R.id.iv_line_reback);

        // A failed-review article (status 3) shows the rejection dialog instead of the editor.
        // Otherwise the editor opens with the circle type and oid under request code 9001.
        btnEdit.setOnClickListener(view ->{
            int status = articleInfo.getArticleStatus();
            if(status==3){
                //文章审核失败
                showRejectReason();
            }else {
                Intent intent = new Intent(hostActivity, WriteArticleActivity.class);
                intent.putExtra("key_circle_type_key", articleInfo.getCircleType());
                intent.putExtra("key_article_oid", articleInfo.getOid());
                hostActivity.startActivityForResult(intent, 9001);

                dismissMoreMenu();
            }
        });
        // Deletion needs confirmation; ArticleMenuListener handles the dialog answer, and the
        // popup closes right away.
        btnDelete.setOnClickListener(view ->{
            String confirmMessage = "文章删除后不可恢复\n您确定更要删除吗？";
            DialogHelper.DialogContent content=new DialogHelper.DialogContent(confirmMessage, true,true,new  ArticleMenuListener(this));
            // Dialog height is 30% of the screen; for a 2000-pixel-high screen that is 2000*30/100
            // = 600 pixels.
            content.height= ScreenUtils.getScreenHeight(hostActivity)*30/100;
            DialogHelper.showAlert(hostActivity, content);

            dismissMoreMenu();
        });

        // CommentToggleClickListener holds this row, so the toggle runs against whatever article
        // is bound when it is clicked.
        btnOpenClose.setOnClickListener(new  CommentToggleClickListener(this));


        // Reporting passes the article and the value 2 to ArticleReportUtil together with the host
        // activity.
        btnReport.setOnClickListener(view ->{
            ArticleReportUtil.reportArticle(articleInfo, 2, hostActivity);
        });

        // Opens the admin reason dialog for the current article; the entry itself is shown only to
        // admins, as set below.
        btnReback.setOnClickListener(view ->{
            showSelectDialog(articleInfo);
        });

        //是否自己发布
        boolean isMySelf = articleInfo.getAuthorInfo().isMySelef();

        // Authors get edit, delete and the comment toggle but no report entry; everyone else gets
        // only report. Each entry is switched together with its divider line.
        if (isMySelf) {
            //自己发布的，有编辑权限
            btnDelete.setVisibility(View.VISIBLE);
            lineDelete.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            lineEdit.setVisibility(View.VISIBLE);
            //自己发布的，没有举报功能
            btnReport.setVisibility(View.GONE);
            lineReport.setVisibility(View.GONE);
            btnOpenClose.setVisibility(View.VISIBLE);
            lineOpenClose.setVisibility(View.VISIBLE);
            //文案描述
            boolean canComment = articleInfo.isCanComment();
            // The toggle label states the action: "关闭评论" while comments are allowed, "开启评论" while
            // they are closed.
            if(canComment){
                btnOpenClose.setText("关闭评论");
            }else{
                btnOpenClose.setText("开启评论");
            }

        } else {
            //他人发布的，不可编辑
            btnDelete.setVisibility(View.GONE);
            lineDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            lineEdit.setVisibility(View.GONE);

            btnReport.setVisibility(View.VISIBLE);
            lineReport.setVisibility(View.VISIBLE);
            btnOpenClose.setVisibility(View.GONE);
            lineOpenClose.setVisibility(View.GONE);

        }
        //管理员才拥有打回机制
        if(UserInfoHelper.isAdmin2()){
            // The admin check comes from UserInfoHelper.isAdmin2(), not from the isAdmin flag
            // given to the constructor.
            lineReback.setVisibility(View.VISIBLE);
            btnReback.setVisibility(View.VISIBLE);
        }else{
            btnReback.setVisibility(View.GONE);
            lineReback.setVisibility(View.GONE);
        }

        // Anchored at the clicked view's bottom-left with no offset.
        moreMenu.showAsDropDown(srcView, 0, 0);

    }

    /**
     * Same as the three-argument form with isScolling false, so thumbnails and the head image are
     * loaded right away.
     */
    public void updateData(ArticleInfo articleInfo, SearchType type) {
        updateData(articleInfo, type, false);
    }

    /**
     * Rebinds the whole row. Passing isScolling true skips starting any image loads (thumbnails
     * and head image) while the list is moving.
     */
    public void updateData(ArticleInfo articleInfo, SearchType type, boolean isScolling) {
        // The article and type are stored before the null check, so after a null bind the click
        // handlers see a null article.
        this.articleInfo = articleInfo;
        this.searchType = type; //每次更新各自独立的类型
        //有可能出现Null对象的

        if (articleInfo == null) {
            // A null article hides the whole row and leaves all child views as they were.
            rootLayout.setVisibility(View.GONE);
            return;
        }
        // Debug log of the scroll flag, list type and title for each bind.
        LogUtils.debug(logTag + " updateData isScrolling=" + isScolling + "  searchType=" + type+" articleInfo="+articleInfo.getArticleTitle());
        //角标设置
        hasNoType = TextUtils.isEmpty(articleInfo.getArticleType()) && TextUtils.isEmpty(articleInfo.getCircleType());

        rootLayout.setVisibility(View.VISIBLE);
        // The more button depends only on whether a list type was given; the collection branches
        // below may hide it again.
        moreButton.setVisibility(type == null ? View.GONE : View.VISIBLE);

        // bindAuthor reads articleInfo and searchType, so both fields are assigned before this
        // point.
        ArticleAuthor authorInfo = articleInfo.getAuthorInfo();

        //文章作者信息
        bindAuthor(authorInfo, isScolling);
        titleText.setText(articleInfo.getArticleTitle());
        goodCountText.setText("" + articleInfo.getGoodCount());
        badCountText.setText("" + articleInfo.getBadCount());
        commentCountText.setText("" + articleInfo.getCommentCount());
        articleTypeText.setText("" + articleInfo.getArticleType());
        zanCountText.setText("" + articleInfo.getPraiseCount());
        headImage.setVisibility( View.VISIBLE);
        moreButton.setVisibility(type == null ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility( View.VISIBLE);
        levelText.setVisibility( View.VISIBLE);

        // The time line is the author's ID code in square brackets, two spaces, then the formatted
        // issue time, for example "[A1]  " followed by the date text.
        String antiBrush = "[" + authorInfo.getIdCode() + "]";
        timeText.setText(antiBrush + "  " + DateUtils.formatArticleTime(articleInfo.getIssueTime()));

        //评价消息
        commentMsgLayout.setVisibility(View.VISIBLE);

        // Unknown circle type keys give null, and then the circle label is left as it was.
        CircleType articleCircleType = CircleType.getCircleType(articleInfo.getCircleType());
        if (articleCircleType != null) {
            //管理员才能看到板块
            circleTypeText.setVisibility(isAdmin? View.VISIBLE:View.GONE);
            circleTypeText.setText(articleCircleType.getTypeDescript());
        }


        // The article type badge is hidden for an unknown circle and for the seven listed circles;
        // only the remaining circles show it.
        if (articleCircleType == null || (articleCircleType == CircleType.SHI_CI ||
                articleCircleType == CircleType.GONG_GAO ||
                articleCircleType == CircleType.SUI_BI ||
                articleCircleType == CircleType.ZUO_WEN ||
                articleCircleType == CircleType.XUAN_SHANG ||
                articleCircleType == CircleType.XIN_WEN ||
                articleCircleType == CircleType.XIAO_SHUO)) {
            articleTypeText.setVisibility(View.GONE);
        } else {
            articleTypeText.setVisibility(View.VISIBLE);
        }

        // Reward articles show a state badge and the goodwill amount as "+" followed by the
        // number; other articles keep their space but show nothing.
        if (articleCircleType != null && articleCircleType == CircleType.XUAN_SHANG) {
            xuanshangStateLayout.setVisibility(View.VISIBLE);
            goodWillLayout.setVisibility(View.VISIBLE);
            goodWillText.setText("+" + articleInfo.getGoodwill());
            int status = articleInfo.getArticleStatus();
            // The answering background and color are applied first so a row reused after a
            // finished reward does not keep the finished style; only status 5 overrides them.
            xuanshangStateLayout.setBackgroundResource(R.drawable.bg_xs_answering);
            xuanshangStateText.setTextColor(getContext().getResources().getColor(R.color.txt_list_state_xsing));

            // Status 5 reads 已悬赏 with the finished style, 4 reads 审核中, 6 reads 审核失败, and any other
            // status reads 作答中.
            if (status == 5) {
                xuanshangStateLayout.setBackgroundResource(R.drawable.bg_xs_answered);
                xuanshangStateText.setTextColor(getContext().getResources().getColor(R.color.txt_list_state_xsover));
                xuanshangStateText.setText("已悬赏");
            } else if (status == 4) {
                xuanshangStateText.setText("审核中");
            } else if (status == 6) {
                xuanshangStateText.setText("审核失败");
            } else {
                xuanshangStateText.setText("作答中");
            }

        } else {
            // INVISIBLE keeps the badge's space, so reward and plain rows keep the same layout.
            xuanshangStateLayout.setVisibility(View.INVISIBLE);
            goodWillLayout.setVisibility(View.INVISIBLE);
        }


        // Empty or null text hides the content view; otherwise the text is cut to the view's line
        // limit.
        String content = articleInfo.getArtcleContentExceptImg();
        if (TextUtils.isEmpty(content)) {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
        } else {
            String[] list=content==null ? null : content.split("\n");

            // A non-positive line limit from the view falls back to 2.
            int maxLine=contentText.getMaxLines()<=0?2:contentText.getMaxLines();

            // With a limit of 2 and text "a\nb\nc", the first two lines are kept as "a\nb\n" and
            // "......" is added. Text with no more lines than the limit is shown as is.
            if (list.length > maxLine) {
                contentText.setVisibility(View.VISIBLE);
                String contentNew = "";
                for (int i = 0; i < list.length; i++) {
                    contentNew = contentNew + list[i] + "\n";
                    if (i >= maxLine - 1) {
                        break;
                    }
                }
                contentNew = contentNew + "......";
                contentText.setText(contentNew);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            }
        }


        // Thumbnails come from the thumb list, while tapping opens full images from getImgUrlList
        // in openImage.
        List<String> fileList = articleInfo.getThumbUrlList();
        RequestOptions options = new RequestOptions();
        options = options.centerCrop();

        // Every thumbnail is center-cropped, then given corners of radius 4 through
        // RoundedCornersTransformation.
        options = options.transform(new RoundedCornersTransformation(4));

        // For the current user's own articles, Glide caches the original source data on disk
        // (DATA) instead of the default strategy.
        if (authorInfo.getUserId().equals(UserInfoHelper.getUuid2())) {
            options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
        }


        //合集解析
        if (articleInfo.getHeJiInfo() == null) {
            // Articles without collection info hide the collection line; otherwise it shows "合集："
            // and the collection name.
            hejiMsgLayout.setVisibility(View.GONE);
        } else {
            hejiMsgLayout.setVisibility(View.VISIBLE);
            hejiNameText.setText("合集：" + articleInfo.getHeJiInfo().getName());
        }
        //解析合集下的问章
        if (type == SearchType.HJ_ARTICLES) {
            // In a collection's article list the more menu and selection icon are hidden, and the
            // remove button appears only to the author of the article.
            moreButton.setVisibility(View.GONE);
            selectedIcon.setVisibility(View.GONE);
            hejiRemoveButton.setVisibility(authorInfo.getUserId().equals(UserInfoHelper.getUuid2()) ? View.VISIBLE : View.GONE);
        }

        //解析合集中文章的选择状态
        if (type == SearchType.HJ_SEL_ARTICLE) {
            // While picking articles for a collection: state 0 hides the icon, state 1 shows the
            // default icon, state 3 the selected one and other states the unselected one. The icon
            // is shown only for articles not yet in a collection.
            int selectState=articleInfo.selectState;
            if(selectState==0){
                selectedIcon.setVisibility(View.GONE);
            }else{
                moreButton.setVisibility(View.GONE);
                selectedIcon.setVisibility(articleInfo.getHeJiInfo() == null ? View.VISIBLE : View.GONE);
                if (selectState == 1){
                    selectedIcon.setBackgroundResource(R.drawable.icon_article_selected_default);
                }else{
                    selectedIcon.setBackgroundResource(selectState == 3 ? R.drawable.icon_article_selected : R.drawable.icon_article_unselect);
                }
            }
        }



        //图片显示三个
        if (!CollectionUtil.isEmpty(fileList)) {
            // Up to three thumbnails are shown; the first always appears when the list is not
            // empty.
            imageLayout.setVisibility(View.VISIBLE);
            int size = fileList.size();

            //只有第一个是必须显示的
            String url = fileList.get(0);
            // The tag holds the URL last loaded into this view, so rebinding the same article
            // skips reloading the image.
            String lastUrl = (String) image1.getTag(R.id.tag_article_image);

            // While scrolling neither the load nor the tag update happens. If the tag holds "a"
            // and the new URL is "b", a scrolling bind skips and the next non-scrolling bind still
            // loads "b", because the tag still differs.
            if (!isScolling && (TextUtils.isEmpty(lastUrl) || !lastUrl.equals(url))) {
                Glide.with(getContext()).load(fileList.get(0)).apply(options).into(image1);
                image1.setTag(R.id.tag_article_image, url);
            }

            image1.setVisibility(View.VISIBLE);

            // Thumbnails two and three follow the same tag check and are removed from layout when
            // the list is shorter.
            if (size > 1) {
                String url2 = fileList.get(1);
                //载入新的图
                String lastUrl2 = (String) image2.getTag(R.id.tag_article_image);
                if (!isScolling && (TextUtils.isEmpty(lastUrl2) || !lastUrl2.equals(url2))) {
                    Glide.with(getContext()).load(fileList.get(1)).apply(options).into(image2);
                    image2.setTag(R.id.tag_article_image, url2);
                }

                image2.setVisibility(View.VISIBLE);
            } else {
                image2.setVisibility(View.GONE);
            }
            if (size > 2) {
                String url3 = fileList.get(2);

                String lastUrl3 = (String) image3.getTag(R.id.tag_article_image);
                if (!isScolling && (TextUtils.isEmpty(lastUrl3) || !lastUrl3.equals(url3))) {
                    Glide.with(getContext()).load(fileList.get(2)).apply(options).into(image3);
                    image3.setTag(R.id.tag_article_image, url3);
                }

                image3.setVisibility(View.VISIBLE);
            } else {
                image3.setVisibility(View.GONE);
            }

            // With more than three images, a shade and a count of the hidden images cover the
            // third thumbnail: five images show "+ 2".
            if (size > 3) {

                imageShadow.setVisibility(View.VISIBLE);
                imageMoreText.setVisibility(View.VISIBLE);
                imageMoreText.setText("+ " + (size - 3));

            } else {

                imageShadow.setVisibility(View.GONE);
                imageMoreText.setVisibility(View.GONE);
                imageMoreText.setText("");
            }

        } else {
            // With no thumbnails the whole image area is removed from layout.
            imageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Safe to call at any time: it does nothing before the popup exists or when it is already
     * closed.
     */
    final  void dismissMoreMenu(){
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
    }


    /**
     * Fills the author line. A remark name takes precedence over the author's own name, and the
     * level shows as "LV" plus the number.
     */
    private  void bindAuthor(ArticleAuthor authorInfo, boolean isScolling) {
        if (authorInfo != null) {
            if (!TextUtils.isEmpty(authorInfo.getRemarkName())) {
                authorNameText.setText(authorInfo.getRemarkName());
            } else {
                authorNameText.setText(authorInfo.getName());
            }
            levelText.setText("LV" + authorInfo.getLevel());
            refreshPraise();


            // The state label appears only on the current user's own articles in the MY list; in
            // every other case it is cleared so a reused row shows nothing.
            if (authorInfo.getUserId().equals(UserInfoHelper.getUserInfo().getUuid())) {
                // Status 0 reads under review, 1 and 2 published, 3 review failed (tapping
                // tv_state then shows the reason), 4 and 6 best-answer review and its failure, and
                // 5 reward ended. Unknown statuses clear the label.
                if(searchType!=null && searchType == SearchType.MY) {
                    //我的列表下
                    //自己发的 根据不同状态来区分
                    if (articleInfo.getArticleStatus() == 0) {
                        stateText.setText("(审核中)");
                        stateText.setTextColor(ThemeColorUtil.getThemeColor());
                    } else if (articleInfo.getArticleStatus() == 1 || articleInfo.getArticleStatus() == 2) {
                        stateText.setText("(已发布)");
                        stateText.setTextColor(ThemeColorUtil.getThemeColor());
                    } else if (articleInfo.getArticleStatus() == 3) {
                        //审核失败提示原因
                        stateText.setText("(审核失败)？");
                        // Failure and reward-stage states use opaque red (ARGB 0xffff0000); under
                        // review and published use the theme color.
                        stateText.setTextColor(0xffff0000);
                    } else if (articleInfo.getArticleStatus() == 4) {
                        stateText.setText("(最佳答案审核中)");
                        stateText.setTextColor(0xffff0000);
                    } else if (articleInfo.getArticleStatus() == 6) {
                        stateText.setText("(最佳答案审核失败)");
                        stateText.setTextColor(0xffff0000);
                    } else if (articleInfo.getArticleStatus() == 5) {
                        stateText.setText("(悬赏结束)");
                        stateText.setTextColor(0xffff0000);
                    } else {
                        stateText.setText("");
                    }
                }else {
                    //其他列表下不显示
                    stateText.setText("");
                }
            } else {
                stateText.setText("");
            }


            authorInfo.getHeadThumbImgUrl();

            //头像的显示
            if (!isScolling) {
                // The head image is set only when not scrolling, so a scrolling bind keeps
                // whatever avatar the view last showed.
                headImage.setUser(authorInfo,false);
            }
        }
    }

    /**
     * Sends a delete request for the bound oid; DeleteArticleCallback receives the result with
     * this row.
     */
    final  void deleteArticle(){
        ServerUtil.postDeleteArtcile(articleInfo.getOid(), false, new  DeleteArticleCallback(this));
    }

    /**
     * One handler for every bound clickable view, dispatched by view id; every case reads the
     * bound article except the level case.
     */
    @OnClick({R.id.iv_head, R.id.tv_author_name, R.id.tv_level, R.id.btn_more, R.id.rl_btn_bad, R.id.rl_root, R.id.iv_image_shandow, R.id.iv_image_1, R.id.iv_image_2,
            R.id.iv_image_3, R.id.rl_btn_good, R.id.iv_comment_icon, R.id.rl_btn_zan,
            R.id.iv_share,R.id.tv_share,R.id.iv_selected, R.id.rl_heji_msg, R.id.btn_heji_remove, R.id.tv_state})
    public void onClick(View item) {
        // Avatar and name both open the author page, the level opens the experience screen, and
        // the state label shows the failure reason only for status 3 with a non-empty reason.
        switch (item.getId()) {
            case R.id.iv_head://用户头像打开
            case R.id.tv_author_name:
                openAuthorCenter();
                break;
            case R.id.tv_level:
                Intent intent = new Intent(getContext(), AddExpLevelActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.tv_state:
                if (articleInfo.getArticleStatus() == 3 && !TextUtils.isEmpty(articleInfo.getFailReason())) {
                    DialogHelper.showAlertMessage(hostActivity,"失败原因："+articleInfo.getFailReason());
                }
                break;
            case R.id.btn_more:
                showMoreMenu(item);
                break;

            // Good and bad are not handled in the list: a toast points to the end of the detail
            // page, then the detail opens.
            case R.id.rl_btn_bad:
            case R.id.rl_btn_good:
                ToastUtils.showShortToast(hostActivity, "请在详情页面文章结尾操作");
                openDetail();
                break;

            case R.id.iv_comment_icon:
            case R.id.iv_image_shandow:
                openDetail();
                break;
            case R.id.iv_image_1://打开查看图片
                openImage(0);
                break;

            case R.id.iv_image_2://打开查看图片
                openImage(1);
                break;
            case R.id.iv_image_3://打开查看图片
                openImage(2);
                break;
            case R.id.rl_root:
                openDetail();
                break;
            // Praise flips the current state: a praised article gets an unpraise request, and an
            // unpraised one a praise request.
            case R.id.rl_btn_zan:
                //赞操作 点赞 取消点赞
                togglePraise(!articleInfo.isPraised());
                break;
            case R.id.iv_share:
            case R.id.tv_share:
                share();
                break;
            case R.id.iv_selected:
                toggleSelected();
                break;

            // Opens the collection detail with the collection id and the article author's id and
            // name.
            case R.id.rl_heji_msg:
                //合集详情
                ArticleAuthor authorInfo=articleInfo.getAuthorInfo();
                ActivityHeJiDetail.start(hostActivity, articleInfo.getHeJiInfo().getId(),authorInfo.getUserId(),authorInfo.getName());
                break;
            case R.id.btn_heji_remove:
                // Removal from a collection is only reported to the callback with action code 13;
                // this row changes nothing itself.
                if (articleCallback != null) {
                    //合集移除文章
                    articleCallback.onArticleAction(articleInfo,13, searchType);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Converts every full image URL into a Uri with ImageUtil and opens the shared viewer at the
     * tapped position.
     */
    private void openImage(int index) {

        try {
            // Index 0 to 2 matches the three thumbnails, but the viewer receives the full list so
            // the user can page past them. Any exception is only printed.
            List<String> imgUrlList = articleInfo.getImgUrlList();
            List<Uri> urilist=new ArrayList<>();

            for (int i=0;i<imgUrlList.size();i++) {
                urilist.add(ImageUtil.parseImageUri(imgUrlList.get(i)));
            }

            imageWatcher.show(urilist, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only published articles can be praised or unpraised; otherwise a toast is shown and no
     * request is made.
     */
    private  void togglePraise(boolean needPraise) {

        if(!articleInfo.isPublisSuccess()){
            ToastUtils.showShortToast(hostActivity,"该文章未正常发布，暂时无法点赞");
            return;
        }
        // The oid is captured now and handed to the callback, tying the response to the article
        // that was tapped.
        String articleOid = articleInfo.getOid();
        if (needPraise) {
            ((BaseActivity) hostActivity).showLoading();
            // A loading indicator is shown before each request; PraiseCallback and
            // CancelPraiseCallback receive this row and the oid.
            ServerUtil.articlePraise(articleOid, false, new PraiseCallback(this, articleOid));
        } else {
            //取消点赞
            ((BaseActivity) hostActivity).showLoading();

            ServerUtil.articleUnPraise(articleOid, false, new CancelPraiseCallback(this, articleOid));
        }

    }

    /**
     * Opens the admin reason dialog for the given article with mode 1; on its result the callback
     * gets action code 1 and the more menu closes.
     */
    private void showSelectDialog(ArticleInfo articleInfo) {
        AdminReasonDialog.showArticleDialog(hostActivity, articleInfo, 1, text -> {
            if(articleCallback!=null){
                // The article comes from the parameter captured when the dialog opened, not from
                // the field at result time.
                articleCallback.onArticleAction(articleInfo, 1, searchType);
            }
            dismissMoreMenu();
        });

    }

}
