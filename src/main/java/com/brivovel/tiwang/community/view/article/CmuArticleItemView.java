/*
 * Renders one article row: author name, level and status label, a date line, content cut to the
 * text view's line limit, and up to nine rounded thumbnails loaded with Glide. updateData fills
 * the row and runs again each time the ListView recycles it, so it resets the views' visibility
 * and content rather than relying on a fresh row. Taps open the detail, the author page or a menu
 * whose edit, report and delete actions depend on whether the user wrote the article or created
 * the community. The community comes from the CmuArtItemCallBack; without one, the menu and detail
 * show a toast instead.
 */
package com.brivovel.tiwang.community.view.article;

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
import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.community.activity.CmuArticleDetailActivity;
import com.brivovel.tiwang.community.activity.CmuArticleWriteActivity;
import com.brivovel.tiwang.community.dialog.CmuDeleteDialogs;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.imagecache.RoundedCornersTransformation;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.ThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Built by CmuArticlePageView's adapter with the page's shared ImageWatcherHelper and the
 * adapter's callback.
 */
public class CmuArticleItemView  extends RelativeLayout {
    private static final String TAG = CmuArticleItemView.class.getSimpleName();

    @BindView(R.id.iv_head)
    HeadImgView headImage;

    @BindView(R.id.tv_author_name)
    TextView authorNameView;

    @BindView(R.id.tv_state)
    TextView stateView;

    @BindView(R.id.tv_level)
    TextView levelView;

    @BindView(R.id.btn_more)
    ImageView moreButton;

    @BindView(R.id.rl_author_info)
    RelativeLayout authorInfoLayout;

    @BindView(R.id.tv_article_content)
    TextView contentView;


    @BindView(R.id.iv_image_1)
    ImageView image1View;

    @BindView(R.id.iv_image_2)
    ImageView image2View;

    @BindView(R.id.iv_image_3)
    ImageView image3View;

    @BindView(R.id.iv_image_4)
    ImageView image4View;

    @BindView(R.id.iv_image_5)
    ImageView image5View;

    @BindView(R.id.iv_image_6)
    ImageView image6View;

    @BindView(R.id.iv_image_7)
    ImageView image7View;

    @BindView(R.id.iv_image_8)
    ImageView image8View;

    @BindView(R.id.iv_image_9)
    ImageView image9View;

    @BindView(R.id.tv_time)
    TextView timeView;

    @BindView(R.id.tv_comment_num)
    TextView commentNumView;

    @BindView(R.id.iv_comment_icon)
    ImageView commentIcon;

    @BindView(R.id.rl_image)
    RelativeLayout imageLayout;

    @BindView(R.id.rl_root)
    RelativeLayout rootLayout;

    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;

    /**
     * Set by initView; used to inflate views and to start screens for a result.
     */
    Activity activity;

    /**
     * Article currently shown; replaced on every updateData and may be null, in which case the row
     * is hidden.
     */
    ArticleInfo articleInfo;

    /**
     * The status label is shown only when this is SearchType.MY; the value is also passed back on
     * change.
     */
    SearchType searchType;

    /**
     * May be null; getCommunityInfo then returns null and community-dependent actions show a
     * toast.
     */
    CmuArtItemCallBack callBack;

    /**
     * The nine thumbnail views in display order: index i shows thumbnail i and opens the viewer at
     * picture i.
     */
    private List<ImageView> imageViews;

    ImageWatcherHelper imageWatcher;

    /**
     * Built on the first showMoreMenu and reused; its buttons get new listeners on every show.
     */
    private PopupWindow moreMenu;

    /**
     * imageWatcher must not be null, since initView registers a long-press listener on it straight
     * away.
     */
    public CmuArticleItemView(Activity context, ImageWatcherHelper imageWatcher, CmuArtItemCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.imageWatcher = imageWatcher;
        initView(context);
    }


    public ArticleInfo getArticleInfo(){
        return this.articleInfo;
    }

    /**
     * Asks the callback each time instead of caching, so menu, detail and delete use whatever
     * community the owner holds at that moment.
     */
    public CommunityInfo getCommunityInfo(){
        CommunityInfo communityInfo = null;
        if(callBack != null){
            communityInfo = callBack.getCommunityInfo();
        }
        return communityInfo;
    }

    private void initView(Activity activity){
        this.activity = activity;

        // Inflates into this layout and binds the @BindView fields; the image list below needs
        // those fields bound first.
        View view = LayoutInflater.from(activity).inflate(R.layout.cmuarticle_view_item, this, true);
        ViewBinder.bind(this, view);

        // Every item view built registers its own listener on the shared helper.
        imageWatcher.setOnPictureLongPressListener(new ArticleImageLongPressListener(CmuArticleItemView.this, activity));
        imageViews = new ArrayList<>();
        imageViews.add(image1View);
        imageViews.add(image2View);
        imageViews.add(image3View);
        imageViews.add(image4View);
        imageViews.add(image5View);
        imageViews.add(image6View);
        imageViews.add(image7View);
        imageViews.add(image8View);
        imageViews.add(image9View);

        // index is copied into a final local so each lambda keeps its own position; a tap on view
        // 3 opens the viewer at picture 3.
        for(int i=0; i<imageViews.size(); i++) {
            final int index = i;
            imageViews.get(i).setOnClickListener((v)->{
                showImageWatcher(index);
            });
        }
    }


    /**
     * Shows the popup below the pressed view; without a community it only shows a toast.
     */
    private void showMoreMenu(View view){
        CommunityInfo communityInfo = getCommunityInfo();
        if(communityInfo == null){
            ToastUtils.showShortToast(this.activity, "社区信息获取失败，无法执行该操作");
        }else {

            if(moreMenu == null) {
                View menuView = LayoutInflater.from(activity).inflate(R.layout.cmuart_dia_item_more, null, false);
                moreMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                moreMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                moreMenu.setOutsideTouchable(true);
                moreMenu.setTouchable(true);
            }

            TextView btnEdit = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_edit);
            TextView btnReport = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_report);
            TextView btnDelete = (AutofitTextView) moreMenu.getContentView().findViewById(R.id.btn_delete);

            ImageView lineEdit = moreMenu.getContentView().findViewById(R.id.iv_line_edit);
            ImageView lineDelete = moreMenu.getContentView().findViewById(R.id.iv_line_delete);
            ImageView lineReport = moreMenu.getContentView().findViewById(R.id.iv_line_report);

            // Listeners are set again on every show so they capture this call's communityInfo, and
            // they read the row's articleInfo field at click time.
            btnEdit.setOnClickListener((v)->{

                Intent intent = new Intent(activity, CmuArticleWriteActivity.class);
                intent.putExtra("key_article_oid", articleInfo.getOid());
                intent.putExtra("key_community", communityInfo);
                activity.startActivityForResult(intent, 9001);

                dismissMoreMenu();
            });


            // Community creators go through CmuDeleteDialogs, which closes the menu only when its
            // completion runs; others get a plain confirm dialog whose positive button reaches
            // deleteArticle through DeleteConfirmListener.
            btnDelete.setOnClickListener((v)->{

                if(communityInfo.isCreater()){
                    confirmDelete(articleInfo);
                }else {
                    DialogHelper.DialogContent content = new DialogHelper.DialogContent("文章删除后不可恢复\n您确定更要删除吗？", true, true,
                            new DeleteConfirmListener(CmuArticleItemView.this));
                    // Integer arithmetic at 30% of the screen height: a 1920 px screen gives 1920
                    // * 30 / 100 = 576.
                    content.height = ScreenUtils.getScreenHeight(CmuArticleItemView.this.activity) * 30 / 100;

                    DialogHelper.showAlert(CmuArticleItemView.this.activity, content);
                    dismissMoreMenu();
                }
            });

            btnReport.setOnClickListener((v)->{
                ArticleReportUtil.reportArticle(articleInfo, 7, activity);
            });

            // Delete is hidden only when the user neither wrote the article nor created the
            // community; each divider line follows its button.
            if( ! articleInfo.getAuthorInfo().isMySelef() &&  ! communityInfo.isCreater()  ) {
                btnDelete.setVisibility(GONE);
                lineDelete.setVisibility(GONE);
            }else {
                btnDelete.setVisibility(VISIBLE);
                lineDelete.setVisibility(VISIBLE);
            }

            // Own articles offer edit but not report; other people's articles offer report but not
            // edit.
            if(articleInfo.getAuthorInfo().isMySelef()) {
                btnReport.setVisibility(GONE);
                lineReport.setVisibility(GONE);
                btnEdit.setVisibility(VISIBLE);
                lineEdit.setVisibility(VISIBLE);
            }else {
                btnReport.setVisibility(VISIBLE);
                lineReport.setVisibility(VISIBLE);
                btnEdit.setVisibility(GONE);
                lineEdit.setVisibility(GONE);
            }

            // Placed below the pressed view, shifted 20 px right with no vertical offset.
            moreMenu.showAsDropDown(view, 20, 0);
        }
    }

    /**
     * Opens CmuArticleDetailActivity for the current article with its community; without a
     * community only a toast appears.
     */
    private void openDetail(){

        CommunityInfo communityInfo = getCommunityInfo();

        if (communityInfo == null){
            ToastUtils.showShortToast(this.getContext(), "社区信息获取失败");
        }else {
            Intent intent = new Intent(activity, CmuArticleDetailActivity.class);
            intent.putExtra("key_article_oid", articleInfo.getOid());
            intent.putExtra("key_community", communityInfo);
            activity.startActivityForResult(intent, 9003);
        }
    }

    /**
     * Opens the author's page by user id; an article without author info shows a toast instead.
     */
    private void openAuthorCenter(){
        ArticleAuthor articleAuthor = articleInfo.getAuthorInfo();
        if(articleAuthor != null) {
            Intent intent = new Intent(activity, AuthorCenterActivity.class);
            intent.putExtra("search_user_id", articleAuthor.getUserId());
            activity.startActivityForResult(intent, 9000);
        }else {
            ToastUtils.showLongToast(activity, "没有找到该文章作者信息");
        }
    }

    /**
     * scrolling is passed to updateAuthor, which skips loading the head image while it is true.
     */
    public void updateData(ArticleInfo articleInfo, SearchType searchType, boolean scrolling){
        // Stored first because updateAuthor reads both fields, and the click handlers and delete
        // callback read them later; a null article still replaces the old one.
        this.articleInfo = articleInfo;
        this.searchType = searchType;

        // A null article, as getItem returns past the list's end, hides the whole row.
        if(articleInfo == null){
            rootLayout.setVisibility(GONE);
            return;
        }
        LogUtils.debug(TAG + " updateData isScrolling=" + scrolling + "  searchType="+searchType + " articleInfo=" + articleInfo.getArticleTitle());

        rootLayout.setVisibility(VISIBLE);
        ArticleAuthor author = articleInfo.getAuthorInfo();
        updateAuthor(author, scrolling);
        commentNumView.setText(articleInfo.getCommentCount() + "");

        headImage.setVisibility(VISIBLE);
        moreButton.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        levelView.setVisibility(VISIBLE);


        // The date line is the author's id code in square brackets, two spaces, then the formatted
        // issue time.
        String idCodeText = "[" + author.getIdCode() + "]";

        timeView.setText( idCodeText + "  " + DateUtils.formatArticleTime(articleInfo.getIssueTime()) );
        int maxLine =2;

        String content = articleInfo.getArticleContent();
        // Null or empty content hides the text view.
        if(TextUtils.isEmpty(content)){
            contentView.setText("");
            contentView.setVisibility(View.GONE);
        }else {
            // split drops trailing empty strings, so "a\nb\n" counts as 2 lines.
            String[] lines = content.split("\n");
            // The limit is the view's own maxLines, falling back to 2 when it reports 0 or less.
            if(contentView.getMaxLines() <= 0) {
                maxLine = 2;
            }else {
                maxLine = contentView.getMaxLines();
            }

            // Longer content keeps the first maxLine lines, each ending in a newline, then
            // "......": with maxLine 2, "a\nb\nc" becomes "a\nb\n......". Content within the limit
            // is shown whole.
            if(lines.length > maxLine) {

                contentView.setVisibility(VISIBLE);

                String line = "";
                for(int i=0; i<lines.length; i++) {
                    line = line + lines[i] + "\n";
                    if(i>=(maxLine-1)) {
                        break;
                    }
                }

                line = line +"......";
                contentView.setText(line);
            }else {
                contentView.setVisibility(VISIBLE);
                contentView.setText(content);
            }
        }

        // Thumbnails fill the grid; the viewer opened by a tap uses the separate full-size list
        // from getImgUrlList.
        List<String> thumbUrlList = articleInfo.getThumbUrlList();

        // One options object for all nine loads: center crop, then rounded corners of 4.
        RequestOptions options = new RequestOptions()
                .centerCrop().transform(new RoundedCornersTransformation(4));

        // Every view is set on every bind: with 4 thumbnails, views 0-3 load and 4-8 are hidden, a
        // null list hides all nine, and thumbnails past the ninth are not shown.
        for(int i=0; i<imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if( thumbUrlList == null || thumbUrlList.size() <= i) {
                imageView.setVisibility(View.GONE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                String thumbUrl = thumbUrlList.get(i);

                Glide.with(this.getContext())
                        .load(thumbUrl)
                        .apply(options).into(imageView);


            }
        }
    }


    /**
     * Does nothing when the menu was never built or is already hidden.
     */
    private void dismissMoreMenu(){
        if(this.moreMenu !=null && this.moreMenu.isShowing()){
            this.moreMenu.dismiss();
        }
    }
    /**
     * 更新作者信息
     */
    private void updateAuthor(ArticleAuthor articleAuthor, boolean scrolling) {
        // A null author leaves name, level, status label and head image as they were.
        if(articleAuthor != null) {

            // A remark name, set by CmuArticlePageView from the user's remark list, takes
            // precedence over the author's own name.
            if ( ! TextUtils.isEmpty(articleAuthor.getRemarkName()) ){
                authorNameView.setText( articleAuthor.getRemarkName() );
            }else {
                authorNameView.setText(articleAuthor.getName());
            }

            levelView.setText("LV" + articleAuthor.getLevel());


            // The status label appears only on the current user's own articles in the MY list;
            // every other case clears it, so a recycled row shows no old label.
            if (articleAuthor.getUserId().equals( UserInfoHelper.getUserInfo().getUuid() ) ) {
                if (searchType != null && searchType == SearchType.MY) {

                    // Status 0, and 1 or 2, get theme-coloured labels; 3 gets a red one whose tap
                    // shows the fail reason; any other value gets none.
                    if( articleInfo.getArticleStatus() == 0){
                        stateView.setText("(审核中)");
                        stateView.setTextColor(ThemeColorUtil.getThemeColor());

                    }else if(articleInfo.getArticleStatus() == 1
                            || articleInfo.getArticleStatus() == 2) {
                        stateView.setText("(已发布)");
                        stateView.setTextColor(ThemeColorUtil.getThemeColor());

                    }else if( articleInfo.getArticleStatus() == 3) {
                        stateView.setText("(审核失败)？");
                        stateView.setTextColor(Color.RED);

                    }else {
                        stateView.setText("");
                    }
                }else {
                    stateView.setText("");
                }

            }else {
                stateView.setText("");
            }

            // The head image is loaded only when not scrolling; while scrolling, whatever image
            // the view already holds stays on screen.
            if (!scrolling) {
                headImage.setUser(articleAuthor, false);
            }
        }
    }

    /**
     * Package-private so DeleteConfirmListener can call it; ArticleDeleteCallback shows the result
     * and notifies the callback.
     */
    final void deleteArticle(){

        ServerUtil.deleteCmuArticle(articleInfo.getOid(), new ArticleDeleteCallback(CmuArticleItemView.this));

    }


    /**
     * ViewBinder routes clicks from these seven views here.
     */
    @OnClick({R.id.iv_head, R.id.tv_author_name, R.id.rl_root, R.id.btn_more, R.id.iv_comment_icon, R.id.tv_level, R.id.tv_state})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_comment_icon:
            case R.id.rl_root:
                openDetail();
                break;

            case R.id.iv_head:
            case R.id.tv_author_name:
                openAuthorCenter();
                break;

            case R.id.btn_more:
                // 显示编辑提示框
                showMoreMenu(v);
                break;

            case R.id.tv_level:

                // Started from the view's context without a result, unlike the other screens
                // opened here.
                Intent intent = new Intent(getContext(), AddExpLevelActivity.class);
                getContext().startActivity(intent);

                break;

            case R.id.tv_state:

                // Only status 3 with a non-empty reason shows a dialog; other taps on the label do
                // nothing.
                if(articleInfo.getArticleStatus() == 3){
                    if( ! TextUtils.isEmpty(articleInfo.getFailReason())){
                        DialogHelper.showAlertMessage(activity, "失败原因："+articleInfo.getFailReason());
                    }
                }
        }
    }

    /**
     * Opens the viewer on the full-size images at the tapped index; any failure, such as a missing
     * URL list, is printed and the tap ignored.
     */
    private void showImageWatcher(int position) {
        try {

            List<String> imgUrls = articleInfo.getImgUrlList();

            List<Uri> uris = new ArrayList<>();
            for(int i=0; i<imgUrls.size(); i++) {
                uris.add( ImageUtil.parseImageUri(imgUrls.get(i)));
            }
            imageWatcher.show(uris, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 确定是否删除帖子
     */
    private void confirmDelete(ArticleInfo articleInfo){

        // Re-reads the community; if there is none, a toast is shown and nothing else happens.
        CommunityInfo communityInfo = getCommunityInfo();
        if(communityInfo == null){
            ToastUtils.showShortToast(this.getContext(), "社区信息获取失败,无法执行此操作");
        }else {

            // 圈主删除的
            CmuDeleteDialogs.showArticleDeleteDialog(this.activity, communityInfo, articleInfo, ()->{

                // Runs when the delete dialog reports completion: asks the owner to refresh the
                // list, then closes the more menu.
                if(CmuArticleItemView.this.callBack != null){
                    CmuArticleItemView.this.callBack.onArticleChanged(articleInfo, true, searchType);
                }
                dismissMoreMenu();
            });
        }
    }

    /**
     * Supplied by the owner of the row. getCommunityInfo provides the community that edit, delete
     * and detail need.
     */
    public interface CmuArtItemCallBack{

        /**
         * Both delete paths in CmuArticleItemView pass needRefreshList as true.
         */
        void onArticleChanged(ArticleInfo articleInfo, boolean needRefreshList, SearchType searchType);

        CommunityInfo getCommunityInfo();
    }

}
