/*
 * Shows the locally stored blacklist and lets the user remove entries. onCreate attaches the
 * adapter, then loads every BlackUser from BlackUserDao into blackUsers, which the adapter reads
 * directly; when nothing is stored, the no-data text is shown. Each row's delete icon gets an
 * UnblockClickListener tied to that row's user. removeFromBlacklist deletes by id code and reloads
 * the whole list.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.model.userinfo.BlackUser;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

/**
 * 用户黑名单
 */
public class BlackListActivity extends MyParentActivity implements View.OnClickListener {

    private ListAdapter adapter;

    @BindView(R.id.list_view)
    protected ListView listView;
    @BindView(R.id.tv_nodata)
    protected TextView emptyText;
    /**
     * Shared with ListAdapter, which reads it without copying; each load replaces it whole.
     */
    List<BlackUser> blackUsers;

    @Override
    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    protected void checkPrivacyPermissions() {}

    protected void initAdapter() {
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        // Item clicks go to BlackUserItemClickListener, which receives this activity.
        listView.setOnItemClickListener(new BlackUserItemClickListener(this));
    }

    /**
     * Must run after initAdapter, because it calls adapter.refresh(); every call re-reads all
     * entries from the DAO.
     */
    protected void loadBlackUsers() {
        blackUsers = BlackUserDao.getInstance(context).getAllBlackUsers();
        adapter.refresh();
        // The empty-list text is shown when no users are stored and hidden otherwise.
        if (CollectionUtil.isEmpty(blackUsers)) {
            emptyText.setVisibility(View.VISIBLE);
        }
        else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPrivacyPermissions();
        initAdapter();
        loadBlackUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_black_list;
    }

    /**
     * 从黑名单中移除
     */
    void removeFromBlacklist(String userName, String idCode) {
        // Deletes by idCode; userName only feeds the message. The reload that follows rebuilds the
        // list, so the removed row disappears.
        BlackUserDao.getInstance(context).deleteByUserId(idCode);
        showMessage(userName + "已从黑名单中移除，您将看到该用户发表的信息");
        loadBlackUsers();
    }

    /**
     * 黑名单列表适配器
     */
    public class ListAdapter extends BaseAdapter {
        /**
         * Keeps the enclosing activity on the adapter; the adapter itself is what each row's
         * UnblockClickListener receives.
         */
        final BlackListActivity blackListActivity = BlackListActivity.this;

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return blackUsers == null ? 0 : blackUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return blackUsers == null ? null : blackUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView;
            ViewHolder holder;
            // A new row is inflated from item_black_user against the parent without attaching it,
            // and its ViewHolder is stored as the tag for reuse.
            if (convertView == null) {
                resultView = LayoutInflater.from(context).inflate(R.layout.item_black_user, parent, false);
                holder = new ViewHolder(resultView);
                resultView.setTag(holder);
            }
            else {
                resultView = convertView;
                holder = (ViewHolder) resultView.getTag();
            }
            bindItem(holder, position);
            return resultView;
        }

        private void bindItem(ViewHolder holder, int position) {
            // Reads blackUsers directly; this is only reached for positions below getCount.
            BlackUser user = blackUsers.get(position);
            //设置头像
            holder.headView.setHead(user.getName(), user.getHeadImgUrl(), false);

            holder.nameText.setText(user.getName());
            holder.descriptText.setText(user.getIntroduce());

            // A new listener is set on every bind, so a recycled row's icon always acts on the
            // user it now shows.
            holder.deleteIcon.setOnClickListener(new UnblockClickListener(this, user));
        }

        class ViewHolder {
            @BindView(R.id.head_view)
            HeadImgView headView;
            @BindView(R.id.tv_user_name)
            TextView nameText;
            @BindView(R.id.tv_descript)
            TextView descriptText;
            @BindView(R.id.iv_delete)
            ImageView deleteIcon;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
