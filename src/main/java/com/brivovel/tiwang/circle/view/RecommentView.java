/*
 * Overlay panel for writing a comment or reply on an article. show() stores the article, optional
 * author and comment type, makes the panel visible, and may close it at once for a deactivated
 * author or a muted user. Pressing send runs validateComment, whose checks stop at the first
 * failure. postComment then sends the text to the endpoint chosen by the comment type, and
 * RecommentSubmitCallback receives the reply. The static recentComments map, shared by every
 * instance, refuses the same text twice for one article and target.
 */
package com.brivovel.tiwang.circle.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.update.callback.ResponseCallback;
import app.ntp.time.StringUtils;
import app.ntp.time.ToastUtils;
import com.lanrivel.pub.ui.act.BaseActivity;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章评论／留言
 */
public class RecommentView extends RelativeLayout
{


    @BindView(R.id.tv_title)
    TextView  titleView;


    @BindView(R.id.btn_back)
    Button    backButton;

    @BindView(R.id.btn_send_recommend)
    TextView  sendButton;

    @BindView(R.id.edt_recomment)
    EditText  commentEdit;
    
    @BindView(R.id.rl_root)
    RelativeLayout   rootLayout;
    /**
     * Set by each show() call; before the first call it is null and hide() only changes
     * visibility.
     */
    Activity   activity;
    ArticleInfo articleInfo;
    /**
     * 作者信息
     */
    ArticleAuthor                                              author;
    /**
     * 被禁言时的回调
     */
    CallBack                                                   callBack;
    /**
     * Comment types for show(): TYPE_COMMUNITY picks the community endpoint, TYPE_PYQ the article
     * endpoint with its flag set, and any other value, TYPE_STUDY included, the article endpoint
     * with the flag cleared.
     */
    public static final int                                    TYPE_PYQ       = 4;
    public static final int                                    TYPE_STUDY     = 5;

    public static final int                                    TYPE_COMMUNITY = 6;
    int commentType;
    /**
     * 最近使用过的评论,在内存中的全局类属性,存储评论内容是为了后续验证用.
     */
    public static Map<String, String>                          recentComments = new HashMap<String, String>();
    private   Context                                          context;


    private final int defaultMode = 3;
    
    private ResponseCallback<Boolean> commentCallback                        = new RecommentSubmitCallback(this);


    public RecommentView(Context context)
    {
        super(context);
        // Each of the three constructors goes through initView, so the bound views exist before
        // show() or any click handler runs.
        initView(context);
    }
    
    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View  view = layoutInflater.inflate(R.layout.view_study_recomment, this, true);
        ViewBinder.bind(this,view);
        
        // 添加空白背景,点击关闭对话框.
        rootLayout.setOnClickListener(vie -> RecommentView.this.hide());
    }

    /**
     * 提交评论
     */
    private void postComment()
    {
        ((BaseActivity) activity).showLoading();
        // No author means a comment on the article itself, sent with an empty target user id;
        // validateComment builds its duplicate key the same way.
        String targetUserId = author == null ? "" : author.getUserId();
        String text = commentEdit.getText().toString();
        
        if (UserInfoHelper.isAdmin2())
        { // 记录管理员所有说话内容
            AdminReportManager.addSayword("评论：" + text);
        }
        // Example: commentType 4 goes to postArticleComment with isFromPyq true and the PYQ label;
        // 5 or any other non-community value goes there with false and the study label; 6 uses the
        // community endpoint.
        if( commentType == TYPE_COMMUNITY){
            // 发送评论
            ServerUtil.postCmuArticleComment(articleInfo.getOid(), targetUserId, text, commentCallback);
            UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_PL_COMMUNITY.getLabel(),0);
        }else {
            boolean isFromPyq = commentType == TYPE_PYQ;
            // 发送评论
            ServerUtil.postArticleComment(articleInfo.getOid(), targetUserId, text, isFromPyq, commentCallback);
            if(isFromPyq)
                UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_PL_PYQ.getLabel(),0);
            else
                UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_PL_STUDY.getLabel(),0);
        }

    }
    
    public boolean isVisible()
    {
        return getVisibility() == View.VISIBLE;
    }
    
    public RecommentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * 显示对话框
     */
    public void show(Activity activity,
                     ArticleInfo articalInfo,
                     ArticleAuthor authorInfo,
                     int commentType, CallBack callBack)
    {
        // Fields are stored before any early exit, so the hide() calls below can use the new
        // activity to close the keyboard.
        this.commentType = commentType;
        this.activity = activity;
        this.callBack = callBack;
        setVisibility(VISIBLE);

        this.articleInfo = articalInfo;

        // 如果author不为null，则在提示语中显示作者名字
        this.author = authorInfo;
        // With no author or an empty author name, the generic hint is shown and the deactivation
        // check is skipped.
        if (author == null || TextUtils.isEmpty(author.getName()))
        {
           
            commentEdit.setHint("请输入评论信息");
        }
        else
        {
            commentEdit.setHint("@" + author.getName());
            // A deactivated author closes the panel and returns before the mute check, without
            // calling callBack.
            if(author.isZhuXiaoOver()){  // 注销完成的账户，不可恢复
                ToastUtils.showShortToast(getContext(),"该账户已注销，不可恢复TA");
                hide();
                return;
            }
        }
        
        // The mute check runs after the panel is already visible, so a muted user sees it close
        // again at once; callBack.onComplete is the caller's only signal.
        if (UserInfoHelper.isInMute())
        { // 被禁言，显示禁言提示
            UserInfoHelper.showMuteToast(activity);
            
            if (callBack != null)
            {
                callBack.onComplete();
            }
            
            hide();
        }
    }



    public RecommentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    /** 隐藏对话框 */
    public void hide()
    {
        setVisibility(GONE);
        
        if (activity != null)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // peekDecorView returns null when the window has no decor view yet, and then there is
            // no window token to hide the keyboard from.
            View view = activity.getWindow().peekDecorView();
            if (view != null)
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    
    @OnClick({R.id.btn_back, R.id.btn_send_recommend})
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_back:
        { // 取消
            hide();
            break;
        }

        case R.id.btn_send_recommend:
        { // 提交评论
            String content = commentEdit.getText().toString();
            // postComment runs only when validation passes; every failed check has already shown
            // its own toast or dialog.
            if (validateComment(content))
            {
                postComment();
            }

            break;
        }
        }
    }



    /**
     * 验证输入信息是否合法
     * @param content
     * @return
     */
    @SuppressWarnings("null")
    private boolean validateComment(String content)
    {
        // Checks run in this order: level, login, write permission, then the content checks below.
        // The first failure ends validation, and each content branch shows a toast and falls to
        // the final return false.
        if(!SendMsgLimit.canPostTextMsg()){   // 等级不足
            String tips = "等级不足，发布评论至少达到" + SendMsgLimit.textMsgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, tips);
            return false;
        }

        if (!UserInfoHelper.requireLogin(activity, ""))
        { // 未登录或取消登录,则直接返回false
            return false;
        }

        if (!UserInfoHelper.checkWritable(getContext(), true, "不可发表评论"))
        { // 当前状态不能发表评论
            return false;
        }

        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showShortToast(context, "请输入评论信息");
        }
        else if (content.length() > AppConfig2.maxCommentLength)
        {
            // A text exactly maxCommentLength characters long passes; one character more lands
            // here.
            ToastUtils.showShortToast(context, "评论内容不能超过 " + AppConfig2.maxCommentLength + "字");
        }
        else if (StringUtils.isAllPunctuation(content))
        {
            ToastUtils.showShortToast(context, "评论内容不能全是标点符号");
            
        }
        else
        {
            String targetUserId = author == null ? "" : author.getUserId();
            // Example: article oid "a1" with target "u9" gives key "a1u9"; without an author the
            // key is just "a1".
            String key = articleInfo.getOid() + targetUserId;
            // Only identical text under the same key is refused; changed text passes and replaces
            // the stored value below.
            if (recentComments.containsKey(key) && recentComments.get(key).equals(content))
            {// 避免重复提交相同评论
                ToastUtils.showShortToast(context, "不要连续刷评论哦");

            }
            else if (content.contains("****"))
            {
                // This also catches an unchanged resubmission after the sensitive filter below has
                // written **** into the edit box.
                ToastUtils.showShortToast(context, "请将标题中****修改成文字");
            }

            //检查是否含有敏感词
            else
            {
                FilterResult filterResult = SensitiveWordFilter.filterText(content, "****");
                if (filterResult.hasSensitiveWords())
                {
                    // The edit box shows the masked text so the user can reword each masked part,
                    // and nothing is recorded in recentComments.
                    commentEdit.setText(filterResult.afterText);
                    ToastUtils.showLongToast(context, "请将内容****替换的敏感词修改后再提交");
                }
                else
                {
                    // The text is recorded as soon as it passes, before the request is sent, so
                    // the same text under the same key is refused afterwards whatever the server
                    // replies.
                    recentComments.put(key, content);
                    return true;

                }
            }
          
        }
        return false;
    }


    /**
     * Lets the caller of show() learn that the panel closed itself because the user is muted.
     */
    public interface CallBack
    {
        public void onComplete();
    }
}
