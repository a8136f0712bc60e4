/*
 * Shows the communities the user created and joined in two lists, and is the entry point for
 * creating a community, searching for one and opening world chat. onResume asks ServerUtil for the
 * lists each time the screen comes back. CommunityListCallback stores the reply in
 * communityListInfo and calls refreshCommunityLists, which hands the lists to both adapters,
 * updates the counts and prunes unread counters against the listed ids. A toggle image stores
 * whether unread counts are shown and passes that setting to both adapters.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.chat.activity.WorldChatActivity;
import com.brivovel.tiwang.cmudb.LocalUnReadProxy;
import com.brivovel.tiwang.community.adapter.CommunityListAdapter;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.CommunityListInfo;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.view.widget.MyListView;
import com.brivovel.tiwang.user.UserInfoHelper;
import app.config.AppConstants;
import com.brivovel.tiwang.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表
 */
public class CommunityListActivity extends AppBaseActivity {

    @BindView(R.id.iv_state_isshow_unread)
    ImageView ivStateIsshowUnread;
    @BindView(R.id.rl_crate_community)
    RelativeLayout rlCrateCommunity;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rull)
    TextView tvRegulations;

    @BindView(R.id.tv_title_mycreate)
    TextView tvTitleMycreate;
    @BindView(R.id.list_view_mycreate)
    MyListView myCreateListView;

    @BindView(R.id.tv_title_join)
    TextView tvTitleJoin;
    @BindView(R.id.list_view_join)
    MyListView joinListView;
    @BindView(R.id.tv_error_join)
    TextView tvErrorJoin;
    @BindView(R.id.rl_btn_joincmu)
    RelativeLayout rlBtnJoincmu;

    /**
     * Created in onCreate; the back key is offered to it before normal back handling.
     */
    private ImageWatcherHelper imageWatcher;

    private void initImageWatcher() {
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
    }

    /**
     * Set only by CommunityListCallback, so it is null until the first reply arrives and again
     * after a null reply. tryCreateCommunity counts its created list.
     */
    CommunityListInfo communityListInfo;
    private List<CommunityInfo> myCreateList;//我创建的
    private List<CommunityInfo> joinList;//我加入的
    private CommunityListAdapter myCreateAdapter;
    private CommunityListAdapter joinAdapter;

    /**
     * Both adapters are built with the list fields, which are still null when this runs from
     * onCreate. They get their data later through setData in refreshCommunityLists.
     */
    private void initViews() {

        tvTitle.setText("社区群聊");

        // The stored preference chooses the toggle image when the screen opens; onViewClicked
        // flips and saves it.
        boolean isShowUnreadCount = SharedPrefsHelper.isShowUnreadCount();
        ivStateIsshowUnread.setBackgroundResource(isShowUnreadCount ? R.drawable.icon_isrecommen_open : R.drawable.icon_isrecommen_close);

        //我创建的
        myCreateAdapter = new CommunityListAdapter(activity, myCreateList);
        myCreateListView.setAdapter(myCreateAdapter);
        // The handler reads myCreateList at tap time, so it uses whatever list the last refresh
        // assigned. The community id is sent as a string extra under key_community_id.
        myCreateListView.setOnItemClickListener((parent, view, position, id) -> {
            CommunityInfo communityInfo = myCreateList.get(position);
            if (communityInfo != null) {
                Intent intent = new Intent(activity, CmuDetailActivity.class);
                intent.putExtra("key_community_id", "" + communityInfo.getId());
                startActivity(intent);
            }
        });

        //我加入的
        joinAdapter = new CommunityListAdapter(activity, joinList);
        joinListView.setAdapter(joinAdapter);
        joinListView.setOnItemClickListener((parent, view, position, id) -> {
            CommunityInfo communityInfo = joinList.get(position);
            if (communityInfo != null) {
                Intent intent = new Intent(activity, CmuDetailActivity.class);
                intent.putExtra("key_community_id", "" + communityInfo.getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
    }

    private void requestCommunityList() {
        // The loading indicator shown here is dismissed by CommunityListCallback on both success
        // and failure.
        showLoading();
        ServerUtil.reqMyCmuListInfo(new CommunityListCallback(this));
    }

    /**
     * Called after communityListInfo is set. The error tip is hidden first so a failure message
     * from an earlier request does not stay on screen after a good reply.
     */
    public void refreshCommunityLists() {
        tvErrorJoin.setVisibility(View.GONE);
        if (communityListInfo == null) {
            // With no data, both lists are emptied and removeStaleUnReadNums receives null instead
            // of an id list. The title counts keep their previous text.
            myCreateList = null;
            joinList = null;
            LocalUnReadProxy.getInstance(activity).removeStaleUnReadNums(null);
        } else {
            myCreateList = communityListInfo.getMyList();
            joinList = communityListInfo.getJoinList();
            // A null list counts as 0; for example, two created and none joined gives titles
            // ending in (2) and (0).
            int mySize = 0;
            int joinSize = 0;
            if (myCreateList != null) {
                mySize = myCreateList.size();
            }
            if (joinList != null) {
                joinSize = joinList.size();
            }
            tvTitleMycreate.setText("我创建的社区(" + mySize + ")：");
            tvTitleJoin.setText("我加入的社区(" + joinSize + ")：");

            // Ids from both lists go into one list for removeStaleUnReadNums, so a community that
            // appears in only one of the lists still counts.
            List<String> allIdList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(myCreateList)) {
                for (CommunityInfo communityInfo : myCreateList) {
                    allIdList.add(communityInfo.getIdString());
                }
            }
            if (!CollectionUtil.isEmpty(joinList)) {
                for (CommunityInfo communityInfo : joinList) {
                    allIdList.add(communityInfo.getIdString());
                }
            }
            //删除过期的未读数目
            LocalUnReadProxy.getInstance(activity).removeStaleUnReadNums(allIdList);
        }
        // Both branches reach this point, so the adapters always receive the current lists,
        // including null.
        myCreateAdapter.setData(myCreateList);
        joinAdapter.setData(joinList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_community_list;
    }

    @OnClick({R.id.iv_state_isshow_unread, R.id.rl_btn_joincmu, R.id.tv_rull, R.id.rl_btn_quanfu, R.id.rl_crate_community})
    public void onViewClicked(android.view.View view) {
        switch (view.getId()) {
            case R.id.iv_state_isshow_unread:
                // The new value is the inverse of the stored preference. It is saved under
                // key_is_show_unread_count and set on both adapters before they redraw.
                boolean isShowUnreadCount = !SharedPrefsHelper.isShowUnreadCount();
                SharedPrefsHelper.putValue(activity, "key_is_show_unread_count", isShowUnreadCount);
                ivStateIsshowUnread.setBackgroundResource(isShowUnreadCount ? R.drawable.icon_isrecommen_open : R.drawable.icon_isrecommen_close);
                myCreateAdapter.showUnreadCount = isShowUnreadCount;
                myCreateAdapter.notifyDataSetChanged();
                joinAdapter.showUnreadCount = isShowUnreadCount;
                joinAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_crate_community:
                tryCreateCommunity();
                break;
            case R.id.rl_btn_joincmu:
                openActivity(CmuSearchActivity.class);
                break;
            case R.id.rl_btn_quanfu:
                Intent intent = new Intent(activity, WorldChatActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rull:
                showRules();
                break;
        }
    }

    private void showRules() {
        // The rules text shows AppConstants.startPage as the creation limit and
        // AppConstants.retryLimit as the join limit, so changing those constants changes the text;
        // tryCreateCommunity enforces the same startPage limit.
        StringBuilder sb = new StringBuilder();
        sb.append("1：社区拥有发帖和群聊功能").append("\n");
        sb.append("2：目前每个用户可以创建").append(AppConstants.startPage).append("个社区").append("\n");
        sb.append("3：从1级开始，每高3级可以多加入1个社区，最多可加入").append(AppConstants.retryLimit).append("个社区").append("\n");
        sb.append("4：社区有开放、密码、禁止添加3种方式，创建者可随时修改").append("\n");
        sb.append("5：社区仅群主可以删帖、删消息、移除成员权限").append("\n");
        sb.append("6：请文明发言，若有违规，欢迎向客服或者管理员截图举报。").append("\n");
        sb.append("7：请创建者注意自己社区里面文章和群聊言论，若违规严重社区会被封禁，同时创建者会被禁言。").append("\n");

        DialogHelper.DialogContent content = new DialogHelper.DialogContent(sb.toString(), true, true, null);
        content.submitText = null;
        content.dialogTitle = "规则";
        content.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Multiplying before dividing keeps the integer result from being cut short. On a 1080 by
        // 1920 screen the dialog is 918 by 1056 pixels.
        content.width = 85 * ScreenUtils.getScreenWidth(activity) / 100;
        content.height = 55 * ScreenUtils.getScreenHeight(activity) / 100;
        DialogHelper.showAlert(activity, content);
    }

    //尝试创建社区
    private void tryCreateCommunity() {
        // The checks run in a fixed order. First the created count is compared with
        // AppConstants.startPage, a check that special users skip; then checkWritable runs; then
        // the user's level is compared with AppConstants.pageStep. A user whose created count
        // already equals startPage is stopped at the first check.
        int curCmuCount = 0;
        if (communityListInfo != null && communityListInfo.getMyList() != null) {
            curCmuCount = communityListInfo.getMyList().size();
        }
        if (curCmuCount >= AppConstants.startPage && !UserInfoHelper.isSpecialUser()) {
            showToast("目前每个用户只能创建" + AppConstants.startPage + "个社区哟");
            return;
        }
        boolean canWrite = UserInfoHelper.checkWritable(activity, true, "不可创建社区");
        if (!canWrite) {
            return;
        }
        int reqLevel = AppConstants.pageStep;
        if (UserInfoHelper.getUserInfo().getLevel() >= reqLevel) {
            Intent intent = new Intent(activity, CmuCreateActivity.class);
            activity.startActivityForResult(intent, 9996);
        } else {
            showToast("创建社区最低等级需要达到" + reqLevel + "级哦");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
        // The list is requested again here only when resultCode equals 9996 and an Intent came
        // back. onResume also requests the list on every return to this screen.
        if (resultCode == 9996) {
            if (data != null) {
                requestCommunityList();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate only sets up views. The first list request comes from onResume, which runs
        // afterwards, so the adapters exist before refreshCommunityLists uses them.
        super.onCreate(savedInstanceState);
        initImageWatcher();
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to the image viewer; the normal back handling runs only if the
        // viewer does not handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (handleImageWatcherBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean handleImageWatcherBack() {
        // Returns false if initImageWatcher has not run yet.
        if (imageWatcher == null) {
            return false;
        }
        return imageWatcher.handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestCommunityList();

    }

}
