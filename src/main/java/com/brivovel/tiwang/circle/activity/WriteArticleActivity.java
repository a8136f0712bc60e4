/*
 * Runs the screen for writing a new study-circle post or editing an existing one: a title plus a
 * rich-text body of text and images, with option rows for article type, comments and a gold reward
 * that depend on the circle type. onCreate reads the intent, sets which rows show, prepares the
 * editor for new posts and checks the account. publish() runs every check in turn, then calls
 * uploadImages, either directly or from a reward confirmation dialog; uploadImages sends local
 * images and passes the server names to postArticle, which builds the HTML and submits it. Back,
 * exit and onStop save a draft to shared preferences. Helper callback objects are built with this
 * activity and work through its package-visible fields and methods.
 */
package com.brivovel.tiwang.circle.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.StringUtils;
import app.ntp.time.ToastUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.sendtion.xrichtext.RichTextEditor;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.article.util.HtmlUtils;
import com.brivovel.tiwang.circle.util.MatisseImageEngine;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.circle.view.dialog.ArticleTypeDialogs;
import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.wxlogin.WXLoginManager;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WriteArticleActivity extends MyParentActivity {

    /**
     * Request code given to the Matisse picker in openImagePicker; onActivityResult only reacts to
     * this code.
     */
    private static final int requestImageCode = 23;
    public static final String articleOidKey = "key_article_oid";
    public static final String circleTypeKey = "key_circle_type_key";
    public static final String isRefreshKey = "key_is_refresh";
    /**
     * Result code that saveAndExit always sets, with isRefreshKey carrying isRefreshed to the
     * caller.
     */
    public static final int resultRefresh = 9996;

    @BindView(R.id.tv_title)
    TextView titleView; //标题栏文字
    @BindView(R.id.et_new_title)
    EditText titleEdit; //文章标题编辑框
    @BindView(R.id.et_new_content)
    RichTextEditor contentEditor;  //文章内容编辑框
    @BindView(R.id.tv_new_time)
    TextView timeView;  //发布时间
    @BindView(R.id.rl_btn_article_type)
    RelativeLayout articleTypeLayout; //选择文章类型的布局
    @BindView(R.id.tv_article_type)
    TextView articleTypeView; //显示文章类型名称
    @BindView(R.id.rl_btn_reward)
    RelativeLayout rewardLayout; //选择悬赏的布局
    @BindView(R.id.tv_reward)
    TextView rewardView; //显示悬赏多少好心值
    @BindView(R.id.rl_btn_canrecomment)
    RelativeLayout commentLayout; //选择允不允许评论布局
    @BindView(R.id.tv_canrecomment)
    TextView commentView; //显示是否可评论
    @BindView(R.id.btn_add_image)
    Button addImageButton;
    @BindView(R.id.tv_publish)
    TextView publishView;
    @BindView(R.id.tv_red_tishi)
    TextView tipView;

    int screenWidth;
    int screenHeight;
    ProgressDialog insertProgress;
    /**
     * Baseline values for edit mode that autoSaveDraft compares against; for a new post they hold
     * the restored draft and the creation time.
     */
    private String originalTitle;
    String originalContent;
    private String issueTime;
    ProgressDialog loadProgress;
    Disposable loadDisposable;
    Disposable saveDisposable;
    ImageWatcherHelper imageWatcher;

    String articleOid;
    ArticleInfo articleInfo;  //编辑时的文章

    /**
     * True only when the intent carried a non-empty article oid; it switches the reward, gold and
     * upload rules in publish and uploadImages.
     */
    boolean isEditing;
    /**
     * Sent back to the caller by saveAndExit; once true in edit mode, autoSaveDraft stops saving
     * drafts.
     */
    boolean isRefreshed;
    CircleType circleType;
    String articleType;
    /**
     * Set by uploadImages when a submit actually starts, so failed validations in publish do not
     * start the 10-second wait.
     */
    long lastPublishTime;
    boolean canComment=true;


    /**
     * Reward in goodwill points; getRewardCost charges 10 gold per point. Reward posts start at
     * the top level, 10 points for 100 gold.
     */
    int goodwill=0;

    /**
     * Reward levels offered by showRewardDialog, in this order.
     */
    final static int[] goodwillLevels = {1,2,3,4,5,6,7,8,9,10};

    @OnClick({R.id.rl_btn_reward,  R.id.rl_btn_canrecomment, R.id.rl_btn_article_type, R.id.btn_add_image, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_reward:  //点击悬赏布局
                showRewardDialog();
                break;
            case R.id.rl_btn_canrecomment:  //是否允许评论
                showCommentDialog();
                break;
            case R.id.rl_btn_article_type:  //点击选择文章类型
                showArticleTypeDialog();
                break;
            case R.id.btn_add_image:  //点击添加图片按钮
                pickImage();
                break;
            case R.id.tv_publish:  //点击发布按钮
                publish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
        // Must run after initFromIntent, because it reads circleType and isEditing.
        initVisibility();

        if (TextUtils.isEmpty(articleOid)) {  //如果是编辑传递过来的ID，就不再执行初始化
            initEditor();
        }
        // May close the screen if the account is unregistered, over its posting limit, or cannot
        // write.
        checkAccountAndLevel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_study_writeedity;
    }

    private void initFromIntent() {
        // The circle type comes from a string extra; an unknown or missing key gives null, which
        // closes the screen.
        circleType=CircleType.getCircleType(getIntent().getStringExtra(circleTypeKey));
        if(circleType==null){
            showToast("未知学习圈分类");
            finish();
            return;
        }
        if(circleType==CircleType.XUAN_SHANG){
            // Picks the last entry, the largest reward, as the default for reward posts.
            goodwill=goodwillLevels[goodwillLevels.length-1];
        }

        if (getIntent() != null && getIntent().getSerializableExtra(articleOidKey) != null) {
            articleOid = getIntent().getStringExtra(articleOidKey);
            // getSerializableExtra only tests that the extra is present; a present but empty
            // string still leaves isEditing false and the detail request is still sent.
            isEditing=!TextUtils.isEmpty(articleOid);
            loadArticleDetail(articleOid);
        }

    }

    /**
     * Sets up image preview, screen size and the image-insert progress dialog, then fills the
     * fields from articleInfo in edit mode or from the saved draft otherwise. In edit mode
     * articleInfo must already be loaded.
     */
    final void initEditor() {
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);

        insertProgress = new ProgressDialog(activity);
        insertProgress.setMessage("正在插入图片...");
        insertProgress.setCanceledOnTouchOutside(false);

        showKeyboard();
        // Any exception in either branch is only printed; the image listeners below are still
        // attached.
        try {


            if (isEditMode()) {
                titleView.setText("编辑" + circleType.getTypeDescript());
                originalTitle = articleInfo.getArticleTitle();
                originalContent = articleInfo.getArticleContent();
                // This formatted string is what autoSaveDraft later compares with the time view's
                // text.
                issueTime = DateUtil.formatDateTime(new Date(articleInfo.getIssueTime()));

                articleType=articleInfo.getArticleType();
                canComment=articleInfo.isCanComment();
                refreshCommentText();
                goodwill=articleInfo.getGoodwill();

                loadProgress = new ProgressDialog(activity);
                loadProgress.setMessage("数据加载中...");
                loadProgress.setCanceledOnTouchOutside(false);
                loadProgress.show();

                articleTypeView.setText(articleType);
                timeView.setText(issueTime);
                titleEdit.setText(originalTitle);
                // post queues the insertion on the UI thread, so it runs after this setup has
                // returned.
                contentEditor.post(() -> insertContent(originalContent));

            } else {
                titleView.setText("新建" + circleType.getTypeDescript());
                issueTime = DateUtil.formatDateTime(new Date());
                timeView.setText(issueTime);

                // The draft keys default to an empty string, and then nothing is inserted into the
                // editor.
                originalContent =SharePrefs.getSharedString("WRITE_ARTICLE_CONTENT", "");
                if(!TextUtils.isEmpty(originalContent)){
                    contentEditor.post(() -> insertContent(originalContent));
                }
                originalTitle =SharePrefs.getSharedString("WRITE_ARTICLE_TITLE", "");
                titleEdit.setText(originalTitle);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentEditor.setOnRtImageDeleteListener(new WriteArticleImageDeleteListener(this));
        contentEditor.setOnRtImageClickListener(new WriteArticleImageClickListener(this));

    }



    private void initVisibility(){
        // Row visibility depends only on circleType, plus isEditing for the reward row.
        if (circleType == CircleType.XUAN_SHANG || circleType == CircleType.SHI_CI ||circleType == CircleType.XIAO_SHUO) {  //悬赏、诗词、小说不显示文章类型
            articleTypeLayout.setVisibility(View.GONE);
        } else {
            articleTypeLayout.setVisibility(View.VISIBLE); //正常情况都显示文章类型
        }

        if (circleType == CircleType.ZUO_WEN || circleType == CircleType.SUI_BI || circleType == CircleType.SHI_CI) {  //作文随笔诗词  不显示添加图片按钮
            addImageButton.setVisibility(View.GONE);
        } else {
            addImageButton.setVisibility(View.VISIBLE); //正常情况都显示添加图片按钮
        }

        if(circleType==CircleType.XUAN_SHANG){
            // A reward cannot be changed after posting, so editing a reward post hides the row and
            // publish skips the gold check.
            if(isEditing){
                rewardLayout.setVisibility(View.GONE);  //编辑时，不再显示悬赏金额
            }else{
                rewardLayout.setVisibility(View.VISIBLE); //悬赏布局显示悬赏金额
                refreshRewardText();

            }
            // Reward posts hide the comment switch, so canComment keeps its default of true.
            commentLayout.setVisibility(View.GONE); //可评论布局不显示
        }else{
            rewardLayout.setVisibility(View.GONE); //悬赏布局不显示悬赏金额
            commentLayout.setVisibility(View.VISIBLE); //可评论布局显示
            refreshCommentText();
        }
        tipView.setText("发布即同意共享，请勿发表您不想别人使用的内容，我们不会为您做版权纠纷处理；另外也请勿发表有争议内容否则后果自负\n");
    }

    boolean isEditMode() {
        return isEditing;
    }

    /**
     * 检查发帖次数限制
     */
    private boolean checkPublishLimit() {
        // Login is required first. Users below level 3 get 10 posts and others 20, counted in the
        // window the toast calls 4 hours. The check uses greater-than, so a level-2 user with a
        // count of 10 still passes and one with 11 is sent out of the screen. If an exception is
        // thrown, the check passes.
        try {
            int userLevel = UserInfoHelper.getAllLevel2();
            if (!UserInfoHelper.requireLogin(activity, "")) {
                return false;
            }
            boolean llimit = userLevel < 3;
            int limitNum = llimit ? 10 : 20;
            if (DailyNumCacheUtil.getTodayUsedNum("key_level1_xxqnum", 240) > limitNum) {
                toast("当前等级每4小时最多发送" + limitNum + "篇学习圈");
                finish(); //超过限制就退出编辑
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Focus and keyboard are only forced when the input method is not already active.
        if (imm != null && !imm.isActive() && contentEditor != null) {
            contentEditor.requestFocus();
            imm.showSoftInput(contentEditor, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * <p>发布</p>
     */
    private void publish() {
        // Example: a submit at t and another tap at t+4000 ms is refused; taps from t+10000 ms on
        // go through.
        if (System.currentTimeMillis() - lastPublishTime < 10000) {
            toast("不能频繁提交哟 ");
            return;
        }

        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast("请输入标题");
            return;
        }
        // Only new reward posts pay; e.g. 5 points needs at least 50 gold.
        if(circleType==CircleType.XUAN_SHANG && !isEditing){
            if(UserInfoHelper.getGold2()<getRewardCost()){
                ToastUtils.showShortToast(appContext, "金币不足，您选中的是悬赏"+goodwill+"好心值，需要" + getRewardCost()+ "金币");
                return;
            }
        }

        // The filter masks words with "****", so a title still holding the mask from an earlier
        // attempt is refused before it is filtered again.
        if (title.contains("****")) {
            ToastUtils.showShortToast(appContext, "请将标题中****修改成文字");
            return;
        }
        if (title.contains("\r") || title.contains("\n")) {
            // Line breaks are removed and written back, so the submitted title and the field stay
            // the same.
            title = title.replaceAll("\r|\n", "");
            titleEdit.setText(title);
        }

        // This runs after the cheap local checks, because it can close the screen.
        if(!checkPublishLimit()){
            return;
        }

        FilterResult titleResult = SensitiveWordFilter.filterText(title, "****"); //敏感词过滤
        if (titleResult.hasSensitiveWords()) {
            // The masked title is put back in the field, so the next attempt stops at the "****"
            // check until the user rewrites those parts.
            titleEdit.setText(titleResult.afterText);
            ToastUtils.showLongToast(appContext, "请将标题中****替换的敏感词修改后再提交");
            return;
        }
        if (StringUtils.isAllPunctuation(title)) { //检测标题全是标点符号
            ToastUtils.showShortToast(appContext, "标题内容不能全是标点符号哦");
            return;
        }
        // An empty list means the editor holds neither text nor images.
        List<RichTextEditor.EditData> editDatas = contentEditor.buildEditData();
        //判断文字和图片是否为空
        if (CollectionUtil.isEmpty(editDatas)) {
            toast("请输入内容");
            return;
        }

        // Only text pieces are joined, so images do not count toward the length limits below.
        String editContent=getEditTextContent();
        FilterResult contentResult = SensitiveWordFilter.filterText(editContent, "****"); //敏感词过滤
        if (contentResult.hasSensitiveWords()) {
            String sensitive=SensitiveWordFilter.join(contentResult.getSensitiveWords(),"    ");
            ToastUtils.showLongToast(appContext, "请将正文中这些敏感词修改："+"\n"+sensitive);

            DialogHelper.showAlertMessage(activity, "请将正文中这些敏感词修改："+"\n"+sensitive);
            return;
        }

        int editLength=editContent.length();
        //按学习圈类型检查文字长度
        if(circleType==CircleType.XIAO_SHUO){
            if(editLength>AppConfig2.maxNovelLength){
                toast("小说内容不能超过 "+AppConfig2.maxNovelLength +" 字");
                return;
            }
            if(editLength<200){
                toast("内容过短，请确保内容是小说内容，或者小说鉴赏评价内容");
                return;
            }
        }else if(circleType==CircleType.SUI_BI){
            if(editLength>150){
                toast(CircleType.SUI_BI.getTypeDescript()+"内容是发表经典名句、美句，内容过长，请裁剪分开发。 ");
                return;
            }
        }else if(circleType==CircleType.ZUO_WEN){
            if(editLength<300){
                toast(CircleType.ZUO_WEN.getTypeDescript()+"是发表优秀作文的地方，您这点字数确定是优秀作文吗？ ");
                return;
            }
        }else{
            if(editLength>AppConfig2.maxTextLength){
                toast("文字内容不能超过 "+AppConfig2.maxTextLength +" 字");
                return;
            }
        }

        // The image count is checked again at submit time, because the picker allows up to 9
        // images each time it opens.
        int numPicture=countImages();
        if(numPicture>AppConfig2.maxImageCount){
            showToast("每篇文章图片不能超过"+AppConfig2.maxImageCount+"张，点图片右上角X可以删除");
            return;
        }


        // A new reward post needs the user to confirm the gold cost; the dialog callback receives
        // editDatas to continue the upload. Every other post uploads at once.
        if(circleType ==CircleType.XUAN_SHANG && !isEditing){ //悬赏提醒
            String message="您选中的是悬赏"+goodwill+"好心值，需要扣除您"+ getRewardCost()+"金币。\n\n提交后请关注用户评论，选中一个最佳答案。\n注意：若因文章内容原因不通过不会再补偿金币。";
            DialogHelper.DialogContent content=new DialogHelper.DialogContent(message, true, true, new ArticleImageListCallback(this,editDatas));
            int w= ScreenUtils.getScreenWidth(activity);
            // The dialog is 85% of the screen width, e.g. 918 px on a 1080 px screen.
            content.width=w*85/100;
            DialogHelper.showAlert(activity, content);
        }else{
            //判断完毕开始发送
            uploadImages(editDatas);
        }
    }

    /**
     * 打开图片选择器
     */
    final void openImagePicker() {
        // Allows JPEG and PNG, up to 9 per pick, with camera capture through the app's
        // ".fileprovider" authority. The result comes back through onActivityResult with
        // requestImageCode.
        com.zhihu.matisse.Matisse.from(activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(true).maxSelectable(9)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120)).restrictOrientation(-1).thumbnailScale(0.85F)
                .theme(R.style.Matisse_Zhihu).imageEngine(new MatisseImageEngine()).showPreview(false)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, getPackageName() + ".fileprovider")).forResult(requestImageCode);
    }

    //添加图片
    private void pickImage() {
        // The image level check comes first, then the image count; the keyboard is hidden before
        // the permission request is made.
        if (!SendMsgLimit.canPostImage()) {
            String message = "等级不足，发布图片至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, message);
            return;
        }
        if (countImages() < AppConfig2.maxImageCount) {
            hideKeyboard();
            PermissionReqUtil.requestImageStorage(activity, "发送图片", new WriteArticlePermissionListener(this));
        } else {
            showToast("每篇文章图片不能超过"+AppConfig2.maxImageCount+"张，点图片右上角X可以删除");
        }
    }

    /**
     * 检查用户状态
     */
    final void checkAccountAndLevel() {
        // An unregistered user starts registration without a callback and the screen closes.
        if (!UserInfoHelper.isRegistered()) {
            UserInfoHelper.registerNewUser((UserInfoHelper.RegisterCallBack) null);
            showToast("账号未成功注册，请稍后重试");
            finish();
            return;
        }
        // A level that is too low shows a dialog but does not close the screen.
        if (!SendMsgLimit.canPostArticle()) {
            String message = "等级不足，发布文本文章至少达到" + SendMsgLimit.artLevelLimit + "级，发布图片文章至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, message);
            return;
        }
        if(!checkPublishLimit()){ //检查发帖限制
            return;
        }
        boolean canWrite = UserInfoHelper.checkWritable(activity, true, "不可发表文章");
        // If writing is not allowed, checkOk is false and login is never asked for.
        boolean checkOk=canWrite?UserInfoHelper.requireLogin(activity, ""):canWrite;
        if (!checkOk) {
            finish();  //退出发帖
        } else {
            // User data is only fetched again from the server when the last update is more than 10
            // minutes old.
            long time = UserInfoHelper.getPreOperateUpdateMinutes();
            if (time > 10) {
                ServerUtil.getUserByUserId(new WriteArticleUserCallback(this));
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is handled here and consumed: the draft is saved, the result is set and
        // the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backOnClick(View view) {
        saveAndExit();
        super.backOnClick(view);
    }

    @Override
    public void onBackPressed() { //手机系统返回
        // An open image preview takes the back press first; the screen only closes and saves when
        // no preview handled it.
        if(!imageWatcher.handleBackPressed()){
            super.onBackPressed();
            autoSaveDraft();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            // Follows autoSaveDraft's rule, so an unchanged edit leaves the new-article draft alone.
            autoSaveDraft();

            if (saveDisposable!=null&&saveDisposable.isDisposed()) {
                saveDisposable.dispose();
            }
            if (loadDisposable!=null&&loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stores the editor HTML, with local image paths, and the raw title. Both modes write the same
     * two keys, so a saved edit replaces any pending new-article draft.
     */
    private void saveDraft(){
        String html=getEditorContent();
        SharePrefs.putSharedValue(activity, "WRITE_ARTICLE_CONTENT", html);
        String title=titleEdit.getText().toString();
        SharePrefs.putSharedValue(activity, "WRITE_ARTICLE_TITLE", title);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode != 1 && requestCode == requestImageCode) {
            uploadImagesFromIntent(data);
        }
    }

    //初始化用户信息
    private void loadUserInfo() {
        ((MyParentActivity)activity).showLoading();
        WXLoginManager.getInstance().login(activity, new WriteArticleLoginListener(this));
    }

    //选择图片进行上传
    private void uploadImagesFromIntent(Intent data) {
        // Compression runs on an io thread, and each result is inserted into the editor on the
        // main thread by the observer.
        insertProgress.show();
        Observable.create(new WriteArticleImageCompressSubscriber(this,data))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WriteArticleImageInsertObserver(this));

    }



    //根据原文件名查找服务器上的新文件名
    private String findServerPath(List<ImgNewNameResult> data, String imagePath) {
        // Returns "" for a null or empty result list or when nothing matches.
        if (CollectionUtil.isEmpty(data)) {
            return "";
        }
        // Compares only the file name: "/sdcard/DCIM/a.jpg" gives "a.jpg". With no "/",
        // lastIndexOf returns -1 and the whole path is used.
        String name = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        LogUtils.debug(tag + " getServerPath oldName=" + name + " imagePath=" + imagePath);

        for (ImgNewNameResult imgResult : data) {
            if (imgResult.getOldName().equals(name)) {
                return imgResult.getNewName();
            }
        }
        return "";
    }

    /**
     * Turns the editor content into HTML, with each image as a full-width img tag, and submits it.
     * An update sends the article oid, a new post sends null; visibility is always public.
     */
    void postArticle(List<ImgNewNameResult> data){
        showLoading();
        String title = titleEdit.getText().toString().trim();

            List<String> imagePaths=new ArrayList<>();
            StringBuilder articleContent=new StringBuilder();
            //遍历所有编辑内容，获取图片和文字并上传
            for (RichTextEditor.EditData editData : contentEditor.buildEditData()) {
                String text = editData.inputStr;
                if (text != null) { //上传文字
                    articleContent.append(text);
                } else {  //上传图片
                    String imagePath = editData.imagePath;
                    if (imagePath != null) {
                        String serverPath = findServerPath(data, imagePath); //获取服务器保存地址
                        LogUtils.debug(tag + " imagePath=" + editData.imagePath+"  newName="+serverPath);
                        if (!TextUtils.isEmpty(serverPath)) {
                            imagePaths.add(serverPath);
                            articleContent.append("<img width=\"100%\" src=\"").append(serverPath).append("\"/>");
                        } else {
                            imagePaths.add(editData.imagePath);
                            articleContent.append("<img width=\"100%\" src=\"").append(editData.imagePath).append("\"/>");
                        }
                    }
                }
            }
            LogUtils.debug(tag + " postWriteArticle articleContent=" + articleContent);
            // TextUtils.isEmpty accepts any CharSequence, so the builder is tested directly.
            if(TextUtils.isEmpty(articleContent)){
                showToast("您还没有输入文章内容");
                dismissLoading();
                return;
            }

            if (UserInfoHelper.isAdmin2()) {
                //站务报告
                AdminReportManager.addSayword("学习圈："+title);
            }

            ServerUtil.postWriteOrUpdateArticle(isEditMode()?articleInfo.getOid():null, title, articleContent.toString(), circleType.getTypeKey(),articleType, ViewType.GONG_KAI.getTypeKey(), canComment, goodwill, imagePaths, new WriteArticlePublishCallback(this,data));

    }

    /**
     * Joins only the text pieces. publish uses it for sensitive-word and length checks.
     */
    private String getEditTextContent(){
        StringBuilder stringBuilder = new StringBuilder();
        for (RichTextEditor.EditData editData : contentEditor.buildEditData()) {
            if (null != editData.inputStr) {
                stringBuilder.append(editData.inputStr);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds the same text-and-img HTML as postArticle, but with local paths; it is used for
     * drafts and the change check. An exception stops the loop, and the content built up to that
     * point is returned.
     */
    final String getEditorContent(){
        StringBuilder articleContent=new StringBuilder();
        try{
            //遍历所有编辑内容，拼接文字和图片标签
            for (RichTextEditor.EditData editData : contentEditor.buildEditData()) {
                String text = editData.inputStr;
                if (text != null) {
                    articleContent.append(text);
                } else {
                    String imagePath = editData.imagePath;
                    if (imagePath != null) {
                        articleContent.append("<img width=\"100%\" src=\"").append(imagePath).append("\"/>");
                    }
                }
            }
            LogUtils.debug("getEditData content=" + articleContent);
        }catch (Exception e){
            e.printStackTrace();
        }

        return articleContent.toString();
    }
    /**
     * Counts pieces with a non-empty image path; text pieces have none.
     */
    private int countImages(){
        int num=0;
        for (RichTextEditor.EditData editData : contentEditor.buildEditData()) {
            if(!TextUtils.isEmpty(editData.imagePath)){
                num++;
            }

        }
        return num;
    }

    /**
     * The draft is saved before finish, so the content survives leaving the screen.
     */
    final void saveAndExit() {
        autoSaveDraft();
        Intent intent = new Intent();
        intent.putExtra(isRefreshKey, isRefreshed);
        setResult(resultRefresh, intent);
        finish();
    }

    private void autoSaveDraft() {
        try{
            String currentTitle = titleEdit.getText().toString();
            String currentContent = getEditorContent();


            String currentArticleType = articleTypeView.getText().toString();
            String currentTime = timeView.getText().toString();


            // New posts always save, even when empty, which replaces an older draft with empty
            // strings.
            if (!isEditMode()) {
                saveDraft();
            } else if (articleInfo != null && !isRefreshed) {
                // In edit mode, once the article has loaded and until the edit is published, the
                // draft is only saved when title, content or time differ from what was loaded.
                if (!currentTitle.equals(originalTitle)
                        || !currentContent.equals(originalContent)
                        || !currentTime.equals(issueTime)) {
                    saveDraft();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    final void refreshCommentText(){
        String commentText=canComment?"可评论":"禁评论";
        commentView.setText(commentText);
    }

    /**
     * Also warns at once if the chosen reward costs more gold than the user has, e.g. 10 points
     * needs 100 gold.
     */
    final void refreshRewardText(){

        String rewardText=goodwill +"好心值";
        rewardView.setText(rewardText);

        if(UserInfoHelper.getGold2()<getRewardCost()){
            DialogHelper.showAlertMessage(activity, "您的金币不足，您当前选择的悬赏需要" + getRewardCost()+ "金币");
        }
    }

    final void refreshArticleTypeText(){
        articleTypeView.setText(articleType);
    }
    final int getRewardCost(){
        return goodwill*10;
    }

    /**
     * <p>显示悬赏选择 dialog</p>
     */
    private void showRewardDialog() {

        // Labels pair gold with points, e.g. level 4 gives "40金币(4好心值)".
        List<String> titles=new ArrayList<>();
        for(int value:goodwillLevels){
            titles.add(value*10+"金币("+value+"好心值)");
        }
        // Opens with nothing checked (-1); goodwill changes only when an option is confirmed.
        RadioListDialogs.showRadioDialog(activity, titles,-1,"悬赏金币(可得好心值)", new ArticleChoiceDialogCallback(this));
    }
    /**
     * Set once the type dialog has been opened; it is not cleared anywhere in this class.
     */
    private boolean typePickerShown=false;

    /**
     * <p>显示选择文章类型 dialog</p>
     */
    private void showArticleTypeDialog() {
        typePickerShown = true;

        List<ArticleType> articleTypes=new ArrayList<>();
        // Primary schools get three subjects, middle and high schools five, universities ten
        // fields, and other circles only QI_TA, which is always added last.
        if (circleType == CircleType.XIAO_XUE) {  //小学学堂
            articleTypes.add(ArticleType.YU_WEN);
            articleTypes.add(ArticleType.SHU_XUE);
            articleTypes.add(ArticleType.YING_YU);
        } else if (circleType == CircleType.CHU_ZHONG || circleType == CircleType.GAO_ZHONG) {  //初中、高中
            articleTypes.add(ArticleType.YU_WEN);
            articleTypes.add(ArticleType.SHU_XUE);
            articleTypes.add(ArticleType.YING_YU);
            articleTypes.add(ArticleType.LI_ZONG);
            articleTypes.add(ArticleType.WEN_ZONG);
        } else if (circleType == CircleType.DA_XUE) {  //大学
            articleTypes.add(ArticleType.D_WENXUE);
            articleTypes.add(ArticleType.D_JISUANJI);
            articleTypes.add(ArticleType.D_YIXUE);
            articleTypes.add(ArticleType.D_FAXUE);
            articleTypes.add(ArticleType.D_NONGYE);
            articleTypes.add(ArticleType.D_GUANLI);
            articleTypes.add(ArticleType.D_GONGXUE);
            articleTypes.add(ArticleType.D_LIXUE);
            articleTypes.add(ArticleType.D_JIAOYU);
            articleTypes.add(ArticleType.D_JINGJI);
        }
        articleTypes.add(ArticleType.QI_TA);
        ArticleTypeDialogs.showTypeDialog(activity,articleTypes,new ArticleTypeSelectCallback(this));
    }

    /**
     * <p>是否允许评论</p>
     */
    private void showCommentDialog() {
        List<String> titles=new ArrayList<>();
        titles.add("开启评论");
        titles.add("关闭评论");

        int size=titles.size();
        // Index 0 is on, the last index is off. The preselection follows the current choice, which
        // initEditor takes from the stored article in edit mode.
        int index=canComment?0:(size-1);
        RadioListDialogs.showRadioDialog(activity, titles, index, "选择是否开启评论", new WriteArticleCommentSwitchCallback(this));
    }

    private void loadArticleDetail(String oid) { //加载文章详情内容
        ServerUtil.getArticleDetail(oid, false, new EditArticleLoadCallback(this));
    }

    /**
     * The editor is cleared first, so inserting the content again does not duplicate pieces.
     */
    private void insertContent(String html) {
        contentEditor.clearAllLayout();
        loadContentAsync(html);
    }

    private void loadContentAsync(String html) { //加载文章内容详情

        // The HTML is split on an io thread, and each piece reaches the observer on the main
        // thread.
        Observable.create(new WriteArticleContentSubscriber(this,html))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WriteArticleImageParseObserver(this));

    }

    /**
     * Sends each piece returned by HtmlUtils.splitHtml in order and then completes; any exception
     * is sent as onError instead of completing.
     */
    protected void emitContentLines(final ObservableEmitter<String> emitter, String html){ //发射内容行
        try{
            List<String> lstLines = HtmlUtils.splitHtml(html);
            for (int i = 0; i < lstLines.size(); i++) {
                emitter.onNext(lstLines.get(i)); //发射文章内容
            }
            emitter.onComplete(); //发射完成
        }catch (Exception e){
            e.printStackTrace();
            emitter.onError(e);
        }

    }

    private final int retryLimit = 3;

    /**
     * Starts the throttle window and the loading view, then collects image files to upload. In
     * edit mode, images already at http(s) URLs are not uploaded again.
     */
    void uploadImages(List<RichTextEditor.EditData> editDatas) {
        lastPublishTime = System.currentTimeMillis();
        showLoading();
        List<File> imageFiles= new ArrayList<>();
        for (RichTextEditor.EditData editData:editDatas){
            if (!TextUtils.isEmpty(editData.imagePath)) {
                String imageFile=editData.imagePath;
                if(isEditing&&(imageFile.startsWith("http://")||imageFile.startsWith("https://"))){ //编辑时，之前的图片不需要上传
                    LogUtils.debug(tag + "upLoadImg 编辑未修改 imageFile=" + imageFile);
                }else{
                    imageFiles.add(new File(imageFile));
                    LogUtils.debug(tag + "upLoadImg imageFile=" + imageFile);
                }
            }
        }

        // With nothing to upload, postArticle gets null, so findServerPath returns "" and every
        // image keeps its path.
        if (CollectionUtil.isEmpty(imageFiles)) { //无图片上传
            postArticle(null);
        } else { //有图片就上传
            ServerUtil.uploadArtcileImages(imageFiles, new ImageUploadCallback(this));
        }
    }
}
