/*
 * Shows the members of a community in a grid and lets the community's creator remove members. The
 * community arrives as a serializable intent extra; if it is missing, the screen closes on resume.
 * Every resume sets the delete controls' visibility by creator status and reloads members through
 * UserListCallback. The delete button toggles the adapter's delete mode, which shows a delete icon
 * on each cell. confirmRemoveUser refuses the owner and asks for confirmation through
 * UserActionListener; removeUser sends the removal request, with RemoveMemberCallback handling the
 * reply.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.LogUtils;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.CommunityUser;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.imagecache.ImageLoader2;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CmuUserListActivity extends AppBaseActivity {
    /**
     * Intent key; its value must be a serializable CommunityInfo.
     */
    public static final String EXTRA_COMMUNITY = "key_community";

    @BindView(R.id.gv_users) GridView userGrid;
    @BindView(R.id.tv_del_tip) TextView deleteTip;
    @BindView(R.id.btn_delete) Button deleteButton;

    CommunityInfo community;
    UserListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_cmu_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Left null if the extra is absent, and refreshUsers then finishes the activity.
        community = (CommunityInfo) intent.getSerializableExtra(EXTRA_COMMUNITY);
        initGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUsers();
    }

    private void refreshUsers() {
        // Checked before loadUsers, because loadUsers dereferences community.
        if (community == null){
            showToast("数据传递异常");
            finish();
            return;
        }
        updateDeleteVisibility();
        loadUsers();
    }

    private void initGrid() {
        // Starts with no users, so the grid stays empty until the member request returns.
        adapter = new UserListAdapter(null);
        userGrid.setAdapter(adapter);
        userGrid.setOnItemLongClickListener(new CmuUserLongClickListener(this));
        userGrid.setOnItemClickListener(new UserItemClickListener(this));
    }

    final void loadUsers() {
        showLoading();
        // The community id is sent as a string.
        ServerUtil.reqCmuUserList("" + community.getId(), new UserListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(tag + " onActivityResult requestCode=" + requestCode + "  resultCode=" + resultCode + " data=" + data);
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_delete) {
            // Flips the current mode; the adapter redraws every cell.
            adapter.setDeleteMode(!adapter.deleteMode);
        }
    }

    /**
     * Keeps the member list, delete mode and locally stored remark names used to display each
     * cell.
     */
    public class UserListAdapter extends BaseAdapter {
        final CmuUserListActivity activity = CmuUserListActivity.this;
        public List<CommunityUser> users;
        boolean deleteMode = false;
        private List<RemarkUser> remarkUsers = null;
        private int itemWidth = 0;
        public UserListAdapter(List<CommunityUser> users) {
            this.users = users;
            // Five equal columns; for example, a 1080-pixel-wide screen gives 216-pixel cells.
            itemWidth = ScreenUtils.getScreenWidth(activity) / 5;
            // Remark names are read once here and again on each setUsers call, not on every bind.
            remarkUsers = RemarkUserDao.getInstance(activity).getAllRemarkUsers();
        }

        @Override
        public int getCount() {
            return users == null ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            return users != null && users.size() > position ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position=" + position + "  ");

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CmuUserListActivity.this.activity).inflate(R.layout.item_curmsg_user_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                // Fixes the cell width at a fifth of the screen, with the height wrapping its
                // content.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindView(holder, position);
            return convertView;
        }

        public void setUsers(List<CommunityUser> users, boolean deleteMode) {
            this.users = users;
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
            remarkUsers = RemarkUserDao.getInstance(CmuUserListActivity.this.activity).getAllRemarkUsers();
        }

        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
        }

        private void bindView(final ViewHolder holder, int position) {
            final CommunityUser user = users.get(position);

            // A locally saved remark name takes precedence over the server name; an empty remark
            // name falls back to the server name.
            String realName = RemarkUserDao.getRemarkNameFromList(remarkUsers, user.getUserId());
            if (TextUtils.isEmpty(realName)) {
                realName = user.getName();
            }
            if (!TextUtils.isEmpty(user.getHeadThumbImgUrl())) {
                // Thumbnail drawn with a corner radius of 12; an empty URL uses the default head
                // image.
                ImageLoader2.loadImageWithRadius(CmuUserListActivity.this.activity, user.getHeadThumbImgUrl(), holder.headImg, true, true, 12);
            } else {
                holder.headImg.setImageResource(R.drawable.img_cmudef_userhead);
            }
            holder.nameText.setText(realName);
            if (!deleteMode) {
                // INVISIBLE keeps the icon's space, so cells do not change size when the mode
                // toggles.
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.bringToFront();
                holder.deleteIcon.requestFocus();
                // The listener is attached only in delete mode and is bound to the user shown in
                // this cell.
                holder.deleteIcon.setOnClickListener(new RemoveMemberClickListener(this, user));
            }
        }

        class ViewHolder {
            @BindView(R.id.head_img_view) ImageView headImg;
            @BindView(R.id.tv_user_name) AutofitTextView nameText;
            @BindView(R.id.iv_delete) TextView deleteIcon;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }

    private void updateDeleteVisibility() {
        if (community == null) return;

        // Only the creator sees the delete tip and delete button.
        if (community.isCreater()) {
            this.deleteTip.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);
        } else {
            this.deleteTip.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    void confirmRemoveUser(CommunityUser user) {
        // The owner is matched by user id and cannot be removed.
        if(user.getUserId().equals(community.getUserId())){
            showToast("群主不能移除哟");
            return;
        }
        String content = "您确定将 " + user.getName() + " 移除本社区吗？";
        DialogHelper.DialogContent dc =
                new DialogHelper.DialogContent(content, true, true, new UserActionListener(this,user));
        DialogHelper.showAlert(this.activity, dc);
    }

    void removeUser(CommunityUser user) {
        // No loading indicator is shown here; the callback is given the removed user.
        ServerUtil.removeCommunityUser("" + community.getId(), user.getUserId(), new RemoveMemberCallback(this,user));
    }
}
