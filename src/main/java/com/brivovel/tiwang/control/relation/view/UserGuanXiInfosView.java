/*
 * Compound view that shows one user's relationships grouped by type. It has a single head for
 * SHI_FU, a horizontal RecyclerView row each for TU_DI, XIONG_DI, ZHI_YOU and GUI_MI, and an
 * empty-state tip. Every constructor inflates the layout, binds the fields and builds the four
 * adapters. bindData then sets whose relations are shown and either requests them from the server
 * or shows a prompt, depending on how long ago the last request was made. refRelInfos redraws
 * titles, rows and visibility from iGxInfos, and tapping a section or a head opens
 * GuanXiUserListActivity with that section's list.
 */
package com.brivovel.tiwang.control.relation.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.relation.activity.GuanXiUserListActivity;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.io.Serializable;
import java.util.List;

public class UserGuanXiInfosView extends RelativeLayout {
    /**
     * Shared-preferences key holding the time in milliseconds of the last relations request. The
     * key is the same for every instance, so a request made for one user also delays the automatic
     * request for another.
     */
    private static final String RELA_TIME_KEY = "spkey_prereqrs_time";
    private static final String TAG = UserGuanXiInfosView.class.getSimpleName() + "  ";
    @BindView(R.id.btn_show_relationship)
    Button btn_show_relationship;
    /**
     * Context given to the constructor. It is checked first by getActivity and used to build the
     * layout managers.
     */
    Context context;
    /**
     * Set from getActivity() during inflation and replaced by bindData's argument. getActivity()
     * and openRelationList do not read this field.
     */
    private Activity activity;
    @BindView(R.id.view_head_shifu)
    HeadImgView headView;
    public URSViewCallBack iGuanXi;
    /**
     * Latest relation data. While it is null, refTitle shows titles without counts and refRelInfos
     * shows the empty tip.
     */
    public GuanXiInfos iGxInfos;
    /**
     * Read by getRelationInfos: when true, the held iGxInfos is returned without a server request.
     */
    boolean init;
    /**
     * One adapter per list-type row, created in initAdapters and refilled by refRelInfos.
     */
    private RecyclerViewAdapter tudiAdapter;
    private RecyclerViewAdapter zhiyouAdapter;
    private RecyclerViewAdapter xiongdiAdapter;
    private RecyclerViewAdapter guimiAdapter;

    @BindView(R.id.recyclerView_tudi)
    RecyclerView rvTuDi;
    @BindView(R.id.recyclerView_xiongdi)
    RecyclerView rvXiongDi;
    @BindView(R.id.recyclerView_zhiyou)
    RecyclerView rvZhiYou;
    @BindView(R.id.recyclerView_guimi)
    RecyclerView rvGuiMi;

    @BindView(R.id.tv_title_guimi)
    TextView tvGuiMi;
    @BindView(R.id.tv_title_shifu)
    TextView tvShiFu;
    @BindView(R.id.tv_title_tudi)
    TextView tvTuDi;
    @BindView(R.id.tv_title_xiongdi)
    TextView tvXiongDi;
    @BindView(R.id.tv_title_zhiyou)
    TextView tvZhiYou;

    /**
     * Section containers: hideTotal and refRelInfos toggle their visibility, and they are the
     * click targets of onRelationClick.
     */
    @BindView(R.id.rl_shifu)
    RelativeLayout userShiFu;

    @BindView(R.id.rl_guimi)
    RelativeLayout userGuiMi;

    @BindView(R.id.rl_tudi)
    RelativeLayout userTuDi;

    @BindView(R.id.rl_xiongdi)
    RelativeLayout userXiongDi;

    @BindView(R.id.rl_zhiyou)
    RelativeLayout userZhiYou;

    /**
     * Id of the user whose relations are shown. isSelf compares it with the logged-in uuid, so
     * bindData must set it before any pronoun or title is built.
     */
    public String userId;
    public String userName;

    @BindView(R.id.rl_empty_tip)
    RelativeLayout emptyTip;

    @BindView(R.id.tv_title_empty)
    TextView tvEmptyTip;
    /**
     * 1 and 2 select the two gendered pronouns and any other value selects "TA". It is ignored
     * when the view shows the logged-in user.
     */
    public int gender;

    /**
     * Receives the adapter position of a tapped head in a row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * getRelationInfos calls this with null as the error code when it returns data that is already
     * held.
     */
    public interface URSViewCallBack {
        void onResult(GuanXiInfos infos, String errorCode);
    }

    /**
     * Every constructor ends in inflateView, so fields are bound and adapters exist however the
     * view is created.
     */
    public UserGuanXiInfosView(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Returns the constructor's context if it is an Activity. Otherwise it walks getContext()
     * through getBaseContext() along the ContextWrapper chain, and returns null if the chain ends
     * without an Activity.
     */
    public Activity getActivity() {
        if (this.context instanceof Activity) {
            return (Activity) this.context;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True when the view shows the logged-in user; pronounFor then uses the first-person pronoun
     * for every label.
     */
    private boolean isSelf() {
        return this.userId.equals(UserInfoHelper.getUuid2());
    }

    /**
     * Hides all five sections; callers then reveal only the ones that have data.
     */
    private void hideTotal() {
        this.userShiFu.setVisibility(GONE);
        this.userGuiMi.setVisibility(GONE);
        this.userTuDi.setVisibility(GONE);
        this.userXiongDi.setVisibility(GONE);
        this.userZhiYou.setVisibility(GONE);
    }

    /**
     * Builds each title as pronoun + "的" + the type's description, adding the list size in
     * brackets when the list is non-empty. For example, a female user (gender 2) who is not the
     * viewer and has three TU_DI entries gets "她的" + description + "[3]". The SHI_FU title never
     * gets a count.
     */
    private void refTitle() {
        String pronoun = pronounFor(this.gender);
        String shiFuTitle = pronoun + "的" + GuanXiType.SHI_FU.getDescription();
        String tuDiTitle = pronoun + "的" + GuanXiType.TU_DI.getDescription();
        String xiongDiTitle = pronoun + "的" + GuanXiType.XIONG_DI.getDescription();
        String guiMiTitle = pronoun + "的" + GuanXiType.GUI_MI.getDescription();
        String zhiYouTitle = pronoun + "的" + GuanXiType.ZHI_YOU.getDescription();
        this.tvShiFu.setText(shiFuTitle);
        // The null check on iGxInfos lets this run from bindData before any data has arrived.
        if (this.iGxInfos != null && !CollectionUtil.isEmpty(this.iGxInfos.getTudiList())) {
            StringBuilder sb = new StringBuilder();
            sb.append(tuDiTitle);
            sb.append("[");
            sb.append(this.iGxInfos.getTudiList().size());
            sb.append("]");
            this.tvTuDi.setText(sb.toString());
        } else {
            this.tvTuDi.setText(tuDiTitle);
        }
        if (this.iGxInfos != null && !CollectionUtil.isEmpty(this.iGxInfos.getXiongdiList())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(xiongDiTitle);
            sb2.append("[");
            sb2.append(this.iGxInfos.getXiongdiList().size());
            sb2.append("]");
            this.tvXiongDi.setText(sb2.toString());
        } else {
            this.tvXiongDi.setText(xiongDiTitle);
        }
        if (this.iGxInfos != null && !CollectionUtil.isEmpty(this.iGxInfos.getGuimiList())) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(guiMiTitle);
            sb3.append("[");
            sb3.append(this.iGxInfos.getGuimiList().size());
            sb3.append("]");
            this.tvGuiMi.setText(sb3.toString());
        } else {
            this.tvGuiMi.setText(guiMiTitle);
        }
        if (this.iGxInfos != null && !CollectionUtil.isEmpty(this.iGxInfos.getZhiyouList())) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(zhiYouTitle);
            sb4.append("[");
            sb4.append(this.iGxInfos.getZhiyouList().size());
            sb4.append("]");
            this.tvZhiYou.setText(sb4.toString());
            return;
        }
        this.tvZhiYou.setText(zhiYouTitle);
    }

    /**
     * Redraws the whole section area from iGxInfos: first the titles, then either the non-empty
     * sections or the empty tip.
     */
    final void refRelInfos() {
        refTitle();
        GuanXiInfos iGxInfos = this.iGxInfos;
        // Data counts as present unless iGxInfos is null or isUserNoRelaShips() is true.
        if (iGxInfos != null && !iGxInfos.isUserNoRelaShips()) {
            this.emptyTip.setVisibility(GONE);
            // Everything is hidden first, so a section that became empty since the last refresh
            // does not stay visible with old heads.
            hideTotal();
            if (!CollectionUtil.isEmpty(this.iGxInfos.getShifuList())) {
                // Only the first SHI_FU entry is shown here. The full list is reached through
                // onRelationClick and openRelationList.
                GuanXiUserInfo data = iGxInfos.getShifuList().get(0);
                this.headView.setUser(data, false);
                this.userShiFu.setVisibility(VISIBLE);
                this.headView.setVisibility(VISIBLE);
            }
            // An empty list skips setItems, so that adapter keeps its previous items while its
            // section stays hidden.
            if (!CollectionUtil.isEmpty(iGxInfos.getTudiList())) {
                this.userTuDi.setVisibility(VISIBLE);
                this.tudiAdapter.setItems(iGxInfos.getTudiList());
            }
            List<GuanXiUserInfo> zhiyouList = iGxInfos.getZhiyouList();
            if (!CollectionUtil.isEmpty(zhiyouList)) {
                this.userZhiYou.setVisibility(VISIBLE);
                this.zhiyouAdapter.setItems(zhiyouList);
            }
            List<GuanXiUserInfo> xiongdiList = iGxInfos.getXiongdiList();
            LogUtil.info(TAG + " updateRelaShipInfos xiongDiList=" + (xiongdiList == null ? "null" : Integer.valueOf(xiongdiList.size())));
            if (!CollectionUtil.isEmpty(xiongdiList)) {
                this.userXiongDi.setVisibility(VISIBLE);
                this.xiongdiAdapter.setItems(xiongdiList);
            }
            if (!CollectionUtil.isEmpty(iGxInfos.getGuimiList())) {
                this.userGuiMi.setVisibility(VISIBLE);
                this.guimiAdapter.setItems(iGxInfos.getGuimiList());
                return;
            }
            return;
        }
        // Empty path: besides showing the tip, it hides the show-relationship button and all
        // sections.
        this.emptyTip.setVisibility(VISIBLE);
        this.tvEmptyTip.setText(pronounFor(this.gender) + "还没和别人建立关系");
        this.btn_show_relationship.setVisibility(GONE);
        hideTotal();
    }

    /**
     * Picks the list that matches the type and passes it, with the viewed user's name, id and the
     * type name, as extras. It then starts GuanXiUserListActivity for a result with request code
     * 999.
     */
    void openRelationList(GuanXiType guanXiType) {
        // A type that matches no branch leaves list null, and null is still put as the extra.
        List<GuanXiUserInfo> list = null;
        if (guanXiType == GuanXiType.SHI_FU) {
            list = this.iGxInfos.getShifuList();
        } else if (guanXiType == GuanXiType.TU_DI) {
            list = this.iGxInfos.getTudiList();
        } else if (guanXiType == GuanXiType.ZHI_YOU) {
            list = this.iGxInfos.getZhiyouList();
        } else if (guanXiType == GuanXiType.XIONG_DI) {
            list = this.iGxInfos.getXiongdiList();
        } else if (guanXiType == GuanXiType.GUI_MI) {
            list = this.iGxInfos.getGuimiList();
        }
        // getActivity() is called both to build the intent and to start it, so the view must sit
        // in an Activity context.
        Intent intent = new Intent(getActivity(), GuanXiUserListActivity.class);
        intent.putExtra("INTENTKEY_showCenterUserName", this.userName);
        intent.putExtra("INTENTKEY_showCenterUserId", this.userId);
        intent.putExtra("INTENTKEY_relaShipType", guanXiType.getTypeName());
        // The cast to Serializable needs the list object to be serializable at runtime; a null
        // list passes the cast.
        intent.putExtra("INTENTKEY_userList", (Serializable) list);
        getActivity().startActivityForResult(intent, 999);
    }

    /**
     * Stamps the request time before calling the server, so bindData's 30-second window counts
     * from the start of the request whatever its outcome. The result goes to
     * RelationInfosCallback2 together with callback, which may be null.
     */
    public void requestRelationInfos(URSViewCallBack callback) {
        SharedPrefUtil.saveSharedValue(RELA_TIME_KEY, System.currentTimeMillis());
        ServerUtil.rlaShipInfos(this.userId, new RelationInfosCallback2(this, callback));
    }

    private void inflateView(Context context) {
        this.context = context;
        this.activity = getActivity();
        ViewBinder.bind(this, LayoutInflater.from(context).inflate(R.layout.view_user_guanxi_infolist, this, true));
        initAdapters();
    }

    public UserGuanXiInfosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public UserGuanXiInfosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * Identity and gender are stored first because pronounFor and refTitle depend on them.
     */
    public void bindData(Activity activity, String userId, String userName, int gender) {
        this.userId = userId;
        this.userName = userName;
        this.activity = activity;
        this.gender = gender;
        // With the default of 0, a first-ever call always finds a request due.
        long lastRequestTime = SharedPrefUtil.getSharedLong(RELA_TIME_KEY, 0L).longValue();
        // request automatically only when the last request is more than 30 seconds old
        boolean requestDue = System.currentTimeMillis() - lastRequestTime > 30000L;
        String pronoun = pronounFor(gender);
        // Example: last request at 100000 ms and now 120000 ms gives 20000, which is not over
        // 30000, so no request is made and the tip asks the user to tap the view button. At 131000
        // ms the difference is 31000 and a request starts with no callback.
        if (requestDue) {
            requestRelationInfos(null);
        } else {
            this.emptyTip.setVisibility(VISIBLE);
            this.tvEmptyTip.setText("点击查看按钮查看" + pronoun + "的关系");
        }
        // Titles are refreshed in both branches; while no data is held they show without counts.
        refTitle();
    }

    /**
     * The self check is made before gender, so the viewer's own view always uses the first-person
     * pronoun.
     */
    private String pronounFor(int gender) {
        return isSelf() ? "我" : gender == 1 ? "他" : gender == 2 ? "她" : "TA";
    }

    /**
     * If init is true, the callback gets the held iGxInfos at once with a null error code.
     * Otherwise a new request is made and the request time is stamped again.
     */
    public void getRelationInfos(URSViewCallBack callback) {
        if (this.init) {
            callback.onResult(this.iGxInfos, null);
        } else {
            requestRelationInfos(callback);
        }
    }

    /**
     * One handler for all five section containers, dispatching on the view id. SHI_FU is opened
     * only from here, since it has no adapter row.
     */
    @OnClick({R.id.rl_shifu, R.id.rl_tudi, R.id.rl_xiongdi, R.id.rl_guimi, R.id.rl_zhiyou})
    public void onRelationClick(View view) {
        if (view.getId() == R.id.rl_shifu) {
            openRelationList(GuanXiType.SHI_FU);
        } else if (view.getId() == R.id.rl_tudi) {
            openRelationList(GuanXiType.TU_DI);
        } else if (view.getId() == R.id.rl_zhiyou) {
            openRelationList(GuanXiType.ZHI_YOU);
        } else if (view.getId() == R.id.rl_xiongdi) {
            openRelationList(GuanXiType.XIONG_DI);
        } else if (view.getId() == R.id.rl_guimi) {
            openRelationList(GuanXiType.GUI_MI);
        }
    }

    /**
     * Sections and the tip start hidden until bindData or refRelInfos decide what to show. Each
     * row gets a horizontal LinearLayoutManager, an adapter with null items (count 0) and an item
     * listener for its own type.
     */
    private void initAdapters() {
        hideTotal();
        this.emptyTip.setVisibility(GONE);
        this.btn_show_relationship.setOnClickListener(new RetryClickListener(this));
        this.rvTuDi.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.tudiAdapter = new RecyclerViewAdapter(null);
        this.tudiAdapter.setOnItemClickListener(new TuDiItemClickListener(this));
        this.rvTuDi.setAdapter(this.tudiAdapter);
        this.rvXiongDi.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.xiongdiAdapter = new RecyclerViewAdapter(null);
        this.xiongdiAdapter.setOnItemClickListener(new XiongDiItemClickListener(this));
        this.rvXiongDi.setAdapter(this.xiongdiAdapter);
        this.rvZhiYou.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.zhiyouAdapter = new RecyclerViewAdapter(null);
        // Setting the ZHI_YOU listener after the adapter is attached still works, because
        // ItemViewClickListener reads itemClickListener only at click time.
        this.rvZhiYou.setAdapter(this.zhiyouAdapter);
        this.zhiyouAdapter.setOnItemClickListener(new ZhiYouItemClickListener(this));
        this.rvGuiMi.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.guimiAdapter = new RecyclerViewAdapter(null);
        this.guimiAdapter.setOnItemClickListener(new GuiMiItemClickListener(this));
        this.rvGuiMi.setAdapter(this.guimiAdapter);
    }

    /**
     * Shows one HeadImgView per GuanXiUserInfo. A null items list reports zero rows.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
        OnItemClickListener itemClickListener;
        private List<GuanXiUserInfo> items;

        public RecyclerViewAdapter(List<GuanXiUserInfo> list) {
            this.items = list;
        }

        @Override
        public int getItemCount() {
            List<GuanXiUserInfo> list = this.items;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guanxi_info_userhead, parent, false));
        }

        /**
         * Replaces the list by reference, without copying, and redraws every row.
         */
        public void setItems(List<GuanXiUserInfo> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions come from getItemCount, so they stay within items as long as the list is
            // changed only through setItems.
            holder.headView.setUser(this.items.get(position), false);
        }

        /**
         * Each created holder gets its click listener once. Because the position is read at click
         * time, recycled holders report their current row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            HeadImgView headView;

            public MyViewHolder(View view) {
                super(view);
                this.headView = view.findViewById(R.id.head_img_view);
                view.setOnClickListener(new ItemViewClickListener(this, RecyclerViewAdapter.this));
            }
        }
    }
}
