/*
 * Feeds a ListView of article comments. setData swaps in the comments together with the article
 * they belong to, stamping each comment's users with locally stored remark names. getView recycles
 * rows through a ViewHolder before bindView fills them. bindView decides per row which of the
 * best-answer mark, select, reply and delete controls appear, based on the article's circle type,
 * status and comment permission and on who wrote the article and the comment. Button taps are
 * passed to a CommentListListener.
 */
package com.brivovel.tiwang.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

public class ArticlePinLunListAdapter extends BaseAdapter{

	private Context context;
	private List<ArticleCommentInfo> comments;
	private LayoutInflater inflater;
	private CommentListListener listener;
    /**
     * Set only by setData and read for every non-null comment, so setData must run before rows
     * holding comments are bound.
     */
    private ArticleInfo article;

    /**
     * The remark list is loaded here, but only setData writes remark names onto comments, so the
     * initial list keeps whatever remark names it already carries.
     */
    public ArticlePinLunListAdapter(Context context, List<ArticleCommentInfo> topics,
							 CommentListListener listener) {
		this.context = context;
		this.comments = topics;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        remarkUsers = RemarkUserDao.getInstance(context).getAllRemarkUsers();
	}

    public void setData(ArticleInfo article, List<ArticleCommentInfo> list) {
        LogUtils.debug("ArticlePinLunListAdapter size =" + (list == null ? 0 : list.size()));
        this.article = article;
        // Reloaded on every call so remark names edited since the last load are applied.
        remarkUsers = RemarkUserDao.getInstance(MyApplication.getAppContext()).getAllRemarkUsers();
        if (!CollectionUtil.isEmpty(list)){
            for (ArticleCommentInfo comment : list){
                if (comment.getCommentUser() != null){
                    // Mutates the user objects held by the comment; bindView later prefers this
                    // remark name over the plain name.
                    comment.getCommentUser().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers, comment.getCommentUser().getUserId()));
                }
                if (comment.getBeCommentUser() != null){
                    comment.getBeCommentUser().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers, comment.getBeCommentUser().getUserId()));
                }
            }
        }
        // The reference is stored as given, without a copy.
        comments = list;
        this.notifyDataSetChanged();
    }
    /**
     * A null list counts as zero rows, so an adapter without data shows an empty list.
     */
    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // position must be within 0 to size-1; only a null list is guarded.
        return comments == null ? null : comments.get(position);
    }

    /**
     * Row ids are just positions, so they shift when comments are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * New rows are inflated against the parent without attaching, so the layout's own parameters
     * apply, and each caches its views in a ViewHolder stored as the tag; recycled rows reuse it
     * and only bindView runs again.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_study_comment, viewGroup, false);
            holder = new ViewHolder();
            holder.avatarView = (HeadImgView) view.findViewById(R.id.head_img_view);
            holder.nameText = (TextView) view.findViewById(R.id.tv_author_name);
            holder.levelText = (TextView) view.findViewById(R.id.tv_level);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.contentText = (TextView) view.findViewById(R.id.tv_recomment_content);
            holder.reportButton = (TextView) view.findViewById(R.id.btn_report);
            holder.commentButton = (TextView) view.findViewById(R.id.btn_comment);
            holder.deleteButton = (TextView) view.findViewById(R.id.btn_pinglun_delete);
            holder.bestAnswerText = view.findViewById(R.id.tv_best_answer);
            holder.selectBestAnswerButton = view.findViewById(R.id.btn_select_best_answer);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder, view);

        return view;
    }

	/**
	 * Listeners and visibilities are reassigned on every bind because a recycled row still carries
	 * the previous comment's state.
	 */
	private void bindView(final int position, ViewHolder holder, View contentView) {
        final ArticleCommentInfo comment = (ArticleCommentInfo) getItem(position);
        // Each lambda captures this row's comment, so a tap reports the comment currently shown;
        // for a null comment the listener receives null.
        holder.commentButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onCommentClick(comment);
        });
        holder.deleteButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onDeleteClick(comment);
        });
        holder.reportButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onReportClick(comment);
        });
        holder.selectBestAnswerButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onSelectBestAnswerClick(comment);
        });
        // A null item shows a placeholder avatar, name and time and empty content.
        if (comment == null) {
            holder.avatarView.setHead("异常","");
            holder.nameText.setText("游客");
            holder.timeText.setText("未知");
            holder.contentText.setText("");
        } else {
            final ArticleAuthor commentUser = comment.getCommentUser();
            // Hidden first, then shown below only when all the best-answer rules hold.
            holder.selectBestAnswerButton.setVisibility(View.GONE);
            // The circle type is compared with CircleType.XUAN_SHANG's type key; any other type,
            // or none, hides the best-answer mark.
            if (article.getCircleType() == null || !article.getCircleType().equals(CircleType.XUAN_SHANG.getTypeKey())) {
                holder.bestAnswerText.setVisibility(View.GONE);
            } else {
                // A best answer gets the #F2F2F2 background and the mark; other comments get a
                // transparent background.
                if (comment.isBestAnswer()){
                    contentView.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    holder.bestAnswerText.setVisibility(View.VISIBLE);
                }else{
                    contentView.setBackgroundColor(Color.TRANSPARENT);
                    holder.bestAnswerText.setVisibility(View.GONE);
                }
                // the article's author may pick another user's comment as best answer while status is 1 or 2
                if ((article.getArticleStatus() == 1 || article.getArticleStatus() == 2) && article.getAuthorInfo().getUserId().equals(UserInfoHelper.getUuid2()) && commentUser != null && !commentUser.getUserId().equals(UserInfoHelper.getUuid2())){
                    holder.selectBestAnswerButton.setVisibility(View.VISIBLE);
                }
            }
            // Replying is off for the whole article when isCanComment is false; otherwise only the
            // user's own comments lose the reply button.
            if (!article.isCanComment()){
                holder.commentButton.setVisibility(View.GONE);
            }else{
                holder.commentButton.setVisibility((commentUser != null && commentUser.isMySelef()) ? View.GONE : View.VISIBLE);
            }
            holder.deleteButton.setVisibility(View.GONE);
            // Delete shows for the comment's own author or an admin, but never on a best answer;
            // an admin viewing a best answer gets no delete button.
            if (((commentUser != null && commentUser.isMySelef()) || UserInfoHelper.isAdmin2()) && !comment.isBestAnswer()){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // With idCode A7 the time line reads "[A7]  " followed by the formatted time; a
            // missing author gives "[]".
            final String idCode = "[" + (commentUser == null ? "" : commentUser.getIdCode()) + "]";
            holder.timeText.setText( idCode + "  " + DateUtils.formatArticleTime(comment.getCommentTime()));
            // Level, avatar, name and content are filled only when the comment has an author.
            if (commentUser != null) {
                holder.levelText.setText("LV." + commentUser.getLevel());

                // Tapping the avatar or the name opens AuthorCenterActivity for this author,
                // passing the user id under the search_user_id extra.
                holder.avatarView.setOnClickListener(v -> {
                    Intent intent = new Intent(context, AuthorCenterActivity.class);
                    intent.putExtra("search_user_id", commentUser.getUserId());
                    context.startActivity(intent);
                });
                holder.nameText.setOnClickListener(v -> {
                    Intent intent = new Intent(context, AuthorCenterActivity.class);
                    intent.putExtra("search_user_id", commentUser.getUserId());
                    context.startActivity(intent);
                });
                holder.avatarView.setUser(commentUser, false);

                final ArticleAuthor beCommentUser = comment.getBeCommentUser();
                // A non-empty remark name wins over the account name, for both the author and the
                // replied user.
                String userName = TextUtils.isEmpty(commentUser.getRemarkName()) ? commentUser.getName() : commentUser.getRemarkName();
                holder.nameText.setText(userName);
                String beCommentUserName = "";
                if (beCommentUser != null) {
                    beCommentUserName = TextUtils.isEmpty(beCommentUser.getRemarkName()) ? beCommentUser.getName() : beCommentUser.getRemarkName();
                }
                String prefix = "";
                // A reply gets an @ prefix: replying to B with "ok" shows "@B  ok"; without a
                // replied user the content is shown alone.
                if (beCommentUser != null) {
                    prefix = "@" + beCommentUserName;
                }
                if (TextUtils.isEmpty(prefix)) {
                    holder.contentText.setText(comment.getCommentContent());
                } else {
                    holder.contentText.setText(prefix + "  " + comment.getCommentContent());
                }
            }
        }
    }
	
	
	/**
	 * Receives taps on a row's reply, delete, report and select-best-answer buttons, each with
	 * that row's comment, which may be null.
	 */
	public interface CommentListListener{
		public void onCommentClick(ArticleCommentInfo comment);
		public void onDeleteClick(ArticleCommentInfo comment);
		public void onReportClick(ArticleCommentInfo comment);
        public void onSelectBestAnswerClick(ArticleCommentInfo comment);
	}


    /**
     * The null initializer runs before the constructor body, so the list loaded in the constructor
     * is kept.
     */
    private List<RemarkUser> remarkUsers = null;

    /**
     * Views looked up once per inflated row and stored as that row's tag.
     */
    class ViewHolder {
        HeadImgView avatarView;
        TextView nameText;
        TextView levelText;
        TextView bestAnswerText;
        TextView selectBestAnswerButton;
        TextView contentText;
        TextView timeText;
        TextView reportButton;
        TextView commentButton;
        TextView deleteButton;
    }
}
