/*
 * Searches for a community by key, lists the results, and lets the user either enter a community
 * they already belong to or try to join one. Each time the screen resumes, it requests the user's
 * own community list through CmuSearchListCallback, and joinListInfo is what isJoined and
 * getJoinedCount read. The search button sends searchKey through CmuSearchResultCallback, and
 * showSearchResult pushes searchResult into the adapter and sets the tip text. A join attempt goes
 * through a writability check, then the join limits in canJoinCmu, then the community's status,
 * which decides between a direct join, a password dialog or a refusal toast.
 */
package com.brivovel.tiwang.community.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import app.config.AppConstants;
import com.brivovel.tiwang.community.dialog.PasswordInputDialogs;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.community.model.CommunityListInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 搜索社区群页面
 */
public class CmuSearchActivity extends AppBaseActivity {
    @BindView(R.id.edit_search_input) EditText searchInput;
    @BindView(R.id.button_clear_input) ImageView clearButton;
    @BindView(R.id.button_do_search) ImageView searchButton;
    @BindView(R.id.button_divider) ImageView divider;
    @BindView(R.id.list_view) ListView listView;
    @BindView(R.id.tv_error) TextView tipText;
    /**
     * Adapter for the result list; it is inner so rows can call isJoined and tryJoinCmu on this
     * activity.
     */
    private SearchCmuListAdapter searchAdapter;
    private List<CommunityInfo> communities;
    /**
     * Created at field initialisation with this activity and registered on the input in initList.
     */
    private TextWatcher searchWatcher = new CmuSearchTextWatcher(this);
    /**
     * Query sent by requestCmuDetail; within this class it is only reset to an empty string by the
     * clear button.
     */
    String searchKey;
    //若请求过我的群，就存在本地，用于判断哪些可进入
    CommunityListInfo joinListInfo;
    /**
     * Latest search result; null after a clear, which the adapter and showSearchResult treat as
     * empty.
     */
    List<CommunityInfo> searchResult;
    /**
     * Holds the password dialog opened for status-2 communities.
     */
    Dialog confirmDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.act_community_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and text watcher are attached in initList; initViews and initData do nothing
        // here.
        initViews();
        initList();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次都刷新下我的群列表，用于判断哪些已加入
        loadMyCmuList();
    }

    private void hideKeyboard() {
        InputMethodManager imm =  (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so it works whichever view has focus inside that window.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
    }

    private void initList() {
        searchAdapter = new SearchCmuListAdapter(activity, communities);
        listView.setAdapter(searchAdapter);
        searchInput.addTextChangedListener(searchWatcher);
    }

    /**
     * Returns false when joinListInfo is null or its joinList is empty. Otherwise it returns true
     * if cmuId matches an entry in either joinList or myList.
     */
    private boolean isJoined(int cmuId) {
        if (joinListInfo!=null && !CollectionUtil.isEmpty(joinListInfo.getJoinList())) {
            boolean joined = false;
            for (CommunityInfo communityInfo : joinListInfo.getJoinList()) {
                if (cmuId == communityInfo.getId()) {
                    joined = true;
                    break;
                }
            }
            for (CommunityInfo communityInfo : joinListInfo.getMyList()) {
                if (cmuId == communityInfo.getId()) {
                    joined = true;
                    break;
                }
            }
            return joined;
        }
        return false;
    }

    /**
     * Steps run in order: the writability check, then the count and level limits, then the status
     * switch. Any status other than 1 to 5 does nothing.
     */
    private void tryJoinCmu(CommunityInfo info) {
        if(!UserInfoHelper.checkWritable(appContext,true,"")){
            return;
        }
        if (!canJoinCmu()) {
            return;
        }
        int status = info.getStatus();
        if (status == 1) {
            //公开群
            joinCmu(""+info.getId(), "");
        } else if(status == 3){
            showToast("该群设置为关闭状态，不可加入");
        } else if(status == 5){
            showToast("该群已解散，不可加入");
        }else if(status == 4){
            showToast("该群已被封禁，不可加入");
        }else if(status == 2) {
            // show password dialog
            confirmDialog = PasswordInputDialogs.showPasswordDialog(activity, new CmuJoinPasswordCallback(this,info));
        }
    }

    /**
     * A count of -1 means the joined list is not loaded yet, so the join is refused and the list
     * is requested again. Admins are capped only at AppConstants.maxItems. Other users are capped
     * at AppConstants.retryLimit and also need a level above three times their count.
     */
    private boolean canJoinCmu() {
        int myJoinCount = getJoinedCount();
        boolean canJoin;
        if (myJoinCount < 0) {
            canJoin = false;
            showToast("我的加群信息获取失败，请检查网络后重试");
            loadMyCmuList();
        } else {
            if (UserInfoHelper.isAdmin2()) {
                canJoin = myJoinCount < AppConstants.maxItems;
                if (!canJoin) {
                    showToast("管理员目前最多只能加入" + AppConstants.maxItems + "个社区哟");
                }
            } else {
                if (myJoinCount >= AppConstants.retryLimit) {
                    canJoin = false;
                    showToast("每个用户目前最多只能加入" + AppConstants.retryLimit + "个社区哟");
                } else {
                    // Example: with 2 communities joined, levelRequired is 6, so the level must be
                    // at least 7, which is the figure the toast shows.
                    int levelRequired = myJoinCount * 3;
                    canJoin = UserInfoHelper.getUserInfo().getAllLevel() > levelRequired;
                    if (!canJoin) {
                        showToast("您需要升到第" + (levelRequired + 1) + "级才能再加社区哟。题王争霸赛和随机答题可以获取经验值升级");
                    }
                }
            }
        }
        return canJoin;
    }

    /**
     * Gives -1 while joinListInfo is null and 0 when its joinList is null. Only joinList is
     * counted, not myList.
     */
    private int getJoinedCount() {
        int myJoinCount = -1;
        if (joinListInfo!=null) {
            myJoinCount = joinListInfo.getJoinList()!=null ? joinListInfo.getJoinList().size() : 0;
        }
        return myJoinCount;
    }

    private void initViews() {
    }

    private void initData() {
    }

    private void loadMyCmuList() {
        showLoading();
        ServerUtil.reqMyCmuListInfo(new CmuSearchListCallback(this));
    }

    private void requestCmuDetail() {
        showLoading();
        // searchKey is passed as it stands, including an empty string.
        ServerUtil.reqCmuDetailInfo(searchKey, new CmuSearchResultCallback(this));
    }

    public class SearchCmuListAdapter extends BaseAdapter {
        private Activity activity;
        private List<CommunityInfo> communities;

        public SearchCmuListAdapter(Activity activity, List<CommunityInfo> communities) {
            this.activity = activity;
            this.communities = communities;
        }

        /**
         * Replaces the list and redraws; null is allowed and shows no rows.
         */
        public void setCommunities(List<CommunityInfo> communities){
            this.communities = communities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return communities == null ? 0 : communities.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing for an index past the end.
            return communities != null && communities.size() > position ? communities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug("getView**************  position=" + position + "  ");

            ViewHolder holder;
            // Rows are recycled, and each row's ViewHolder is kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_community_searchlist, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindView(holder, position);
            return convertView;
        }

        private void bindView(final ViewHolder holder, int position) {
            final CommunityInfo info = communities.get(position);
            //@formatter:off
            holder.headImg.setHead(info.getName(), info.getImgUrl(), false);
            holder.nameText.setText(info.getName());
            holder.creatorText.setText("创建者：" + info.getUserInfo().getName());
            holder.peopleNum.setText(info.getPeopleNumber()+"人");
            holder.introText.setText(TextUtils.isEmpty(info.getIntroduce()) ? "" :info.getIntroduce());
            // The joined state is captured when the row is bound, so the click handler acts on
            // that snapshot until the row is bound again.
            final boolean isJoined = isJoined(info.getId());
            if (isJoined) {
                holder.joinButton.setText("进入");
            } else {
                holder.joinButton.setText("加入");
                if(UserInfoHelper.isAdmin2()){
                    holder.adminButton.setVisibility(View.VISIBLE);
                }else{
                    holder.adminButton.setVisibility(View.GONE);
                }
            }
            // A joined row opens CmuDetailActivity with the id as a string extra; otherwise the
            // outer activity runs the join checks.
            holder.joinButton.setOnClickListener(v -> {
                if (isJoined) {
                    Intent intent = new Intent(activity, CmuDetailActivity.class);
                    intent.putExtra("key_community_id",""+info.getId());
                    getOuterActivity().startActivity(intent);
                } else {
                    //尝试加群
                    getOuterActivity().tryJoinCmu(info);
                }
            });
            // Opens the same detail screen with the admin-watch flag set to true.
            holder.adminButton.setOnClickListener(v -> {
                Intent intent = new Intent(activity, CmuDetailActivity.class);
                intent.putExtra("key_community_id",""+info.getId());
                intent.putExtra("key_is_adminwatch",true);
                getOuterActivity().startActivity(intent);
            });
            //@formatter:on
        }

        /**
         * Returns the enclosing activity, giving access to its private methods; the activity field
         * above is only typed as Activity.
         */
        private CmuSearchActivity getOuterActivity(){
            return CmuSearchActivity.this;
        }


        class ViewHolder {
            @BindView(R.id.head_img_view) HeadImgView headImg;
            @BindView(R.id.tv_cmuname) TextView nameText;
            @BindView(R.id.tv_creater_name) TextView creatorText;
            @BindView(R.id.tv_people_num) AutofitTextView peopleNum;
            @BindView(R.id.tv_join_cmu) TextView joinButton;
            @BindView(R.id.btn_admin) TextView adminButton;
            @BindView(R.id.tv_cmundesc) TextView introText;

            ViewHolder(View view) {
                // Fills the annotated fields from the inflated row.
                ViewBinder.bind(this, view);
            }
        }
    }

    /**
     * Clear empties the input, key and result, then shows the hint to enter a community id. Search
     * hides the keyboard and sends the current searchKey.
     */
    @OnClick({R.id.button_clear_input, R.id.button_do_search})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.button_clear_input) {
            searchInput.setText("");
            hideKeyboard();
            searchKey = "";
            searchResult = null;
            searchAdapter.setCommunities(searchResult);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("请输入要搜索的社区id，再点击右边的搜索按钮");
        } else if (id == R.id.button_do_search) {//search click
            hideKeyboard();
            requestCmuDetail();
        }
    }

    /**
     * The id travels as a string; the callback also gets it, so the joined community can be
     * identified when the reply arrives.
     */
    void joinCmu(String cmuId, String password) {
        showLoading();
        // join cmu
        ServerUtil.joinCommunity(cmuId, password, new CmuJoinResultCallback(this, cmuId));
    }

    /**
     * A null or empty result shows the tip; an empty tip falls back to the default "no community
     * found" message.
     */
    public void showSearchResult(String tip){
        searchAdapter.setCommunities(searchResult);
        if(CollectionUtil.isEmpty(searchResult)){
            tipText.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(tip)){
                tipText.setText("未搜索到社区群聊，请检查社区号是否正确");
            }else{
                tipText.setText(tip);
            }
        }else{
            tipText.setVisibility(View.GONE);
        }
    }
}
