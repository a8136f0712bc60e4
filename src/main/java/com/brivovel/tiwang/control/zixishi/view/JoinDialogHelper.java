/*
 * Builds and shows the dialog for joining a study room. showJoinDialog inflates the layout, and
 * the setContentView override looks up every view and wires the listeners; bindData then fills in
 * the building, room and callback. The user picks a duration by typing, with the quick buttons or
 * with the +5 step, and picks a mode through JoinModeListener, which writes the shared mode and
 * tipsText fields. submit checks the minutes and the description, then calls ServerUtil.zxJoinRoom
 * with a JoinResultCallback, which reports back through notifyJoined or notifyFailed and closes
 * the dialog.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.zixishi.model.ZXBuildingType;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.server.server.ServerUtil;

/**
 * function: 加入自习室弹框
 */
public class JoinDialogHelper {

    /**
     * Step added by the +N button and shown on its label.
     */
    public static final int ADD_STEP_MINUTES = 5;

    /**
     * Result of a join attempt: the joined seat on success, or the server's error code and message
     * when the request itself fails. A join reply that the server rejects reaches neither method.
     */
    public interface DialogCallBack {
        void onSeatJoined(ZXSeat seat);

        void onJoinFailed(String errorCode, String errorMsg);
    }

    /**
     * Fields are public or package-visible so that JoinModeListener and JoinResultCallback can
     * read and write them.
     */
    public static class JoinDialog extends Dialog {
        public Activity activity;
        public Button submitButton, cancelButton, addMoreButton, quickButton1, quickButton2, quickButton3,
                quickButton4, quickButton5;
        public RadioButton freeModeRadio, focusModeRadio, forceModeRadio;
        public EditText timeEdit, descriptionEdit;
        public TextView titleText, tipsText;

        public RadioGroup modeGroup;

        public ZXBuildingType buildingType;
        public int roomNum, buildingId;
        /**
         * Mode code sent to the server: 0 for focus, 1 for free and 2 for forced, as set by
         * JoinModeListener. It starts at 0, which matches the focus radio that setContentView
         * checks.
         */
        public int mode;
        public DialogCallBack callback;

        public JoinDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.activity = context;
        }

        /**
         * Looks up every view and wires all listeners, so it must run before bindData, which
         * writes to the title, the tips and the +N button.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            titleText = findViewById(R.id.tv_dialog_title);
            tipsText = findViewById(R.id.tv_tips);
            descriptionEdit = findViewById(R.id.edt_zx_descript);
            timeEdit = findViewById(R.id.edt_zx_time);
            addMoreButton = findViewById(R.id.btn_add_more);
            quickButton1 = findViewById(R.id.btn_kuick1);
            quickButton2 = findViewById(R.id.btn_kuick2);
            quickButton3 = findViewById(R.id.btn_kuick3);
            quickButton4 = findViewById(R.id.btn_kuick4);
            quickButton5 = findViewById(R.id.btn_kuick5);
            freeModeRadio = findViewById(R.id.rb_type1);
            focusModeRadio = findViewById(R.id.rb_type2);
            forceModeRadio = findViewById(R.id.rb_type3);
            modeGroup = findViewById(R.id.radio_group_zxtype);

            cancelButton.setOnClickListener(v -> JoinDialog.this.dismiss());
            submitButton.setOnClickListener(v -> submit());
            addMoreButton.setOnClickListener(v -> addFiveMinutes());

            // Each quick button copies its own label into the time field unchanged. submit parses
            // that text later, so a label that is not a whole number counts as 0 minutes.
            quickButton1.setOnClickListener(v -> setTimeText(quickButton1.getText().toString()));
            quickButton2.setOnClickListener(v -> setTimeText(quickButton2.getText().toString()));
            quickButton3.setOnClickListener(v -> setTimeText(quickButton3.getText().toString()));
            quickButton4.setOnClickListener(v -> setTimeText(quickButton4.getText().toString()));
            quickButton5.setOnClickListener(v -> setTimeText(quickButton5.getText().toString()));

            freeModeRadio.setText("自由模式");
            focusModeRadio.setText("专注模式");
            forceModeRadio.setText("强制模式");

            // The default is checked before the listener is attached, so the listener does not
            // fire for it and mode keeps its initial 0. tipsText is set later by bindData.
            modeGroup.check(R.id.rb_type2);
            modeGroup.setOnCheckedChangeListener(new JoinModeListener(this));
        }

        private void submit() {
            int studyMinutes = getInputMinutes();
            // The accepted range is 10 to 120 minutes, both ends included. Empty or unparseable
            // input reads as 0 and fails this first check.
            if (studyMinutes < 10) {
                ToastUtils.showShortToast(activity, "自习时间应大于10分钟");
                return;
            }
            if (studyMinutes > 120) {
                ToastUtils.showShortToast(activity, "自习时间应小于120分钟");
                return;
            }
            String description = descriptionEdit.getText().toString().trim();
            // 是否包含敏感词
            if (!TextUtils.isEmpty(description)) {
                // Matches are replaced by ****, and the masked text is written back into the field
                // so the user can see which words to change before submitting again.
                FilterResult result = SensitiveWordFilter.filterText(description, "****");
                if (result.hasSensitiveWords()) {
                    descriptionEdit.setText(result.afterText);
                    String toast = "请修改自习内容中****替换的敏感词后再提交";
                    ToastUtils.showLongToast(activity, toast);
                    return;
                }
            }
            // The server takes seconds, so 30 minutes become 1800.
            int studySeconds = studyMinutes * 60;
            ServerUtil.zxJoinRoom(buildingId, buildingType.getTypeName(), this.roomNum, studySeconds, mode, description,
                    new JoinResultCallback(this));
        }

        /**
         * Returns 0 for empty input and for anything Integer.parseInt rejects, including values
         * beyond the int range; the exception is printed and swallowed.
         */
        private int getInputMinutes() {
            int minutes = 0;
            try {
                String input = timeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    minutes = Integer.parseInt(input);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return minutes;
        }

        /**
         * buildingType must be non-null, since its description is read for the title. The tips
         * text set here is replaced once the user picks a mode.
         */
        public void bindData(Activity context, ZXBuildingType buildingType, int roomNum, int buildingId,
                DialogCallBack callBack) {
            this.activity = context;
            this.buildingType = buildingType;
            this.roomNum = roomNum;
            this.buildingId = buildingId;
            this.callback = callBack;
            addMoreButton.setText("+" + ADD_STEP_MINUTES);
            titleText.setText("加入" + buildingType.getDescription() + "楼" + roomNum + "自习室");
            tipsText.setText("自习时间10到120分钟");
        }

        /**
         * Both notify methods skip silently when no callback was set.
         */
        void notifyJoined(ZXSeat seat) {
            if (callback != null)
                callback.onSeatJoined(seat);
        }

        final void notifyFailed(String errorCode, String errorMsg) {
            if (callback != null)
                callback.onJoinFailed(errorCode, errorMsg);
        }

        /**
         * Adds the step to the current value: 25 becomes 30, and an empty or invalid field becomes
         * 5.
         */
        private void addFiveMinutes() {
            int minutes = getInputMinutes();
            minutes += ADD_STEP_MINUTES;
            timeEdit.setText(minutes + "");
        }

        private void setTimeText(String tag) {
            timeEdit.setText(tag);
        }

        final void showToast(String msg) {
            ToastUtils.showLongToast(activity, msg);
        }

    }

    /**
     * Sets callback before bindData sets it again. Returns the dialog even if bindData or show
     * throws; in that case a toast is shown and the dialog may not be visible.
     */
    public static Dialog showJoinDialog(Activity activity, final ZXBuildingType buildingType, int roomNum,
            int buildingId, DialogCallBack callBack) {
        JoinDialog dialog = new JoinDialog(activity, R.style.baseMydialog);

        View layout = LayoutInflater.from(activity).inflate(R.layout.zxdialog_join, null);
        dialog.setContentView(layout);
        dialog.callback = callBack;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.getScreenWidth(activity) * 90 / 100; // 设置dialog 宽度为屏幕的90%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            dialog.bindData(activity, buildingType, roomNum, buildingId, callBack);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, "弹框显示失败");
        }
        return dialog;
    }

}
