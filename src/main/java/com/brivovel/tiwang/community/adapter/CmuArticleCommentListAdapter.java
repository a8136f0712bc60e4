package com.brivovel.tiwang.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.util.DateUtils;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.RemarkUser;
import com.brivovel.tiwang.players.view.HeadImgView;

import java.util.List;

/**
 * Comments of a community post. The commenter and the community's creator may delete a comment.
 */
public class CmuArticleCommentListAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleCommentInfo> comments;
    private CommentListListener listener;
    private CommunityInfo community;
    private ArticleInfo article;

    public CmuArticleCommentListAdapter(Context context, List<ArticleCommentInfo> comments, CommentListListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    /**
     * Writes remark names into the comments' users, then replaces the list.
     */
    public void setData(CommunityInfo community, ArticleInfo article, List<ArticleCommentInfo> list) {
        this.community = community;
        this.article = article;
        if (!CollectionUtil.isEmpty(list)) {
            List<RemarkUser> remarkUsers = RemarkUserDao.getInstance(context).getAllRemarkUsers();
            for (ArticleCommentInfo comment : list) {
                if (comment.getCommentUser() != null) {
                    comment.getCommentUser().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers, comment.getCommentUser().getUserId()));
                }
                if (comment.getBeCommentUser() != null) {
                    comment.getBeCommentUser().setRemarkName(RemarkUserDao.getRemarkNameFromList(remarkUsers, comment.getBeCommentUser().getUserId()));
                }
            }
        }
        comments = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cmuarticle_item_comment, viewGroup, false);
            holder = new ViewHolder();
            holder.avatarView = view.findViewById(R.id.head_img_view);
            holder.nameText = view.findViewById(R.id.tv_author_name);
            holder.levelText = view.findViewById(R.id.tv_level);
            holder.timeText = view.findViewById(R.id.tv_time);
            holder.contentText = view.findViewById(R.id.tv_recomment_content);
            holder.reportButton = view.findViewById(R.id.btn_report);
            holder.commentButton = view.findViewById(R.id.btn_comment);
            holder.deleteButton = view.findViewById(R.id.btn_pinglun_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindView(position, holder);
        return view;
    }

    private void bindView(int position, ViewHolder holder) {
        final ArticleCommentInfo comment = (ArticleCommentInfo) getItem(position);
        holder.commentButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onCommentReplyClicked(comment);
        });
        holder.deleteButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onCommentClicked(comment);
        });
        holder.reportButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onCommentReported(comment);
        });
        final ArticleAuthor commentUser = comment.getCommentUser();
        boolean isMine = commentUser != null && commentUser.isMySelef();
        holder.commentButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
        holder.deleteButton.setVisibility(isMine || (community != null && community.isCreater()) ? View.VISIBLE : View.GONE);
        if (commentUser != null) {
            holder.timeText.setText("[" + commentUser.getIdCode() + "]  " + DateUtils.formatArticleTime(comment.getCommentTime()));
            holder.levelText.setText("LV." + commentUser.getLevel());
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUser(commentUser, false);
            holder.avatarView.setOnClickListener(v -> openAuthor(commentUser));
            holder.nameText.setOnClickListener(v -> openAuthor(commentUser));
            holder.nameText.setText(TextUtils.isEmpty(commentUser.getRemarkName()) ? commentUser.getName() : commentUser.getRemarkName());
        } else {
            holder.timeText.setText(DateUtils.formatArticleTime(comment.getCommentTime()));
            holder.levelText.setText("");
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.avatarView.setOnClickListener(null);
            holder.nameText.setOnClickListener(null);
            holder.nameText.setText("");
        }
        ArticleAuthor beCommentUser = comment.getBeCommentUser();
        if (beCommentUser == null) {
            holder.contentText.setText(comment.getCommentContent());
        } else {
            String beCommentUserName = TextUtils.isEmpty(beCommentUser.getRemarkName()) ? beCommentUser.getName() : beCommentUser.getRemarkName();
            holder.contentText.setText("@" + beCommentUserName + "  " + comment.getCommentContent());
        }
    }

    private void openAuthor(ArticleAuthor user) {
        Intent intent = new Intent(context, AuthorCenterActivity.class);
        intent.putExtra("search_user_id", user.getUserId());
        context.startActivity(intent);
    }

    /**
     * Row actions: delete (onCommentClicked), reply and report.
     */
    public interface CommentListListener {
        void onCommentClicked(ArticleCommentInfo articleCommentInfo);

        void onCommentReplyClicked(ArticleCommentInfo articleCommentInfo);

        void onCommentReported(ArticleCommentInfo articleCommentInfo);
    }

    class ViewHolder {
        HeadImgView avatarView;
        TextView nameText;
        TextView levelText;
        TextView contentText;
        TextView timeText;
        TextView reportButton;
        TextView commentButton;
        TextView deleteButton;
    }
}
