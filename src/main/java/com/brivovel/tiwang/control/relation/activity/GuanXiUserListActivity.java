/*
 * Lists the users related to one user by one relation type; the user, type and list all come in
 * through the launching intent. When the list belongs to the signed-in user, that user can release
 * a relation. showReleaseDialog stores selectedUser and then does one of three things: releases
 * for free for special users, offers a video ad, or charges 1000 gold. The ad reward or the gold
 * payment calls releaseRelation, which asks the server and then removes the user locally. Leaving
 * through either back route returns RESULT_CODE_RELEASED, with a flag that says whether any
 * release happened.
 */
package com.brivovel.tiwang.control.relation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.update.callback.ResponseCallback;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.List;

/**
 * 关系列表
 */

public class GuanXiUserListActivity extends AppBaseActivity {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_user_name_rstype)
    TextView relaShipTypeView;
    UserListAdapter adapter;

    /**
     * Taken directly from the intent extra. A user is removed from it after a successful release.
     */
    public List<GuanXiUserInfo> userList;

    public static final String USER_LIST_EXTRA = "INTENTKEY_userList";
    /**
     * Result code returned on every exit through back, whether or not anything was released;
     * callers read RESULT_KEY_HAS_RELEASE to tell the two apart.
     */
    public static final int RESULT_CODE_RELEASED = 999;
    public static final String RESULT_KEY_HAS_RELEASE = "resultkey_has_release";
    public static final String EXTRA_CENTER_USER_ID = "INTENTKEY_showCenterUserId";// 被查看关系的用户id
    public static final String EXTRA_CENTER_USER_NAME = "INTENTKEY_showCenterUserName";// 被查看关系的用户名
    public static final String EXTRA_RELA_SHIP_TYPE = "INTENTKEY_relaShipType";// 关系类型

    public GuanXiType relaShipType;//关系类型

    public String centerUserId;
    public String centerUserName;
    /**
     * True when the listed user is the signed-in user; delete buttons are shown only in that case.
     */
    public boolean isSelf;//是否是自己

    /**
     * The user chosen for release. It is set by showReleaseDialog and read later by
     * releaseRelation and by its server callback.
     */
    GuanXiUserInfo selectedUser;
    /**
     * Set after any successful release and never cleared, so one release is enough for the result
     * flag to be true.
     */
    boolean hasReleased;


    private void loadIntentData() {
        centerUserName = getIntent().getStringExtra(EXTRA_CENTER_USER_NAME);
        centerUserId = getIntent().getStringExtra(EXTRA_CENTER_USER_ID);
        // The intent must contain the center user id, because equals is called on it.
        isSelf = centerUserId.equals(UserInfoHelper.getUuid2());
        String typeStr = getIntent().getStringExtra(EXTRA_RELA_SHIP_TYPE);
        relaShipType = GuanXiType.getViewType(typeStr);
        // A missing extra leaves userList null, which the adapter shows as an empty list.
        userList = (List<GuanXiUserInfo>) getIntent().getSerializableExtra(USER_LIST_EXTRA);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The flag goes back to the caller under the same result code in both cases.
        intent.putExtra(RESULT_KEY_HAS_RELEASE, hasReleased);
        setResult(RESULT_CODE_RELEASED, intent);
        finish();
    }

    private void refreshView() {
        adapter.refresh();
        // For example, a center user named A with a type description B gives the title "A的B列表".
        relaShipTypeView.setText(centerUserName + "的" + relaShipType.getDescription() + "列表");
    }

    /**
     * Adapter over the activity's userList field, read again on each call.
     */
    public class UserListAdapter extends BaseAdapter {

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userList == null ? 0 : userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList == null ? null : userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.act_guanxi_userlist_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindView(holder, position);
            return convertView;
        }


        private void bindView(ViewHolder holder, int position) {
            final GuanXiUserInfo userInfo = userList.get(position);
            holder.headImg.setUser(userInfo, false);
            holder.userName.setText(userInfo.getName());
            // Shows a 1-based index. Evaluation runs left to right, so position 0 becomes 0 + 1 =
            // 1 before it is turned into the string "1".
            holder.indexText.setText(position + 1 + "");

            String idCode = userInfo.getIdCode();
            int status = userInfo.getUserStatus();
            // Status 2 marks a deregistered user, shown in red, and status 1 a user whose
            // deregistration is pending. Both clear level and sex. Any other status shows the
            // bracketed id code, "LV" plus the level, and the sex.
            if (status == 2) {
                holder.idCode.setText("该用户已注销");
                holder.idCode.setTextColor(getResources().getColor(R.color.red_ff0000));
                holder.levelText.setText("");
                holder.sexText.setText("");
            } else if (status == 1) {
                holder.idCode.setText("该用户申请注销中");
                holder.levelText.setText("");
                holder.sexText.setText("");
            } else {
                holder.idCode.setTextColor(ThemeColorUtil.getThemeColor());
                holder.idCode.setText("[" + idCode + "]");
                holder.levelText.setText("LV" + userInfo.getLevel());
                holder.sexText.setText("性别:" + userInfo.getSexName());
            }

            // Only the signed-in user's own list offers release buttons.
            holder.deleteButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);

            holder.deleteButton.setOnClickListener(view -> {
                // Releasing a relation with oneself is refused with a toast, before any dialog
                // appears.
                if (userInfo.getUserId().equals(UserInfoHelper.getUuid2())) {
                    toast("您要删除的是自己 ");
                    return;
                }
                showReleaseDialog(userInfo);
            });

            holder.headImg.setOnClickListener(view -> openUserCenter(userInfo.getUserId()));
            holder.userName.setOnClickListener(view -> openUserCenter(userInfo.getUserId()));
            holder.idCode.setOnClickListener(view -> openUserCenter(userInfo.getUserId()));
        }

        class ViewHolder {
            @BindView(R.id.head_img_view)
            HeadImgView headImg;
            @BindView(R.id.tv_user_name)
            TextView userName;
            @BindView(R.id.tv_index)
            TextView indexText;
            @BindView(R.id.tv_idcode)
            TextView idCode;
            @BindView(R.id.tv_level)
            TextView levelText;
            @BindView(R.id.tv_sex)
            TextView sexText;
            @BindView(R.id.btn_delete)
            Button deleteButton;

            ViewHolder(View v) {
                ViewBinder.bind(this, v);
            }
        }

    }

    private void initAdapter() {
        adapter = new UserListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UserItemClickListener(this));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_guanxi_userlist;
    }

    /**
     * The title-bar back button and the hardware back key both go through finishWithResult, so the
     * caller gets the release flag either way.
     */
    @Override
    public void backOnClick(View view) {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        initAdapter();
        refreshView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void openUserCenter(String userId) {
        AuthorCenterActivity.launch(activity, userId);
    }


    /**
     * A goldCost above 0 means the user paid in gold. A goldCost of 0 means the video-ad reward or
     * a special user. The value chooses the analytics label and decides whether gold is deducted
     * after success.
     */
    final void releaseRelation(int goldCost) {
        if (goldCost > 0)
            UmengEventTracker.logMsgUse("csUse_relationShip", "解除_金币", false);
        else
            UmengEventTracker.logMsgUse("csUse_relationShip", "解除_看视频", false);

        String uid = selectedUser.getUserId();
        String typeString = relaShipType.getTypeName();
        // For SHI_FU and TU_DI, the type sent to the server is the reverse of the viewed type: a
        // SHI_FU list sends TU_DI, and a TU_DI list sends SHI_FU. Other types are sent unchanged.
        if (relaShipType == GuanXiType.SHI_FU) {
            typeString = GuanXiType.TU_DI.getTypeName();
        } else if (relaShipType == GuanXiType.TU_DI) {
            typeString = GuanXiType.SHI_FU.getTypeName();
        }
        ServerUtil.rlaShipRelease(uid, typeString, new ResponseCallback<Boolean>() {
            @Override
            public void onFailed(String code, String msg) {
                toast("解除失败");
            }

            @Override
            public void onSuccess(Boolean data) {
                showRlaUserToast(R.string.rs_jiechu_success, 0, selectedUser.getName());
                toast("解除成功");
                hasReleased = true;

                // Gold is deducted only after the server confirms, and only when a fee was
                // charged. For example, a goldCost of 1000 records -1000 with the reason 解除关系.
                if (goldCost > 0) {
                    UserInfoHelper.addGoldWithReason(-goldCost, "解除关系");
                }

                // The user is removed by object identity and the view redrawn, so the list stays
                // current without a new server request.
                userList.remove(selectedUser);
                refreshView();
            }
        });
    }

    private void showRlaUserToast(int stringRes, int duration, String userName) {
        Toast.makeText(activity, getString(stringRes, userName), duration).show();
    }

    private void showReleaseDialog(GuanXiUserInfo userInfo) {
        selectedUser = userInfo;//点击关系
        // Special users skip the dialog and release at no cost.
        if (UserInfoHelper.isSpecialUser()) {
            releaseRelation(0);
            return;
        }
        // With a ready video, the dialog offers the ad and gets -1 as its gold amount. Without
        // one, the user is asked to pay 1000 gold.
        boolean canShowAd = isVideoReady();
        String videoTip = "建立关系实属不易，您确定要和[" + userInfo.getName() + "]解除" + relaShipType.getDescription() + "关系吗？点击确认观看视频广告后即可解除。";
        String goldTip = canShowAd ? videoTip : "建立关系实属不易，您确定要和[" + userInfo.getName() + "]解除" + relaShipType.getDescription() + "关系吗？点击确认扣除1000金币后即可解除。";
        int goldNum = canShowAd ? -1 : 1000;
        // The choice comes back through RelationDialogCallback: onVideo plays the ad, and
        // onGoldPaid checks the balance before calling releaseRelation.
        TipDialogs.showGold(activity, canShowAd, goldNum, goldNum, goldTip, new RelationDialogCallback(this));
    }


    private boolean isVideoReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    final void showAdDirect() {
        VideoAdManager.getInstance().showAdDirect();
    }

    /**
     * Its reward event releases selectedUser at no gold cost.
     */
    private VideoAdManager.VideoAdListener mVideoAdListener = new RelationVideoAdListener(this);

    /**
     * Ad playback is stopped and resumed along with the activity, and the listener is registered
     * on each start.
     */
    @Override
    protected void onPause() {
        super.onPause();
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
        VideoAdManager.getInstance().registerListener(this, mVideoAdListener);
    }


}
