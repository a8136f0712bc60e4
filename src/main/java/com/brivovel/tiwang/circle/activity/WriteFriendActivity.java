/*
 * Composes and publishes a text post with a few images. onCreate builds the image grid with a
 * trailing "add" tile, fills the text box from a saved draft or an Intent extra, and runs account
 * and rate checks that may close the screen. Picked images are downscaled, saved to new files and
 * inserted before the add tile. publish() runs throttle, sensitive-word, size and repeat checks,
 * then uploadImages() sends local files and submitPost() sends the text with the server-side image
 * names. Exit paths go through finishWithResult(), which saves the draft; lastSubmitTime and
 * lastContent are static, so they carry over between instances in one process.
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

import app.binding.OnClick;
import com.lanrivel.pub.inject.ViewInject;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.circle.util.BitmapUtil;
import com.brivovel.tiwang.circle.util.UploadQuota;
import app.image.ImageUtil;
import com.brivovel.tiwang.circle.util.MatisseImageEngine;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.circle.view.dialog.RadioListDialogs;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.jiYiDaShi.view.JiYiDaShiDialog;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.user.account.GoldManager;
import app.util.device.PermissionUtil;
import app.update.callback.ResponseCallback;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WriteFriendActivity extends MyParentActivity {
    // 选择图片请求码
    private static final int REQUEST_PICK_IMAGE = 23;
    // 结果 Intent 中是否需要刷新的键
    public static final String KEY_IS_REFRESH = "key_is_refresh";
    // 传递默认内容的 Intent 键
    public static final String DEFAULT_CONTENT_KEY = "KEY_DEFAULT_CONTENT";
    // 结果码：刷新
    public static final int RESULT_REFRESH = 9996;

    @ViewInject(R.id.tv_title)
    TextView titleView;

    @ViewInject(R.id.tv_publish)
    TextView publishView;

    @ViewInject(R.id.tv_new_time)
    TextView newTimeView;

    @ViewInject(R.id.tv_is_gongkai)
    TextView gongkaiView;

    @ViewInject(R.id.rl_is_gongkai)
    RelativeLayout gongkaiLayout;

    @ViewInject(R.id.edt_content)
    EditText contentEdit;

    @ViewInject(R.id.grid_view)
    GridView imageGrid;

    @ViewInject(R.id.tv_is_recommend)
    TextView recommendView;

    @ViewInject(R.id.rl_is_recommend)
    PercentRelativeLayout recommendLayout;

    @ViewInject(R.id.tv_red_tishi)
    TextView redTipView;

    /**
     * Screen size read in initData(); handleImageResult() decodes each picked image to at most 80%
     * of these bounds.
     */
    int screenWidth;
    int screenHeight;
    private String savedContent;

    /**
     * Static, so the 10-second throttle and the repeat-content windows in publish() span every
     * instance. It is set both when an attempt passes the throttle and when a post succeeds.
     */
    private static long lastSubmitTime;
    /**
     * 上次发送的内容
     **/
    static String lastContent = "";

    /**
     * onCreate() runs initData() only while this is empty.
     */
    String extraContent;
    ImageListAdapter adapter;
    /**
     * Backing list for the grid. In this class the add tile is appended once in initViews() and
     * new images are inserted before it, so it stays the last element.
     */
    public List<ImageModel> images = new ArrayList<>();
    private final int maxPhotos = 3;

    ArticleInfo article;
    /**
     * Set true only by a successful submitPost(); finishWithResult() reports it to the caller.
     */
    boolean refreshed;
    /**
     * Kept so onPause() can dismiss the game dialog if it is still showing.
     */
    Dialog jiYiDialog;

    private String currentDate;
    private ImageWatcherHelper imageWatcher;

    /**
     * Both flags start on, are switched by the radio dialogs and are sent with the post in
     * submitPost().
     */
    boolean commentEnabled = true;
    boolean isPublic = true;

    /**
     * Returns false when GoldManager.checkUser() fails, or when the stored count exceeds the level
     * limit: 10 below level 3, 20 otherwise. The limit case also shows a tip and finishes the
     * activity. Any exception is printed and the method falls through to true, so the post is
     * allowed.
     */
    private boolean checkPostLimit(){
        try {
            int userLevel = GoldManager.getLevel();
            if (!GoldManager.checkUser(activity, "")){
                return false;
            }
            // 获取当前等级限制
            int xxqNum = 10;
            if (userLevel < 3) {
                xxqNum = 10;
            } else {
                xxqNum = 20;
            }
            // 判断当前4小时内是否发起过多请求
            int curNum = DailyNumCacheUtil.getTodayUsedNum("key_level1_xxqnum", 240);
            if (curNum > xxqNum) {
                showTip("当前等级每4小时最多发送" + xxqNum + "篇学习圈");
                finish();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Set-up that needs the injected views; called from onCreate() after initViews().
     */
    private void initData() {
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);

        showKeyboard();
        try {
            titleView.setText("编写朋友圈");
            currentDate = DateUtil.formatDate(new Date());
            newTimeView.setText(currentDate);
            savedContent = SharePrefs.getSharedString("write_friend_content", "");
            // The Intent extra is applied after the stored draft, so when both exist the extra
            // wins.
            if (!TextUtils.isEmpty(savedContent)) {
                contentEdit.setText(savedContent);
            }
            String intentContent = getIntent().getStringExtra(DEFAULT_CONTENT_KEY);
            if (!TextUtils.isEmpty(intentContent)) {
                contentEdit.setText(intentContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!GoldManager.isBindLogin() && AdManager.isShowADView()) {
            showTip("请在我的页面登录微信或QQ，否则您的数据可能会丢失\n" +
                    "详情可以在关于我们页面咨询客服");
        }
    }

    /**
     * Acts only when the input method manager is not already active; focus is moved to the text
     * box first so the forced soft input targets it.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && !imm.isActive()) {
            if (contentEdit != null) {
                contentEdit.requestFocus();
                imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Called before opening the picker so the keyboard is out of the way; it needs a focused view
     * for the window token, otherwise nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void saveOnExit() {
        saveDraft();
    }

    /**
     * Builds the grid. Taps and long presses both go to onImageItemClick(); the long-press
     * listener returns false, so the long press is reported as not consumed.
     */
    private void initViews() {
        updateCommentText();
        updatePublicText();
        String tip = "发布公开即同意共享，请勿公开发表您不想别人使用的内容，我们不会为您做版权纠纷处理；另外也请勿发表有争议内容否则后果自负\n";
        redTipView.setText(tip);
        adapter = new ImageListAdapter();
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener((parent, view, position, id) -> onImageItemClick(view, position));
        imageGrid.setOnItemLongClickListener((parent, view, position, id) -> {
            onImageItemClick(view, position);
            return false;
        });
        // The add tile: no file, no bitmap. onImageItemClick() opens the picker for it and
        // bindItem() draws the add icon.
        ImageModel lastItem = new ImageModel();
        lastItem.isPlaceholder = true;
        images.add(lastItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the upload quota first, then the image count excluding the add tile. Only below
     * MAX_IMAGE_COUNT does it hide the keyboard and ask for permission, and the picker opens only
     * on grant.
     */
    private void pickImage() {
        // 检查是否有图片次数
        if (UploadQuota.remainingCount() <= 0) {
            showToast(UploadQuota.limitMessage());
            return;
        }
        if (getImageCount() < AppConfig2.MAX_IMAGE_COUNT) {
            hideKeyboard();
            PermissionUtil.request(activity, "发送图片", new PermissionUtil.Callback() {
                @Override
                public void onGranted() {
                    openImagePicker();
                }
            });
        } else {
            showToast("每篇朋友圈图片不能超过" + AppConfig2.MAX_IMAGE_COUNT + "张，点图片右上角X可以删除");
        }
    }

    /**
     * For each returned Uri, resolves a file path and skips the Uri if the path is empty. It
     * decodes a sampled bitmap, saves it to a new file and inserts the model before the add tile.
     * The picker allows 9, so the loop caps the list here.
     */
    private void handleImageResult(Intent data) {
        List<Uri> uriList = Matisse.obtainResult(data);
        for (int i = 0; i < uriList.size(); i++) {
            Uri uri1 = uriList.get(i);
            LogUtil.debug(TAG + " imagePath0=" + uri1);
            String imagePath = ImageFileUtil.getPathFromUri(activity, uri1);
            LogUtil.debug(TAG + " imagePath1=" + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(imagePath, (int)(screenWidth*0.8), (int)(screenHeight*0.8));
                String scalePath = ImageFileUtil.saveBitmap(bitmap);
                LogUtil.debug(TAG + " imagePath2=" + scalePath);
                ImageModel model = new ImageModel();
                model.uri = uri1;
                model.bitmap = bitmap;
                model.file = new File(scalePath);
                model.isPlaceholder = false;
                // Inserting at size - 1 keeps the add tile last, which onImageItemClick() relies
                // on for its positions.
                images.add(images.size() - 1, model);
                // The size includes the add tile, so with a limit of 3 and an empty grid (size 1)
                // the loop stops right after the third insert makes the size 4.
                if (images.size() > AppConfig2.MAX_IMAGE_COUNT) {
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void backOnClick(View v) {
        // Runs before super so the result and draft are set before the parent handles the click.
        finishWithResult();
        super.backOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                // Only a successful pick with data reaches this; a cancelled picker changes
                // nothing.
                handleImageResult(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling and the draft save run only when imageWatcher.handleBackPressed() returns false.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
            saveOnExit();
        }
    }

    /**
     * initViews() must run first so the adapter and add tile exist. checkAccount() runs last
     * because it may finish the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHook();
        initViews();
        if ( TextUtils.isEmpty(extraContent) ) {
            initData();
        }
        checkAccount();
    }

    /**
     * Gate order: an unregistered account starts registration with no callback and closes the
     * screen. The post limit and GoldManager.checkCanPost() may also close it. With more than 10
     * records a user fetch runs whose success result is not used here.
     */
    final void checkAccount() {
        if ( !GoldManager.isRegistered()) {
            GoldManager.register((GoldManager.RegisterCallBack) null);
            showToast("账号未成功注册，请稍后重试");
            finish();
            return;
        }
        // 判断是否频繁发表朋友圈
        if ( !checkPostLimit() ) {
            return;
        }
        if (!GoldManager.checkCanPost(activity, true, "不可发表朋友圈")) {
            finish();
            return;
        }
        if (GoldManager.getRecordCount() > 10) {
            ServerUtil.getUserByUserId(new ResponseCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo client) {
                }

                @Override
                public void onFailed(String code, String msg) {
                    LogUtil.debug(TAG + " getUserByUserId msg=" + msg);
                }
            });
        }
    }

    /**
     * A back key-down first lets an open image viewer close. Otherwise it saves and returns the
     * result through finishWithResult(), and returns true to consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (imageWatcher != null && imageWatcher.handleBackPressed()) {
                return true;
            }
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit path: it saves the draft, then sets RESULT_REFRESH with the refreshed flag, then
     * finishes.
     */
    final void finishWithResult() {
        saveOnExit();
        Intent resultIntent = new Intent();
        resultIntent.putExtra(KEY_IS_REFRESH, refreshed);
        setResult(RESULT_REFRESH, resultIntent);
        finish();
    }

    /**
     * Stores only the trimmed text, not the images. It runs from onStop(), the back paths and
     * finishWithResult(), including after a successful post, so the stored text is whatever the
     * box held last.
     */
    private void saveDraft() {
        // 保留草稿功能（记忆上次编辑内容）
        String edtData = getEditContent();
        SharePrefs.putSharedValue(activity, "write_friend_content", edtData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_friend_write;
    }

    private void initHook() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveDraft();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The memory game may not continue in the background: leaving the screen closes it and
        // tells the user why.
        if (jiYiDialog != null && jiYiDialog.isShowing()) {
            jiYiDialog.dismiss();
            showToast("记忆中不可切换应用");
        }
    }

    /**
     * The current flag selects the default option (0 on, 1 off). The picked label is compared with
     * the on text to set the flag, and the status text is then refreshed.
     */
    private void showCommentDialog() {
        List<String> typeList = new ArrayList<>();
        typeList.add("开启评论");
        typeList.add("关闭评论");
        int defIndex = 0;
        if (!commentEnabled) {
            defIndex = 1;
        }
        RadioListDialogs.showRadioDialog(activity, typeList, defIndex, "选择是否开启评论", new RadioListDialogs.DialogCallBack() {
            @Override
            public void onOptionSelected(int position, String item) {
                try {
                    String type = item;
                    commentEnabled = "开启评论".equals(type);
                    updateCommentText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as the comment dialog: option 0 is public, 1 is private, and the picked label
     * decides isPublic.
     */
    private void showVisibilityDialog() {
        List<String> typeList = new ArrayList<>();
        typeList.add("公开");
        typeList.add("私密");
        int defIndex = 0;
        if (!isPublic) {
            defIndex = 1;
        }
        RadioListDialogs.showRadioDialog(activity, typeList, defIndex, "选择是否公开该朋友圈", new RadioListDialogs.DialogCallBack() {
            @Override
            public void onOptionSelected(int position, String item) {
                try {
                    String type = item;
                    isPublic = "公开".equals(type);
                    updatePublicText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showJiYiDaShiDialog() {
        jiYiDialog = JiYiDaShiDialog.showGameDialog(activity, new JiYiDaShiDialog.DialogCallBack() {
            @Override
            public void onGameResult(String path, boolean isSuccess, long useTime) {
                // A failed or abandoned game leaves the text box untouched.
                if (!isSuccess) {
                    return;
                }
                // The game hands back a screenshot and no text: the cursor goes to the end.
                contentEdit.setSelection(contentEdit.getText().toString().length());
            }
        });
    }

    private void uploadImages() {
        // 准备上传的图片文件
        List<File> files = new ArrayList<>();
        int imageNum = 0;
        for (ImageModel model : images) {
            if (model.isPlaceholder) {
                continue;
            }
            String imageFile = model.file.getAbsolutePath();
            if (imageFile.startsWith("http://") || imageFile.startsWith("https://")) {
                LogUtil.debug(TAG + "upLoadImg 编辑未修改 imageFile=" + imageFile);
            } else {
                files.add(model.file);
                imageNum ++;
                LogUtil.debug(TAG + "upLoadImg imageFile=" + imageFile);
            }
        }
        // 无图片直接提交
        if (CollectionUtil.isEmpty(files)) {
            submitPost(null);
        } else {//有图片先上传
            if (UploadQuota.remainingCount() < imageNum) {
                DialogHelper.showAlertMessage(activity, UploadQuota.limitMessage());
                return;
            }
            showLoading();
            final int uploadNum = imageNum;
            ServerUtil.uploadArtcileImages(files, new ResponseCallback<List<ImgNewNameResult>>() {
                @Override
                public void onFailed(String code, String msg) {
                    dismissLoading();
                    showToast(msg);
                }

                @Override
                public void onSuccess(List<ImgNewNameResult> client) {
                    UploadQuota.consume(uploadNum);
                    submitPost(client);
                }
            });
        }
    }

    /**
     * Matches a local file to its upload result by file name. For "/x/y/a.jpg" the old name is
     * "a.jpg", and that entry's new name is returned. An empty list or no match yields "".
     */
    private String getServerImagePath(List<ImgNewNameResult> imageList, String imagePath) {
        if (CollectionUtil.isEmpty(imageList)) {
            return "";
        }
        String imageOldName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        LogUtil.debug(TAG + " getServerPath oldName=" + imageOldName + " imagePath=" + imagePath);
        for (ImgNewNameResult nameResult : imageList) {
            if (nameResult.getOldName().equals(imageOldName)) {
                return nameResult.getNewName();
            }
        }
        return "";
    }

    /**
     * Image names are taken from the upload results only when the list holds more than the add
     * tile. A post with empty text and no names is refused; for example, an empty box with no
     * images arrives here with null and stops at the toast. On success it records the content and
     * time for publish()'s repeat checks, then finishes with refreshed set.
     */
    private void submitPost(List<ImgNewNameResult> imgNewNameResults) {
        String content = getEditContent();
        // 提交到服务端
        List<String> imagePathList = new ArrayList<>();
        // 避免没有选择图片
        if (!CollectionUtil.isEmpty(images) && images.size() > 1) {
            for (ImgNewNameResult nameResult : imgNewNameResults) {
                imagePathList.add(nameResult.getNewName());
            }
        }
        if (TextUtils.isEmpty(content) && CollectionUtil.isEmpty(imagePathList)) {
            showToast("图片和内容都无信息，无法提交");
            return;
        }
        if (UserInfoHelper.isAdmin2()) {
            AdminReportManager.addSayword("朋友圈：" + content);
        }
        // The server gets the ViewType key, not the label shown in the dialog.
        String visibility = isPublic ? ViewType.GONG_KAI.getTypeKey() : ViewType.SI_MI.getTypeKey();
        showLoading();
        ServerUtil.writePyq(content, visibility, commentEnabled,
                imagePathList, new ResponseCallback<Boolean>() {
                    @Override
                    public void onFailed(String code, String msg) {
                        dismissLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Boolean client) {
                        showTip("发表成功了");
                        refreshed = true;
                        lastContent = content;
                        lastSubmitTime = System.currentTimeMillis();
                        finishWithResult();
                    }
                });
    }

    @OnClick({
            R.id.rl_is_recommend, R.id.rl_is_gongkai, R.id.tv_publish, R.id.rl_jiyidashi
    })
    public void onViewClicked(View view) {
        // Routes the four clickable areas: publish, comment switch, visibility switch and the
        // memory game.
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                break;
            case R.id.rl_is_recommend:
                showCommentDialog();
                break;
            case R.id.rl_is_gongkai:
                showVisibilityDialog();
                break;
            case R.id.rl_jiyidashi:
                showJiYiDaShiDialog();
                break;
        }
    }

    /**
     * The 10-second throttle stamps lastSubmitTime before the later checks, so a rejected attempt
     * still restarts the wait, and the repeat windows are measured from the last attempt.
     */
    private void publish() {
        // 限制请求频率，两次提交时间间隔
        long nowSubmit = System.currentTimeMillis();
        long spaceTime = nowSubmit - lastSubmitTime;
        if (spaceTime < 10000) {
            showTip("不能频繁提交哟 ");
            return;
        }
        lastSubmitTime = nowSubmit;
        if ( !checkPostLimit() ) {
            return;
        }
        String content = getEditContent();
        // 替换所有敏感词汇
        FilterResult resultInfo = SensitiveWordFilter.filterText(content, "****");
        if ( resultInfo.hasSensitiveWords() ) {
            String sensitive = SensitiveWordFilter.join(resultInfo.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity,"请将正文中这些敏感词修改：\n" + sensitive);
            return;
        }

        // Measured on the trimmed text in Java chars.
        if (content.length() > AppConfig2.MAX_TEXT_LENGTH) {
            showTip("朋友圈文字内容不能超过 " + AppConfig2.MAX_TEXT_LENGTH + " 字");
            return;
        }

        if (getImageCount() > AppConfig2.MAX_IMAGE_COUNT) {
            showToast("图片不能超过" + AppConfig2.MAX_IMAGE_COUNT + "张，点图片右上角X可以删除");
            return;
        }
        // 重复匹配成功后，给出提示
        if ( !TextUtils.isEmpty(lastContent) && !TextUtils.isEmpty(content) ) {
            int gold = GoldManager.getLevel();
            // 5分钟以内不能发送相同内容
            if (gold >= 3 ) {
                if (content.equals(lastContent) &&
                        spaceTime < 5*60*1000 ) {
                    showToast("不要刷屏哟。");
                    return;
                }
            } else { // 20分钟以内不能发送相近内容
                if (spaceTime < 20*60*1000 &&
                        Math.abs(lastContent.length() - content.length())< 10 &&
                        (lastContent.contains(content) || content.contains(lastContent))  ) {
                    showToast("不要刷屏哟。");
                    return;
                }
            }
        }
        uploadImages();
    }

    /**
     * Returns the trimmed text, or "" if reading the view throws. Both the draft and the post use
     * this value.
     */
    private String getEditContent() {
        String content = "";
        try {
            content = contentEdit.getText().toString().trim();
            LogUtil.debug("getEditData content=" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Counts real images only, leaving out the add tile.
     */
    private int getImageCount() {
        int count = 0;
        for (ImageModel model : images) {
            if (model.isPlaceholder) {
                continue;
            }
            count ++;
        }
        return count;
    }

    /**
     * One grid entry: the Uri as picked, the downscaled bitmap shown in the grid, and the saved
     * file that is uploaded and deleted. The add tile has only isPlaceholder set.
     */
    public class ImageModel {
        public boolean isPlaceholder = false;
        public File file;
        public Bitmap bitmap;
        public Uri uri;

        public ImageModel() {
        }

        public ImageModel(boolean isPlaceholder, File file, Bitmap bitmap) {
            this.isPlaceholder = isPlaceholder;
            this.file = file;
            this.bitmap = bitmap;
        }
    }

    /**
     * The add tile opens the picker. Any other tile opens the viewer over the real images. Because
     * the add tile is last, the grid position also indexes the right image in that list.
     */
    private void onImageItemClick(View item, int position) {
        ImageModel imageModel = images.get(position);
        LogUtil.debug("doItemOnClick position=" + position + " model=" + imageModel);
        if (imageModel.isPlaceholder) {
            pickImage();
        } else {
            List<Uri> urlList = new ArrayList<>();
            for (int i = 0 ; i < images.size(); i++) {
                ImageModel model = images.get(i);
                if (model.isPlaceholder) {
                    continue;
                }
                Uri uri = ImageUtil.parseImageUri(model.file.getAbsolutePath());
                urlList.add(uri);
            }
            imageWatcher.show(urlList, position);
        }
    }

    /**
     * Deletes the scaled copy from disk, then removes the entry. The add tile has no file, so it
     * can never be removed this way. The grid is refreshed either way.
     */
    final void deleteImage(int position) {
        ImageModel model = images.get(position);
        if (model != null && model.file != null) {
            FileUtils.deleteFile(model.file.getAbsolutePath());
            images.remove(position);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 图片适配器
     */
    public class ImageListAdapter extends BaseAdapter {
        /**
         * Square cells 27% of screen width; on a 1080 px wide screen, 27 * 1080 / 100 gives 291 px
         * by integer division.
         */
        int itemWidth = 27 * ScreenUtil.getScreenWidth(context) / 100;
        int itemHeight = itemWidth;

        class ViewHolder {
            public ImageView imageView;
            public ImageView deleteView;
        }

        /**
         * The delete listener is bound again on every call, so a recycled view always deletes the
         * position it now shows.
         */
        private void bindItem(ViewHolder holder, View item, int position) {
            LogUtil.debug(TAG + " initData position=" + position);
            ImageModel model = images.get(position);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(position);
                }
            });
            if (model.isPlaceholder) {
                holder.imageView.setImageResource(R.drawable.btn_addimg);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.imageView.setImageBitmap(model.bitmap);
                holder.deleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images == null ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: the layout is inflated and sized once, and later calls take
            // the cached holder from the tag.
            if (view == null) {
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_writepyq_picture, parent, false);
                holder = new ViewHolder();
                holder.imageView = view.findViewById(R.id.iv_image);
                holder.deleteView = view.findViewById(R.id.iv_delete);
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindItem(holder, view, position);
            return view;
        }
    }

    /**
     * 打开相册
     */
    final void openImagePicker() {
        // Offers JPEG and PNG, up to 9 picks plus camera capture through the app's ".fileprovider"
        // authority. handleImageResult() cuts the picks down to the image limit.
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(9)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))
                .restrictOrientation(-1)
                .thumbnailScale(0.85F)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MatisseImageEngine())
                .showPreview(false)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * 更新评论开关显示
     */
    final void updateCommentText() {
        recommendView.setText(commentEnabled ? "开启中" : "已禁止");
    }

    /**
     * 更新公开状态显示
     */
    final void updatePublicText() {
        gongkaiView.setText(isPublic ? "公开" : "私密");
    }


    /**
     * Shows loading, then fetches the user. On failure it shows the message with any server text.
     * On success it says "done" only when the list holds a real image, not just the lone add tile.
     */
    private void refreshUserState() {
        ((MyParentActivity)activity).showLoading();
        ServerUtil.getUserByUserId(new ResponseCallback<UserInfo>() {
            @Override
            public void onFailed(String code, String json) {
                dismissLoading();
                showTip("刷新失败，请检查网络设置。" + (TextUtils.isEmpty(json) ? "" : "\n" + json));
            }

            @Override
            public void onSuccess(UserInfo client) {
                dismissLoading();
                if (!CollectionUtil.isEmpty(images) && !(images.size() == 1 && images.get(0).isPlaceholder)) {
                    showTip("刷新完毕。");
                }
            }
        });
    }

}
