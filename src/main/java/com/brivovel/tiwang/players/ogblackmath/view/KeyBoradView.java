/*
 * Provides a numeric keypad for typing a decimal answer: digit and point keys build inputText, a
 * label mirrors it with a hint when it is empty, and submit parses it to a double for the
 * registered KeyBoradCallBack. Tips, answer and draft keys only forward to the callback, and every
 * callback call is skipped when none is set. Each constructor inflates the layout and binds its
 * views, so the bound fields are usable once construction returns.
 */
package com.brivovel.tiwang.players.ogblackmath.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.image2.ScreenUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;

public class KeyBoradView extends RelativeLayout{

    public static final String TAG = "KeyBoradView";

    @BindView(R.id.tv_user_answer)
    TextView userAnswerView;

    @BindView(R.id.tv_tishi)
    TextView tipsView;
    @BindView(R.id.tv_answer)
    TextView answerView;
    @BindView(R.id.tv_caogao)
    TextView draftView;
    @BindView(R.id.rl_btn_clear)
    RelativeLayout clearView;
    @BindView(R.id.tv_num_point)
    TextView pointView;
    @BindView(R.id.tv_num_0)
    TextView num0View;
    @BindView(R.id.tv_num_1)
    TextView num1View;
    @BindView(R.id.tv_num_2)
    TextView num2View;
    @BindView(R.id.tv_num_3)
    TextView num3View;
    @BindView(R.id.tv_num_4)
    TextView num4View;
    @BindView(R.id.tv_num_5)
    TextView num5View;
    @BindView(R.id.tv_num_6)
    TextView num6View;
    @BindView(R.id.tv_num_7)
    TextView num7View;
    @BindView(R.id.tv_num_8)
    TextView num8View;
    @BindView(R.id.tv_num_9)
    TextView num9View;
    @BindView(R.id.tv_submit)
    TextView submitView;

    /**
     * Starts empty; refreshDisplay shows the hint for empty text, and both appendPoint and submit
     * refuse to act on it.
     */
    public String inputText = "";
    /**
     * May be null; each forwarding key checks it first, so keys still work without a listener but
     * submit then sends nothing.
     */
    public KeyBoradCallBack callBack;

    public KeyBoradView(Context context) {
        super(context);
        initView(context);
    }

    public KeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyBoradView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaches the inflated layout to this view; binding follows inflation so the ids it looks
        // up exist.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bmath_keyborad, this, true);
        ViewBinder.bind(this, view);
        ScreenUtils.init(context);
    }

    /**
     * Set in initView; the key handlers use getContext() for their toasts instead.
     */
    public Context context;

    public void setCallBack(KeyBoradCallBack callBack) {
        this.callBack = callBack;
    }

    public interface KeyBoradCallBack {
        void onTips();
        void onAnswer();
        void onSubmit(double userAnswer);
        void onDraft();
    }

    private void appendDigit(int num) {
        // No length limit: pressing 1, 2, then 0 gives 120, and leading zeros such as 007 are kept
        // and parse as 7.
        inputText = (TextUtils.isEmpty(inputText) ? "" : inputText) + String.valueOf(num);
        refreshDisplay();
    }

    private void appendPoint() {
        // Refuses a point as the first character or a second point, so inputText stays digits with
        // at most one point not at the start, such as 3. or 3.5.
        if(TextUtils.isEmpty(inputText)) {
            ToastUtils.showShortToast(getContext(), "首位不可以是小数点");
        } else {
            if(inputText.contains(".")) {
                ToastUtils.showShortToast(getContext(), "小数点不可重复");
            } else {
                inputText = inputText + ".";
                refreshDisplay();
            }
        }
    }

    private void refreshDisplay() {
        LogUtil.debug(TAG+" curInputString="+inputText);
        if (TextUtils.isEmpty(inputText)) {
            userAnswerView.setText("请输入正确答案");
        } else {
            userAnswerView.setText(inputText);
        }
    }

    /**
     * Empty input yields 0, though submit never calls this with empty text; if the public
     * inputText holds something unparsable, it is cleared, the hint shown and 0 returned.
     */
    private double getUserAnser() {
        LogUtil.debug(TAG+" curInputString="+inputText);
        double userAnser = 0;
        if(!TextUtils.isEmpty(inputText)) {
            try {
                userAnser = Double.parseDouble(inputText);
            } catch (Exception e) {
                e.printStackTrace();
                inputText = "";
                refreshDisplay();
                LogUtil.debug(TAG+" getUserAnser ERROR="+inputText);
            }
        }
        return userAnser;
    }

    /**
     * Public reset for callers, doing the same as the clear key.
     */
    public void clearInput() {
        inputText = "";
        refreshDisplay();
    }

    @OnClick({R.id.rl_btn_clear,
            R.id.tv_tishi,
            R.id.tv_answer,
            R.id.tv_caogao,
            R.id.tv_num_0,
            R.id.tv_num_1,
            R.id.tv_num_2,
            R.id.tv_num_3,
            R.id.tv_num_4,
            R.id.tv_num_5,
            R.id.tv_num_6,
            R.id.tv_num_7,
            R.id.tv_num_8,
            R.id.tv_num_9,
            R.id.tv_num_point,
            R.id.tv_submit})
    public void onClick(View view) {
        // The ids in the annotation and these cases must match, or a key either never reaches here
        // or falls through doing nothing.
        switch (view.getId()) {
            case R.id.rl_btn_clear:
                inputText = "";
                refreshDisplay();
                break;
            case R.id.tv_tishi:
                if (callBack != null) {
                    callBack.onTips();
                }
                break;
            case R.id.tv_answer:
                if (callBack != null) {
                    callBack.onAnswer();
                }
                break;
            case R.id.tv_caogao:
                if (callBack != null) {
                    callBack.onDraft();
                }
                break;
            case R.id.tv_num_0:
                appendDigit(0);
                break;
            case R.id.tv_num_1:
                appendDigit(1);
                break;
            case R.id.tv_num_2:
                appendDigit(2);
                break;
            case R.id.tv_num_3:
                appendDigit(3);
                break;
            case R.id.tv_num_4:
                appendDigit(4);
                break;
            case R.id.tv_num_5:
                appendDigit(5);
                break;
            case R.id.tv_num_6:
                appendDigit(6);
                break;
            case R.id.tv_num_7:
                appendDigit(7);
                break;
            case R.id.tv_num_8:
                appendDigit(8);
                break;
            case R.id.tv_num_9:
                appendDigit(9);
                break;
            case R.id.tv_num_point:
                appendPoint();
                break;
            case R.id.tv_submit:
                // Empty input stops here with a toast, so a 0 for no answer is never submitted;
                // inputText is not cleared on submit and stays until clearInput or the clear key
                // resets it.
                if(TextUtils.isEmpty(inputText)) {
                    ToastUtils.showShortToast(getContext(), "您还没输入答案");
                } else {
                    if (callBack != null) {
                        callBack.onSubmit(getUserAnser());
                    }
                }
                break;
        }
    }
}
