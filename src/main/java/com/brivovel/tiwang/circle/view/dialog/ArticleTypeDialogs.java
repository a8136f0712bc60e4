/*
 * Builds and shows a centred, cancelable dialog that lists article types as radio buttons and
 * reports the one chosen. showTypeDialog inflates the layout and passes it to the overridden
 * setContentView, which looks up the views and attaches the listeners. It then sizes the window,
 * adds one button per type through bindTypes and shows the dialog. RadioCheckListener makes the
 * free-text field visible only while QI_TA is checked, and submit passes that text to the callback
 * only for QI_TA, sending an empty string for any other type.
 */
package com.brivovel.tiwang.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.ArticleType;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypeDialogs {

    /**
     * Receives the checked type and, only for QI_TA, the trimmed text from the content field;
     * every other type receives "".
     */
    public interface DialogCallBack {
        void onTypeSelected(ArticleType type, String typeValue);
    }

    /**
     * Returns null without building anything when context is null; otherwise returns the dialog
     * even when show threw, since that exception is only printed.
     */
    public static Dialog showTypeDialog(Context context, List<ArticleType> types, DialogCallBack callBack) {
        if (context == null) {
            return null;
        }
        EditDialog dia = new EditDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dia_circle_type, null);
        // Must run before the lines below, because the overridden setContentView is what fills
        // titleLayout, radioGroup and the buttons they use.
        dia.setContentView(view);
        dia.callBack = callBack;
        try {
            dia.titleLayout.setBackgroundResource(R.drawable.shape_bg_dialog_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window is centred, 75 percent of the screen width and as tall as its content; a 1080
        // px wide screen gives 1080 * 75 / 100 = 810 px, with integer division dropping any
        // fraction.
        Window w = dia.getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.gravity = Gravity.CENTER;
        //设置尺寸
        params.width = ScreenUtils.getScreenWidth(context) * 75 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dia.getWindow().setAttributes(params);
        dia.setCancelable(true);
        dia.setCanceledOnTouchOutside(true);

        // 绑定
        dia.bindTypes(types);

        try {
            dia.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dia;
    }

    /**
     * Holds the type-picker views; its view fields stay null until setContentView runs.
     */
    public static class EditDialog extends Dialog {
        public Context context;
        RelativeLayout titleLayout;

        public TextView titleView;
        public Button submitButton;
        public Button cancelButton;
        public RadioGroup radioGroup;
        public EditText contentEdit;
        /**
         * Buttons in the same order as the types list given to bindTypes.
         */
        private List<RadioButton> radioButtons = new ArrayList<>();

        /**
         * Assigned by showTypeDialog after setContentView; when it is null, submit only dismisses.
         */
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

            contentEdit = (EditText) findViewById(R.id.edt_content);

            cancelButton.setOnClickListener(v -> dismiss());

            submitButton.setOnClickListener(v -> submit());

            // The listener changes contentEdit's visibility on every check change, including the
            // default check that bindTypes makes.
            radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        }

        /**
         * Creates one button per type and tags it with the ArticleType itself, so that submit and
         * RadioCheckListener can read the type back from the view. It then checks the last button,
         * so the list must hold at least one type.
         */
        public void bindTypes(List<ArticleType> types) {
            int size = types.size();
            for (int i = 0; i < size; i++) {
                ArticleType type = types.get(i);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setPadding(10, 0, 0, 0);
                radioButton.setText(type.getTypeDescript());
                radioButton.setTag(type);

                // 设置宽高，你也可以在这里设置margins等其他参数

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin is 10 raw pixels, not scaled by screen density.
                layoutParams.topMargin = 10;

                radioGroup.addView(radioButton, layoutParams);
                radioButtons.add(radioButton);
            }
            radioButtons.get(radioButtons.size() - 1).setChecked(true);
        }

        /**
         * Finds the checked button by the group's id and reads its tag. Text is taken from
         * contentEdit only for QI_TA, so anything left in the field after switching to another
         * type is dropped. The callback runs before dismiss.
         */
        private void submit() {
            RadioButton radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
            ArticleType typeResult = (ArticleType) radioButton.getTag();
            String content = "";

            if (typeResult == ArticleType.QI_TA) {
                content = contentEdit.getText().toString().trim();
            }
            if (callBack != null) {
                callBack.onTypeSelected(typeResult, content);
            }
            dismiss();
        }
    }

}
