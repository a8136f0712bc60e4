/*
 * Lets an admin enter a reason for rejecting an article or deleting a comment or chat message,
 * then sends that reason to the server. Each public show method wraps the caller's DialogCallBack
 * in a per-target wrapper and calls showReasonDialog, which binds the target id and type to an
 * EditDialog. On submit, a ServerUtil call is chosen by type. Its response callback reads the
 * dialog's callback, inputEdit and context fields directly and passes the accepted reason on.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.circle.model.ArticleCommentInfo;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

public class AdminReasonDialog {
    private static final String TAG = "AdminReasonDialog";

    /**
     * Type codes choose the dialog wording in setTarget and the server call in submit; 1 and 4 get
     * the rejection wording, and all others get the deletion wording.
     */
    public static final int TYPE_STUDY_ARTICLE = 1; //学习圈文章
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_CHAT = 3; //聊天
    public static final int TYPE_PYQ_ARTICLE = 4; //朋友圈文章
    public static final int TYPE_PYQ_COMMENT = 5;

    public static Dialog showCommentDialog(Context context, ArticleCommentInfo commentInfo, int type, DialogCallBack callBack) {
        return showReasonDialog(context, commentInfo.getOid(), type, new DeleteCommentCallback(callBack, commentInfo));
    }

    public static Dialog showArticleDialog(Context context, ArticleInfo articleInfo, int type, DialogCallBack callBack) {
        return showReasonDialog(context, articleInfo.getOid(), type, new RejectArticleCallback(callBack, articleInfo, type));
    }

    public static Dialog showChatDialog(Context context, Chat chat, DialogCallBack callBack) {
        return showReasonDialog(context, chat.getOid(), TYPE_CHAT, new DeleteChatCallback(callBack, chat));
    }


    /**
     * Returns null when context is null, so callers must check the result. setContentView must run
     * before setTarget, because setTarget writes into views that the overridden setContentView
     * looks up.
     */
    private static Dialog showReasonDialog(Context context, String targetOid, int type, DialogCallBack callBack) {
        if (context == null) {
            return null;
        }
        EditDialog editDialog = new EditDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_admin_reason, null);
        editDialog.setContentView(view);
        editDialog.callback = callBack;
        // If the layout lacks rl_title, titleLayout is null; the resulting exception is caught, so
        // the dialog still shows.
        try {
            editDialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams params = editDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 80% of the screen, multiplied before dividing so integer math keeps precision:
        // 1080 px gives 1080*80/100 = 864, whereas dividing first would give 800.
        params.width = (ScreenUtils.getScreenWidth(context) * 80) / 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        editDialog.getWindow().setAttributes(params);
        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(true);
        editDialog.setTarget(targetOid, type);
        // If show throws, the exception is only printed and the unshown dialog is still returned.
        try {
            editDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editDialog;
    }


    /**
     * Its public view fields are read directly by the response callbacks; targetOid and type stay
     * unset until setTarget is called.
     */
    public static class EditDialog extends Dialog {
        public Context context;
        public TextView titleView;
        public TextView hintView;
        public EditText inputEdit;
        public Button submitButton;
        public Button cancelButton;
        RelativeLayout titleLayout;
        DialogCallBack callback;
        String targetOid;
        int type;

        public EditDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            titleView = findViewById(R.id.tv_dialog_title);
            hintView = findViewById(R.id.tv_input_name);
            inputEdit = findViewById(R.id.edt_name);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);

            cancelButton.setOnClickListener(v -> dismiss());
            submitButton.setOnClickListener(v -> submit());
        }

        public void setTarget(String oid, int type) {
            this.targetOid = oid;
            this.type = type;
            if (type == TYPE_STUDY_ARTICLE || type == TYPE_PYQ_ARTICLE) {
                titleView.setText("不通过原因");
                hintView.setText("请详细输入不通过原因");
            } else {
                titleView.setText("删除原因");
                hintView.setText("请详细输入删除原因");
            }
        }

        /**
         * Rejects empty or whitespace-only input with a toast and leaves the dialog open. submit
         * itself never dismisses, so closing is left to the response callback.
         */
        private void submit() {
            String input = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showShortToast(context, "输入内容不能为空");
                return;
            }
            // strip the blank Braille pattern character
            if (input.contains("\u2800")) {
                input = input.replaceAll("\u2800", "");
            }
            // A type outside 1 to 5 matches no branch, so nothing is sent and the dialog stays
            // open.
            if (type == TYPE_PYQ_ARTICLE) {
                ServerUtil.adminPyqArticle(targetOid, input, new PyqArticleEditCallback(this, input));
            } else if (type == TYPE_STUDY_ARTICLE) {
                ServerUtil.adminStudyArticle(targetOid, false, input, new StudyArticleEditCallback(this, input));
            } else if (type == TYPE_PYQ_COMMENT || type == TYPE_COMMENT) {
                // Both comment types share one request, with a flag that is true only for
                // TYPE_PYQ_COMMENT.
                ServerUtil.adminComment(type == TYPE_PYQ_COMMENT, targetOid, input, new DeleteResultCallback(this, input));
            } else if (type == TYPE_CHAT) {
                ServerUtil.adminChat(targetOid, input, new UpdateResultCallback(this, input));
            }
        }
    }

    public interface DialogCallBack {
        void onReasonEntered(String reason);
    }
}
