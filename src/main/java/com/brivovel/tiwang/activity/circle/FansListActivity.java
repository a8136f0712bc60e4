/*
 * Shows a paged list of users, either those a user follows or that user's fans, chosen by intent
 * extras. onCreate attaches the empty view, then initView reads the extras, wires the adapter,
 * click and load-more listeners, and requests the first page with no refresh layout. Each page
 * arrives through FollowListCallback or FansListCallback into onDataLoaded, which appends it to
 * loadedResult, advances currentPage and hands the combined list to the adapter. hasMore and
 * loadedResult are read by the load-more and item-click listeners.
 */
package com.brivovel.tiwang.activity.circle;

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
import app.ntp.time.CollectionUtil;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.model.circle.UserListResult;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends MyParentActivity {
    /**
     * Intent extra keys: the type extra takes TYPE_FOLLOW or TYPE_FANS, and the id extra names
     * whose list is loaded.
     */
    public static final String ARG_AUTHOR_TYPE = "arg_author_type";
    public static final String ARG_USER_ID = "arg_user_id";
    /**
     * 关注
     */
    public final static int TYPE_FOLLOW = 1;
    /**
     * 粉丝
     */
    public final static int TYPE_FANS = 2;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_emptyview)
    View emptyView;
    @BindView(R.id.lv_author_list)
    ListView authorListView;
    private String userId;
    /**
     * Defaults to TYPE_FOLLOW when the extra is missing; any value other than TYPE_FOLLOW loads
     * and titles the fans list.
     */
    private int authorType = TYPE_FOLLOW;
    /**
     * Next page to request, starting at 1; only a non-empty page moves it on, so after a failed
     * request the same page is asked for again.
     */
    private int currentPage = 1;
    private AuthorListInfoAdapter adapter;
    @BindView(R.id.tv_title)
    TextView titleView;
    /**
     * Cleared only by a null or empty page; while true, load-more keeps requesting currentPage.
     */
    boolean hasMore = true;
    /**
     * All users loaded so far; its list is the one the adapter shows and the click listener
     * indexes.
     */
    UserListResult loadedResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_list;
    }

    private void initView() {
        authorType = getIntent().getIntExtra(ARG_AUTHOR_TYPE, TYPE_FOLLOW);
        userId = getIntent().getStringExtra(ARG_USER_ID);
        // Starts with no list, so getCount() is 0 and the empty view shows until the first page
        // arrives.
        adapter = new AuthorListInfoAdapter(activity, null);
        authorListView.setAdapter(adapter);
        authorListView.setOnItemClickListener(new FansListItemClickListener(this));
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(appContext).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new FansListRefreshListener(this));//刷新监听
        titleView.setText(authorType == TYPE_FOLLOW ? "TA的关注" : "TA的粉丝");
        // A null layout marks the first load, so no footer is finished for it.
        loadData(null);
    }

    private void initEmptyView() {
        authorListView.setEmptyView(emptyView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEmptyView();
        initView();
    }

    void loadData(final RefreshLayout refreshLayout) {
        showLoading();
        if (authorType == TYPE_FOLLOW) {
            ServerUtil.getFollowList(this.currentPage, userId, new FollowListCallback(this, refreshLayout));
        } else {
            ServerUtil.getFansList(this.currentPage, userId, new FansListCallback(this, refreshLayout));
        }
    }

    void onDataLoaded(UserListResult result, RefreshLayout refreshLayout) {
        // A null or empty page ends paging without touching the adapter, loadedResult or
        // currentPage.
        if (result == null || CollectionUtil.isEmpty(result.getUserInfoList())) {
            hasMore = false;
            return;
        }
        // The next page follows the page number the server reports, not the one that was
        // requested.
        this.currentPage = result.getCurrentPage() + 1;
        if (loadedResult == null) {
            loadedResult = result;
        } else {
            // Example: 10 users on page 1, then 5 on page 2, give a 15-user list, loadedResult set
            // to the page 2 result and currentPage 3.
            List<AuthorListInfo> list = new ArrayList<>();
            list.addAll(loadedResult.getUserInfoList());
            list.addAll(result.getUserInfoList());
            result.setUserInfoList(list);
            loadedResult = result;
        }
        // The adapter receives the whole accumulated list, not just the new page.
        adapter.setAuthors(result.getUserInfoList());
        // The last page is detected when the page numbers are equal. finishLoadMoreWithNoMoreData() is called only for
        // load-more requests, since the first load has no layout.
        boolean isLastPage = result.getCurrentPage() == result.getTotalPage();
        if (isLastPage && refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Adapter over a list of AuthorListInfo that the activity replaces whole through setAuthors();
     * a null list counts as empty.
     */
    public class AuthorListInfoAdapter extends BaseAdapter {
        private List<AuthorListInfo> authors;
        private LayoutInflater inflater = null;
        private Context context;

        public AuthorListInfoAdapter(Context context, List<AuthorListInfo> authors) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.authors = authors;
        }

        public void setAuthors(List<AuthorListInfo> authors) {
            this.authors = authors;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return authors == null ? 0 : authors.size();
        }

        @Override
        public Object getItem(int position) {
            return authors == null ? null : authors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row view gets a ViewHolder stored as its tag, and a reused
            // view hands that holder back.
            ViewHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_author_info, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AuthorListInfo authorListInfo = authors.get(position);
            bindItem(authorListInfo, holder);
            return convertView;
        }

        private void bindItem(AuthorListInfo info, ViewHolder holder) {
            // 等级
            holder.levelView.setText("LV." + info.getLevel());
            // 赛区
            holder.countryView.setText("赛区：" + ProvinceLookup.getProvinceName(info.getProvinceCode()) + ProvinceLookup.getCityName(info.getProvinceCode(), info.getCityCode()));
            String authorName = info.getName();
            // A name equal to the literal "游客", or an empty name, is replaced by a fixed
            // placeholder.
            if ("游客".equals(authorName) || TextUtils.isEmpty(authorName)) {
                authorName = "未命名用户";
            }
            holder.nameView.setText(authorName);
            String intro = info.getIntroduce();
            // An empty introduction falls back to fixed text, and the shown line always ends with
            // "。".
            if (TextUtils.isEmpty(intro)) {
                intro = "暂无简介";
            }
            holder.introView.setText("简介：" + intro + "。");
            holder.vipView.setVisibility(info.isVip() ? View.VISIBLE : View.GONE);
            holder.avatarView.setUser(info, true);
        }

        class ViewHolder {
            @BindView(R.id.iv_user_head)
            HeadImgView avatarView;
            @BindView(R.id.tv_user_name)
            TextView nameView;
            @BindView(R.id.tv_user_level)
            TextView levelView;
            @BindView(R.id.tv_country)
            TextView countryView;
            @BindView(R.id.tv_introduce)
            TextView introView;
            @BindView(R.id.tv_is_vip)
            TextView vipView;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
