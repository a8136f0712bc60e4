/*
 * Shows a number captcha. The user taps digit keys until the chosen digits match the digits drawn
 * in a CaptchaView. showCaptchaDialog builds a dialog that cannot be dismissed by back or an
 * outside touch, binds its annotated views, sets the prompt and sizes it to 90 percent of the
 * screen width. Each digit tap goes to onNumberSelected. That method keeps the ordered taps in
 * selectedNumbers, compares them with the captcha's numbers and reports every check to the
 * BCaptchaDialogCallBack. The dialog closes itself only on a correct answer.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.dialog.DialogHandle;
import app.image2.ScreenUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.StringUtils;
import app.ntp.time.ToastUtils;

import com.lanrivel.pub.ui.widget.CaptchaView;
import com.brivovel.tiwang.R;

import java.util.ArrayList;
import java.util.List;

public class CaptchaDialogs {
    /**
     * setContentView must run before setData, because setData writes to ruleTipView, which only
     * ViewBinder.bind fills in.
     */
    public static BCaptchaDialog showCaptchaDialog(final Activity activity, final String title,
                                                   final BCaptchaDialogCallBack callBack) {
        final BCaptchaDialog dialog = new BCaptchaDialog(activity, R.style.baseDialogWithoutBG);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_captcha_select_number, null));
        dialog.setData(title, callBack);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        attr.width = 90 * ScreenUtils.getScreenWidth(activity) / 100;
        attr.height = -2;
        dialog.getWindow().setAttributes(attr);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static BCaptchaDialog showCaptchaDialog(final Activity activity,
                                                   final BCaptchaDialogCallBack callBack) {
        // Passes an empty title, so setData shows the default prompt.
        return showCaptchaDialog(activity, "", callBack);
    }

    public static class BCaptchaDialog extends Dialog {
        /**
         * These fields are filled by ViewBinder.bind from the ids in their annotations and stay
         * null until setContentView runs.
         */
        @BindView(R.id.captcha_view)
        CaptchaView captchaView;
        @BindView(R.id.tv_rull_tip)
        TextView ruleTipView;
        @BindView(R.id.tv_selected_answer)
        TextView selectedAnswerView;
        @BindView(R.id.tv_answer_num1)
        TextView answerNum1View;
        @BindView(R.id.tv_answer_num2)
        TextView answerNum2View;
        @BindView(R.id.tv_answer_num3)
        TextView answerNum3View;
        @BindView(R.id.tv_answer_num4)
        TextView answerNum4View;
        @BindView(R.id.tv_answer_num5)
        TextView answerNum5View;
        @BindView(R.id.tv_answer_num6)
        TextView answerNum6View;
        @BindView(R.id.tv_answer_num7)
        TextView answerNum7View;
        @BindView(R.id.tv_answer_num8)
        TextView answerNum8View;
        @BindView(R.id.tv_answer_num9)
        TextView answerNum9View;
        @BindView(R.id.tv_answer_num0)
        TextView answerNum0View;
        @BindView(R.id.btn_submit)
        public Button submitButton;
        @BindView(R.id.btn_cancel)
        public Button cancelButton;

        private String title;
        private BCaptchaDialogCallBack callBack;
        /**
         * Digits in tap order, duplicates kept; refresh, delete or an overflow past 10 entries
         * clears it.
         */
        List<Integer> selectedNumbers = new ArrayList<>();
        private Activity activity;

        public BCaptchaDialog(final Activity activity, int style) {
            super(activity, style);
            this.activity = activity;
        }

        /**
         * A null or empty title falls back to the built-in prompt; callBack is stored and used
         * without a null check in onClick and onNumberSelected.
         */
        public void setData(String title, final BCaptchaDialogCallBack callBack) {
            this.title = title;
            this.callBack = callBack;
            if (!TextUtils.isEmpty(this.title)) {
                ruleTipView.setText(this.title);
            } else {
                ruleTipView.setText("请选择图片中所有的数字");
            }
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            ViewBinder.bind(this, view);
            // The cancel button is hidden right after binding, so the dialog offers no cancel
            // choice unless a caller makes it visible.
            cancelButton.setVisibility(View.GONE);
        }


        /**
         * Handles every bound click id through the switch below, mapping each digit key to its
         * value.
         */
        @OnClick({
                R.id.btn_submit,
                R.id.btn_refresh,
                R.id.btn_delete,
                R.id.btn_cancel,
                R.id.tv_answer_num1,
                R.id.tv_answer_num2,
                R.id.tv_answer_num3,
                R.id.tv_answer_num4,
                R.id.tv_answer_num5,
                R.id.tv_answer_num6,
                R.id.tv_answer_num7,
                R.id.tv_answer_num8,
                R.id.tv_answer_num9,
                R.id.tv_answer_num0,
        })
        public void onClick(View view) {
            switch (view.getId()) {
                // A new captcha makes any earlier selection meaningless, so the selection is
                // cleared along with it.
                case R.id.btn_refresh:
                    captchaView.regenerate();
                    selectedNumbers.clear();
                    refreshSelectedText();
                    break;
                case R.id.btn_delete:
                    selectedNumbers.clear();
                    refreshSelectedText();
                    break;
                case R.id.btn_cancel:
                    // Cancel only hands a handle to the callback and leaves closing the dialog to
                    // it.
                    callBack.onAnswer(new DialogHandle(this));
                    break;
                case R.id.tv_answer_num0:
                    onNumberSelected(0);
                    break;
                case R.id.tv_answer_num1:
                    onNumberSelected(1);
                    break;
                case R.id.tv_answer_num2:
                    onNumberSelected(2);
                    break;
                case R.id.tv_answer_num3:
                    onNumberSelected(3);
                    break;
                case R.id.tv_answer_num4:
                    onNumberSelected(4);
                    break;
                case R.id.tv_answer_num5:
                    onNumberSelected(5);
                    break;
                case R.id.tv_answer_num6:
                    onNumberSelected(6);
                    break;
                case R.id.tv_answer_num7:
                    onNumberSelected(7);
                    break;
                case R.id.tv_answer_num8:
                    onNumberSelected(8);
                    break;
                case R.id.tv_answer_num9:
                    onNumberSelected(9);
                    break;
            }
        }

        /**
         * Joins the digits with no separator, so selections 4, 0, 4 display as 404.
         */
        private void refreshSelectedText() {
            String selectedText = "";
            for (int number : selectedNumbers) {
                selectedText += number;
            }
            selectedAnswerView.setText(selectedText);
        }

        /**
         * Runs a check after every tap, so the callback receives false for partial answers too.
         */
        private void onNumberSelected(int num) {
            selectedNumbers.add(num);
            refreshSelectedText();

            List<Integer> rightNumbers = captchaView.getCaptchaNumberList();
            LogUtil.debug("CaptchaSelNumberDialogUtil rightNumbers=" + StringUtils.joinList(rightNumbers, "") + "  selectedNumbers=" + StringUtils.joinList(selectedNumbers, ""));

            // More taps than captcha digits can never match, so the answer is reported wrong and
            // the taps are kept for the user to delete.
            if (selectedNumbers.size() > rightNumbers.size()) {
                showToast("验证码错误，点击删除后重新选择");
                callBack.onAnswerChecked(new DialogHandle(this), false);
                // Past 10 taps the selection is cleared automatically.
                if (selectedNumbers.size() > 10) {
                    selectedNumbers.clear();
                    refreshSelectedText();
                }
                return;
            }

            // Matching ignores order and counts. With captcha digits 2, 5, 8, taps 8, 2, 5 are
            // right, while taps 2, 2, 5 are wrong because 8 is missing. If the captcha held 3, 3,
            // 7, taps 3, 7 would already be right.
            boolean isNumberAllSelected = true;
            for (int rNumber :
                    rightNumbers) {
                if (!selectedNumbers.contains(rNumber)) {
                    isNumberAllSelected = false;
                }
            }

            boolean isSelectedWrongNumber = false;
            for (int sNumber :
                    selectedNumbers) {
                if (!rightNumbers.contains(sNumber)) {
                    isSelectedWrongNumber = true;
                }
            }

            boolean isRight = isNumberAllSelected && !isSelectedWrongNumber;

            LogUtil.debug("CaptchaSelNumberDialogUtil isRight=" + isRight + "  isNumberAllSelected=" + isNumberAllSelected + "  isSelectedWrongNumber=" + isSelectedWrongNumber);

            // The handle is given before dismiss, so the callback still sees the open dialog on a
            // correct answer.
            callBack.onAnswerChecked(new DialogHandle(this), isRight);
            if (isRight) {
                dismiss();
            }
        }

        private void showToast(String string) {
            ToastUtils.showShortToast(activity, string);
        }
    }

    /**
     * onAnswer fires on cancel; onAnswerChecked fires after every digit tap with the match result.
     */
    public interface BCaptchaDialogCallBack {
        void onAnswer(DialogHandle dialog);

        void onAnswerChecked(DialogHandle dialog, boolean isRight);
    }
}
