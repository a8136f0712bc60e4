/*
 * Shows the dialog that sets the allowed usage time per day, in minutes. show inflates the layout
 * and sizes the window to 90 percent of screen width; setContentView wires the buttons and
 * attaches HourTextWatcher and MinuteTextWatcher, which call refreshTotalTime on each edit to
 * update the total label. Submit computes the same total again, caps it at one day, writes it into
 * the stored TeenMsg through TeenCacheUtil and passes that record to the callback.
 */
package com.brivovel.tiwang.teen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.teen.model.TeenMsg;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;

public class UpdateDayTimeDialog {
    /**
     * Returns null with a toast for a null context; otherwise returns the dialog even if showing
     * it threw.
     */
    public static Dialog show(Context context, DialogCallBack callBack) {
        if (context == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }
        EditDialog dia = new EditDialog(context, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewLayout = inflater.inflate(R.layout.tndia_update_day_time, null);
        // The overridden setContentView also finds the views and attaches the listeners; showTips
        // later needs the tipsText it sets.
        dia.setContentView(viewLayout);

        dia.callback = callBack;
        Window dialogWindow = dia.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.getScreenWidth(context) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dia.setCancelable(true);
        // 判断是否可以通过点击对话框周围取消掉dialog
        dia.setCanceledOnTouchOutside(true);
        try {
            dia.showTips();
            dia.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
        }
        return dia;
    }

    public static class EditDialog extends Dialog {
        public Context context;
        RelativeLayout titleLayout;

        public Button submitButton;
        public Button cancelButton;
        public EditText hourInput;
        public EditText minuteInput;

        public TextView totalTimeText;
        public TextView tipsText;
        DialogCallBack callback;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            hourInput = (EditText) findViewById(R.id.edt_hour);
            minuteInput = (EditText) findViewById(R.id.edt_minute);
            totalTimeText = (TextView) findViewById(R.id.tv_total_time);
            tipsText = (TextView) findViewById(R.id.tv_tips);
            //取消
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            //保存每日时长
            submitButton.setOnClickListener(v -> submit());
            // Either field's edits refresh the total label through refreshTotalTime.
            hourInput.addTextChangedListener(new HourTextWatcher(this));
            minuteInput.addTextChangedListener(new MinuteTextWatcher(this));
        }

        /**
         * Total = hours * 60 + minutes, and an empty field counts as 0. Example: hour 1 and minute
         * 90 give 150, shown as 2 hours 30 minutes; both empty give 0, shown as the all-day text.
         * Minutes above 59 are simply added on.
         */
        final int refreshTotalTime() {
            String hourStr = hourInput.getText().toString().trim();
            String minuteStr = minuteInput.getText().toString().trim();
            int dayMinute = 0;
            if (!TextUtils.isEmpty(hourStr)) {
                dayMinute += Integer.parseInt(hourStr) * 60;
            }
            if (!TextUtils.isEmpty(minuteStr)) {
                dayMinute += Integer.parseInt(minuteStr);
            }
            String dayTimeText = TeenCacheUtil.formatMinutes(dayMinute);
            String totalTip = "当前设定：" + dayTimeText;
            totalTimeText.setText(totalTip);
            return dayMinute;
        }

        private void submit() {
            // Reads the fields again instead of the label, so the saved value matches what is
            // typed.
            int dayMinute = refreshTotalTime();
            //最多一天，如果大于就设定1天时长
            if (dayMinute > 24 * 60) {
                dayMinute = 24 * 60;
            }
            // getTeenMsg returns null when nothing is stored, so this step expects a saved record
            // to exist already.
            TeenMsg teenMsg = TeenCacheUtil.getTeenMsg();
            teenMsg.setDayMinute(dayMinute);
            // Saving also replaces the cached record held by TeenCacheUtil.
            TeenCacheUtil.saveTeenMsg(teenMsg);
            callback.onMsgSaved(teenMsg);
            dismiss();
        }

        public void showTips() {
            String tips = "总时间为=小时+分钟。分钟数可以大于60，总时间若大于24小时或都填0或不填时候为【全天】。\n注意：实际使用时长和设定时间可能会有误差。";
            tipsText.setText(tips);
        }
    }

    public interface DialogCallBack {
        public void onMsgSaved(TeenMsg teenMsg);
    }
}
