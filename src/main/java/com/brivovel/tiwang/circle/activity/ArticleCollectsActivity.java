/*
 * Shows the user's saved article collects in a list, re-reading them from ArticleCollectDao every
 * time the screen resumes and switching an empty-state label on or off. onCreate calls setupList,
 * which creates the adapter and wires row clicks; onResume then calls loadCollects, which notifies
 * that adapter. The inner adapter reads the activity's collects field directly, so replacing that
 * list and notifying is how rows get refreshed. Each row opens the author's page from the avatar
 * and asks for confirmation in a screen-sized dialog before deleting.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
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
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.article.db.ArticleCollectDao;
import com.brivovel.tiwang.circle.model.ArticleCollect;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.util.List;

public class ArticleCollectsActivity extends MyParentActivity {

    /**
     * Backing list shared with the adapter; it stays null until the first loadCollects, and the
     * adapter counts null as zero rows.
     */
    List<ArticleCollect> collects;

    @BindView(R.id.lv_author_list)
    ListView articleListView;


    private ArticleListAdapter adapter;
    @BindView(R.id.tv_emptyview)
    TextView emptyView;

    /**
     * Both branches notify the adapter, so an emptied list clears old rows as well as showing new
     * ones; only the empty label's visibility differs between them.
     */
    final void loadCollects() {
        collects = ArticleCollectDao.getInstance(this.activity).getCollects();
        if (CollectionUtil.isEmpty(collects)) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
        }
    }

    private void setupList() {
        this.adapter = new ArticleListAdapter();
        this.articleListView.setAdapter(this.adapter);
        // The label starts hidden, and loadCollects sets its real visibility once the stored
        // collects have been read.
        this.emptyView.setVisibility(View.GONE);
        this.articleListView.setOnItemClickListener(new CollectItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化各种 UI 控件的点击事件等等.

        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is read again each time the screen
        // comes back to the foreground.
        loadCollects();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.act_shouchang_article_list;
    }

    /**
     * Adapter over the outer collects list; it keeps no copy of the data, so it always shows
     * whatever list the activity holds at the moment.
     */
    public class ArticleListAdapter extends BaseAdapter {

        int screenWidth;
        int screenHeight;

        /**
         * Screen size is read once, when the adapter is built, and is used later to size the
         * delete dialog.
         */
        public ArticleListAdapter() {
            this.screenHeight = ScreenUtils.getScreenHeight(appContext);
            this.screenWidth = ScreenUtils.getScreenWidth(appContext);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        ArticleCollectsActivity outerActivity() {
            return ArticleCollectsActivity.this;
        }

        @Override
        public int getCount() {
            // A null list before the first load gives an empty list view instead of an exception.
            if (collects == null) {
                return 0;
            }
            return collects.size();
        }

        @Override
        public Object getItem(int position) {
            if (collects == null) {
                return null;
            }
            return collects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it does not stay with an item across reloads.
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            // A row view is inflated only when no recycled view is supplied; otherwise the holder
            // stored in its tag is reused and no new view lookup is needed.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_circle_collect, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled views keep the previous row's content, so bindView sets or hides every
            // field for the current position.
            bindView(pos, holder);

            return convertView;
        }

        private void bindView(final int pos, ViewHolder holder) {

            final ArticleCollect collect = collects.get(pos);

            holder.avatar.setHead(collect.getAuthorName(), collect.getAuthorHeadImgUrl(), false);

            holder.authorName.setText(collect.getAuthorName());
            String articleTitle = collect.getArticleTitle();
            // An empty or null title hides the view, so stale text from a recycled row is never
            // left showing.
            if (!TextUtils.isEmpty(articleTitle)) {

                holder.titleText.setText(articleTitle);
                holder.titleText.setVisibility(View.VISIBLE);
            } else {

                holder.titleText.setVisibility(View.GONE);
            }

            String articleSimpleContent = collect.getArticleSimpleContent();
            if (!TextUtils.isEmpty(articleSimpleContent)) {

                holder.contentText.setText(articleSimpleContent);
                holder.contentText.setVisibility(View.VISIBLE);

            } else {

                holder.contentText.setVisibility(View.GONE);
            }

            // The pyq flag picks one of two fixed labels for the tag view.
            holder.pyqTag.setText(collect.isPyq() ? "朋友圈" : "学习圈");

            // The stored circle type code is turned into display text through
            // CircleType.getTypeDescript and is shown only when present.
            if (!TextUtils.isEmpty(collect.getCircleType())) {

                holder.circleTypeText.setText(CircleType.getTypeDescript(collect.getCircleType()));
                holder.circleTypeText.setVisibility(View.VISIBLE);
            } else {

                holder.circleTypeText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(collect.getArticleType())) {

                holder.articleTypeText.setText(collect.getArticleType());
                holder.articleTypeText.setVisibility(View.VISIBLE);

            } else {

                holder.articleTypeText.setVisibility(View.GONE);
            }

            holder.timeText.setText(DateUtils.formatArticleTime(collect.getCollectTime()));

            // Listeners are replaced on every bind and capture this row's collect, so a recycled
            // view always acts on the item it currently shows.
            holder.avatar.setOnClickListener(view -> {

                Intent intent = new Intent(activity, AuthorCenterActivity.class);
                intent.putExtra("search_user_id", collect.getAuthorId());
                activity.startActivity(intent);
            });

            holder.deleteButton.setOnClickListener(e -> {

                // DeleteCollectCallback receives both the adapter and the collect, so the confirm
                // action can reach the row's data and the list.
                DialogHelper.DialogContent content = new DialogHelper.DialogContent(
                        "确定要删除吗？",
                        true,
                        true,
                        new DeleteCollectCallback(ArticleListAdapter.this, collect)
                );
                // Height is 30% of the screen height and width is 60% of the screen width. For
                // example, 1080x1920 gives a height of 576 and a width of 648.
                content.height = 30 * this.screenHeight / 100;
                content.width = 60 * this.screenWidth / 100;
                DialogHelper.showAlert(activity, content);
            });

        }

        /**
         * Row holder whose annotated fields are filled by ViewBinder.bind from the inflated row
         * view.
         */
        class ViewHolder {
            @BindView(R.id.iv_head)
            HeadImgView avatar;

            @BindView(R.id.tv_author_name)
            TextView authorName;

            @BindView(R.id.tv_time)
            TextView timeText;

            @BindView(R.id.btn_delete)
            TextView deleteButton;

            @BindView(R.id.tv_article_name)
            TextView titleText;

            @BindView(R.id.tv_is_pyq)
            TextView pyqTag;

            @BindView(R.id.tv_circle_type)
            TextView circleTypeText;

            @BindView(R.id.tv_article_type)
            TextView articleTypeText;

            @BindView(R.id.tv_article_content)
            TextView contentText;

            ViewHolder(View view) {
                ViewBinder.bind(this, view);
            }
        }
    }
}
