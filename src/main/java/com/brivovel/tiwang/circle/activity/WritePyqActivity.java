/*
 * Lets the user compose a friend-circle post with text and images, then publishes it. onCreate
 * builds the image grid with a trailing add-button entry, restores draft or default text and
 * checks registration, level, a posting count and login, closing the screen on several of these
 * failures. publish runs a rate limit, sensitive-word, length, image-count and duplicate checks,
 * then hands local images to ServerUtil with a WritePyqUploadCallBack. submitArticle sends the
 * text, visibility, comment switch and server image names. The text is saved as a draft in shared
 * preferences on stop, back and finish, and the static lastSubmitTime and lastContent are shared
 * by every instance.
 */
package com.brivovel.tiwang.circle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.binding.OnClick;
import app.image.ImageUtil;
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.util.BitmapUtil;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.circle.util.MatisseImageEngine;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.circle.util.UploadQuota;
import com.brivovel.tiwang.wxlogin.WXLoginManager;
import com.brivovel.tiwang.players.jiYiDaShi.view.JiYiDaShiDialog;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WritePyqActivity extends MyParentActivity {

    /**
     * onActivityResult matches this code to route Matisse picker results to handlePickedImages.
     */
    private final static int REQUEST_CODE_PICK_IMAGE = 23;
    /**
     * Extra in the result intent that carries isRefresh back to the caller.
     */
    public final static String KEY_IS_REFRESH = "key_is_refresh";
    /**
     * Read in initViews; when non-empty it replaces any draft text restored just before it.
     */
    public final static String KEY_DEFAULT_CONTENT = "KEY_DEFAULT_CONTENT";
    /**
     * finishWithResult sets this code every time, whether or not a post was made.
     */
    public final static int RESULT_CODE_REFRESH = 9996;

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_publish)
    TextView publishView;
    @BindView(R.id.tv_new_time)
    TextView timeView;
    @BindView(R.id.tv_is_gongkai)
    TextView publicStateView;
    @BindView(R.id.rl_is_gongkai)
    RelativeLayout publicLayout;
    @BindView(R.id.edt_content)
    EditText contentEdit;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.tv_is_recommend)
    TextView recommendStateView;
    @BindView(R.id.rl_is_recommend)
    PercentRelativeLayout recommendLayout;
    @BindView(R.id.tv_red_tishi)
    TextView redTipView;


    private final int defaultImageCount = 3;
    /**
     * Set in initViews; handlePickedImages decodes picked images at 80% of the screen width and
     * height.
     */
    int maxImageWidth;
    int maxImageHeight;
    private String draftContent;

    /**
     * Backs the grid. The add-button entry from setupImageGrid stays last, because picked images
     * are inserted before it and removeImage skips entries without a file.
     */
    public List<ImageModel> imageModels = new ArrayList<>();
    ImageListAdapter imageAdapter;
    private ImageWatcherHelper imageWatcher;
    /**
     * Both switches start on; the radio dialogs preselect from them and submitArticle sends them.
     */
    boolean commentEnabled = true;
    boolean publicEnabled = true;
    String pendingContent;
    ArticleInfo articleInfo;
    /**
     * Returned to the caller under KEY_IS_REFRESH by finishWithResult.
     */
    boolean isRefresh;
    private String dateText;
    /**
     * Kept so onPause can close the dialog when the app leaves the foreground.
     */
    Dialog memoryDialog;

    /**
     * Static, so the 10-second throttle in publish carries over to a new instance of this screen
     * in the same process.
     */
    protected static long lastSubmitTime;
    /**
     * isDuplicateContent skips its check while this is empty.
     */
    protected static String lastContent = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_pyq_write;
    }


    private void initFields() {
    }

    /**
     * The try block means an exception stops the remaining text setup but does not break onCreate.
     */
    private void initViews() {

        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        maxImageWidth = ScreenUtils.getScreenWidth(activity);
        maxImageHeight = ScreenUtils.getScreenHeight(activity);

        // Only acts when the input method is not already active; see showKeyboard.
        showKeyboard();

        try {
            titleView.setText("编写朋友圈");
            dateText = DateUtil.formatDateTime(new Date());
            timeView.setText(dateText);
            // Same key that saveDraft writes, so the last unsent text comes back on reopening.
            draftContent = SharePrefs.getSharedString("write_friend_content", "");
            if (!TextUtils.isEmpty(draftContent)) {
                contentEdit.setText(draftContent);
            }

            // get intent data
            String defaultContent = getIntent().getStringExtra(KEY_DEFAULT_CONTENT);
            if (!TextUtils.isEmpty(defaultContent)) {
                contentEdit.setText(defaultContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before anything uses imageAdapter, which is why onCreate calls it first.
     */
    private void setupImageGrid() {
        refreshRecommendText();
        refreshPublicText();
        redTipView.setText("发布公开即同意共享，请勿公开发表您不想别人使用的内容，我们不会为您做版权纠纷处理；另外也请勿发表有争议内容否则后果自负\n");

        imageAdapter = new ImageListAdapter();
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onImageItemClicked(view, position);
        });
        // A long press acts like a tap; returning false leaves the event unconsumed.
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            onImageItemClicked(view, position);
            return false;
        });

        // The placeholder entry that renders as the add button and opens the picker flow.
        ImageModel addModel = new ImageModel();
        addModel.isAddButton = true;
        imageModels.add(addModel);
        imageAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_publish, R.id.rl_jiyidashi, R.id.rl_is_gongkai, R.id.rl_is_recommend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                break;
            case R.id.rl_jiyidashi:
                showMemoryDialog();
                break;
            case R.id.rl_is_gongkai:
                showPublicSwitchDialog();
                break;
            case R.id.rl_is_recommend:

                showCommentSwitchDialog();
                break;
        }
    }

    /**
     * Checks run in order and each failure returns early. lastSubmitTime is only updated once all
     * pass, so a rejected attempt does not restart the wait: a submit at 0 ms followed by another
     * at 8000 ms gives 8000 < 10000 and is refused.
     */
    private void publish() {
        long now = System.currentTimeMillis();
        if (now - lastSubmitTime < 10000) {
            toast("不能频繁提交哟 ");
            return;
        }
        // Can also finish the activity when the posting count is exceeded.
        if (!checkPublishLimit()) {
            return;
        }
        String content = getEditContent();
        // Only the detection result is used; the unmodified content is what is checked for length
        // and later sent.
        FilterResult result = SensitiveWordFilter.filterText(content, "****");
        if (result.hasSensitiveWords()) {
            // 返回匹配到的敏感词列表
            List<String> sensitives = result.getSensitiveWords();
            String contentTip = SensitiveWordFilter.join(sensitives, "    ");
            DialogHelper.showAlertMessage(activity, "请将正文中这些敏感词修改：\n" + contentTip);
            return;
        }

        // Length is measured on the trimmed text returned by getEditContent.
        if (content.length() > AppConfig2.MAX_TEXT_LENGTH) {
            toast("朋友圈文字内容不能超过 " + AppConfig2.MAX_TEXT_LENGTH + " 字");
            return;
        }

        // Counts only real images; the add-button entry is excluded.
        int imageCount = countLocalImages();
        if (imageCount > AppConfig2.MAX_IMAGE_COUNT) {
            showToast("图片不能超过" + AppConfig2.MAX_IMAGE_COUNT + "张，点图片右上角X可以删除");
            return;
        }

        if (isDuplicateContent(content)) {
            showToast("请不要刷屏哟");
            return;
        }

        // Set before the upload runs, so a later upload or quota failure still blocks new attempts
        // for 10 seconds.
        lastSubmitTime = now;

        uploadImagesThenPublish();
    }

    private void saveDraft() {
        String content = getEditContent();
        SharePrefs.putSharedValue(activity, "write_friend_content", content);
    }

    private void showCommentSwitchDialog() {

        List<String> items = new ArrayList<>();
        items.add("开启评论");
        items.add("关闭评论");

        // Index 0 is the first item ("on") and 1 the second ("off"), matching the list order
        // above.
        int checkItem = 0;
        if (!commentEnabled) {
            checkItem = 1;
        }

        RadioListDialogs.showRadioDialog(activity, items, checkItem, "选择是否开启评论", new WritePyqCommentSwitchCallBack(this));
    }

    private void showPublicSwitchDialog() {
        List<String> items = new ArrayList<>();
        items.add("公开");
        items.add("私密");

        int checkItem = 0;
        if (!publicEnabled) {
            checkItem = 1;
        }

        RadioListDialogs.showRadioDialog(activity, items, checkItem, "选择是否公开该朋友圈", new WritePyqPrivacyCallBack(this));

    }

    private void showMemoryDialog() {
        // The returned dialog is stored so onPause can dismiss it.
        memoryDialog = JiYiDaShiDialog.showGameDialog(activity, new WritePyqImageCallBack(this));
    }

    /**
     * Counts every entry except the add button, including entries whose path starts with http.
     */
    private int countLocalImages() {
        int count = 0;

        for (ImageModel imageModel : imageModels) {
            if (imageModel.isAddButton) {

            } else {
                count++;
            }
        }
        return count;
    }

    private void persistDraft() {
        saveDraft();
    }

    /**
     * Returns the trimmed text, or an empty string if reading the field throws.
     */
    private String getEditContent() {

        String content = "";
        try {
            content = contentEdit.getText().toString().trim();
            LogUtils.debug("getEditData content=" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private void uploadImagesThenPublish() {

        List<File> images = new ArrayList<>();
        int uploadNum = 0;
        for (ImageModel imageModel : imageModels) {

            if (imageModel.isAddButton) {
                continue;
            }
            String imageFile = imageModel.file.getAbsolutePath();
            if (imageFile.startsWith("http://") || imageFile.startsWith("https://")) {
                LogUtils.debug(tag + "upLoadImg 编辑未修改 imageFile=" + imageFile);
                continue;
            }

            images.add(imageModel.file);
            uploadNum++;
            LogUtils.debug(tag + "upLoadImg imageFile=" + imageFile);

        }

        // With nothing to upload, the post is sent at once with no image results and no quota
        // check.
        if (CollectionUtil.isEmpty(images)) {
            submitArticle(null);
            return;
        }

        // The quota must cover the whole batch; for example, 2 remaining uploads against 3 local
        // images shows the limit message and nothing is uploaded.
        if (UploadQuota.remainingCount() < uploadNum) {
            DialogHelper.showAlertMessage(activity, UploadQuota.limitMessage());
            return;
        }

        showLoading();
        // Loading is shown here; the callback receives the activity and the number of images sent.
        ServerUtil.uploadArtcileImages(images, new WritePyqUploadCallBack(this, uploadNum));

    }


    final void refreshRecommendText() {
        recommendStateView.setText(commentEnabled ? "开启中" : "已禁止");
    }

    final void refreshPublicText() {
        publicStateView.setText(publicEnabled ? "公开" : "私密");
    }

    /**
     * Deletes the image file from disk and removes the entry; entries without a file, such as the
     * add button, stay in the list, but the grid is refreshed either way.
     */
    final void removeImage(int position) {
        ImageModel imageModel = imageModels.get(position);
        if (imageModel != null && imageModel.file != null) {
            FileUtils.deleteFile(imageModel.file.getAbsolutePath());
            imageModels.remove(position);
        }

        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the Matisse picker for JPEG and PNG with up to 9 selections per pick and camera
     * capture through the app's fileprovider authority; the result comes back in onActivityResult
     * under REQUEST_CODE_PICK_IMAGE.
     */
    final void openImagePicker() {
        com.zhihu.matisse.Matisse.from(activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(true)
                .maxSelectable(9).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120)).restrictOrientation(-1)
                .thumbnailScale(0.85f).theme(R.style.Matisse_Zhihu).imageEngine(new MatisseImageEngine()).showPreview(false)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true,
                        getPackageName() + ".fileprovider")).forResult(REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {

        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            handlePickedImages(data);
        }
    }

    @Override
    public void backOnClick(View view) {
        // Saves the draft, sets the result and finishes before the parent's back handling runs.
        finishWithResult();
        super.backOnClick(view);
    }

    /**
     * Saves the draft first, then returns isRefresh under RESULT_CODE_REFRESH and closes the
     * screen.
     */
    final void finishWithResult() {
        persistDraft();

        Intent result = new Intent();
        result.putExtra(KEY_IS_REFRESH, isRefresh);
        setResult(RESULT_CODE_REFRESH, result);

        finish();
    }

    @Override
    public void onBackPressed() {
        // An open image viewer consumes the back press; otherwise the screen closes and the draft
        // is saved, but no result intent is set on this path.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
            persistDraft();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on ACTION_DOWN: it first closes the image viewer if open,
        // otherwise it goes through finishWithResult and never reaches the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (imageWatcher.handleBackPressed()) {
                return true;
            }
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the grid and adapter exist before initViews, and initViews is skipped
        // when pendingContent is non-empty. The gate checks run last and may close the screen.
        super.onCreate(savedInstanceState);
        initFields();
        setupImageGrid();
        if (TextUtils.isEmpty(pendingContent)) {
            initViews();
        }

        checkPrivacyPermissions();
    }

    /**
     * Shows loading and starts a login through WXLoginManager, with WritePyqLoginCallback
     * receiving the outcome.
     */
    private void checkUserInfo() {

        ((MyParentActivity) activity).showLoading();
        WXLoginManager.getInstance().login(activity, new WritePyqLoginCallback(this));
    }

    /**
     * Gates writing. An unregistered user triggers registration with no callback and the screen
     * closes. Too low a level shows a dialog but leaves the screen open. checkPublishLimit may
     * close it, as does failing the writable or login check. Otherwise user info is refetched from
     * the server when getPreOperateUpdateMinutes exceeds 10.
     */
    protected void checkPrivacyPermissions() {

        if (!UserInfoHelper.isRegistered()) {//没有注册
            UserInfoHelper.registerNewUser((UserInfoHelper.RegisterCallBack) null);
            showToast("账号未成功注册，请稍后重试");
            finish();
            return;
        }

        if (!SendMsgLimit.canPostArticle()) {
            String message = "等级不足，发布文本文章至少达到" + SendMsgLimit.artLevelLimit + "级，发布图片文章至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, message);
            return;
        }

        if(!checkPublishLimit()){
            return;
        }

        boolean writable = UserInfoHelper.checkWritable(activity, true, "不可发表朋友圈");
        if (!writable || !UserInfoHelper.requireLogin(activity, "")) {
            finish();
        } else if (UserInfoHelper.getPreOperateUpdateMinutes() > 10) {

            ServerUtil.getUserByUserId(new WritePyqUserInfoCallBack(this));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only acts while the memory dialog is showing; it is dismissed and a toast is shown.
        if (memoryDialog != null && memoryDialog.isShowing()) {
            memoryDialog.dismiss();
            showToast("记忆中不可切换应用");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saving on every stop keeps the text even when the screen is left without pressing back.
        saveDraft();
    }

    public class ImageListAdapter extends BaseAdapter {
        /**
         * Items are square and 27% of the screen width; on a 1080 px wide screen, 1080 * 27 / 100
         * = 291 px after integer division.
         */
        int itemWidth = ScreenUtils.getScreenWidth(appContext) * 27 / 100;
        int itemHeight = itemWidth;

        public int getCount() {
            return imageModels == null ? 0 : imageModels.size();
        }

        public Object getItem(int position) {
            return imageModels == null ? null : imageModels.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard view recycling: new views get a ViewHolder in their tag, and recycled ones
            // reuse it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(appContext).inflate(
                        R.layout.item_writepyq_picture, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            initData(holder, convertView, position);

            return convertView;
        }

        private void initData(ViewHolder holder, View v, int position) {
            LogUtils.debug(tag + " initData position=" + position);
            ImageModel imageModel = imageModels.get(position);

            // The delete listener is rebound on every bind because a recycled view would otherwise
            // keep the position of the item it showed before.
            holder.deleteView.setOnClickListener(new ImageRemoveClickListener(WritePyqActivity.this, position));
            // The add button shows a fixed drawable and hides the delete badge; images show their
            // decoded bitmap.
            if (imageModel.isAddButton) {
                holder.imageView.setImageResource(R.drawable.btn_addimg);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.imageView.setImageBitmap(imageModel.bitmap);
                holder.deleteView.setVisibility(View.VISIBLE);
            }

        }

        class ViewHolder {
            public ImageView imageView;
            public ImageView deleteView;
        }
    }

    /**
     * Requires enough level to post images, at least one remaining upload and fewer than
     * MAX_IMAGE_COUNT images. It then hides the keyboard and requests storage permission, with
     * WritePyqPermissionCallBack handling the outcome.
     */
    private void onAddImageClicked() {

        if (!SendMsgLimit.canPostImage()) {
            String message = "等级不足，发布图片至少达到" + SendMsgLimit.imgLevelLimit + "级";
            LevelExpUtil.showLevelRequiredDialog(activity, message);
            return;
        }

        if (UploadQuota.remainingCount() <= 0) {
            showToast(UploadQuota.limitMessage());
            return;
        }

        int imageCount = countLocalImages();
        if (imageCount < AppConfig2.MAX_IMAGE_COUNT) {
            hideKeyboard();
            PermissionReqUtil.requestImageStorage(activity, "发送图片", new WritePyqPermissionCallBack(this));
        } else {
            showToast("每篇朋友圈图片不能超过" + AppConfig2.MAX_IMAGE_COUNT + "张，点图片右上角X可以删除");
        }
    }

    /**
     * isAddButton marks the placeholder entry. For picked images, file is the re-saved copy of the
     * decoded bitmap, and uri is the picker's original Uri.
     */
    public class ImageModel {
        public boolean isAddButton = false;
        public File file;
        public Bitmap bitmap;
        public Uri uri;

        public ImageModel() {
        }

        public ImageModel(boolean isAddButton, File file, Bitmap bitmap) {
            this.isAddButton = isAddButton;
            this.file = file;
            this.bitmap = bitmap;
        }

    }

    protected void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Only hides when the input method is active and a focused view supplies a window token.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The limit is 10 below level 3 and 20 from level 3 up. The comparison is strict: at level 2 a
     * count of 10 passes and 11 shows a toast, closes the screen and returns false. Failing login
     * returns false without closing, and any exception is swallowed and the check passes.
     */
    protected  boolean checkPublishLimit(){

        try {
            int level = UserInfoHelper.getAllLevel2();
            if (!UserInfoHelper.requireLogin(activity, "")) {
                return false;
            }
            int maxExeNum = 10;
            if (level < 3) {
                maxExeNum = 10;
            } else {
                maxExeNum = 20;
            }

            int todayUsedNum = DailyNumCacheUtil.getTodayUsedNum("key_level1_xxqnum", 240);
            if (todayUsedNum > maxExeNum) {
                String msg = "当前等级每4小时最多发送" + maxExeNum + "篇学习圈";
                toast(msg);
                finish();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the input method is already active; otherwise the editor takes
        // focus and the keyboard is forced open.
        if (imm != null && !imm.isActive()) {
            if (contentEdit != null) {
                contentEdit.requestFocus();
                imm.showSoftInput(
                        contentEdit,
                        InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * publish calls this before updating lastSubmitTime, so the time is measured from the previous
     * accepted submit. Empty text on either side is never a duplicate.
     */
    protected boolean isDuplicateContent(String content) {
        boolean isSameContent = false;
        long now = System.currentTimeMillis();
        long time = now - lastSubmitTime;
        if (TextUtils.isEmpty(lastContent) || TextUtils.isEmpty(content)) {

        } else {
            // From level 3 up, only identical text within 300000 ms counts as a duplicate.
            if (UserInfoHelper.getAllLevel2() >= 3) {
                if (content.equals(lastContent)) {
                    long timeLimit = 300000L;
                    if (time < timeLimit) {
                        isSameContent = true;// 少于 5 minutes and same content
                    }
                }
            } else {
                // Below level 3 the window is 1200000 ms and near matches count: "hello world"
                // followed by "hello" differs by 6 characters, which is under 10, and one contains
                // the other, so it is a duplicate.
                long timeLimit = 1200000L;
                if (time < timeLimit && Math.abs(lastContent.length() - content.length()) < 10) {
                    if (lastContent.contains(content) || content.contains(lastContent)) {
                        isSameContent = true;// 少于 20 minutes and similar content
                    }
                }
            }
        }
        return isSameContent;
    }

    /**
     * Each Uri is resolved to a path, and entries with no path are skipped. The image is decoded
     * at 80% of the screen size and saved again as a new file, which becomes the model's file.
     * Each model goes in just before the add button, and the loop stops once the image count
     * reaches MAX_IMAGE_COUNT, because the list size includes the add button.
     */
    private void handlePickedImages(Intent data) {
        List<Uri> mSelected = com.zhihu.matisse.Matisse.obtainResult(data);

        for (Uri imagePath0 : mSelected) {
            LogUtils.debug(tag + " imagePath0=" + imagePath0);
            String imagePath = ImageFileUtil.getPathFromUri(activity, imagePath0);
            LogUtils.debug(tag + " imagePath1=" + imagePath);
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }

            ImageModel model = new ImageModel();
            model.uri = imagePath0;
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(imagePath,
                    (int) (maxImageWidth * 0.8), (int) (maxImageHeight * 0.8));
            model.bitmap = bitmap;
            imagePath = ImageFileUtil.saveBitmap(bitmap);
            LogUtils.debug(tag + " imagePath2=" + imagePath);
            model.file = new File(imagePath);

            model.isAddButton = false;
            imageModels.add(imageModels.size() - 1, model);
            if (imageModels.size() > AppConfig2.MAX_IMAGE_COUNT) {
                break;
            }
        }

        imageAdapter.notifyDataSetChanged();
    }

    /**
     * With the add button kept last, a tapped image's position is also its index in the viewer's
     * list, so the viewer opens on the tapped image.
     */
    private void onImageItemClicked(View v, int position) {
        ImageModel imageModel = imageModels.get(position);
        LogUtils.debug("doItemOnClick position=" + position + " model=" + imageModel);
        if (imageModel.isAddButton) {
            onAddImageClicked();
        } else {

            List<Uri> urlList = new ArrayList<Uri>();
            for (int i = 0; i < imageModels.size(); i++) {
                ImageModel model = imageModels.get(i);
                if (!model.isAddButton) {
                    Uri uri = ImageUtil.parseImageUri(model.file.getAbsolutePath());
                    urlList.add(uri);
                }
            }
            imageWatcher.show(urlList, position);
        }
    }

    /**
     * Matches the file name after the last "/" with each result's old name; "/a/b/c.jpg" is looked
     * up as "c.jpg". Returns the new name, or "" when the list is empty or nothing matches.
     */
    private String findServerPath(List<ImgNewNameResult> images, String imagePath) {
        if (CollectionUtil.isEmpty(images)) {
            return "";
        }
        String findPath = "";
        String oldName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        LogUtils.debug(tag + " getServerPath oldName=" + oldName + " imagePath=" + imagePath);

        for (ImgNewNameResult result : images) {
            if (result.getOldName().equals(oldName)) {
                return result.getNewName();
            }
        }
        return findPath;
    }

    /**
     * Image names come from the upload results in their own order, and only when the list holds
     * more than the add button. Text or at least one image is required. Admins also report the
     * text, the public switch picks GONG_KAI or SI_MI, and WritePyqCallback gets the content and
     * upload results.
     */
    void submitArticle(List<ImgNewNameResult> images) {

        String content = getEditContent();

        List<String> imageList = new ArrayList<>();

        if (!CollectionUtil.isEmpty(imageModels) && imageModels.size() > 1) {
            for (ImgNewNameResult imgNewNameResult : images) {
                String fileName = imgNewNameResult.getNewName();
                imageList.add(fileName);
            }
        }

        if (TextUtils.isEmpty(content) && CollectionUtil.isEmpty(imageList)) {
            showToast("图片和内容都无信息，无法提交");
            return;
        }

        if (UserInfoHelper.isAdmin2()) {
            AdminReportManager.addSayword("朋友圈：" + content);
        }

        ViewType type = publicEnabled ? ViewType.GONG_KAI : ViewType.SI_MI;
        String isType = type.getTypeKey();

        showLoading();
        ServerUtil.writePyq(content, isType, commentEnabled, imageList, new WritePyqCallback(this, content, images));
    }
}
