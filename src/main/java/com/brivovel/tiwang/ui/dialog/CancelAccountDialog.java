/*
 * Builds and shows a centred account-cancellation dialog that shows a warning text, a submit
 * button whose label starts with a countdown, and a cancel button. showCancelDialog inflates the
 * layout, stores the caller's callback, sizes the window, fills the warning through showWarning
 * and then shows the dialog. The setContentView override looks up the views and attaches the
 * button listeners, so it must run before showWarning, which writes into contentView and
 * submitButton. requestCancel hands a SubmitResultCallback bound to the same dialog to
 * ServerUtil.zhuXiao.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.server.server.ServerUtil;

public class CancelAccountDialog {


    public static Dialog showCancelDialog(Context context, DialogCallBack callBack) {

        // Without a context nothing is built and null is returned, so callers must check the
        // result.
        if (context == null) {
            return null;
        }
        EditDialog editDialog = new EditDialog(context, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View editDetailView = inflater.inflate(R.layout.dia_zhuxiao, null);//获取自定义布局
        // The overridden setContentView resolves titleLayout and the other views, so it has to
        // come before the title background and showWarning below.
        editDialog.setContentView(editDetailView);

        editDialog.callback = callBack;
        // If the layout has no rl_title view, titleLayout is null; the exception is caught here
        // and the dialog still shows without the title background.
        try {
            editDialog.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window dialogWindow = editDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is multiplied before dividing to keep integer precision; on a 1080 px wide
        // screen this gives 75 * 1080 / 100 = 810 px.
        lp.width = 75 * ScreenUtils.getScreenWidth(context) / 100; // 宽度75%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(true);


        // Runs before show so the text and the first countdown message are in place when the
        // dialog appears.
        editDialog.showWarning();

        // A failing show is only logged, and the unshown dialog is still returned.
        try {
            editDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return editDialog;
    }

    public static class EditDialog extends Dialog {

        DialogCallBack callback;
        public TextView contentView;
        public Button submitButton;
        public Button cancelButton;
        public CheckBox agreeCheck;
        public Context context;
        RelativeLayout titleLayout;

        /**
         * Shared with CountdownHandler, which gets this dialog at construction; showWarning resets
         * it to 10.
         */
        int countdown = 10;
        /**
         * Each dialog gets its own handler, created together with the dialog and bound to it.
         */
        Handler handler = new CountdownHandler(this);

        public EditDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            contentView = findViewById(R.id.tv_content);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            agreeCheck = (CheckBox) findViewById(R.id.cb_isagred);
            cancelButton.setOnClickListener(v -> dismiss());
            // The submit listener receives the dialog itself, so it can reach its fields and
            // requestCancel.
            submitButton.setOnClickListener(new CancelAccountSubmitListener(this));
        }

        /**
         * The server reply goes to SubmitResultCallback, which holds this dialog.
         */
        final void requestCancel() {
            ServerUtil.zhuXiao(new SubmitResultCallback(this));
        }

        /**
         * The wording depends on the mute state. Each call resets countdown to 10 and queues another
         * message 101 one second later, and earlier queued messages are not removed. The label
         * starts at "9s".
         */
        public void showWarning() {
            boolean muted = UserInfoHelper.isInMute();
            String warn = muted ?
                    "    您还在禁言中，禁言中的注销申请将在禁言时间到期后10个工作日内完成，\n    注销完成之前可以取消注销申请，注销完成后该账号将不能再使用，重新打开app后将自动生成新号" :
                    "注销申请提交后我们将在本次提交10个工作日内帮您注销完成，注销完成之前可以取消注销申请，注销完成后该账号将不能再使用，重新打开app后将自动生成新号。";
            contentView.setText(warn);
            countdown = 10;
            handler.sendEmptyMessageDelayed(101, 1000);
            submitButton.setText("提交 9s");
        }
    }

    /**
     * Carries a success flag; the callback field may be null if the caller passed null.
     */
    public interface DialogCallBack {
        void onResult(boolean success);
    }
}
