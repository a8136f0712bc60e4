/*
 * Shows a centred, cancelable single-choice dialog built from a list of strings and reports the
 * chosen index and text. showRadioDialog inflates the layout through the overridden
 * setContentView, which looks up the views and attaches a check listener that only logs. It then
 * sizes the window and calls bindOptions, which sets the optional title, adds the buttons and
 * preselects an index. submit maps the checked button back to its position and passes that index
 * and the string to the callback before dismissing.
 */
package com.brivovel.tiwang.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;

import java.util.ArrayList;
import java.util.List;

public class RadioListDialogs {

    /**
     * index is the option's position in the list given to showRadioDialog, and optionName is the
     * string at that position.
     */
    public interface DialogCallBack {
        void onOptionSelected(int index, String optionName);
    }

    /**
     * Returns null for a null context; otherwise returns the dialog even when show threw.
     */
    public static Dialog showRadioDialog(Context context, List<String> list, int selectedIndex, String hintContent, DialogCallBack callBack) {
        if (context == null) {
            return null;
        }
        EditDialog dia = new EditDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dia_radiogoup, null);
        dia.setContentView(view);
        dia.callBack = callBack;
        try {
            dia.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same placement as the type dialog: centred, 75 percent of the screen width and as tall
        // as its content.
        Window w = dia.getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.gravity = Gravity.CENTER;
        //设置尺寸
        params.width = ScreenUtils.getScreenWidth(context) * 75 / 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dia.getWindow().setAttributes(params);
        dia.setCancelable(true);
        dia.setCanceledOnTouchOutside(true);

        // 绑定
        dia.bindOptions(list, selectedIndex, hintContent);

        try {
            dia.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dia;
    }

    public static class EditDialog extends Dialog {
        public Context context;
        RelativeLayout titleLayout;

        public TextView titleView;
        public Button submitButton;
        public Button cancelButton;
        public RadioGroup radioGroup;
        /**
         * Element i is the button for option i; submit relies on this order to recover the index.
         */
        private List<RadioButton> radioButtons = new ArrayList<>();

        DialogCallBack callBack;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
            titleView = (TextView) this.findViewById(R.id.tv_dialog_title);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);

            radioGroup = (RadioGroup) findViewById(R.id.radio_group);

            cancelButton.setOnClickListener(v -> dismiss());

            submitButton.setOnClickListener(v -> submit());

            radioGroup.setOnCheckedChangeListener(new RadioListCheckListener(this));
        }

        /**
         * The title is replaced only when hintContent is non-empty, and each button is tagged with
         * its own option string. Preselection happens only when the index is in range; with 3
         * options, a selectedIndex of -1 or 3 leaves every button unchecked.
         */
        public void bindOptions(List<String> selectOptions, int selectedIndex, String hintContent) {
            if (!TextUtils.isEmpty(hintContent)) {
                titleView.setText(hintContent);
            }
            for (int i = 0; i < selectOptions.size(); i++) {
                String option = selectOptions.get(i);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setPadding(10, 0, 0, 0);
                radioButton.setText(option);
                radioButton.setTag(option);

                // 设置宽高，你也可以在这里设置margins等其他参数
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin is 10 raw pixels, not scaled by screen density.
                layoutParams.topMargin = 10;

                radioGroup.addView(radioButton, layoutParams);
                radioButtons.add(radioButton);
            }
            if (selectedIndex >= 0 && selectedIndex < radioButtons.size()) {
                radioButtons.get(selectedIndex).setChecked(true);
            }
        }

        /**
         * With nothing checked, returns without calling back or dismissing. Otherwise the index
         * comes from matching the checked view's id against radioButtons in order, and stays 0 if
         * no id matches.
         */
        private void submit() {
            int selectIndex = 0;
            RadioButton radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
            if (radioButton == null) {
                return;
            }
            String selectOption = (String) radioButton.getTag();

            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).getId() == radioButton.getId()) {
                    selectIndex = i;
                    break;
                }
            }

            if (callBack != null) {
                callBack.onOptionSelected(selectIndex, selectOption);
            }
            dismiss();
        }
    }

}
