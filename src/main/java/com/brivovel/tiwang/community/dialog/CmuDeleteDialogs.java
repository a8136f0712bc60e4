/*
 * Shows a centered confirmation dialog that lets a community admin delete a chat message, an
 * article or a comment on the server. Each public show method wraps the caller's callback in a
 * forwarder and passes the target's oid and a type code to showDeleteDialog. showDeleteDialog
 * builds an EditDialog, sizes it to 80% of the screen width and stores the community, oid and type
 * through setDeleteData. Pressing submit calls submitDelete, which shows the activity's loading
 * indicator and sends the matching ServerUtil delete request with the dialog's
 * DeleteResultCallback. That callback hides the loading indicator, notifies the caller on success
 * and closes the dialog. The context must be an AppBaseActivity, because submitDelete and the
 * result callback cast it.
 */
package com.brivovel.tiwang.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.update.callback.ResponseCallback;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

public class CmuDeleteDialogs {
	private static final String DIALOG_TAG = "CmuLeaderDeleteDialog";

	/**
	 * Type codes read by setDeleteData and submitDelete; any other value leaves the tip text unset
	 * and makes submit send nothing.
	 */
	public static final int TYPE_CHAT = 3;
	public static final int TYPE_ARTICLE = 4;
	public static final int TYPE_COMMENT = 5;

	/**
	 * The comment object must be non-null, because its oid is read before any check is made.
	 */
	public static Dialog showCommentDeleteDialog(Context context, CommunityInfo info, ArticleCommentInfo articleInfo, CmuDeleteDialogs.DialogCallBack dc) {
		return showDeleteDialog(context, info, articleInfo.getOid(), TYPE_COMMENT, new CommentDeleteForwarder(dc));
	}
	public static Dialog showArticleDeleteDialog(Context context, CommunityInfo info, ArticleInfo articleInfo, CmuDeleteDialogs.DialogCallBack dc) {
		return showDeleteDialog(context, info, articleInfo.getOid(), TYPE_ARTICLE, new ArticleDeleteForwarder(dc));
	}
	public static Dialog showChatDeleteDialog(Context context, CommunityInfo info, Chat chatInfo, CmuDeleteDialogs.DialogCallBack dc) {
		return showDeleteDialog(context, info, chatInfo.getOid(), TYPE_CHAT, new ChatDeleteForwarder(dc));
	}
	/**
	 * Returns null only when context is null; otherwise it returns the dialog even when show
	 * throws.
	 */
	private static Dialog showDeleteDialog(Context context, CommunityInfo info, String targetOid, int type, DialogCallBack dc) {
		if (context == null) {
			return null;
		}

		final EditDialog dialog = new EditDialog(context, R.style.baseMydialog);
		dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dia_cmuadmin_reason, null));
		dialog.callBack = dc;

		// Any exception while styling the title is printed and ignored, so a styling failure does
		// not stop the dialog from showing.
		try {
			dialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		// Example: on a 1080-pixel-wide screen the dialog is 1080 * 80 / 100 = 864 pixels wide;
		// multiplying before dividing avoids losing the fraction in integer math.
		int with = (ScreenUtils.getScreenWidth(context) * 80) / 100;
		params.width = with;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Must run after setContentView, because it writes to tipView, which setContentView looks
		// up.
		dialog.setDeleteData(info, targetOid, type);
		try {
			// Exceptions from show are printed and swallowed, and the dialog is returned either
			// way.
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dialog;
	}

	/**
	 * Holds the delete target and its type, and sends the delete request when the user presses
	 * submit.
	 */
	public static class EditDialog extends Dialog {
		public TextView titleView;
		public TextView tipView;
		public EditText inputEdit;
		public Button submitButton;
		public Button cancelButton;
		public Context context;
		RelativeLayout titleLayout;
		private CommunityInfo info;
		private int type;
		private String targetOid;

		public EditDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		public void setContentView(View view) {
			super.setContentView(view);
			this.titleLayout = this.findViewById(R.id.rl_title);
			this.titleView = this.findViewById(R.id.tv_dialog_title);
			this.tipView = this.findViewById(R.id.tv_dialog_tip);
			this.inputEdit = this.findViewById(R.id.edt_name);
			this.submitButton = this.findViewById(R.id.btn_submit);
			this.cancelButton = this.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(v -> {
                    this.dismiss();
                });

			submitButton.setOnClickListener(v -> {
                    submitDelete();
                });
		}

		/**
		 * Created along with the dialog and reused by every submit; it reads context, inputEdit
		 * and callBack from this dialog when the response arrives.
		 */
		ResponseCallback<Boolean> resultCallback = new DeleteResultCallback(this);

		/**
		 * Set by showDeleteDialog to a forwarder; DeleteResultCallback reads it after a successful
		 * delete.
		 */
		DialogCallBack callBack;

		public void setDeleteData(CommunityInfo info, String targetOid, int type) {

			this.info = info;
			this.targetOid = targetOid;
			this.type = type;
			if(type == TYPE_CHAT) {
				this.tipView.setText("您确定更要删除该聊天信息吗？");
			}else if(type == TYPE_ARTICLE) {
				this.tipView.setText("您确定要删除该文章吗？");
			}else if(type == TYPE_COMMENT) {
				this.tipView.setText("您确定更要删除该评论吗？");
			}
		}

		/**
		 * Chooses the server call by type and passes the community id and target oid. The loading
		 * indicator is shown before each request, and DeleteResultCallback hides it on both
		 * success and failure.
		 */
		private void submitDelete() {

			if(type == TYPE_CHAT) {
				((AppBaseActivity) context).showLoading();
				ServerUtil.admindelCmuGroupChat(info.getIdString(), targetOid, resultCallback);
			}else if(type == TYPE_COMMENT) {
				((AppBaseActivity) context).showLoading();
				ServerUtil.adminDelCmuComment(info.getIdString(), targetOid, resultCallback);
			}else if(type == TYPE_ARTICLE) {
				((AppBaseActivity) context).showLoading();
				ServerUtil.adminDelCmuArticle(info.getIdString(), targetOid, resultCallback);
			}
		}

	}

	/**
	 * Called after the server confirms the delete, just before the dialog closes.
	 */
	public interface DialogCallBack {
		public void onConfirmed();
	}

}
