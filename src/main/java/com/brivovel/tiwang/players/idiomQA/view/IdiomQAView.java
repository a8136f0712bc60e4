/*
 * Displays one idiom question as four character cells, some of them blanked, plus two answer boxes
 * holding the right and wrong choice in random order, and reports clicks through a GameCallBack.
 * showQuestion must run before an answer box is clicked, since judging reads the stored question.
 * A click on an answer box colors the box and shows a right or wrong icon before calling back. The
 * answer, help and tips buttons only forward to the callback. On compact screens the cell and box
 * widths are narrowed at construction.
 */
package com.brivovel.tiwang.players.idiomQA.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.image2.ScreenUtils;
import app.ntp.time.RandomUtil;
import app.ntp.time.StringUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.idiomQA.model.IdiomQA;

import java.util.ArrayList;
import java.util.List;

public class IdiomQAView extends RelativeLayout {

    private Activity activity;

    @BindView(R.id.tv_idiom1)
    TextView idiom1;
    @BindView(R.id.tv_idiom2)
    TextView idiom2;
    @BindView(R.id.tv_idiom3)
    TextView idiom3;
    @BindView(R.id.tv_idiom4)
    TextView idiom4;
    @BindView(R.id.tv_btn_tips)
    TextView tipsText;

    @BindView(R.id.tv_answer1)
    TextView answer1Text;
    @BindView(R.id.iv_state_answer1)
    ImageView answer1State;
    @BindView(R.id.tv_answer2)
    TextView answer2Text;
    @BindView(R.id.iv_state_answer2)
    ImageView answer2State;

    @BindView(R.id.btn_answer)
    Button answerButton;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_tishi)
    Button tipsButton;

    @BindView(R.id.rl_answer1)
    RelativeLayout answer1Layout;
    @BindView(R.id.rl_answer2)
    RelativeLayout answer2Layout;

    private IdiomQA idiomQA;
    private int questionIndex;
    private GameCallBack callBack;
    private Context context;

    /**
     * Holds the character cells in idiom order: element i shows the idiom's character i and is
     * blanked when position i+1 is in the question's indexs.
     */
    List<TextView> answerViews = new ArrayList<TextView>();

    public IdiomQAView(Context context) {
        super(context);
        initView(context);
    }

    public IdiomQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IdiomQAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor funnels here, so binding, default answer styling and the compact-screen
     * widths are applied once however the view is created.
     */
    private void initView(Context context) {
        this.context = context;
        /*---填充布局---*/
        View root = LayoutInflater.from(context).inflate(R.layout.view_idiom_qa, this, true);
        // Binding must come before the lines below, which use the bound fields.
        ViewBinder.bind(this, root);

        answer1Layout.setBackgroundResource(R.drawable.bg_idiomqa_ans_normal);
        answer2Layout.setBackgroundResource(R.drawable.bg_idiomqa_ans_normal);
        answer1Text.setTextColor(getColor2(R.color.txt_idiomqa_right));
        answer2Text.setTextColor(getColor2(R.color.txt_idiomqa_right));

        answerViews.add(idiom1);
        answerViews.add(idiom2);
        answerViews.add(idiom3);
        answerViews.add(idiom4);

        applyPercentLayout();
    }

    /**
     * Acts only on compact screens. It sets each character cell to 7.7% of the parent's width and
     * each answer box to 12.95%, editing the percent info in place and requesting layout so the
     * new widths take effect. The casts assume each view sits directly in a PercentRelativeLayout;
     * other screens keep their inflated widths.
     */
    public void applyPercentLayout() {
        if (ScreenUtils.isCompactScreen(context)) {
            //成语
            PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) idiom1.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo info = ((PercentRelativeLayout.LayoutParams)idiom1.getLayoutParams()).getPercentLayoutInfo();
            info.widthPercent = (0.077F);
            idiom1.requestLayout();
            //成语
            info = ((PercentRelativeLayout.LayoutParams)idiom2.getLayoutParams()).getPercentLayoutInfo();
            info.widthPercent = (0.077F);
            idiom2.requestLayout();
            //成语
            info = ((PercentRelativeLayout.LayoutParams)idiom3.getLayoutParams()).getPercentLayoutInfo();
            info.widthPercent = (0.077F);
            idiom3.requestLayout();
            //成语
            info = ((PercentRelativeLayout.LayoutParams)idiom4.getLayoutParams()).getPercentLayoutInfo();
            info.widthPercent = (0.077F);
            idiom4.requestLayout();
            //答案
            info = ((PercentRelativeLayout.LayoutParams)answer1Layout.getLayoutParams()).getPercentLayoutInfo();
            info.widthPercent = (0.1295F);
            answer1Layout.requestLayout();
            //答案
            info = ((PercentRelativeLayout.LayoutParams)answer2Layout.getLayoutParams()).getPercentLayoutInfo();
            info.widthPercent = (0.1295F);
            answer2Layout.requestLayout();
        }
    }

    public Button getBtnAnswer() {
        return answerButton;
    }

    public IdiomQA getIdiomQA() {
        return idiomQA;
    }

    /**
     * Returns an empty string before any question is shown, otherwise the question's right text.
     */
    public String getRightAnswer() {
        if (idiomQA == null){
            return "";
        }
        return idiomQA.getRight();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGameCallBack(GameCallBack callBack) {
        this.callBack = callBack;
    }

    public void showTipText(){
        tipsText.setText("点击'答案'观看视频后直接提示答案，点击'提示'使用金币换取答案");
    }

    /**
     * Resets both answer boxes to their neutral look with hidden icons, then fills the cells and
     * choices for the new question. It must be called before any answer box click.
     */
    public void showQuestion(IdiomQA question, int questionIndex) {
        this.idiomQA = question;
        this.questionIndex = questionIndex;
        answer1State.setVisibility(GONE);
        answer2State.setVisibility(GONE);
        answer1Layout.setBackgroundResource(R.drawable.bg_idiomqa_ans_normal);
        answer2Layout.setBackgroundResource(R.drawable.bg_idiomqa_ans_normal);
        answer1Text.setTextColor(getColor2(R.color.txt_idiomqa_right));
        answer2Text.setTextColor(getColor2(R.color.txt_idiomqa_right));
        // For a four-character idiom with indexs [1, 3], cells 1 and 3 get the hidden background
        // and empty text, while cells 2 and 4 show the second and fourth characters. The idiom
        // needs a character for every cell that is not hidden.
        List<Integer> indexs = question.getIndexs();
        List<String> words = StringUtils.splitToChars(question.getIdiom());
        for (int i = 0; i < answerViews.size(); i++) {
            if (indexs.contains(i + 1)) {
                answerViews.get(i).setBackgroundResource(R.drawable.btn_idiomqa_hide);
                answerViews.get(i).setText("");
            } else {
                answerViews.get(i).setBackgroundResource(R.drawable.btn_idiomqa_show);
                answerViews.get(i).setText(words.get(i));
            }
        }
        // An even draw puts the right answer in box 1 and an odd one in box 2, so the correct box
        // varies between questions.
        int r = RandomUtil.randomInt(0, 10);
        if (r % 2 == 0) {
            answer1Text.setText(question.getRight());
            answer2Text.setText(question.getWrong());
        } else {
            answer1Text.setText(question.getWrong());
            answer2Text.setText(question.getRight());
        }
    }

    /**
     * Resolves a color resource through the context stored at construction.
     */
    private int getColor2(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Ids without a case below are ignored. Nothing in this method stops repeat clicks, so each
     * tap on an answer box judges the answer and calls back again.
     */
    @OnClick({2131297669, 2131297670, 2131297671, 2131297672, 2131297057, 2131297058, 2131296363, 2131296419, 2131296486})
    public void onViewClick(View view) {
        boolean isAnswerRight;
        switch (view.getId()) {
            case R.id.rl_answer1:
                // Correctness is judged by comparing the box's displayed text with the stored
                // right answer, so the box order chosen in showQuestion does not matter.
                isAnswerRight = answer1Text.getText().toString().equals(idiomQA.getRight());
                answer1Layout.setBackgroundResource(isAnswerRight ? R.drawable.bg_idiomqa_ans_right : R.drawable.bg_idiomqa_ans_wrong);
                answer1Text.setTextColor(isAnswerRight ? getColor2(R.color.txt_idiomqa_right) : getColor2(R.color.txt_idiomqa_wrong));
                answer1State.setImageResource(isAnswerRight ? R.drawable.ic_ans_right : R.drawable.ic_ans_wrong);
                answer1State.setVisibility(VISIBLE);
                if (callBack != null) {
                    // The callback is optional; without one the box still shows its right or wrong
                    // styling.
                    callBack.onAnswerChecked(isAnswerRight, idiomQA);
                }
                break;
            case R.id.rl_answer2:
                isAnswerRight = answer2Text.getText().toString().equals(idiomQA.getRight());
                answer2Layout.setBackgroundResource(isAnswerRight ? R.drawable.bg_idiomqa_ans_right : R.drawable.bg_idiomqa_ans_wrong);
                answer2Text.setTextColor(isAnswerRight ? getColor2(R.color.txt_idiomqa_right) : getColor2(R.color.txt_idiomqa_wrong));
                answer2State.setImageResource(isAnswerRight ? R.drawable.ic_ans_right : R.drawable.ic_ans_wrong);
                answer2State.setVisibility(VISIBLE);
                if (callBack != null) {
                    callBack.onAnswerChecked(isAnswerRight, idiomQA);
                }
                break;
            case R.id.btn_answer:
                if (callBack != null) {
                    callBack.onAnswer();
                }
                break;
            case R.id.btn_help:
                if (callBack != null) {
                    callBack.onHelp();
                }
                break;
            case R.id.btn_tishi:
                if (callBack != null) {
                    callBack.onTips();
                }
                break;
        }
    }

    public void reset() {
    }

    /**
     * Implemented by the host to receive the view's events. onAnswerChecked carries the judged
     * result and question, and the other three mirror the answer, tips and help buttons.
     */
    public interface GameCallBack {
        void onAnswerChecked(boolean isRight, IdiomQA question);

        void onAnswer();

        void onTips();

        void onHelp();
    }

}
