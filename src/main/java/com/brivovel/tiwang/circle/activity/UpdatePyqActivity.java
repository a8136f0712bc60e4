/*
 * Edits an existing moments post. onCreate reads the post from the intent, loadArticle checks it
 * and fetches fresh details, and PyqArticleCallback then fills the form through fillArticleData.
 * The visibility and comment rows open radio dialogs whose callbacks change isPublic and
 * canComment. Publishing checks the text, then shows a gold-or-video-ad dialog whose callback
 * leads to doUpdatePyq. The video ad listener is registered in onStart and the ad is paused and
 * resumed with the screen, while finishWithResult reports isRefresh back to the caller.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.AdminReportManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑朋友圈发帖
 */
public class UpdatePyqActivity extends AppBaseActivity {
    /**
     * Also used as the result code in finishWithResult, so callers must compare the result code
     * against this value.
     */
    public static final int REQUEST_CODE_UPDATE_PYQ = 9996;
    public final static String KEY_ARTICLE_INFO = "key_article_info";
    public static final String KEY_IS_REFRESH = "key_is_refresh";
    public final static String KEY_DEFAULT_CONTENT = "KEY_DEFAULT_CONTENT";

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_publish)
    TextView publishButton;
    @BindView(R.id.tv_new_time)
    TextView newTimeView;
    @BindView(R.id.tv_is_gongkai)
    TextView publicStatusView;
    @BindView(R.id.rl_is_gongkai)
    RelativeLayout publicRow;
    @BindView(R.id.edt_content)
    EditText contentEdit;
    @BindView(R.id.tv_is_recommend)
    TextView recommendStatusView;
    @BindView(R.id.rl_is_recommend)
    PercentRelativeLayout recommendRow;
    @BindView(R.id.tv_red_tishi)
    TextView redTipView;

    /**
     * Sent back to the caller in finishWithResult under KEY_IS_REFRESH; this class never sets it.
     */
    boolean isRefresh;
    /**
     * Starts true, then takes the post's value in fillArticleData and the user's choice from the
     * comment dialog.
     */
    boolean canComment = true;
    boolean isPublic = true;
    /**
     * First set to the post's text without images, then to the checked text when publishing;
     * doUpdatePyq sends this value.
     */
    private String pendingContent;//发表时的内容
    private String dateText;
    /**
     * onStart posts an empty message with what 919 to this handler.
     */
    Handler handler12 = new AdLoadCheckHandler(this);
    String articleOid;
    ArticleInfo articleInfo;
    private VideoAdManager.VideoAdListener videoAdListener = new PyqVideoAdListener(this);

    private void showPrivacyDialog() {
        List<String> options = new ArrayList<>();
        options.add("公开");
        options.add("私密");
        // Public maps to the first option, private to the second, so the dialog opens on the
        // current setting.
        int defaultIndex = isPublic ? 0 : 1;
        RadioListDialogs.showRadioDialog(activity, options, defaultIndex, "选择是否公开该朋友圈", new VisibilityDialogCallback(this));
    }


    final void refreshCommentText() {
        recommendStatusView.setText(canComment ? "开启中" : "已禁止");
    }


    final void refreshPublicText() {
        publicStatusView.setText(isPublic ? "公开" : "私密");
    }


    /**
     * Checks run in order: empty text, sensitive words, then length; the first that fails shows a
     * message and returns without sending anything.
     */
    private void submitPyq() {
        long now = System.currentTimeMillis();

        final String newContent = getEditContent();
        if (TextUtils.isEmpty(newContent)) {
            showToast("未输入内容，无法提交");
            return;
        }
        // Only the presence and list of sensitive words are used; the masked text is never
        // submitted.
        FilterResult filterResult = SensitiveWordFilter.filterText(newContent, "****");
        if (filterResult.hasSensitiveWords()) {
            String words = SensitiveWordFilter.join(filterResult.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity, "请将正文中这些敏感词修改：\n" + words);
            return;
        }

        // Length is counted in chars after trimming.
        if (newContent.length() > AppConfig2.MAX_LENGTH) {
            toast("朋友圈文字内容不能超过 " + AppConfig2.MAX_LENGTH + " 字");
            return;
        }

        // Stored here because sending happens later, from the dialog callback.
        pendingContent = newContent;
        final String highlightWords = "";
        String message;
        // The ad choice is offered only when the new-user ad rule allows it and a video ad is
        // already loaded.
        boolean hasAd = AppStoreUtil.isNewUserShowAd() && isVideoAdReady();
        if (hasAd) {
            message = highlightWords + "\n为避免随意不必要的更新扰乱朋友圈秩序，请选择一种方式进行更新：\n" +
                    "选择1、扣除" + 30 + "金币" + "后更新；" +
                    "\n选择2、观看视频广告后免扣金币更新。";
        } else {
            message = highlightWords + "\n为避免随意不必要的更新扰乱朋友圈秩序，需要扣除 " + 30 +
                    "金币" + "后提交更新。";
        }
        // The amount 30 appears in the messages and twice here, so changing the cost means
        // changing every one of them.
        TipDialogs.showGold(activity, hasAd, 30, 30, message,
                new UpdatePyqDialogCallback(this));
    }


    /**
     * The path taken without an ad: clickAd false and paid type 0.
     */
    final void sendUpdate() {
        doUpdatePyq(false, 0);
    }


    /**
     * Returns trimmed text, or an empty string if reading the box throws.
     */
    private String getEditContent() {
        String newContent = "";
        try {
            newContent = contentEdit.getText().toString().trim();
            LogUtils.debug("getEditData content=" + newContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newContent;
    }

    @Override
    public void backOnClick(View v) {
        // Sets the result before the parent's back handling runs.
        finishWithResult();
        super.backOnClick(v);
    }


    final void finishWithResult() {
        hideKeyboard();
        Intent result = new Intent();
        result.putExtra(KEY_IS_REFRESH, isRefresh);
        // Uses the request code as the result code instead of RESULT_OK.
        setResult(REQUEST_CODE_UPDATE_PYQ, result);
        finish();
    }

    /**
     * Any exception in the form filling is swallowed, so the login hint below still runs.
     */
    final void fillArticleData() {
        try {
            titleView.setText("修改朋友圈");
            // The time row shows the current time, not the post's original time.
            dateText = DateUtil.formatDateTime(new Date());
            newTimeView.setText(dateText);
            canComment = articleInfo.isCanComment();
            refreshCommentText();
            isPublic = articleInfo.isGongKai();
            refreshPublicText();
            LogUtil.debug(tag + " initdata isCanComment=" + canComment + "  isGongKai=" + isPublic);


            LogUtil.debug(tag + " initdata getArticleContentExceptImg=" + articleInfo.getArtcleContentExceptImg());
            LogUtil.debug(tag + " initdata getArticleContent=" + articleInfo.getArticleContent());
            // Seeds pendingContent with the original text so it holds a value before any publish.
            pendingContent = articleInfo.getArtcleContentExceptImg();
            // With no text, the edit box keeps whatever it already held.
            if (!TextUtils.isEmpty(pendingContent)) {
                contentEdit.setText(pendingContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!UserInfoHelper.hasThirdPartyLogin() && AdManager.isShowADView()) {
            String hint = "请在我的页面登录微信或QQ，否则您的数据可能会丢失\n详情可以在关于我们页面咨询客服";
            toast(hint);
        }
    }

    /**
     * Runs before the post loads, so the rows first show the default public and comments-on
     * values.
     */
    private void setNoticeText() {
        refreshCommentText();
        refreshPublicText();
        redTipView.setText("发布公开即同意共享，请勿公开发表您不想别人使用的内容，我们不会为您做版权纠纷处理；另外也请勿发表有争议内容否则后果自负\n");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    private void hideKeyboard() {
    }


    private boolean isVideoAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default labels are set first; loadArticle then checks the post passed in the intent and
        // either fetches details or closes.
        super.onCreate(savedInstanceState);
        setNoticeText();
        articleInfo = (ArticleInfo) getIntent().getSerializableExtra(KEY_ARTICLE_INFO);
        loadArticle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pyq_update;
    }

    void loadArticle() {
        // A missing post or a post without an oid closes the screen at once, with the refresh flag
        // sent back.
        if (articleInfo == null || TextUtils.isEmpty(articleInfo.getOid())) {
            toast("未获取到文章信息");
            finishWithResult();
            return;
        }
        // System share messages cannot be edited, so the screen closes.
        if (articleInfo.isSystemMsg()) {
            toast("系统分享消息无法修改");
            finishWithResult();
            return;
        }
        articleOid = articleInfo.getOid();
        // PyqArticleCallback replaces articleInfo with the fetched copy before the form is filled.
        ServerUtil.getArticleDetail(articleOid, true, new PyqArticleCallback(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key down here means the back-pressed path does not run for that key
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The video ad is paused and resumed along with the screen.
        VideoAdManager.getInstance().stopAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        // The ad listener is registered on every start.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler12.sendEmptyMessage(919);
    }

    final void showVideoAd() {
        VideoAdManager.getInstance().showAdDirect();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @OnClick({R.id.rl_is_gongkai, R.id.rl_is_recommend, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_is_gongkai:
                showPrivacyDialog();
                break;
            case R.id.rl_is_recommend:
                showCommentDialog();
                break;
            case R.id.tv_publish:
                submitPyq();
                break;
        }
    }

    private void showCommentDialog() {
        List<String> options = new ArrayList<>();
        options.add("开启评论");
        options.add("关闭评论");
        int defaultIndex = canComment ? 0 : 1;
        // Comments on selects the first option, comments off the second.
        RadioListDialogs.showRadioDialog(activity, options, defaultIndex, "选择是否开启评论", new CommentSwitchCallback(this));
    }

    /**
     * clickAd and paidType only pass through to UpdateArticleCallback, which handles the reply.
     */
    void doUpdatePyq(boolean clickAd, int paidType) {
        final String newContent = pendingContent;

        // Admin accounts also log the submitted text through the report manager.
        if (UserInfoHelper.isAdmin2()) {
            String words = "朋友圈：" + newContent;
            AdminReportManager.addSayword(words);
        }

        ViewType viewType = isPublic ? ViewType.GONG_KAI : ViewType.SI_MI;
        // Only the text and the visibility key are sent; the comment setting is not part of this
        // request.
        String viewTypeTxt = viewType.getTypeKey();
        showLoading();
        // Uses the oid of the fetched post, which PyqArticleCallback stored in articleInfo.
        ServerUtil.updatePyq(articleInfo.getOid(), newContent, viewTypeTxt, new UpdateArticleCallback(this, clickAd, paidType));
    }

}
