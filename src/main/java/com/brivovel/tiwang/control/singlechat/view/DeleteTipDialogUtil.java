/*
 * Shows a modal dialog, centred at 80% of the screen width, whose detail view displays the given
 * text from the scdialog_deleting layout. EditDialog overrides setContentView so the title and
 * detail views are looked up right after the layout is set. show depends on that order, because
 * setDetailText runs only after setContentView. Neither back nor an outside touch closes the
 * dialog, so the returned reference is the caller's only way to dismiss it.
 */
package com.brivovel.tiwang.control.singlechat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;

public class DeleteTipDialogUtil {

    private static final String TAG = "SChatDeleteTipDialog";

    public static Dialog show(Activity activity, String ticket) {
        // Returns null for a missing or finishing activity, so callers must null-check before
        // dismissing.
        if (activity == null || activity.isFinishing())
            return null;
        Dialog dialog = new EditDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.scdialog_deleting, null);
        dialog.setContentView(view);
        // titleLayout stays null if the layout has no rl_title, and the catch keeps that from
        // aborting the dialog.
        try {
            ((EditDialog) dialog).titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // For example, a 1080 px wide screen gives 1080 * 80 / 100 = 864 px.
        attributes.width = ScreenUtils.getScreenWidth(activity) * 80 / 100;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((EditDialog) dialog).setDetailText(ticket);
        try {
            // show can throw when the activity's window is gone. The dialog is still returned,
            // unshown.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class EditDialog extends Dialog {

        RelativeLayout titleLayout;
        public Context context;
        public TextView titleView;
        public TextView detailView;

        public EditDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        public void setDetailText(String text) {
            // detailView is assigned only in setContentView, so calling this earlier throws a
            // NullPointerException.
            detailView.setText(text);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            titleView = findViewById(R.id.tv_dialog_title);
            detailView = findViewById(R.id.tv_detail);
        }
    }
}
