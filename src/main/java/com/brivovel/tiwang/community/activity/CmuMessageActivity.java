/*
 * Shows a community's details and lets the viewer act on it according to whether they created it.
 * onCreate reads the CommunityInfo from the "key_community" extra and finishes if it is missing.
 * Otherwise it fills every row through refreshView, which ends by calling updateStatusViews.
 * Clicks send creators to edit dialogs, an image picker or the disband confirmation, and send
 * members to the exit confirmation; share and copy are refused when the status is 4. A picked
 * image is read from the media store, compressed, saved as imageFile and confirmed in a dialog.
 * The helper callback objects are built with a reference to this activity, and its non-private
 * methods are reachable from them within the package.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.image2.ImageCompressUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.util.device.PhoneInfo;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.community.dialog.CmuInfoEditDialogs;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.CommunityInvite;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;
import com.brivovel.tiwang.util2.ShareUtil;

import java.io.File;

public class CmuMessageActivity extends AppBaseActivity{

    /**
     * Request code for the image picker; onActivityResult checks it, and handleCameraResult checks
     * it again before opening the confirm dialog.
     */
    public static int REQUEST_PICK_IMAGE = 10001;

    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.tv_state_cmuid)
    TextView cmuIdState;
    @BindView(R.id.rl_cmu_id)
    RelativeLayout cmuIdLayout ;
    @BindView(R.id.tv_state_name)
    TextView nameState;
    @BindView(R.id.iv_right_name)
    ImageView nameArrow;
    @BindView(R.id.rl_cmu_name)
    RelativeLayout nameLayout;
    @BindView(R.id.tv_state_desc)
    TextView descState;
    @BindView(R.id.iv_right_desc)
    ImageView descArrow;
    @BindView(R.id.rl_cmu_desc)
    RelativeLayout descLayout;
    @BindView(R.id.iv_cur_logo)
    HeadImgView logoView;
    @BindView(R.id.iv_right_logo)
    ImageView logoArrow;
    @BindView(R.id.rl_cmu_logo)
    RelativeLayout logoLayout;
    @BindView(R.id.tv_state_isopen)
    TextView isOpenState;
    @BindView(R.id.rl_cmu_isopen)
    RelativeLayout isOpenLayout;

    @BindView(R.id.radio_group_status)
    RadioGroup statusGroup;
    @BindView(R.id.radio_open)
    RadioButton openRadio;
    @BindView(R.id.radio_password)
    RadioButton passwordRadio;
    @BindView(R.id.radio_close)
    RadioButton closeRadio;

    @BindView(R.id.iv_right_updcode)
    ImageView updCodeArrow;
    @BindView(R.id.tv_state_updcode)
    TextView updCodeState;
    @BindView(R.id.rl_cmu_updcode)
    RelativeLayout updCodeLayout;
    @BindView(R.id.iv_right_share)
    ImageView shareArrow;
    @BindView(R.id.tv_state_share)
    TextView shareState;
    @BindView(R.id.rl_cmu_share)
    RelativeLayout shareLayout;
    @BindView(R.id.tv_state_userlist)
    TextView userListState;
    @BindView(R.id.rl_cmu_userlist)
    RelativeLayout userListLayout;

    @BindView(R.id.tv_content_copy)
    TextView copyText;
    @BindView(R.id.btn_cmu_copy)
    Button copyButton;
    @BindView(R.id.rl_cmu_copy)
    RelativeLayout copyLayout;

    @BindView(R.id.btn_delete_community)
    Button deleteButton;
    @BindView(R.id.btn_exist_community)
    Button existButton;

    /**
     * Set once in onCreate from the intent; refreshView and updateStatusViews redraw every row
     * from this object.
     */
    CommunityInfo community;
    /**
     * Set in initListenersAndDir to a folder under the app's private files directory, ending with
     * a separator.
     */
    private String cameraDir;
    /**
     * The last compressed picture saved by handleCameraResult; the previous file is deleted before
     * this reference is replaced.
     */
    File imageFile;

    /**
     * Copy of the community status taken at the start of each refreshView.
     */
    int status = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_community_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same extra key is used when this screen starts the member list, so the object is
        // passed along the same way.
        community = (CommunityInfo) getIntent().getSerializableExtra("key_community");

        // The radio listener is attached before refreshView runs, so it also receives the
        // setChecked calls that updateStatusViews makes while the screen is first filled.
        initListenersAndDir();
        checkCommunityOrFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag+" onActivityResult requestCode="+requestCode+"  resultCode="+resultCode+" data="+data);
        // Only successful results for the picker request are handled; a cancelled pick is ignored
        // silently, and a result with no data only shows a toast.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            if (data != null) {
                handleCameraResult(requestCode,data);
            }else {
                ToastUtils.showLongToast(activity,"无法获取选中图片");
            }
        }
    }

    /**
     * Built at field initialisation with this activity, and shared by all three edit dialogs
     * opened from onViewClicked.
     */
    CmuInfoEditDialogs.DialogCallBack dialogCallback = new CmuInfoDialogCallback(this) ;

    @OnClick({R.id.rl_cmu_name, R.id.rl_cmu_desc, R.id.rl_cmu_logo,
            R.id.rl_cmu_updcode, R.id.rl_cmu_share, R.id.rl_cmu_userlist,  R.id.btn_cmu_copy,
            R.id.btn_delete_community,R.id.btn_exist_community})
    public void onViewClicked(View view) {
        // Creator-only rows do nothing for members, except the description row, which shows the
        // introduce text in a read-only alert.
        switch (view.getId()) {
            case R.id.rl_cmu_name:
                if (community.isCreater()) {
                    // The number passed (1, 2 or 3) tells the shared dialog which row was clicked:
                    // name, description or update code.
                    CmuInfoEditDialogs.showCmuInfoEditDialog(activity, community, 1, dialogCallback);
                }
                break;
            case R.id.rl_cmu_desc:
                if (community.isCreater()) {
                    CmuInfoEditDialogs.showCmuInfoEditDialog(activity, community, 2, dialogCallback);
                }else {
                    DialogHelper.showAlertMessage(activity, community.getIntroduce());
                }
                break;
            case R.id.rl_cmu_logo:
                if (community.isCreater()) {
                    pickAvatarImage(REQUEST_PICK_IMAGE);
                }
                break;
            case R.id.rl_cmu_updcode:
                if (community.isCreater()) {
                    CmuInfoEditDialogs.showCmuInfoEditDialog(activity, community, 3, dialogCallback);
                }
                break;
            case R.id.rl_cmu_share:
                // Status 4 blocks both sharing and copying; return ends the handler at once, the
                // same as break would here.
                if(community.getStatus() == 4){
                    showToast("该社区已被封禁，不能分享");
                    return;
                }
                String msg2 = CommunityInvite.buildGroupInviteMessage(community);
                ShareUtil.shareLinkWithTitleOnly(activity, "伪渣题王争霸", msg2,true,null);
                break;
            case R.id.rl_cmu_userlist:
                Intent toList = new Intent(activity, CmuUserListActivity.class);
                toList.putExtra("key_community", community);
                // 9991 is also the result code that finishWithResult sets.
                startActivityForResult(toList,9991);
                break;
            case R.id.btn_cmu_copy:
                if(community.getStatus()==4){
                    showToast("该社区已被封禁，不能分享");
                    return;
                }
                String msg4Copy = CommunityInvite.buildInviteMessage(community);
                PhoneInfo.copyText(activity, msg4Copy);
                showToast("已复制，可以去聊天区域粘贴发送");
                break;
            case R.id.btn_delete_community:
                if (community.isCreater()) {
                    showDisbandDialog();
                }
                break;
            case R.id.btn_exist_community:
                // Exit is offered only to members; creators use disband instead, which matches the
                // buttons refreshView shows.
                if (!community.isCreater()) {
                    showExitDialog();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 显示解散社区的确认对话框
     */
    private void showDisbandDialog() {
        // A confirmation goes to CmuDisbandDialogCallback, which holds this activity and can reach
        // requestDelete.
        DialogHelper.DialogContent dialogContent =
                new DialogHelper.DialogContent("您确定要解散社区吗？\n\n解散后社区信息将不复存在，请谨慎操作。", true, true, new CmuDisbandDialogCallback(this));
        DialogHelper.showAlert(activity, dialogContent);
    }

    /**
     * 显示退出社区的确认对话框
     */
    private void showExitDialog() {
        DialogHelper.DialogContent dialogContent =
                new DialogHelper.DialogContent("您确定要退出该社区吗？", true, true, new CmuQuitConfirmCallback(this));
        DialogHelper.showAlert(activity, dialogContent);
    }

    /**
     * 发送删除社区请求
     */
    final void requestDelete() {
        // The numeric id is turned into a string by concatenation; the server reply goes to
        // CmuDisbandResultCallback.
        ServerUtil.deleteCommunity("" + community.getId(), new CmuDisbandResultCallback(this));
    }

    /**
     * Called once from onCreate; on null it shows a toast and finishes before refreshView, so no
     * view is filled.
     */
    private void checkCommunityOrFinish() {
        if (community == null) {
            showToast("数据传递异常");
            finish();
            return;
        }

        refreshView();
    }

    /**
     * 刷新界面
     */
    final void refreshView() {
        if (community == null) {
            return;
        }

        status = community.getStatus();

        cmuIdState.setText("" + community.getId());
        nameState.setText(community.getName());
        updCodeState.setText(community.getPassword());
        descState.setText(community.getIntroduce());
        logoView.setHead(community.getName(), community.getImgUrl(), false);
        userListState.setText(community.getPeopleNumber() + "人");

        // The copy row shows the same text that the copy button puts on the clipboard.
        copyText.setText(CommunityInvite.buildInviteMessage(community));

        if (community.isCreater()) { // 群主
            updCodeLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            existButton.setVisibility(View.GONE);

            // For the creator, the share row depends only on whether the ad view is ready, and the
            // copy row is always shown, even at status 4, where clicks are refused in
            // onViewClicked.
            shareLayout.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.GONE);
            copyLayout.setVisibility(View.VISIBLE);
        } else {
            // Members get no arrows because these rows either do nothing for them or only display
            // text.
            logoArrow.setVisibility(View.INVISIBLE);
            nameArrow.setVisibility(View.INVISIBLE);
            updCodeArrow.setVisibility(View.INVISIBLE);
            descArrow.setVisibility(View.INVISIBLE);

            updCodeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            existButton.setVisibility(View.VISIBLE);
            // Members see share and copy only when the status is 1; for example, at status 2 both
            // rows are hidden.
            if(community.getStatus() == 1) {
                shareLayout.setVisibility(AppStoreUtil.isAdViewReady() ? View.VISIBLE : View.GONE);
            }else {
                shareLayout.setVisibility(View.GONE);
            }
            if(community.getStatus() == 1) {
                copyLayout.setVisibility(View.VISIBLE);
            }else {
                copyLayout.setVisibility(View.GONE);
            }
        }

        // Runs last and may override the updCodeLayout visibility set above, for example hiding it
        // for a creator whose status is not 2.
        updateStatusViews();
    }

    /**
     * 根据社区状态显示加群方式：群主可选择，群友只能查看
     */
    final void updateStatusViews() {
        // A creator whose community is banned (status 4) falls into the member branch and sees
        // read-only text instead of the radio group.
        if (community.isCreater() && community.getStatus() != 4) { // 群主
            // Hidden first and shown again only for status 2; for example, at status 3 closeRadio
            // is checked and the code row stays hidden.
            updCodeLayout.setVisibility(View.GONE);

            if (community.getStatus() == 2) {
                passwordRadio.setChecked(true);
                updCodeLayout.setVisibility(View.VISIBLE);
            } else if (community.getStatus() == 3) {
                closeRadio.setChecked(true);
            } else if (community.getStatus() == 1) {
                openRadio.setChecked(true);
            }

            isOpenState.setVisibility(View.GONE);
            statusGroup.setVisibility(View.VISIBLE);
        } else { // 群友
            updCodeLayout.setVisibility(View.GONE);

            // This default also covers any status outside 1 to 4; for example, status 0 displays
            // "开放加群".
            String disp = "开放加群";

            if (community.getStatus() == 2) {
                disp = "密码验证";
                updCodeLayout.setVisibility(View.VISIBLE);
            } else if (community.getStatus() == 1) {
                disp = "开放加群";
            } else if (community.getStatus() == 3) {
                disp = "关闭加群";
            } else if (community.getStatus() == 4) {
                disp = "已被封禁";
            }

            isOpenState.setText(disp);
            isOpenState.setVisibility(View.VISIBLE);

            statusGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no image has been saved yet or when the file is already gone.
     */
    final void deleteTempImage() {
        if (imageFile != null && imageFile.exists()) {
            FileUtils.deleteFile(imageFile.getAbsolutePath());
        }
    }

    private String newImagePath() {
        // The timestamp in milliseconds keeps names distinct between picks; the caller adds
        // ".png".
        return cameraDir + File.separator + System.currentTimeMillis();
    }

    private void initListenersAndDir() {
        RadioGroup panelStateGroup = statusGroup;
        // The listener receives this activity so that it can act on status radio changes.
        panelStateGroup.setOnCheckedChangeListener(new StatusRadioListener(this));

        // The directory is created under the app's private files directory.
        cameraDir = getFilesDir() + File.separator + "tiwang" + File.separator
                + "camera" + File.separator;
        File dbDir = new File(cameraDir);
        if (!dbDir.exists() || dbDir.isDirectory()) {
            dbDir.mkdirs();
        }
    }

    private void showAvatarConfirmDialog() {
        // Shown only after a compressed image has been saved; CmuHeadImgPickCallback receives the
        // choice.
        DialogHelper.DialogContent dialogContent =
                new DialogHelper.DialogContent("确认修改头像吗？", true, false, new CmuHeadImgPickCallback(this));
        DialogHelper.showAlert(activity, dialogContent);
    }

    private void pickAvatarImage(final int requestCode) {
        // Storage permission is requested first; the callback is given requestCode so the picker
        // can be started with the same code that onActivityResult expects.
        PermissionReqUtil.requestImageStorage(
                activity, "选择头像图片",
                new CmuAlbumPermissionCallback(this, requestCode));
    }

    /**
     * Finishes the activity with a result telling the caller whether it should finish too.
     *
     * @param isFinish value passed back under "key_back_isfinish"
     */
    void finishWithResult(boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtra("key_back_isfinish", isFinish);
        // The result code 9991 is the same number this screen uses as the request code for the
        // member list.
        this.setResult(9991, intent);
        finish();
    }
    /**
     * Shows the loading state and sends the changed community info to the server
     *
     * @param cmu the community to update
     */
    void updateCommunity(CommunityInfo cmu) {
        // The loading state is shown before the request; OperateCmuCallback receives the server
        // outcome.
        showLoading();
        ServerUtil.updateCommunity(cmu, new OperateCmuCallback(this));
    }

    private void handleCameraResult(int requestCode,Intent data) {
        Uri selectedImage = data.getData();
        // Queries the media store DATA column to get a file path for the chosen content URI.
        String[] strs = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(selectedImage, strs, null, null,null);
        // A null or empty cursor means no path could be resolved, so only a toast is shown.
        if(cursor!=null && cursor.getCount()!=0) {
            try {
                cursor.moveToFirst();//游标移动到第一项
                int columnIndex = cursor.getColumnIndex(strs[0]);
                String path = cursor.getString(columnIndex);
                // The cursor is closed once the path has been read, before the slower decode work.
                cursor.close();

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                LogUtils.debug(tag + " getCameraImg bitmap=" + bitmap.getWidth() + "  " + bitmap.getHeight());
                // The compressed bitmap, not the original, is the one saved and offered as the new
                // logo.
                Bitmap bitmapCompressed = ImageCompressUtil.compressByDimensionsAndSize(bitmap, 200, 200, 60);
                LogUtils.debug(tag + " getCameraImg bitmapCompressed=" + bitmapCompressed.getWidth() + "  " + bitmapCompressed.getHeight());

                // The old temp file must be deleted before imageFile is reassigned, or its
                // reference would be lost.
                deleteTempImage();

                imageFile = FileUtils.saveBitmap(bitmapCompressed, newImagePath() + ".png");
                // saveBitmap may return null or a missing file; both cases show a toast and open
                // no dialog.
                if (imageFile != null && imageFile.exists()) {
                    if (requestCode == REQUEST_PICK_IMAGE) {
                        showAvatarConfirmDialog();
                    }
                }else {
                    ToastUtils.showLongToast(activity, "图片保存失败，请检查是否开启存储空间权限");
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showLongToast(activity, "图片保存异常，请检查是否开启存储空间权限");
            }
        }else {
            ToastUtils.showLongToast(activity, "未获取到选中的图片");
        }
    }


}
