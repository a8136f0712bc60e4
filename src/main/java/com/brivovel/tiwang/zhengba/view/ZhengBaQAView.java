/*
 * A quiz view that shows one multiple-choice question at a time, with up to four options, scores
 * each tap and advances on its own. setData stores the list and shows the first question. A tap on
 * an option locks all options, records the choice on the question and colours it. It then posts
 * delayed messages to the handler, which shows the right answer, moves to the next question or
 * reports the end. curIndex is advanced right after the answer, so refreshQuestion reads it as the
 * question to draw. The callback hears each shown question, each answer and the final score.
 */
package com.brivovel.tiwang.zhengba.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.zhengba.model.QuestionInfo;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.List;

@SuppressLint("NewApi")
public class ZhengBaQAView extends RelativeLayout {


    /**
     * These option states are passed to updateOptionState. Any value other than right or wrong
     * draws the unanswered style.
     */
    private static final int STATE_UNANSWERED = 0;


    private static final int STATE_RIGHT = 1;//回答正确

    private static final int STATE_WRONG = 2;//回答错误

    private static final String OPTION_A = "A";
    private static final String OPTION_B = "B";
    private static final String OPTION_C = "C";
    private static final String OPTION_D = "D";

    /**
     * The handler class matches these same numbers as literals.
     */
    private static final int MSG_SHOW_RIGHT_ANSWER = 101;

    private static final int MSG_NEXT_QUESTION = 102;

    private static final int MSG_FINISH = 103;

    @BindView(R.id.tv_qa_index)
    TextView qaIndexView;

    @BindView(R.id.tv_question)
    TextView questionView;

    @BindView(R.id.iv_index_a)
    ImageView indexAImage;

    @BindView(R.id.tv_index_a)
    TextView indexAView;

    @BindView(R.id.tv_answer_a)
    TextView answerAView;

    @BindView(R.id.rl_answer_a)
    RelativeLayout answerALayout;

    @BindView(R.id.iv_index_b)
    ImageView indexBImage;

    @BindView(R.id.tv_index_b)
    TextView indexBView;

    @BindView(R.id.tv_answer_b)
    TextView answerBView;

    @BindView(R.id.rl_answer_b)
    RelativeLayout answerBLayout;

    @BindView(R.id.iv_index_c)
    ImageView indexCImage;

    @BindView(R.id.tv_index_c)
    TextView indexCView;

    @BindView(R.id.tv_answer_c)
    TextView answerCView;

    @BindView(R.id.rl_answer_c)
    RelativeLayout answerCLayout;

    @BindView(R.id.iv_index_d)
    ImageView indexDImage;

    @BindView(R.id.tv_index_d)
    TextView indexDView;

    @BindView(R.id.tv_answer_d)
    TextView answerDView;

    @BindView(R.id.rl_answer_d)
    RelativeLayout answerDLayout;


    Context context;
    /**
     * The handler passes this list to onFinished, and answer writes each item's myAnswer.
     */
    public List<QuestionInfo> questionInfos;
    public int curIndex = 0;
    private QuestionInfo curQuestion;
    QACallBack callBack;
    public Activity activity;


    /**
     * Both helpers keep this view and read its fields. The image getter uses its text views and
     * context, and the handler calls its methods.
     */
    Html.ImageGetter imageGetter = new QuestionImageGetter(this);

    Handler handler = new QAMessageHandler(this);

    public int getCurIndex() {
        return curIndex;
    }

    public QuestionInfo getCurQuestionInfo() {
        return curQuestion;
    }

    public List<QuestionInfo> getQuestionInfos() {
        return questionInfos;
    }


    /**
     * Counts questions whose stored choice is non-empty and equals the right answer, so unanswered
     * questions count as wrong. For example, choices A, empty and C against right answers A, B and
     * D give 1.
     */
    public int getRightAnswerNum() {
        int num = 0;
        for (QuestionInfo qi : questionInfos) {
            if (!TextUtils.isEmpty(qi.myAnswer) && qi.myAnswer.equals(qi.getRightAnswer())) {
                num++;
            }
        }
        return num;
    }


    public ZhengBaQAView(Context context) {
        super(context);
        init(context);
    }

    public ZhengBaQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZhengBaQAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    final void refreshQuestion() {
        // An index past the end is clamped to the last question rather than read out of range.
        if (curIndex >= questionInfos.size()) {
            curIndex = questionInfos.size() - 1;
        }
        curQuestion = questionInfos.get(curIndex);

        qaIndexView.setText("第" + (curIndex + 1) + "/" + questionInfos.size() + "题");
        // All four options return to the unanswered style and become clickable again, undoing the
        // lock and colours from the previous answer.
        this.updateOptionState(STATE_UNANSWERED, OPTION_A);
        this.updateOptionState(STATE_UNANSWERED, OPTION_B);
        this.updateOptionState(STATE_UNANSWERED, OPTION_C);
        this.updateOptionState(STATE_UNANSWERED, OPTION_D);

        answerALayout.setClickable(true);
        answerBLayout.setClickable(true);
        answerCLayout.setClickable(true);
        answerDLayout.setClickable(true);

        String clearQuestion = curQuestion.getQuestionClearSpaceLine();
        // Only the question and option A get an image tag handler. Every text uses the shared
        // image getter for img sources.
        questionView.setText(Html.fromHtml(clearQuestion, imageGetter, new HtmlImageTagHandler(activity, -1)));
        questionView.setMovementMethod(LinkMovementMethod.getInstance());

        answerALayout.setVisibility(View.VISIBLE);
        answerAView.setText(Html.fromHtml(curQuestion.getAnswerA(), imageGetter, new HtmlImageTagHandler(activity, -1)));

        answerBLayout.setVisibility(View.VISIBLE);
        answerBView.setText(Html.fromHtml(curQuestion.getAnswerB(), imageGetter, null));

        // Empty options C and D are made INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        if (!TextUtils.isEmpty(curQuestion.getAnswerC())) {
            answerCLayout.setVisibility(View.VISIBLE);
            answerCView.setText(Html.fromHtml(curQuestion.getAnswerC(), imageGetter, null));
        } else {
            answerCLayout.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(curQuestion.getAnswerD())) {
            answerDLayout.setVisibility(View.VISIBLE);
            answerDView.setText(Html.fromHtml(curQuestion.getAnswerD(), imageGetter, null));
        } else {
            answerDLayout.setVisibility(INVISIBLE);
        }
        if (callBack != null) {
            callBack.onQuestionShown(curQuestion);
        }
    }

    final void updateOptionState(int state, String option) {
        if (option.equals(OPTION_A)) {
            styleOption(state, indexAImage, indexAView, answerAView);

        } else if (option.equals(OPTION_B)) {
            styleOption(state, indexBImage, indexBView, answerBView);

        } else if (option.equals(OPTION_C)) {
            styleOption(state, indexCImage, indexCView, answerCView);

        } else if (option.equals(OPTION_D)) {
            styleOption(state, indexDImage, indexDView, answerDView);
        }
    }

    private void styleOption(int state, ImageView indexImage, TextView indexText, TextView answerText) {

        // Right and wrong draw the index letter white over the result icon. Any other state
        // restores the theme colours.
        if (state == STATE_WRONG) {
            indexImage.setImageResource(R.drawable.icon_qa_wrong);
            indexText.setTextColor(0xffffffff);

            answerText.setTextColor(context.getResources().getColor(R.color.text_qa_ans_wrong));
        } else if (state == STATE_RIGHT) {
            indexImage.setImageResource(R.drawable.icon_qa_right);
            indexText.setTextColor(0xffffffff);
            answerText.setTextColor(context.getResources().getColor(R.color.text_qa_ans_right));
        } else {
            indexImage.setImageResource(R.drawable.icon_qa_unanswer);
            indexText.setTextColor(context.getResources().getColor(R.color.themecolor_1));
            answerText.setTextColor(context.getResources().getColor(R.color.txt_zhengba_answer));
        }
    }

    @OnClick({R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_answer_a:

                answer(OPTION_A);
                break;
            case R.id.rl_answer_b:

                answer(OPTION_B);
                break;
            case R.id.rl_answer_c:

                answer(OPTION_C);
                break;
            case R.id.rl_answer_d:

                answer(OPTION_D);
                break;
        }
    }


    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_zhengba, this, true);
        ViewBinder.bind(this, view);
        // The options stay hidden until a question is shown. refreshQuestion then reveals A and B,
        // and C and D when they have text.
        answerALayout.setVisibility(View.GONE);
        answerBLayout.setVisibility(View.GONE);
        answerCLayout.setVisibility(View.GONE);
        answerDLayout.setVisibility(View.GONE);
    }


    public void setData(Activity activity, List<QuestionInfo> data, QACallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.questionInfos = data;
        this.curIndex = 0;
        // When CollectionUtil reports the list as empty, nothing is drawn and the options stay
        // hidden.
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        refreshQuestion();
    }

    private void answer(String answer) {
        // Locking all options first means only the first tap on a question is scored.
        answerALayout.setClickable(false);
        answerBLayout.setClickable(false);
        answerCLayout.setClickable(false);
        answerDLayout.setClickable(false);

        String rightAnswer = curQuestion.getRightAnswer();
        curQuestion.myAnswer = answer;
        boolean isRight = rightAnswer.equals(answer);

        updateOptionState(isRight ? STATE_RIGHT : STATE_WRONG, answer);

        if (!isRight) {
            // For a wrong choice, the right option is coloured 200 ms later, with arg1 carrying
            // the right state and obj its letter.
            Message msg2 = new Message();
            msg2.what = MSG_SHOW_RIGHT_ANSWER;
            msg2.arg1 = STATE_RIGHT;

            msg2.obj = rightAnswer;
            handler.sendMessageDelayed(msg2, 200);
        }
        // curIndex moves on before the callback runs, so onAnswered sees the index of the next
        // question.
        curIndex++;
        callBack.onAnswered(curQuestion, isRight);

        // When questions remain, any pending next-question message is dropped. A new one is posted
        // after 300 ms for a right answer or 800 ms for a wrong one, which leaves time to see the
        // right option. After the last question, the finish message follows in 10 ms. For example,
        // with 3 questions, answering the third sets curIndex to 3 and takes the finish branch.
        if (curIndex < questionInfos.size()) {
            handler.removeMessages(MSG_NEXT_QUESTION);

            if (isRight) {
                handler.sendEmptyMessageDelayed(MSG_NEXT_QUESTION, 300);
            } else {
                handler.sendEmptyMessageDelayed(MSG_NEXT_QUESTION, 800);
            }


        } else {
            handler.sendEmptyMessageDelayed(MSG_FINISH, 10);
        }
    }

    /**
     * onAnswered runs inside the tap itself. onFinished is called later from the handler, after
     * the last answer.
     */
    public interface QACallBack {
        void onAnswered(QuestionInfo question, boolean isRight);

        void onQuestionShown(QuestionInfo question);

        void onFinished(int rightNum, List<QuestionInfo> questionLis);

    }

}
