/*
 * A lazily created single instance builds and shows tip dialogs with a message, confirm and cancel
 * buttons and a check box. showTip and showCheckableTip both lead into showTipDialog with
 * dismiss-on-click set to true. showTipDialog inflates the layout so TipDialog binds its views,
 * sets the text, sizes the window from the display and attaches the two click listener classes,
 * which report back through TipDialogBtnOnClickListener.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.dialog.DialogResult;

/**
 * 统一的Tip弹框管理器
 */
public class TipDialogManager {

    private static TipDialogManager instance;
    private TipDialogManager(){

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check inside it stops two threads from each creating an instance.
     */
    public static TipDialogManager getInstance(){
        if (instance == null) {
            synchronized (TipDialogManager.class) {
                if (instance == null) {
                    instance = new TipDialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Shows the check box and dismisses on either button.
     */
    public TipDialog showTip(Activity activity, String detail, TipDialogBtnOnClickListener listener) {
        return showCheckableTip(activity, detail, false, listener);
    }

    /**
     * Dismisses on either button; hideAgainCheckBox only controls whether the check box is shown.
     */
    public TipDialog showCheckableTip(Activity activity, String detail, boolean hideAgainCheckBox, TipDialogBtnOnClickListener listener) {
        return showTipDialog(activity, detail, hideAgainCheckBox, true, listener);
    }

    public TipDialog showTipDialog(Activity activity, String detail, boolean hideAgainCheckBox,
                                   boolean dismissOnClick, TipDialogBtnOnClickListener listener) {
        TipDialog dialog = new TipDialog(activity, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dia_alert_paytip, null));
        // setDetail must follow setContentView, because detailText is bound there.
        dialog.setDetail(detail);

        Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window is 75% of the display width and 35% of its height, so a 1080 by 1920 display
        // gives 810 by 672.
        lp.width = width * 75 / 100;
        lp.height = height * 35 / 100;

        dialog.getWindow().setAttributes(lp);

        // INVISIBLE keeps the box's space in the layout. TipSubmitClickListener reads this
        // visibility to decide whether to save the check state.
        dialog.againCheckBox.setVisibility(hideAgainCheckBox ? View.INVISIBLE : View.VISIBLE);

        // With a null listener no click handlers are attached here, so the buttons get no handlers
        // from this code.
        if (listener != null) {
            dialog.confirmButton.setOnClickListener(new TipSubmitClickListener(this, dialog, activity, listener, dismissOnClick));
            dialog.cancelButton.setOnClickListener(new TipCancelClickListener(this, listener, dialog, dismissOnClick));
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface TipDialogBtnOnClickListener {
        void onCancel(DialogResult result);

        void onSubmit(DialogResult result);
    }

    /**
     * A non-static inner class, so it is created through a TipDialogManager instance.
     */
    public class TipDialog extends Dialog {
        public Button confirmButton;
        public Button cancelButton;
        public TextView detailText;
        public RelativeLayout buttonLayout;
        public CheckBox againCheckBox;

        public TipDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setDetail(String detail) {
            detailText.setText(detail);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            confirmButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            detailText = (TextView) findViewById(R.id.tv_detail);
            buttonLayout = (RelativeLayout) findViewById(R.id.rl_btns);
            againCheckBox = (CheckBox) findViewById(R.id.check_isagain);
        }
    }
}
