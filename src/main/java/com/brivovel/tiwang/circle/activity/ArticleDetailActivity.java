/*
 * Shows one study-circle article or one feed post (chosen by isPyq), using a ListView whose single
 * header view holds the body, author row, praise and vote controls, while the list rows hold paged
 * comments. onCreate reads the intent extras, builds the header and controls, then either binds a
 * passed ArticleInfo through initArticle or, given only an oid, ensures user registration and
 * fetches the article with loadArticle. Server and dialog results go to separate callback objects
 * that are handed this activity. The fields articleInfo, comments, commentResult and hasMore are
 * shared by most methods, and many of them dereference articleInfo unchecked, so they must run
 * only after it is set. Leaving through finishWithResult hands the current articleInfo back to the
 * caller.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.image.ImageUtil;
import app.image2.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sendtion.xrichtext.RichTextView;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.article.db.ArticleCollectDao;
import com.brivovel.tiwang.circle.util.AppraiseUtil;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.article.util.HtmlUtils;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.circle.adapter.ArticlePinLunListAdapter;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.circle.view.RecommentView;
import com.brivovel.tiwang.circle.view.dialog.HaoPinUsersDialog;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.zixi.ZiXiUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util2.ShareUtil;
import com.brivovel.tiwang.imagecache.RoundedCornersTransformation;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.ui.dialog.ArticleShengHeDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventLogger;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文章详情（学习圈文章 / 朋友圈说说）
 */
public class ArticleDetailActivity extends MyParentActivity {
    /**
     * Result code set by finishWithResult whenever the screen closes through it, whether or not
     * anything changed; the caller receives the current ArticleInfo under KEY_ARTICLE_INFO.
     */
    public static final int RESULT_ARTICLE_CHANGED = 9997;
    /**
     * Used both to receive a serialized ArticleInfo in the starting intent and to return the
     * possibly updated one in the result intent.
     */
    public final static String KEY_ARTICLE_INFO = "key_article_info";
    /**
     * Article oid used when no ArticleInfo is passed; onCreate fetches the article by it, and the
     * good/bad rater dialogs query by it.
     */
    public final static String KEY_ARTICLE_OID = "key_article_oid";
	/**
	 * When true, initArticle saves the opened article into the local collection store.
	 */
	public final static String KEY_FROM_COLLECT = "key_from_collect";   //从文章收藏中进入
	 /**
	  * Chooses the feed-post layout over the article layout and is passed to every server request
	  * for praise, votes, comments and details.
	  */
	 public final static String KEY_IS_PYQ = "key_is_pyq";
    /**
     * Admin mode hides the social controls and shows the review buttons instead.
     */
    public final static String KEY_IS_ADMIN = "key_isadmin";
    
    /**
     * Top refresh is disabled in initViews, so this layout only drives comment paging through its
     * load-more footer.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list_view)
    ListView listView;

    RelativeLayout userInfoLayout;
    RelativeLayout titleLayout;
    RichTextView contentRichText;

    TextView copyrightText;
    RelativeLayout goZixiRoomLayout;
    RelativeLayout praiseLayout;
    ImageView praiseIcon;
    TextView praiseCountText;
    RelativeLayout badLayout, goodLayout;
    TextView goodCountText,badCountText, noDataText;

    HeadImgView authorHead;
    TextView vipText;
    Button followButton;
    TextView authorNameText;
    TextView idCodeText;
    TextView levelText;
    TextView timeText;
    TextView titleText;
    
    TextView circleTypeText;
    TextView commentCountText;
    @BindView(R.id.btn_back_bottom)
    Button backBottomButton;
    Button backButton2;
    
    TextView xuanshangStateText;
    RelativeLayout xuanshangStateLayout;
    TextView goodWillText;   //赠送善意
    RelativeLayout goodWillLayout;
    TextView seeGoodText, seeBadText;  //查看好评、差评的用户
    
    RelativeLayout hejiLayout;
    TextView hejiNameText;
    
    @BindView(R.id.btn_report)
    Button reportButton;
    @BindView(R.id.btn_collect)
    Button collectButton;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_recomment)
    Button recommentButton;

    @BindView(R.id.btn_admin_pass)
    Button adminPassButton;
    @BindView(R.id.btn_admin_unpass)
    Button adminUnpassButton;
    
    TextView pyqContentText;
    /**
     * Nine feed-post thumbnails; thumbnail i shows the i-th thumb URL and opens the preview at
     * image i.
     */
    ImageView thumbImage1, thumbImage2, thumbImage3, thumbImage4, thumbImage5,
            thumbImage6, thumbImage7, thumbImage8, thumbImage9;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    /**
     * Replaced in initHeaderViews by the nine thumbnails in order; bindArticleData walks it by
     * index.
     */
    List<ImageView> thumbList = new ArrayList<>();

    @BindView(R.id.layout_ad)
    RelativeLayout layoutAd;

    /**
     * Hidden in initViews; shown for a new comment or a reply, and the back key closes it before
     * anything else.
     */
    @BindView(R.id.recomment_view)
    RecommentView recommentView;  //发表评论
    /**
     * Null until it arrives in the intent or from loadArticle; most update methods assume it is
     * set.
     */
    ArticleInfo articleInfo;
    /**
     * Disposed in onStop when still live.
     */
    Disposable disposable;
    /**
     * Last comment page received; its search oid is the cursor for the next request, and null
     * means the first page is requested with an empty cursor.
     */
    ArticleCommentInfoResult commentResult;
    /**
     * Read by loadComments to end the footer in the no-more-data state instead of a normal finish.
     */
    boolean hasMore = true;
    /**
     * Backing list for the comment adapter; list position p maps to comments[p - 1] because the
     * header takes position 0.
     */
    List<ArticleCommentInfo> comments = new ArrayList<>();   //评论列表
    ArticlePinLunListAdapter commentAdapter;

    private String articleOid;
    boolean isPyq;   //朋友圈，
    private boolean isAdmin = false;   //是否是管理员，用于审核文章
    /**
     * Set from AppStoreUtil.isAllowed(true); when false the comment count, comment loading,
     * follow, praise and vote controls are suppressed.
     */
    private boolean featureEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.act_article_detail;
    }

    @Override
    public void backOnClick(View v) {
        // Sets the result before the parent handler runs, so the caller still gets the current
        // article.
        finishWithResult();
        super.backOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // 9000 is the request code used when opening AuthorCenterActivity from the author name or
        // head, and data may be null when that screen closes without a result.
        if (requestCode == 9000 && null != data) {
            String userId = data.getStringExtra("key_result_userid");
            boolean isFollowed = data.getBooleanExtra("key_result_isfollowed", false);
            if (null != articleInfo) {
                // Only a follow change for this article's author is applied; the button is redrawn
                // in either case.
                if (userId.equals(articleInfo.getAuthorInfo().getUserId())) {
                    articleInfo.getAuthorInfo().setFollowed(isFollowed);
                }
                updateFollowButton();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initViews, because control visibility there depends on
        // isAdmin and featureEnabled.
        readIntentExtras();//读取数据
        initViews();
        if (null != articleInfo) {
            initArticle();
        } else if (!TextUtils.isEmpty(articleOid)) {
            // With only an oid, user registration is ensured first; the article is fetched only on
            // success, otherwise the screen closes with a message.
            UserInfoHelper.ensureRegistered((isSuc, message) -> {
                if (isSuc) {
                    loadArticle(articleOid);
                } else {
                    toast("用户信息初始化异常，请检查网络重试或联系客服");
                    finish();
                }
            });
        } else {
            toast("文章id不能为空");
            finish();
        }
    }
    /**
     * 处理返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press priority: close the open comment editor, then let the image viewer close,
        // otherwise finish with the result; the key is consumed in all three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (recommentView != null && recommentView.isVisible()) {
                recommentView.hide();
                return true;
            }
            if (imageWatcher.handleBackPressed()) return true;
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Native ad views and video ads are released while paused and restored in onResume.
        AdManager.getInstance().cleanNativeExpressView(activity);
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        // The ad container is hidden when no native ad could be shown into rlAd.
        boolean isShow = AdManager.getInstance().showNativeExpressView(activity, rlAd);
        layoutAd.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Light status bar styling needs API 23 (M); older devices fall back to the theme status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar();
        } else {
            applyThemeStatusBar();
        }
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		 LogUtils.debug(tag + " onStart***********");
		 // The video ad listener is registered on each start so ad results reach this screen.
		 VideoAdManager.getInstance().registerListener(ArticleDetailActivity.this, videoAdListener);
	}

	@Override
    protected void onStop() {
        super.onStop();
        // Any running subscription held in disposable is cut off when the screen stops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
	
	@OnClick({R.id.btn_back, R.id.btn_back_top,
		 R.id.btn_admin_pass, R.id.btn_admin_unpass, 
		 R.id.btn_report, R.id.btn_collect, 
		  R.id.btn_share, R.id.btn_recomment, 
		  R.id.btn_back_bottom})
    public void onViewClicked(View view) {
    	int id = view.getId();
    	// Without an article only the three back buttons work; every other button shows a retry
    	// message and returns.
    	if (articleInfo == null) {
    		if (!(id == R.id.btn_back  ||
    				id == R.id.btn_back_top ||
    				id == R.id.btn_back_bottom)) {
    			 showToast("文章信息获取失败，请退出后重新进入尝试");
                 return;
    		}
    	}
    	
        switch (view.getId()) {
	        case R.id.btn_back:
	        case R.id.btn_back_top:
	        case R.id.btn_back_bottom:
	        	finishWithResult();
	            break;

            case R.id.btn_report:
            	//isPyq  朋友圈
            	int flag = isPyq ? 4 : 2;
            	// Feed posts are reported with flag 4 and articles with flag 2.
            	ArticleReportUtil.reportArticle(articleInfo, flag, activity);
            	break;
            case R.id.btn_share:
            	shareArticle();
            	break;
            case R.id.btn_collect:
            	 // Collect toggles the local saved state by oid, then redraws the button from the
            	 // store.
            	 if (ArticleCollectDao.getInstance(activity).isCollected(articleInfo.getOid())) {
                     ArticleCollectDao.getInstance(activity).deleteCollect(articleInfo.getOid());
                 } else {
                     ArticleCollectDao.getInstance(activity).saveCollect(articleInfo, isPyq);
                 }
                 updateCollectButton();
            	break;	
            	
            case R.id.btn_recomment:   //写评论
            	// Commenting needs a successfully published article that still allows comments,
            	// checked in that order.
            	if (!articleInfo.isPublisSuccess()) {
                    ToastUtils.showShortToast(activity, "该文章未正常发布，暂时无法评论");
                    break;
                }
                if (!articleInfo.isCanComment()) {
                    ToastUtils.showShortToast(activity, "用户已关闭评论");
                    break;
                }
                // Articles open the editor with type 5 and feed posts with type 4, the same
                // mapping used for replies in onCommentItemClick.
                int type = !isPyq ? 5 : 4;
                recommentView.show(activity, articleInfo, null, type, recommentCallBack);
            	break;
	        // Review buttons open a confirmation dialog, passing whether the article passes.
	        case R.id.btn_admin_pass: // 通过审核
	            showShengHeDialog(true);
	            break;
	        case R.id.btn_admin_unpass:  // 审核不通过
	            showShengHeDialog(false);
	            break;
        }
    }
    
    private void updateCollectButton() {
    	 // Background reflects the local collection store for this article's oid.
    	 if (ArticleCollectDao.getInstance(activity).isCollected(articleInfo.getOid())) {
             collectButton.setBackgroundResource(R.drawable.btn_circle_collected);
         } else {
             collectButton.setBackgroundResource(R.drawable.sel_btn_collect_article);
         }
	}

    //更新评论总数
    final void updateCommentCount() {
        // Shows the total from articleInfo; with features disabled the label is blanked rather
        // than hidden.
        if (featureEnabled) {
            commentCountText.setText("全部评论(" + articleInfo.getCommentCount() + ")");
        } else {
            commentCountText.setText("");
        }
    }


    final void updateFollowButton() {
        // Hides the button for the user's own article and otherwise sets its label from the follow
        // state; it is not made visible again here, its other visibility comes from featureEnabled
        // in initHeaderViews.
        ArticleAuthor author = articleInfo.getAuthorInfo();
        if (author.isMySelef()) {
            followButton.setVisibility(View.GONE);
        } else {
            boolean isFollowed = author.isFollowed();
            followButton.setText(isFollowed ? "取消关注" : "关注");
        }
    }

    private void bindArticleData() {
        // Binds the body for either mode: feed posts get plain text and up to nine thumbnails,
        // articles get the category label, reward state, collection name and parsed rich text.
        String title = articleInfo.getArticleTitle();   //文章标题 或  说说的标题
        
        if (!isPyq) {  //不是朋友圈
	        if (!TextUtils.isEmpty(articleInfo.getArticleType())) {    //详情里面的分类 
	            // For an announcement whose title equals the configured newest announcement name,
	            // the title is saved as read; this is checked only when the article type is
	            // non-empty.
	            if (articleInfo.getCircleType().equals(CircleType.GONG_GAO.getTypeKey())) {  //公告
	            	String noticeName = AppConfigManager.getInstance().getAppConfig().newGongGaoName;
	            	if (!TextUtils.isEmpty(noticeName) && !TextUtils.isEmpty(title) &&
	            			noticeName.equals(title)) {
	            		//保存阅读过的最新的公告标题
	            		SharedPrefUtil.saveSharedValue(activity, "key_readgonggao_title", title);
	            	}
	            }
	        }
        }
        titleText.setText(title);
        // Praise, vote and comment counts are refreshed here as well, so any rebind updates them.
        updatePraiseState();
        updateVoteCounts();
        updateCommentCount();

        // When comments are closed the button loses its background and becomes a centered notice.
        if (articleInfo.isCanComment()) {
            recommentButton.setBackgroundResource(R.drawable.bg_btn_recomment);
            recommentButton.setText("写评论");
            recommentButton.setTextColor(Color.parseColor("#A6A6A6"));
        } else {
            recommentButton.setBackgroundResource(0);
            recommentButton.setText("—— 作者已关闭评论 ——");
            recommentButton.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // Feed posts use the plain text view and hide the rich text view and category label.
        if (isPyq) {
            contentRichText.setVisibility(View.GONE);
            pyqContentText.setVisibility(View.VISIBLE);
            circleTypeText.setVisibility(View.GONE);
            String content = articleInfo.getArticleContentExcepSys();
            pyqContentText.setText(content);
            // Shared study-room text shows the jump entry and hides the bad vote and the see-bad
            // link.
            if (ZiXiUtil.isShareText(content)) {
            	goZixiRoomLayout.setVisibility(View.VISIBLE);
            	badLayout.setVisibility(View.GONE);
            	seeBadText.setVisibility(View.GONE);
            }else {
        		goZixiRoomLayout.setVisibility(View.GONE);
            }

            // Thumbnails are center-cropped with a 4-unit rounded corner transformation.
            RequestOptions options = new RequestOptions().centerCrop();
            options = options.transform(new RoundedCornersTransformation(4));

            List<String> urlList = articleInfo.getThumbUrlList();
            for (int i = 0; i < thumbList.size(); i++) {
                ImageView imageView = thumbList.get(i);
                // With three URLs, thumbnails 0 to 2 load and 3 to 8 are hidden; all are hidden
                // once the activity is destroyed, because Glide refuses loads for a destroyed
                // activity.
                if (urlList == null || urlList.size() <= i || activity.isDestroyed()) {
                    imageView.setVisibility(View.GONE);
                    continue;
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    String thumbUrl = urlList.get(i);
                    Glide.with(activity)
                            .load(thumbUrl)
                            .apply(options)
                            .into(imageView);
                }
            }
        } else {
            contentRichText.setVisibility(View.VISIBLE);
            circleTypeText.setVisibility(View.VISIBLE);
            pyqContentText.setVisibility(View.GONE);

            // The label combines the circle description and the article category:
            // "Circle-Category", or just "Circle" when the category is emptied.
            CircleType circleType_ = CircleType.getCircleType(articleInfo.getCircleType());
            String cTypeStr = CircleType.getTypeDescript(articleInfo.getCircleType());  //学习圈类型
            // The "other" category is dropped unless the circle is primary school, junior high,
            // senior high or university; an unknown circle type keeps it.
            String aTypeStr = articleInfo.getArticleType();  //文章分类
            
            //“其它”分类只在小学、初中、高中、大学圈中显示
            if (aTypeStr.equals(ArticleType.QI_TA.getTypeDescript())) {
                if (circleType_ != null) {
                	if (circleType_ != CircleType.XIAO_XUE &&
            			   circleType_ != CircleType.CHU_ZHONG &&
            			   circleType_ != CircleType.GAO_ZHONG &&
            			   circleType_ != CircleType.DA_XUE) {
                		aTypeStr = "";
                	}  
                }
            }

            String circleTypeDesp = "";
            if (!TextUtils.isEmpty(aTypeStr)) {
            	circleTypeDesp = cTypeStr + "-" + aTypeStr;
            } else {
            	circleTypeDesp = cTypeStr;
			}
            circleTypeText.setText(circleTypeDesp);
            //悬赏帖子的状态
            if (circleType_ != null && circleType_ == CircleType.XUAN_SHANG) {
                // Reward posts show the goodwill amount and state; other circles make both views
                // invisible so the row keeps its space.
                xuanshangStateLayout.setVisibility(View.VISIBLE);
                goodWillLayout.setVisibility(View.VISIBLE);

                // Goodwill shown with a leading plus, for example 20 becomes "+20".
                goodWillText.setText("+" + articleInfo.getGoodwill());

                int status = articleInfo.getArticleStatus();
                // Answering style is the default; status 5 switches to the finished style and
                // "rewarded" label, 4 shows "under review", 6 "review failed", anything else
                // "answering".
                xuanshangStateLayout.setBackgroundResource(R.drawable.bg_xs_answering);
                xuanshangStateText.setTextColor(getResources().getColor(R.color.txt_list_state_xsing));
                if (status == 5) {
                	xuanshangStateLayout.setBackgroundResource(R.drawable.bg_xs_answered);
                    xuanshangStateText.setTextColor(getResources().getColor(R.color.txt_list_state_xsover));
                	xuanshangStateText.setText("已悬赏");
                } else if (status == 4) {
                	xuanshangStateText.setText("审核中");
                } else if (status == 6) {
                	xuanshangStateText.setText("审核失败");
                } else {
                	xuanshangStateText.setText("作答中");
                }
            } else {
                xuanshangStateLayout.setVisibility(View.INVISIBLE);
                goodWillLayout.setVisibility(View.INVISIBLE);
            }

            // The collection row appears only when the article belongs to a heji.
            if (articleInfo.getHeJiInfo() == null) {
                hejiLayout.setVisibility(View.GONE);
            } else {
                hejiLayout.setVisibility(View.VISIBLE);
                hejiNameText.setText("合集：" + articleInfo.getHeJiInfo().getName());
            }

            // The rich text is rebuilt after the view is posted and cleared first, so a rebind
            // does not append a second copy; parsing happens off the main thread in loadEditData.
            contentRichText.post(() -> {
                contentRichText.clearAllLayout();           //清空内容
                loadEditData(articleInfo.getArticleContentExcepSys());
                contentRichText.setOnRtImageClickListener(new RichTextImageClickListener(ArticleDetailActivity.this));
            });
        }
    }

    //关注 " 取消关注 "
    private void toggleFollow() {
        // Picks unfollow or follow from the current state; the callbacks receive this activity for
        // the result.
        if (articleInfo == null) {
            showToast("未获取到文章信息");
            return;
        }
        ArticleAuthor author = articleInfo.getAuthorInfo();
        if (author.isFollowed()) {
            ServerUtil.postUnFollowUser(author.getUserId(), new ArticleUnfollowCallback(this));
        } else {
            ServerUtil.postFollowUser(author.getUserId(), new ArticleFollowCallback(this));
        }
    }

    /**
     * 分享到第三方应用
     * 1，分享文章，
     * 2，分享说说
     */
    private void shareArticle() {
    	
    	// Title is the author name plus a circle suffix for feed posts, or the article title in
    	// book-title quotes with a "review" suffix.
    	String title;
    	if (isPyq) {
			ArticleAuthor author = articleInfo.getAuthorInfo();
			title = (author == null ? "" : author.getName()) + "朋友圈";
		}else {
			title = "《" + articleInfo.getArticleTitle() + "》赏析";
		}

		String textsb = "";
		String artcleContentExceptImg = articleInfo.getArtcleContentExceptImg();
		String[] textLine = artcleContentExceptImg == null ? null : 
			artcleContentExceptImg.split("\n");
		if (null != textLine && textLine.length > 4) {
			for (int i = 0; i < textLine.length; i++) {
				textsb += textLine[i] + "\n";
				if (i >= 3) {
					break;
				}
			}
			artcleContentExceptImg = textsb + "......";
		}
		UmengEventLogger.logEvent("url_xxqpyq_share");

        // The share link path differs for feed posts and articles, and the article oid is appended
        // to it.
        String url = (isPyq ? "http://share.example:8800/tw/circle/friend/share/" :
        	"http://share.example:8800/tw/circle/study/share/") + articleInfo.getOid();

        ShareUtil.shareLinkWithTitleDesc(activity,
                url,
                title,
                artcleContentExceptImg,
                true, null);
    }

	final void finishWithResult() {
        // Returns articleInfo, which may be null, with RESULT_ARTICLE_CHANGED and closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra(KEY_ARTICLE_INFO, articleInfo);
        setResult(RESULT_ARTICLE_CHANGED, intent);
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // ArticleInfo arrives as a Serializable extra; articleOid is the fallback when it is
        // absent.
        articleInfo = (ArticleInfo) intent.getSerializableExtra(KEY_ARTICLE_INFO);
        articleOid = intent.getStringExtra(KEY_ARTICLE_OID);
        isPyq = intent.getBooleanExtra(KEY_IS_PYQ, false);
        isAdmin = intent.getBooleanExtra(KEY_IS_ADMIN, false);
        
        // Feature gate computed once here and read by initViews, initHeaderViews,
        // updateCommentCount and loadComments.
        featureEnabled = AppStoreUtil.isAllowed(true);
        
        LogUtils.debug(tag + " articleOid=" + articleOid + "  isShengHe=" + isAdmin + "  articleInfo=" + (articleInfo == null ? "null" : articleInfo.getArticleTitle()));
    }

    /**
     * 初始化文章内容
     */
    final void initArticle() {
        // Stops with a message when there is no article or its author account is deregistered.
        if (null == articleInfo) {
            toast("没有获取到文章信息");
            finish();
            return;
        }
        if (null != articleInfo.getAuthorInfo()) {
            if (articleInfo.getAuthorInfo().isZhuXiaoOver()) {
                toast("该作者账号已注销");
                finish();
                return;
            }
        }
        // In admin mode the pass button shows only for special users or for poetry, novel and
        // reward circles; the fail button was already shown in initViews.
        if (isAdmin) {   //特权功能
        	CircleType circleType = CircleType.getCircleType(articleInfo.getCircleType());
        	if (UserInfoHelper.isSpecialUser() ||
        			circleType == CircleType.SHI_CI ||
        			circleType == CircleType.XIAO_SHUO ||
        			circleType == CircleType.XUAN_SHANG) {
                adminPassButton.setVisibility(View.VISIBLE);
            } else {
                adminPassButton.setVisibility(View.GONE);
            }
        }

        // Binding runs author, counts, body, then the first comment page; each step reads
        // articleInfo.
        bindAuthor();
        updateVoteCounts();
        updatePraiseState();
        bindArticleData();
        loadComments(smartRefreshLayout);
        // Opening from the collection list saves the article into the collection store again with
        // the current isPyq.
        boolean fromCollect = getIntent().getBooleanExtra(KEY_FROM_COLLECT, false);
        if (fromCollect) {
            ArticleCollectDao.getInstance(activity).saveCollect(articleInfo, isPyq);
        }
    }

    private void initHeaderViews() {
        // 加载listview的头部
        LayoutInflater layoutInflater = getLayoutInflater();
        // The header is inflated without a parent and added as the list header, which shifts every
        // comment row down by one position.
        View headerViews = layoutInflater.inflate(R.layout.act_study_detail_header, null);
        listView.addHeaderView(headerViews);

        contentRichText = (RichTextView) headerViews.findViewById(R.id.tv_content);
        copyrightText = headerViews.findViewById(R.id.tv_ban_quan);
        goZixiRoomLayout = headerViews.findViewById(R.id.rl_go_zixiroom);
        //点赞
        praiseLayout = headerViews.findViewById(R.id.rl_dianzan);
        //点赞按钮
        praiseIcon = headerViews.findViewById(R.id.iv_dianzan_state);
        //点赞数量
        praiseCountText = headerViews.findViewById(R.id.tv_dianzan_num);
        
        // Good and bad vote buttons, their counts, and the empty-comments label.
        badLayout = headerViews.findViewById(R.id.rl_btn_bad);
        goodLayout = headerViews.findViewById(R.id.rl_btn_good);
        goodCountText = headerViews.findViewById(R.id.tv_good_count);
        badCountText = headerViews.findViewById(R.id.tv_bad_count);
        noDataText = headerViews.findViewById(R.id.tv_nodata);
        
        // 给点赞按钮添加点击事件。
        praiseLayout.setOnClickListener(v -> {
            // A tap requests the opposite of the current praised state.
            if (null != articleInfo) {
                praiseArticle(!articleInfo.isPraised());
            } else {
            	showToast("请退出重新进入本页面尝试");
            }
        });
        
        // 给差评按钮添加点击事件。
        badLayout.setOnClickListener(v -> voteGoodOrBad(false));
         // 给好评按钮添加点击事件。
        goodLayout.setOnClickListener(v -> voteGoodOrBad(true));

        // 去自习室
        goZixiRoomLayout.setOnClickListener(new ArticleDetailJumpClickListener(this));
        
        
        // Author row, title and type label, comment count and the second back button.
        userInfoLayout = headerViews.findViewById(R.id.rl_user_info);
        authorHead = headerViews.findViewById(R.id.iv_user_head);
        vipText = headerViews.findViewById(R.id.tv_is_vip);
        followButton = headerViews.findViewById(R.id.btn_follow);

        authorNameText = headerViews.findViewById(R.id.tv_author_name);
        idCodeText = headerViews.findViewById(R.id.tv_idcode);
        levelText = headerViews.findViewById(R.id.tv_level);
        timeText = headerViews.findViewById(R.id.tv_time);
        titleText = headerViews.findViewById(R.id.tv_title);
        titleLayout = headerViews.findViewById(R.id.rl_title);
        circleTypeText = headerViews.findViewById(R.id.tv_circle_aritlce_type);
        commentCountText = headerViews.findViewById(R.id.tv_recomment_count);

        backButton2 = headerViews.findViewById(R.id.btn_back2);
        
        // Reward state and goodwill views are used only for reward-circle articles.
        xuanshangStateText = headerViews.findViewById(R.id.tv_xuanshang_state);
        xuanshangStateLayout = headerViews.findViewById(R.id.rl_xuanshang_state);
        goodWillText = headerViews.findViewById(R.id.tv_good_will);
        goodWillLayout = headerViews.findViewById(R.id.rl_good_will);

        hejiLayout = headerViews.findViewById(R.id.rl_heji_msg);
        hejiNameText = headerViews.findViewById(R.id.tv_hejiname);
        seeGoodText = headerViews.findViewById(R.id.tv_see_good);
        seeBadText = headerViews.findViewById(R.id.tv_see_bad);
        
        //给文本加下划线
        seeGoodText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // Paint flags are replaced, so the underline is the only flag left before anti-aliasing is
        // turned back on.
        seeGoodText.getPaint().setAntiAlias(true);// 设置画笔的锯齿效果
        seeBadText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        seeBadText.getPaint().setAntiAlias(true);// 设置画笔的锯齿效果
        
        //查看好评的用户
        seeGoodText.setOnClickListener(v -> {
            // The rater dialogs query by articleOid; true lists good raters and false lists bad
            // raters.
            HaoPinUsersDialog.showUsersDialog(
                    activity, true, articleOid, null);
        });
        //查看差评的用户
        seeBadText.setOnClickListener(v -> {
            HaoPinUsersDialog.showUsersDialog(
            		activity, false, articleOid, null);
        });
        
        
        //朋友圈
        pyqContentText = headerViews.findViewById(R.id.tv_pyq_content);
        // Feed-post thumbnails, looked up one by one and gathered into thumbList below.
        thumbImage1 = headerViews.findViewById(R.id.iv_image_1);
        thumbImage2 = headerViews.findViewById(R.id.iv_image_2);
        thumbImage3 = headerViews.findViewById(R.id.iv_image_3);
        thumbImage4 = headerViews.findViewById(R.id.iv_image_4);
        thumbImage5 = headerViews.findViewById(R.id.iv_image_5);
        thumbImage6 = headerViews.findViewById(R.id.iv_image_6);
        thumbImage7 = headerViews.findViewById(R.id.iv_image_7);
        thumbImage8 = headerViews.findViewById(R.id.iv_image_8);
        thumbImage9 = headerViews.findViewById(R.id.iv_image_9);

        thumbList = new ArrayList<>();
        thumbList.add(thumbImage1);
        thumbList.add(thumbImage2);
        thumbList.add(thumbImage3);
        thumbList.add(thumbImage4);
        thumbList.add(thumbImage5);
        thumbList.add(thumbImage6);
        thumbList.add(thumbImage7);
        thumbList.add(thumbImage8);
        thumbList.add(thumbImage9);

        for (int i = 0; i < thumbList.size(); i++) {
            // Each thumbnail starts hidden and captures its own index for the preview.
            thumbList.get(i).setVisibility(View.GONE);
            final int position = i;
            thumbList.get(i).setOnClickListener(v -> {
                previewImage(position);
            });
        }
        
        authorNameText.setOnClickListener(v -> {
            // Opening the author page uses request code 9000 so onActivityResult can pick up
            // follow changes.
            if (null != articleInfo) {
                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                intent.putExtra("search_user_id", articleInfo.getAuthorInfo().getUserId());
                activity.startActivityForResult(intent, 9000);
            } else {
                showToast("未获取到文章信息");
            }
        });
        authorHead.setOnClickListener(v -> {
            if (null != articleInfo) {
                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                intent.putExtra("search_user_id", articleInfo.getAuthorInfo().getUserId());
                activity.startActivityForResult(intent, 9000);
            } else {
                showToast("未获取到文章信息");
            }
        });
        // The follow button exists only when features are enabled; updateFollowButton may still
        // hide it for the user's own article.
        followButton.setVisibility(featureEnabled ? View.VISIBLE : View.GONE);
        followButton.setOnClickListener(v -> {
            toggleFollow();
        });
        levelText.setOnClickListener(v -> {
        	 // The level label opens the experience level screen.
        	 openActivity(AddExpLevelActivity.class);
        });
        
        // 第二个返回按钮
        backButton2.setOnClickListener(v -> finishWithResult());
    }

    private void initViews() {

        // Header views are created first because every later line here touches them.
        initHeaderViews();

        // Praise and comment are hidden for admins or disabled features; report and collect are
        // hidden only for admins.
        praiseLayout.setVisibility(!isAdmin && featureEnabled ? View.VISIBLE : View.INVISIBLE);
        recommentButton.setVisibility(!isAdmin && featureEnabled ? View.VISIBLE : View.INVISIBLE);
        reportButton.setVisibility(isAdmin ? View.INVISIBLE : View.VISIBLE);
        collectButton.setVisibility(isAdmin ? View.INVISIBLE : View.VISIBLE);
        adminPassButton.setVisibility(View.GONE);
        adminUnpassButton.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        
        if (isAdmin) {
            shareButton.setVisibility(View.INVISIBLE);
            badLayout.setVisibility(View.INVISIBLE);
            goodLayout.setVisibility(View.INVISIBLE);
        } else {
            // Share needs AppStoreUtil.isAdViewReady and enabled features; the vote buttons need
            // ad views and enabled features.
            shareButton.setVisibility((AppStoreUtil.isAdViewReady() && featureEnabled) ?
                    View.VISIBLE : View.GONE);
            //显示差评
            badLayout.setVisibility(
                    (AdManager.isShowADView() && featureEnabled) ? 
                    View.VISIBLE : View.GONE);
            //显示好评
            goodLayout.setVisibility(
                    (AdManager.isShowADView() && featureEnabled) ? 
                    View.VISIBLE : View.GONE);
        }

        // The image viewer is created here; onKeyDown and previewImage rely on it being set.
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        
        imageWatcher.setOnPictureLongPressListener(new PictureLongPressListener(ArticleDetailActivity.this));

        // The adapter starts with no data; comment rows are filled once comments load.
        commentAdapter = new ArticlePinLunListAdapter(
                activity, null, new ArticleCommentListener(ArticleDetailActivity.this));
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtils.debug(tag + " onItemClick position=" + position);
            // Position 0 is the header, so only comment rows react.
            if (position > 0) {
                onCommentItemClick(view, position);
            }
        });

        // 顶部刷新
        smartRefreshLayout.setEnableRefresh(false);

        //底部加载
        ClassicsFooter footer = new ClassicsFooter(appContext)
        		.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
        // Only the load-more footer is active; it feeds the refresh listener, which receives this
        // activity.
        smartRefreshLayout.setRefreshFooter(footer);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new ArticleDetailRefreshListener(this));

        // The comment editor starts hidden so the back key does not close it first.
        recommentView.hide();
    }

	final void updateVoteCounts() {
        // Only the article author sees the rater links, checked by comparing the author id with
        // UserInfoHelper.getUuid2.
        goodCountText.setText("好:" + articleInfo.getGoodCount());
        badCountText.setText("差:" + articleInfo.getBadCount());
        //作者才能查看好评、差评的用户
        if (articleInfo.getAuthorInfo() != null &&
        		articleInfo.getAuthorInfo().getUserId().equals(UserInfoHelper.getUuid2())) {
        	seeGoodText.setVisibility(View.VISIBLE);
        	seeBadText.setVisibility(View.VISIBLE);
        } else {
        	seeGoodText.setVisibility(View.GONE);
        	seeBadText.setVisibility(View.GONE);
        }
    }

    /**
     * 加载作者信息
     */
    private void bindAuthor() {
        // Without author info nothing in the author row is bound; a local remark name replaces the
        // author name when one exists.
        ArticleAuthor author = articleInfo.getAuthorInfo();
        if (null == author) return;
        //有备注名时显示备注名
        String name = RemarkUserDao.getInstance(activity).getDisplayName(author.getUserId(), author.getName());
        
        authorNameText.setText(name);
        idCodeText.setText("[" + author.getIdCode() + "]");
        authorHead.setUser(author, false);  //加载作者头像
        vipText.setVisibility(author.isVip() ? View.VISIBLE : View.GONE);
        levelText.setText("LV." + author.getLevel());
        // Issue time, follow and collect states are refreshed together with the author row.
        timeText.setText(DateUtils.formatArticleTime(articleInfo.getIssueTime()));
        updateFollowButton();
        updateCollectButton();
        // 免责声明
        copyrightText.setText("免责声明：该文章由用户提交\n如有版权争议，请在关于我们页面联系客服");
    }


    final void updatePraiseState() {
        // The icon reflects the praised flag and the count comes from articleInfo.
        praiseCountText.setText("赞:" + articleInfo.getPraiseCount());
        // 如果点了赞,改变赞按钮的样式。
        if (articleInfo.isPraised()) {
            praiseIcon.setImageResource(R.drawable.iv_at_dianzan_edred);
        } else {
            praiseIcon.setImageResource(R.drawable.iv_at_dianzan_none);
        }
    }

    // 列表已滚动的距离
    public int getListScrollY() {
        // Estimates scroll offset: first child at position 0 with top -120 gives 120; at position
        // 2 with top -30, row height 100 and list height 800 it gives 30 + 200 + 800 = 1030,
        // treating every row as the first child's height and the header as one list height.
        View currentScreenView = listView.getChildAt(0);
        if (currentScreenView == null) {
            return 0;
        }
        int firstVisPos = listView.getFirstVisiblePosition();
        int top = currentScreenView.getTop();
        int firstViewHeight = firstVisPos >= 1 ? listView.getHeight() : 0;
        int y = -top + firstVisPos * currentScreenView.getHeight() + firstViewHeight;
        return y;
    }

    /**
     * 显示图片预览dialog
     *
     * @param position
     */
    private void previewImage(final int position) {
        // Shows full images from the image URL list starting at the tapped thumbnail index; any
        // failure is printed and no preview appears.
        try {
            List<String> imgList = articleInfo.getImgUrlList();
            List<Uri> datas = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                datas.add(ImageUtil.parseImageUri(imgList.get(i)));
            }
            imageWatcher.show(datas, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Created in initViews; onKeyDown asks it to handle back before finishing.
     */
    ImageWatcherHelper imageWatcher;
    /**
     * Callback passed to the comment editor for both new comments and replies.
     */
    RecommentView.CallBack recommentCallBack = new ArticleDetailCommentCallBack(this);

    /**
     * 展示审核成功或者失败的弹框。
     *
     * @param isOk
     */
    private void showShengHeDialog(final boolean isOk) {
        // The dialog callback receives this activity and whether the review passes.
        ArticleShengHeDialog.showDialog(activity, articleInfo, isOk, new ShengHeDialogCallback(this, isOk));
    }
    /**
     * 设置悬赏文章的最佳答案
     */
    void setBestAnswer(ArticleCommentInfo comment) {
        // Picking one's own comment is refused locally; otherwise the article and comment oids go
        // to the server.
        if (comment.getCommentUser().getUserId().equals(UserInfoHelper.getUuid2())) {
            showToast("不能选择自己答案为最佳答案哦");
        } else {
        	
            ServerUtil.setBestAnswer(articleInfo.getOid(),
                    comment.getOid(), new BestAnswerSubmitCallback(this));
        }
    }
    /**
     * 删除评论
     */
    void removeComment(ArticleCommentInfo comment) {
        // Removes the first comment with a matching oid, pushes the list into commentResult and
        // the adapter, then lowers the count by one; commentResult must already hold a page.
        Iterator<ArticleCommentInfo> it = comments.iterator();
        while (it.hasNext()) {
            ArticleCommentInfo c = it.next();
            if (c.getOid().equals(comment.getOid())) {
                it.remove();
                break;
            }
        }
        commentResult.setArticleCommentInfoList(comments);
        commentAdapter.setData(articleInfo, comments);
        articleInfo.setCommentCount(articleInfo.getCommentCount() - 1);
        updateCommentCount();
    }

    /**
     * Vote direction saved before any check, so it holds the latest request even when that request
     * is then refused.
     */
    boolean pendingGood;

    private void voteGoodOrBad(boolean isGood) {
        // Bad votes also need a writable account; both kinds need AppraiseUtil.canAppraise to
        // allow this article.
        pendingGood = isGood;   //先保存起来

        if (articleInfo == null) {
            showToast("未获取到文章数据");
            return;
        }
        if (!isGood) {
            if (!UserInfoHelper.checkWritable(appContext,
                    true, "不可操作差评")) {
                return;
            }
        }
        if (!AppraiseUtil.canAppraise(activity, isGood, articleInfo.getOid())) {
            return;
        }
        String actionString = AppraiseUtil.getAppraiseText(isGood);

        // While free votes remain, a plain confirmation is shown, the message stating three direct
        // uses per day.
        if (AppraiseUtil.getRemainingFreeNum() > 0) {
            String msg = "您正在对该文章进行" + actionString + "\n操作(每天可直接操作3次)，操作后无法取消，您确定要操作吗？";
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                    msg, true,
                    true, new ArticleAppraiseFreeCallback(this, isGood));
            DialogHelper.showAlert(activity, content);
        } else {
            boolean isAdReady = VideoAdManager.getInstance().isVideoReady();
            String msg2 = "";
            // With ads off the cost is 500 coins; with a ready video the user is offered a video;
            // otherwise the message offers coins or waiting for the video.
            if (!AdManager.isShowADView()) {
                msg2 = "本次操作需要扣除500金币，您确定要操作吗？";
            } else if (isAdReady) {
                msg2 = "今日免费次数已用完，观看小视频后可进行" + actionString + "操作，您确定更要" + actionString + "吗？";
            } else {
                msg2 = "视频未加载好，您可以选择使用500金币操作或者取消等待视频加载好";
            }
            // The callback is told to use the video only when ads are enabled and the video is
            // ready, and the submit label switches to a coin label when no video is ready.
            Boolean callOn = AdManager.isShowADView() && isAdReady;
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                    msg2, true,
                    true, new ArticleAppraiseAdCallback(this, callOn, isGood));
            content.submitText = isAdReady ? "确定" : "使用金币";
            content.cancelText = "取消";
            DialogHelper.showAlert(activity, content);
        }
    }
    
    //这里更新文章，包括评论，点赞
    private void loadArticle(String oid) {
        // Fetches the article by oid; the callback receives this activity.
        ServerUtil.getArticleDetail(oid, isPyq, new ArticleDetailLoadCallback(this));
    }
    //点赞和取消点赞
    private void praiseArticle(boolean isPraise) {
    	
        // Unpublished articles cannot be praised; the oid is captured for the callback and a
        // loading indicator is shown during the request.
        if (!articleInfo.isPublisSuccess()) {
            ToastUtils.showShortToast(activity, "该文章未正常发布，暂时无法点赞");
            return;
        }

        String oid = articleInfo.getOid();
        if (isPraise) {
            showLoading();
            ServerUtil.articlePraise(oid, isPyq, new PraiseCallback(this, oid));
        } else {
            showLoading();
            ServerUtil.articleUnPraise(oid, isPyq, new UnpraiseCallback(this, oid));
        }
    }

    //好差评
    void sendVote(boolean isGood, boolean useGold) {
        // Logs the vote to analytics before sending; useGold and the action text go to the
        // callback.
        UmengEventTracker.logPushFunctionUse((isGood ? UMUseFunction.ARTICLE_HAOPIN : UMUseFunction.ARTICLE_CHAPIN).getLabel(), 0);
        String actionString = AppraiseUtil.getAppraiseText(isGood);
        if (isGood) {
            showLoading();
            ServerUtil.articleGood(articleInfo.getOid(), isPyq, new ArticleGoodCallback(this, useGold, actionString));
        } else {
            showLoading();
            ServerUtil.articleBad(articleInfo.getOid(), isPyq, new ArticleBadCallback(this, useGold, actionString));
        }
    }


    void emitContentLines(final ObservableEmitter<String> emitter, final String content) {
        // Splits the HTML into segments and emits them in order, then completes; any exception is
        // printed and passed to onError.
        try {
            List<String> lines = HtmlUtils.splitHtml(content);
            for (int i = 0; i < lines.size(); i++) {
                emitter.onNext(lines.get(i));
            }
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * 解析html文本内容
     *
     * @param content
     */
    private void loadEditData(String content) {
        // Parsing runs on an IO thread and results are delivered on the main thread, where the
        // observer receives this activity.
        LogUtils.debug("getEditData content=" + content);
        Observable.create(new HtmlParseSubscribe(this, content))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//设置Subscriber所在的线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//设置Observer所在的线程
                .subscribe(new HtmlParseObserver(this));
    }
    
    
	// 删除评论的弹框
    void confirmDeleteComment(ArticleCommentInfo comment) {
        // Delete confirmation sized to 30 percent of screen height, for example 720 pixels on a
        // 2400-pixel screen.
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                "您确定更要删除这条评论吗？",
                true, true, new CommentDialogActionCallback(this, comment));
        content.height = ScreenUtils.getScreenHeight(activity) * 30 / 100;
        DialogHelper.showAlert(activity, content);
    }
	

    /**
     * 加载评论列表数据
     *
     * @param
     */
    void loadComments(RefreshLayout refreshLayout) {

        // With no article or disabled features no request is sent, but the footer is still
        // finished so it stops spinning, in the no-more state when hasMore is false.
        if (null == articleInfo || !featureEnabled) {
            if (refreshLayout != null) {
                if (!hasMore) refreshLayout.finishLoadMoreWithNoMoreData();
                else refreshLayout.finishLoadMore(true);
            }
            return;
        }

        // The next page is requested from the previous result's search oid, or an empty cursor for
        // the first page.
        String searchOid = commentResult == null ? "" : commentResult.getSearchOid();
        showLoading();
        ServerUtil.requestComments(articleInfo.getOid(), searchOid, isPyq,
                new ArticleCommentCallback(this, refreshLayout));
    }


    /**
     * 点击回复信息
     */
    private void onCommentItemClick(View view, int position) {
    	// List position 1 is comments[0]; replying needs comments allowed and a comment by someone
    	// else.
    	ArticleAuthor commentUser = comments.get(position - 1).getCommentUser();
        if (articleInfo.isCanComment() && !commentUser.isMySelef()) {
            int type = isPyq ? 4 : 5;
            recommentView.show(activity, articleInfo, commentUser, type, recommentCallBack);
        }
    }

    //删除评论
    void deleteComment(ArticleCommentInfo comment) {
        // The callback gets the comment so it can be removed locally after the server call.
        ServerUtil.deleteComment(comment.getOid(), isPyq, new CommentRemoveCallback(this, comment));
    }

	/**
	 * Registered with the video ad manager in onStart.
	 */
	private VideoAdManager.VideoAdListener videoAdListener = new ArticleDetailVideoAdListener(this);
}
