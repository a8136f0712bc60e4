/*
 * Searches users by numeric ID and, for admins only, by name, and lists the matches. Each input
 * field gets a text watcher and an Enter-key listener, and the search buttons take the same paths.
 * ID searches go through ServerUtil.searchUser and name searches through searchUserByAdmin, each
 * with its own callback. Past five ID searches a day, non-admins need at least 50 gold and must
 * confirm a dialog first. checkPrivacyPermissions shows authors in the list or a no-users message,
 * and the inner adapter draws each AuthorListInfo through a ViewHolder cached on the row view.
 */
package com.brivovel.tiwang.activity.userinfo;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.ProvinceLookup;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.util.List;

public class SearchUserActivity extends MyParentActivity {
    /**
     * Query for the ID search; searchById rejects it when empty, searchUser sends it, and the ID
     * clear button resets it to "".
     */
    String searchId;
    /**
     * Query for the name search; searchUserByName rejects it when empty, and the name clear button
     * resets it to "".
     */
    String searchName;

    @BindView(R.id.tv_title)
    TextView titleView;

    //按id搜索
    @BindView(R.id.edit_search_input)
    EditText searchInput;
    @BindView(R.id.button_do_search)
    ImageView searchButton;
    @BindView(R.id.button_clear_input)
    ImageView clearInputButton;
    @BindView(R.id.button_divider)
    ImageView dividerButton;

    //按名称搜索
    @BindView(R.id.ll_search_byname)
    LinearLayout searchByNameLayout;
    @BindView(R.id.edit_search_input_byname)
    EditText searchByNameInput;
    @BindView(R.id.button_do_search_byname)
    ImageView searchByNameButton;
    @BindView(R.id.button_clear_input_byname)
    ImageView clearByNameButton;
    @BindView(R.id.button_divider_byname)
    ImageView dividerByNameButton;

    @BindView(R.id.lv_user_list)
    ListView userListView;
    @BindView(R.id.tv_error)
    TextView errorView;
    /**
     * Both watchers are built with the field initializers but are only attached in setupListeners
     * during onCreate.
     */
    private TextWatcher idInputWatcher = new SearchUserTextWatcher(this);
    private TextWatcher nameInputWatcher = new SearchNameTextWatcher(this);
    /**
     * Created in setupList, so it stays null until onCreate has run; the clear buttons and
     * checkPrivacyPermissions call it directly.
     */
    private AuthorListInfoAdapter adapter;
    /**
     * Latest search result; a null or empty list makes checkPrivacyPermissions show the no-users
     * message.
     */
    List<AuthorListInfo> authors;

    /**
     * Renders authors: a null or empty list shows the error text and leaves the adapter holding
     * whatever list it had, while a non-empty list hides the error and hands the list to the
     * adapter.
     */
    final void checkPrivacyPermissions() {
        if (CollectionUtil.isEmpty(this.authors)) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText("没有搜索到用户");
        } else {
            this.errorView.setVisibility(View.GONE);
            this.adapter.setAuthors(this.authors);
        }
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Expects a focused view, since the window token
     * comes straight from getCurrentFocus().
     */
    final void hideKeyboard() {
        ((InputMethodManager) this.activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
    }

    private void setupList() {
        // The adapter starts with no list, so getCount reports zero until setAuthors is called.
        this.adapter = new AuthorListInfoAdapter(null);
        this.userListView.setAdapter(this.adapter);
        this.userListView.setOnItemClickListener(new SearchUserItemClickListener(this));
    }

    private void setupListeners() {
        this.searchInput.addTextChangedListener(this.idInputWatcher);
        this.searchByNameInput.addTextChangedListener(this.nameInputWatcher);
        // The name-search row is shown only to admins, but the name watcher and key listener are
        // attached either way.
        this.searchByNameLayout.setVisibility(UserInfoHelper.isAdmin2() ? View.VISIBLE : View.GONE);
        this.searchInput.setOnKeyListener(new SearchIdKeyListener(this));
        this.searchByNameInput.setOnKeyListener(new SearchNameKeyListener(this));
    }

    final void searchById() {
        // TextUtils.isEmpty covers both null and the "" that the clear button sets.
        if (TextUtils.isEmpty(this.searchId)) {
            showToast("请输入用户完整的数字ID");
        } else {
            int i = DailyNumCacheUtil.getUsedNum("key_user_search_num");
            // beyond the daily free searches, non-admins pay gold for each search
            if(i >= 5 && !UserInfoHelper.isAdmin2()){
                // i is reused here to hold the gold balance instead of the search count.
                i = UserInfoHelper.getGold2();
                if(i < 50) {
                    toast("金币不足；每日搜索超过" + 5 + "次需要扣除金币" + 50);
                }else{
                    StringBuilder builder = new StringBuilder();
                    builder.append("每日搜索超过").append(5).append("次后，每次搜索需要扣除金币").append(50).append("\n")
                            .append("您确定要搜索吗？");
                    // On this path the search starts only through SearchUserRefreshCallback after
                    // the dialog; this method does not call searchUser itself.
                    DialogHelper.DialogContent c = new DialogHelper.DialogContent(builder.toString(), true, true, new SearchUserRefreshCallback(this));
                    DialogHelper.showAlert(this.activity, c);
                }
            }else {
                // Searches within the free count, and all admin searches, start at once with
                // vipChannel set to true.
                searchUser(true);
            }
        }
    }

    @OnClick({R.id.button_clear_input, R.id.button_do_search, R.id.button_clear_input_byname, R.id.button_do_search_byname})
    public void onClick(View view) {
        // Each clear button empties its field, hides the keyboard, resets its query and drops the
        // results shown; each search button hides the keyboard before searching.
        switch(view.getId()) {
            case R.id.button_clear_input:
                this.searchInput.setText("");
                hideKeyboard();
                this.searchId = "";
                this.authors = null;
                this.adapter.setAuthors(null);
                break;
            case R.id.button_clear_input_byname:
                this.searchByNameInput.setText("");
                hideKeyboard();
                this.searchName = "";
                this.authors = null;
                this.adapter.setAuthors(null);
                break;
            case R.id.button_do_search:
                hideKeyboard();
                searchById();
                break;
            case R.id.button_do_search_byname:
                hideKeyboard();
                searchUserByName(this.searchName);
                break;
            default:
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before setupList creates the adapter; both run inside onCreate,
        // before the user can type.
        setupListeners();
        setupList();
    }

    /**
     * Static bridge so SearchNameKeyListener can reach the private searchUserByName.
     */
    static void searchByName(SearchUserActivity activity, String name) {
        activity.searchUserByName(name);
    }

    void searchUser(boolean vipChannel) {
        this.showLoading();
        // Loading is shown before the request, and SearchUserResultCallback receives the
        // vipChannel flag.
        ServerUtil.searchUser(this.searchId, new SearchUserResultCallback(this, vipChannel));
    }

    private void searchUserByName(String name) {
        if(TextUtils.isEmpty(name)){
            showToast("请输入用户名称");
        }else {
            this.showLoading();
            // Uses the admin search endpoint, which matches the admin-only visibility of the name
            // row.
            ServerUtil.searchUserByAdmin(name, new SearchUserSimpleCallback(this));
        }
    }

    /**
     * Static bridge to searchUser, taking the activity as its first argument.
     */
    static void access$47200(SearchUserActivity activity, boolean vipChannel) {
        activity.searchUser(vipChannel);
    }

    /**
     * List adapter over AuthorListInfo. A null list counts as empty for getCount and getItem, and
     * setAuthors swaps the list and notifies the ListView to redraw.
     */
    public class AuthorListInfoAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<AuthorListInfo> authorList;

        public AuthorListInfoAdapter(List<AuthorListInfo> authorList) {
            this.inflater = (LayoutInflater)SearchUserActivity.this.activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.authorList = authorList;
        }

        public void setAuthors(List<AuthorListInfo> authorList) {
            this.authorList = authorList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            SearchUserActivity.AuthorListInfoAdapter ref = this;
            return ref.authorList == null ? 0 : ref.authorList.size();
        }

        @Override
        public Object getItem(int position) {
            List<AuthorListInfo> list = this.authorList;
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchUserActivity.AuthorListInfoAdapter.ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; a recycled row reuses the
            // holder stored in its tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_author_info, parent, false);
                viewHolder = new SearchUserActivity.AuthorListInfoAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchUserActivity.AuthorListInfoAdapter.ViewHolder)convertView.getTag();
            }

            // ListView asks only for positions below getCount, which is zero for a null list, so
            // authorList is non-null here.
            this.bindView(this.authorList.get(position), viewHolder);
            return convertView;
        }

        private void bindView(AuthorListInfo info, SearchUserActivity.AuthorListInfoAdapter.ViewHolder holder) {
            int level = info.getLevel();
            String text = "LV." + level;
            holder.levelView.setText(text);
            // The region text is the province name followed by the city name, both looked up from
            // the codes on info.
            String region = ProvinceLookup.getProvinceName(info.getProvinceCode()) + ProvinceLookup.getCityName(info.getProvinceCode(), info.getCityCode());
            text = "赛区：" + region;
            holder.countryView.setText(text);

            String value;
            text = info.getName();
            // A guest name or an empty name is shown as the unnamed-user label instead.
            value = "游客".equals(text) || TextUtils.isEmpty(text)? "未命名用户" : text;

            holder.nameView.setText(value);
            value = info.getIntroduce();
            // region is reused here for the introduction text, which falls back to a default when
            // empty.
            region = TextUtils.isEmpty(value)? "暂无简介" : value;

            text = "简介：" + region + "。";
            holder.introduceView.setText(text);
            holder.vipView.setVisibility(info.isVip() ? View.VISIBLE : View.GONE);
            holder.avatarView.setUser(info, true);
        }

        /**
         * Holds the row's subviews, bound once by ViewBinder when the row is inflated.
         */
        class ViewHolder {
            @BindView(R.id.tv_user_level)
            TextView levelView;
            @BindView(R.id.iv_user_head)
            HeadImgView avatarView;
            @BindView(R.id.tv_user_name)
            TextView nameView;
            @BindView(R.id.tv_is_vip)
            TextView vipView;
            @BindView(R.id.tv_country)
            TextView countryView;
            @BindView(R.id.tv_introduce)
            TextView introduceView;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
