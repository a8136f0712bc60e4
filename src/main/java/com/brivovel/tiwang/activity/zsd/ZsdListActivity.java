/*
 * Shows a list of categories, each with its article titles as tappable tags, loaded from a JSON
 * asset named by the launching Intent. checkPrivacyPermissions reads the path, loadNaviBeans turns
 * the asset into text via AesTextDecoder and parses it with Gson into NaviBean objects, and
 * NaviAdapter binds each one into a row. Tapping a tag opens ZsdDetailActivity with that article's
 * title and link. The adapter keeps a pool of tag TextViews that rows hand back when recycled and
 * take from when bound.
 */
package com.brivovel.tiwang.activity.zsd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindView;
import app.ntp.time.LogUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.crypto.AesTextDecoder;
import com.brivovel.tiwang.model.zsd.ArticleBean;
import com.brivovel.tiwang.model.zsd.NaviBean;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ZsdListActivity extends MyParentActivity {

    public static final String EXTRA_JSON_PATH = "zsd_json_path";
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    private List<NaviBean> naviBeans;
    private NaviAdapter adapter;

    private String jsonPath;

    /**
     * Returns null, not an empty list, when opening, converting or parsing fails; the exception is
     * only printed, and the adapter later treats null as zero rows.
     */
    private List<NaviBean> loadNaviBeans(String path) {
        List<NaviBean> naviBeanList = null;
        try {
            String json = AesTextDecoder.decryptToString(appContext.getAssets().open(path));
            // The TypeToken subclass carries the generic List<NaviBean> type, which Gson needs
            // because a plain List.class would lose the element type.
            naviBeanList = new Gson().fromJson(json, new NaviListTypeToken(this).getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return naviBeanList;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_zsd_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        checkPrivacyPermissions();
    }

    /**
     * An empty or missing path extra finishes the activity before any data is loaded; otherwise
     * the parsed list, which may be null, is handed to a new adapter.
     */
    private void checkPrivacyPermissions() {
        jsonPath = getIntent().getStringExtra(EXTRA_JSON_PATH);
        if(TextUtils.isEmpty(jsonPath)){
            finish();
            return;
        }
        naviBeans = loadNaviBeans(jsonPath);
        LogUtils.debug(tag,"naviBeanList="+naviBeans);
        adapter = new NaviAdapter(naviBeans);
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }


    /**
     *
     * Adapter
     */
    public class NaviAdapter extends RecyclerView.Adapter<NaviAdapter.ViewHolder> {

        private LayoutInflater inflater = null;
        private List<NaviBean> naviBeans ;
        /**
         * Shared by every row: onViewRecycled fills it with detached tag views and obtainChildView
         * drains it before inflating new ones, so tags are reused rather than inflated on each
         * bind.
         */
        private Queue<TextView> recycledViews = new LinkedList<TextView>();

        public NaviAdapter(List<NaviBean> naviBeans) {
            super();
            this.naviBeans = naviBeans;
        }
        private TextView obtainChildView(FlexboxLayout parent) {
            TextView childView = recycledViews.poll();
            if (childView != null) {
                return childView;
            }
            return createChildView(parent);
        }
        public void setData(List<NaviBean> list){
            this.naviBeans = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return naviBeans==null?0:naviBeans.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rv_item_knowledge, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            final NaviBean bean = naviBeans.get(i);
            viewHolder.nameView.setText(bean.getName());
            // Each article becomes one tag. The lambda captures its own ArticleBean, and the
            // listener is replaced here on every bind, so a tap opens the detail screen with this
            // article's title and link even when the TextView came from the pool with an older
            // listener.
            for (int m = 0; m < bean.getArticles().size(); m++) {
                final ArticleBean resultX = bean.getArticles().get(m);
                TextView childView = obtainChildView(viewHolder.tagContainer);
                childView.setText(resultX.getTitle());
                childView.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, ZsdDetailActivity.class);
                    intent.putExtra(ZsdDetailActivity.EXTRA_TITLE, resultX.getTitle());
                    intent.putExtra(ZsdDetailActivity.EXTRA_URL, resultX.getLink());
                    activity.startActivity(intent);
                });
                viewHolder.tagContainer.addView(childView);

            }
        }
        /**
         * Inflates a new child view for the given parent.
         */
        private TextView createChildView(FlexboxLayout parent) {
            // The inflater is created lazily from the first parent's context and kept for later
            // calls.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            TextView childView = (TextView) inflater.inflate(R.layout.rv_item_knowledge_child, parent, false);
            return childView;
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            super.onViewRecycled(holder);
            FlexboxLayout tagContainer = holder.tagContainer;
            for (int m = 0; m < tagContainer.getChildCount(); m++) {
                recycledViews.offer((TextView) tagContainer.getChildAt(m));
            }
            // Removing the children after pooling them detaches each TextView from this container,
            // which addView requires before the view can be placed in another row.
            tagContainer.removeAllViews();

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public FlexboxLayout tagContainer;

            public ViewHolder(View itemView) {
                super(itemView);

                nameView =  itemView.findViewById(R.id.tv_name);
                tagContainer = itemView.findViewById(R.id.fbl);

            }
        }
    }
}
