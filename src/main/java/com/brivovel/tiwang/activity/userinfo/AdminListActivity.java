/*
 * Lists administrators fetched from the server. onCreate runs checkPrivacyPermissions, which
 * installs an empty AuthorListInfoAdapter and an item click listener. loadAdmins then shows the
 * loading indicator and calls ServerUtil.getAdminList with an AdminListResultCallback holding this
 * activity. The adapter keeps its own list, replaced through setInfos, and each row shows level,
 * region, name, VIP mark, introduction and head image.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.ViewBinder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.List;

public class AdminListActivity extends MyParentActivity {
    @BindView(R.id.tv_title)
    TextView titleText;
    @BindView(R.id.lv_admin_list)
    ListView adminListView;

    AuthorListInfoAdapter adapter;
    List<AuthorListInfo> admins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        checkPrivacyPermissions();
    }

    private void initLayout() {}

    private void checkPrivacyPermissions() {
        // Passing null gives a count of 0, so the list stays empty until setInfos is called.
        adapter = new AuthorListInfoAdapter(null);
        adminListView.setAdapter(adapter);
        adminListView.setOnItemClickListener(new AdminListItemClickListener(this));

        loadAdmins(null);
    }

    private void loadAdmins(final RefreshLayout layout) {
        // The loading indicator is shown before the request starts; the result callback gets this
        // activity.
        showLoading();
        ServerUtil.getAdminList(new AdminListResultCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_list;
    }

    public class AuthorListInfoAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<AuthorListInfo> infos;

        public AuthorListInfoAdapter(List<AuthorListInfo> infos) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.infos = infos;
        }

        /**
         * Replaces the list reference and tells the ListView to redraw; null again gives an empty
         * list.
         */
        public void setInfos(List<AuthorListInfo> infos) {
            this.infos = infos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos == null ? null : infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflates against the parent without attaching it, so the row gets layout params
                // suited to the ListView.
                convertView = inflater.inflate(R.layout.item_author_info, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // infos is read directly; getView is only asked for positions below getCount, which is
            // non-zero only when infos is non-null.
            bindItem(infos.get(position), holder);
            return convertView;
        }

        private void bindItem(AuthorListInfo info, ViewHolder holder) {
            holder.levelText.setText("LV." + info.getLevel());
            // The region text is the province name followed directly by the city name, each looked
            // up from codes.
            String province = ProvinceLookup.getProvinceName(info.getProvinceCode());
            String city = ProvinceLookup.getCityName(info.getProvinceCode(), info.getCityCode());
            holder.countryText.setText("赛区：" + province + city);

            String name = info.getName();
            // A name equal to 游客, or a null or empty name, is shown as 未命名用户.
            if ("游客".equals(name) || TextUtils.isEmpty(name)) {
                name = "未命名用户";
            }
            holder.nameText.setText(name);

            String intro = info.getIntroduce();
            if (TextUtils.isEmpty(intro)) {
                intro = "暂无简介";
            }
            // For example, an introduction of abc shows 简介：abc。, and an empty one shows 简介：暂无简介。
            holder.introduceText.setText("简介：" + intro + "。");

            // The VIP label is GONE for non-VIP users, so it takes no space.
            holder.vipText.setVisibility(info.isVip() ? View.VISIBLE : View.GONE);
            holder.headView.setUser(info, false);
        }

        class ViewHolder {
            @BindView(R.id.iv_user_head)
            HeadImgView headView;
            @BindView(R.id.tv_user_level)
            TextView levelText;
            @BindView(R.id.tv_user_name)
            TextView nameText;
            @BindView(R.id.tv_country)
            TextView countryText;
            @BindView(R.id.tv_is_vip)
            TextView vipText;
            @BindView(R.id.tv_introduce)
            TextView introduceText;

            ViewHolder(View convertView) {
                ViewBinder.bind(this, convertView);
            }
        }
    }
}
