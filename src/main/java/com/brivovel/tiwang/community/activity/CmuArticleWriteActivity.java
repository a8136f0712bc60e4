/*
 * Lets a user write a new community post with text and images, or change only the text of an
 * existing post. onCreate reads the community and an optional article id from the intent. Without
 * an id it fills the form and restores the saved draft; with an id it requests the article detail
 * from the server. Picked images are downscaled, saved to files and inserted into imageModels
 * ahead of the trailing add tile that ImageListAdapter draws. publish runs its checks, then either
 * updates the existing text or uploads local images before writing the post, and draft text is
 * kept only for new posts.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;
import app.image.ImageUtil;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.util.BitmapUtil;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.circle.util.MatisseImageEngine;
import com.brivovel.tiwang.circle.util.UploadQuota;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.util.SharedPrefsHelper;
import com.brivovel.tiwang.util2.AdminReportManager;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群帖子发布界面
 */
public class CmuArticleWriteActivity extends AppBaseActivity {

    /**
     * Request code passed to the image picker in openImagePicker and matched again in
     * onActivityResult, so picker results can be told apart from other activity results.
     */
    private static final int REQUEST_PICK_IMAGE = 23;

    /**
     * Custom result code that finishWithResult always sets, with the KEY_IS_REFRESH boolean extra
     * carrying the current refreshNeeded value.
     */
    public final static int RESULT_REFRESH = 9996;
    public final static String KEY_IS_REFRESH = "key_is_refresh";
    public final static String KEY_ARTICLE_OID = "key_article_oid";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_new_time)
    TextView tvTime;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.tv_img_tip)
    TextView tvImgTip;

    ImageListAdapter imageAdapter;
    private int screenHeight, screenWidth;

    /**
     * Ordered grid data: the add tile is created first in initImageGrid, and new images are
     * inserted before it, so it stays the last entry and image positions match grid positions.
     */
    public List<ImageModel> imageModels = new ArrayList<>();
    ArticleInfo articleInfo;
    private CommunityInfo communityInfo;
    String articleOid;
    boolean refreshNeeded;
    private String originalContent;
    private String dateText;
    private boolean isEditMode;
    /**
     * 防止意外多次点击
     */
    long lastSubmitTime;

    private ImageWatcherHelper imageWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.cmuarticle_activity_write;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        communityInfo = (CommunityInfo) getIntent().getSerializableExtra("key_community");
        articleOid = getIntent().getStringExtra(KEY_ARTICLE_OID);
        // The grid is set up before the mode branch so that both the new-post and edit paths start
        // with an adapter and the add tile already in place.
        initImageGrid();
        if (TextUtils.isEmpty(articleOid)) {
            isEditMode = false;
            initViews();
        } else {
            isEditMode = true;
            loadArticleDetail(articleOid);
        }
        if (communityInfo == null) {
            showToast("\u6570\u636e\u4f20\u9012\u5f02\u5e38");
            finish();
            return;
        }

        //检测有没有发帖权限
        if (!SendMsgLimit.canPostArticle()) {
            toast("\u7b49\u7ea7\u4e0d\u8db3\uff0c\u53d1\u5e03\u6587\u672c\u6587\u7ae0\u81f3\u5c11\u8fbe\u5230" + SendMsgLimit.artLevelLimit + "\u7ea7\uff0c\u53d1\u5e03\u56fe\u7247\u6587\u7ae0\u81f3\u5c11\u8fbe\u5230" + SendMsgLimit.imgLevelLimit + "\u7ea7");
            finish();
            return;
        }
        //检测有没有发帖积分费用哦
        checkGoldEnough("", false);
    }

    final void initViews() {
        // The edit branch below reads articleInfo, so it must already be set before this runs. Any
        // exception is caught and printed, which leaves the remaining views unset rather than
        // crashing.
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());

        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);

        showKeyboard();
        try {
            if (isEditMode) {
                tvTitle.setText("\u4fee\u6539\u6587\u7ae0");
                // The time shown in edit mode is the article's own issue time, while a new post
                // shows the current time.
                dateText = DateUtil.formatDateTime(new Date(articleInfo.getIssueTime()));
                tvTime.setText(dateText);
                originalContent = articleInfo.getArticleContent();
                edtContent.setText(originalContent);
                gridView.setVisibility(View.GONE);
                tvImgTip.setText("\u793e\u533a\u6587\u7ae0\u53ea\u652f\u6301\u4fee\u6539\u6587\u5b57\u4e0d\u652f\u6301\u4fee\u6539\u56fe\u7247");
            } else {
                tvTitle.setText("\u7f16\u5199\u6587\u7ae0");
                dateText = DateUtil.formatDateTime(new Date());
                tvTime.setText(dateText);

                //加载草稿
                originalContent = SharedPrefsHelper.getStringValue("write_friend_content", "");
                if (!TextUtils.isEmpty(originalContent)) {
                    edtContent.setText(originalContent);
                }

                gridView.setVisibility(View.VISIBLE);
                tvImgTip.setText("\u793e\u533a\u6587\u7ae0\u53ea\u652f\u6301\u4fee\u6539\u6587\u5b57\u4e0d\u652f\u6301\u4fee\u6539\u56fe\u7247\uff0c\u8bf7\u53d1\u5e03\u524d\u4ed4\u7ec6\u68c0\u67e5\u56fe\u7247");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initImageGrid() {
        imageAdapter = new ImageListAdapter();
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> doItemOnClick(view, position));
        // A long press runs the same handler as a tap, either opening the picker or showing the
        // viewer.
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            doItemOnClick(view, position);
            return false;
        });
        //加入添加按钮项
        ImageModel model = new ImageModel();
        model.isAddItem = true;
        imageModels.add(model);
        imageAdapter.notifyDataSetChanged();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open only when the input method is not already active, and focus
        // moves to the content box first so the keyboard targets it.
        if (imm != null && !imm.isActive()) {
            if (edtContent != null) {
                edtContent.requestFocus();
                //打开软键盘
                imm.showSoftInput(edtContent, InputMethodManager.SHOW_FORCED);
            }
        }
    }


    private void loadArticleDetail(String articleOid) {
        ServerUtil.getCmuArticleDetail(articleOid, new ArticleWriteInfoCallback(this));
    }

    private void updateArticle() {
        // Does nothing until the article detail has been loaded into articleInfo. Only the trimmed
        // text is sent, keyed by the article's oid, because images cannot be changed in edit mode.
        if (articleInfo == null) {
            return;
        }
        String content = getEditContent();
        showLoading();
        ServerUtil.updateCmuArticle(articleInfo.getOid(), content, new EditSubmitCallback(this));
    }


    private void publish() {
        long time = System.currentTimeMillis();
        // Ten-second throttle: with the last accepted submit at 100000 ms, a tap at 105000 ms
        // gives 5000 < 10000 and is rejected. lastSubmitTime is only updated further down, after
        // the writable and login checks pass, so a failed check does not start the wait.
        if (time - lastSubmitTime < 10 * 1000) {
            toast("\u4e0d\u80fd\u9891\u7e41\u63d0\u4ea4\u54df ");
            return;
        }
        boolean ret = UserInfoHelper.checkWritable(activity, true, "\u4e0d\u53ef\u53d1\u5e03\u4fe1\u606f");
        if (!ret) {
            return;
        }
        ret = UserInfoHelper.requireLogin(activity, "");
        if (!ret) {
            return;
        }
        lastSubmitTime = time;


        String content = getEditContent();
        //##对敏感词进行过滤
        FilterResult filterTextResult = SensitiveWordFilter.filterText(content, "****");
        if (filterTextResult.hasSensitiveWords()) {
            String word = SensitiveWordFilter.join(filterTextResult.getSensitiveWords(), "    ");
            DialogHelper.showAlertMessage(activity, "\u8bf7\u5c06\u6b63\u6587\u4e2d\u8fd9\u4e9b\u654f\u611f\u8bcd\u4fee\u6539\uff1a\n" + word);
            return;
        }

        if (content.length() > AppConfig2.MAX_TEXT_LENGTH) {
            toast("\u670b\u53cb\u5708\u6587\u5b57\u5185\u5bb9\u4e0d\u80fd\u8d85\u8fc7 " + AppConfig2.MAX_TEXT_LENGTH + " \u5b57");
            return;
        }
        // The add tile is not counted, so a list of two images plus the tile gives 2.
        int imageCount = countLocalImages();
        if (imageCount > AppConfig2.MAX_IMAGE_COUNT) {
            showToast("\u56fe\u7247\u4e0d\u80fd\u8d85\u8fc7" + AppConfig2.MAX_IMAGE_COUNT + "\u5f20\uff0c\u70b9\u56fe\u7247\u53f3\u4e0a\u89d2X\u53ef\u4ee5\u5220\u9664");
            return;
        }
        if (isEditMode) {
            updateArticle();
        } else {
            uploadImagesAndPublish();
        }
    }

    private String getEditContent() {
        String text = "";
        try {
            // Surrounding whitespace is trimmed, so content of only spaces counts as empty in
            // writeArticle. On any exception an empty string is returned.
            text = edtContent.getText().toString().trim();
            LogUtils.debug("getEditData content=" + text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    private void saveEditCache() {
        String text = getEditContent();
        // Same key that initViews loads the draft from. Only new posts are saved as the draft.
        if (isEditMode) {
            return;
        }
        // An empty text is still saved, which replaces any earlier draft with an empty one.
        SharedPrefsHelper.putValue(activity, "write_friend_content", text);
    }

    private int countLocalImages() {
        int count = 0;
        for (ImageModel model : imageModels) {
            if (!model.isAddItem) {
                count++;
            }
        }
        return count;
    }

    private void uploadImagesAndPublish() {
        List<File> imageFiles = new ArrayList<>();
        for (ImageModel model : imageModels) {
            if (model.isAddItem) continue;
            File file = model.file;
            String imageFile = file.getAbsolutePath();
            if (imageFile.startsWith("http://") || imageFile.startsWith("https://")) {
                LogUtils.debug(tag + "upLoadImg \u7f16\u8f91\u672a\u4fee\u6539 imageFile=" + imageFile);
                continue;
            }
            imageFiles.add(file);
            LogUtils.debug(tag + "upLoadImg imageFile=" + imageFile);
        }
        if (CollectionUtil.isEmpty(imageFiles)) {
            // With no local files the post is written at once with null names. writeArticle reads
            // that list only when imageModels holds more than the add tile.
            writeArticle(null);
        } else {
            // The remaining upload quota must cover every file in this batch, or nothing is
            // uploaded and the limit dialog is shown.
            if (UploadQuota.remainingCount() < imageFiles.size()) {
                DialogHelper.showAlertMessage(activity, UploadQuota.limitMessage());
                return;
            }
            showLoading();
            ServerUtil.uploadArtcileImages(imageFiles, new ImageUploadCallback(this, imageFiles));
        }
    }

    private void onAddImageClicked() {
        // The checks run in a fixed order: level first, then remaining upload quota, then the
        // per-post image count. The permission request is made only when all three pass.
        if (!SendMsgLimit.canPostImage()) {
            // 等级不足，发布图片至少达到
            String tip = "\u7b49\u7ea7\u4e0d\u8db3\uff0c\u53d1\u5e03\u56fe\u7247\u81f3\u5c11\u8fbe\u5230" + SendMsgLimit.imgLevelLimit + "\u7ea7";
            LevelExpUtil.showLevelRequiredDialog(activity, tip);
            return;
        }

        if (UploadQuota.remainingCount() <= 0) {
            DialogHelper.showAlertMessage(activity, UploadQuota.limitMessage());
            return;
        }
        if (countLocalImages() < AppConfig2.MAX_IMAGE_COUNT) {
            hideKeyboard();
            PermissionReqUtil.requestImageStorage(activity, "\u53d1\u9001\u56fe\u7247", new PermissionRequestCallback(this));
        } else {
            showToast("\u6bcf\u7bc7\u670b\u53cb\u5708\u56fe\u7247\u4e0d\u80fd\u8d85\u8fc7" + AppConfig2.MAX_IMAGE_COUNT + "\u5f20\uff0c\u70b9\u56fe\u7247\u53f3\u4e0a\u89d2X\u53ef\u4ee5\u5220\u9664");
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    final void openImagePicker() {
        // Up to 9 images can be picked in one pass, whatever is already in the grid.
        // handlePickedImages stops adding once the cap is reached. The capture strategy uses the
        // app's package name plus .fileprovider as the file provider authority for camera shots.
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(9)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MatisseImageEngine())
                .showPreview(false)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .forResult(REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image is processed only for a successful result with data that carries
        // REQUEST_PICK_IMAGE.
        if (resultCode == RESULT_OK && data != null && requestCode != 1 && requestCode == REQUEST_PICK_IMAGE) {
            handlePickedImages(data);
        }
    }

    private void handlePickedImages(Intent imageData) {
        List<Uri> imagePathList = Matisse.obtainResult(imageData);
        // The whole picked batch is rejected when the quota left is smaller than the number
        // picked, rather than adding only part of it.
        if (UploadQuota.remainingCount() < imagePathList.size()) {
            DialogHelper.showAlertMessage(activity, UploadQuota.limitMessage());
            return;
        }
        for (Uri imagePath0 : imagePathList) {
            LogUtils.debug(tag + " imagePath0=" + imagePath0);
            String imagePath1 = ImageFileUtil.getPathFromUri(activity, imagePath0);
            LogUtils.debug(tag + " imagePath1=" + imagePath1);
            if (TextUtils.isEmpty(imagePath1)) {
                continue;
            }
            // Each image is decoded at about 80% of the screen size, for example 864 by 1536 on a
            // 1080 by 1920 screen, then re-saved to a new file. That file is what gets uploaded
            // and later deleted by removeImageAt.
            Bitmap bitmap0 = BitmapUtil.decodeSampledBitmap(imagePath1, (int) (screenWidth * 0.8), (int) (screenHeight * 0.8));
            String path0 = ImageFileUtil.saveBitmap(bitmap0);
            LogUtils.debug(tag + " imagePath2=" + path0);
            ImageModel newModel = new ImageModel();
            newModel.bitmap = bitmap0;
            newModel.file = new File(path0);
            newModel.isAddItem = false;
            // Inserting at size minus one keeps the add tile last. With one image and three
            // picked, the list grows from 2 to 5 entries.
            imageModels.add(imageModels.size() - 1, newModel);
            // The size includes the add tile, so the loop stops once the image count reaches
            // MAX_IMAGE_COUNT.
            if (imageModels.size() > AppConfig2.MAX_IMAGE_COUNT) {
                break;
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 图片九宫格点击
     */
    private void doItemOnClick(View view, int position) {
        ImageModel model = imageModels.get(position);
        LogUtils.debug("doItemOnClick position=" + position + " model=" + model);
        if (model.isAddItem) {
            //点击添加，选择照片
            onAddImageClicked();
        } else {
            //点击查看图片
            List<Uri> uriList = new ArrayList<>();
            for (int i = 0; i < imageModels.size(); i++) {
                ImageModel model0 = imageModels.get(i);
                if (!model0.isAddItem) {
                    Uri uri = ImageUtil.parseImageUri(model0.file.getAbsolutePath());
                    uriList.add(uri);
                }

            }
            // Only image entries go into uriList. Because the add tile is last, the grid position
            // is also the image's index in uriList.
            imageWatcher.show(uriList, position);
        }
    }

    void writeArticle(List<ImgNewNameResult> imgNewNames) {
        String content = getEditContent();
        List<String> newNameList = new ArrayList<>();
        // More than one entry means at least one image besides the add tile. Only then are the
        // upload results turned into the list of new names.
        if (!CollectionUtil.isEmpty(imageModels) && imageModels.size() > 1) {
            //不只加号
            for (ImgNewNameResult nameResult : imgNewNames) {
                newNameList.add(nameResult.getNewName());
            }
        }
        // A post needs either text or at least one uploaded image name; with neither, it is
        // refused before any request is made.
        if (TextUtils.isEmpty(content) && CollectionUtil.isEmpty(newNameList)) {
            showToast("\u56fe\u7247\u548c\u5185\u5bb9\u90fd\u65e0\u4fe1\u606f\uff0c\u65e0\u6cd5\u63d0\u4ea4");
            return;
        }
        // For admin users the post text is also sent to AdminReportManager before the post is
        // submitted.
        if (UserInfoHelper.isAdmin2()) {
            AdminReportManager.addSayword("\u7fa4\u5e16\u5b50\uff1a" + content);
        }

        showLoading();
        ServerUtil.writeCmuArticle(communityInfo.getIdString(), content, newNameList, new PostSubmitCallback(this));
    }

    @Override
    public void backOnClick(View view) {
        finishWithResult();
        super.backOnClick(view);
    }

    final void finishWithResult() {
        // The draft is saved before the result is set, so leaving by the back button or the back
        // key both keep new-post text.
        persistDraft();
        Intent data = new Intent();
        data.putExtra(KEY_IS_REFRESH, refreshNeeded);
        setResult(RESULT_REFRESH, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //监听到返回按钮点击事件
            if (imageWatcher != null && imageWatcher.handleBackPressed()) {
                return true;
            }
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressed();
            persistDraft();
        }
    }

    private void persistDraft() {
        saveEditCache();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The draft is saved each time the screen stops, not only when it is closed on purpose.
        saveEditCache();
    }

    @OnClick(R.id.tv_publish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    static void access$50300(CmuArticleWriteActivity activity, List list) {
        // Static forwarder that lets code outside this instance trigger writeArticle with a list
        // of upload results.
        activity.writeArticle(list);
    }

    /**
     * A grid entry is either the add tile (isAddItem true, with no file or bitmap set) or a picked
     * image holding its saved file and its decoded bitmap.
     */
    public class ImageModel {
        public boolean isAddItem = false;
        public File file;
        public Bitmap bitmap;

        public ImageModel() {
        }

        public ImageModel(boolean b, File f, Bitmap bitmap) {
            this.isAddItem = b;
            this.file = f;
            this.bitmap = bitmap;
        }
    }

    /** Lets the user submit again at once after a rejected post. */
    final void resetSubmit() {
        lastSubmitTime = 0;
    }

    final void removeImageAt(int index) {
        ImageModel model = imageModels.get(index);
        // Only entries with a file are deleted, so the add tile is never removed. The saved file
        // is deleted from disk before the entry leaves the list.
        if (null != model && null != model.file) {
            FileUtils.deleteFile(model.file.getAbsolutePath());
            imageModels.remove(index);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public class ImageListAdapter extends BaseAdapter {
        final CmuArticleWriteActivity activity = CmuArticleWriteActivity.this;

        /**
         * Square cells sized at 27% of the screen width with integer division, for example 1080 *
         * 27 / 100 = 291 pixels.
         */
        int itemWidth = ScreenUtils.getScreenWidth(appContext) * 27 / 100;
        int itemHeight = itemWidth;

        @Override
        public int getCount() {
            return imageModels == null ? 0 : imageModels.size();
        }

        @Override
        public Object getItem(int position) {
            return imageModels == null ? null : imageModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext).inflate(R.layout.item_writepyq_picture, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
                //重适配宽高
                AbsListView.LayoutParams cellLayoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
                convertView.setLayoutParams(cellLayoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initData(holder, convertView, position);
            return convertView;
        }

        private void initData(ViewHolder holder, View convertView, int position) {
            LogUtils.debug(tag + " initData position=" + position);
            ImageModel model = imageModels.get(position);
            // The delete listener is set again on every bind with the current position, because
            // recycled cell views would otherwise keep the position of the item they showed
            // before.
            holder.deleteButton.setOnClickListener(new ImageDeleteListener(this, position));

            // The add tile shows the add image and hides the delete button. Image entries show
            // their decoded bitmap with the delete button visible.
            if (model.isAddItem) {
                holder.image.setImageResource(R.drawable.btn_addimg);
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.image.setImageBitmap(model.bitmap);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        }

        class ViewHolder {
            public ImageView image;
            public ImageView deleteButton;
        }
    }
}
