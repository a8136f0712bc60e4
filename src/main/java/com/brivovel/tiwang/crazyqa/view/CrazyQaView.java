/*
 * Shows a paper of questions one at a time. setQuestionData stores the list and callback and calls
 * showCurrentQuestion, which resets the option rows, renders the question and its options as HTML
 * and calls QaTimeUtil.startQa. Tapping an option grades it, locks the options and enables submit.
 * Submit reveals the answers and explanations, and next asks QaTimeUtil for a wait time before
 * moving curIndex on through nextHandler. The hasCheckedAns and enterNextQa flags and
 * curAnsweredId carry per-question state between these steps, and listening papers also drive an
 * AudioPlayer through the play/pause button.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lib.anim.view.animator.Animate;
import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.common.core.lib.music.player.AudioPlayer;
import app.common.core.lib.music.player.AudioPlayerImpl;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.crazyqa.logic.QaTimeUtil;
import com.brivovel.tiwang.crazyqa.model.ListItemInfo;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.crazyqa.model.QuestionType;
import com.brivovel.tiwang.crazyqa.view.adapter.OtherListAdapter;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.List;

/**
 * 疯狂做题自定义View
 *
 */
@SuppressLint("NewApi")
public class CrazyQaView extends RelativeLayout {
    private static final String TAG = CrazyQaView.class.getSimpleName();

    /**
     * Option states understood by markAnswer and styleAnswer; styleAnswer draws any value other
     * than right or wrong as normal.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RIGHT = 1;
    private static final int STATE_WRONG = 2;

    public static final String NO_ANSWER = "0";
    private static final String OPTION_A = "A";
    private static final String OPTION_B = "B";
    private static final String OPTION_C = "C";
    private static final String OPTION_D = "D";
    /**
     * Message codes posted to hideHandler and nextHandler; hideAnswerStates posts a literal 104
     * for the fourth row.
     */
    private static final int MSG_HIDE_A = 101;
    private static final int MSG_HIDE_B = 102;
    private static final int MSG_HIDE_C = 103;
    @BindView(R.id.sv_question)
    ScrollView scrollView;
    @BindView(R.id.tv_question)
    TextView questionView;
    @BindView(R.id.rl_choice_answers)
    RelativeLayout choiceAnswersLayout;
    @BindView(R.id.tv_index_a)
    TextView indexViewA;
    @BindView(R.id.tv_answer_a)
    TextView answerViewA;
    @BindView(R.id.iv_state1)
    ImageView state1Icon;
    @BindView(R.id.rl_answer_a)
    RelativeLayout layoutA;
    @BindView(R.id.tv_index_b)
    TextView indexViewB;
    @BindView(R.id.tv_answer_b)
    TextView answerViewB;
    @BindView(R.id.iv_state2)
    ImageView state2Icon;
    @BindView(R.id.rl_answer_b)
    RelativeLayout layoutB;
    @BindView(R.id.tv_index_c)
    TextView indexViewC;
    @BindView(R.id.tv_answer_c)
    TextView answerViewC;
    @BindView(R.id.iv_state3)
    ImageView state3Icon;
    @BindView(R.id.rl_answer_c)
    RelativeLayout layoutC;
    @BindView(R.id.tv_index_d)
    TextView indexViewD;
    @BindView(R.id.tv_answer_d)
    TextView answerViewD;
    @BindView(R.id.iv_state4)
    ImageView state4Icon;
    @BindView(R.id.rl_answer_d)
    RelativeLayout layoutD;
    @BindView(R.id.tv_paper_title)
    TextView paperTitleView;
    @BindView(R.id.rl_play_pause)
    RelativeLayout playPauseLayout;
    @BindView(R.id.btn_play_pause)
    Button playPauseButton;
    @BindView(R.id.tv_rightans)
    TextView rightAnswerView;
    @BindView(R.id.tv_explain)
    TextView explainView;
    @BindView(R.id.btn_pre_qa)
    Button prevButton;
    @BindView(R.id.btn_submit_qa)
    Button submitButton;
    @BindView(R.id.btn_next_qa)
    Button nextButton;
    @BindView(R.id.rl_exception)
    RelativeLayout exceptionLayout;
    @BindView(R.id.edt_input_answer)
    EditText answerInput;
    Context context;
    @BindView(R.id.lv_other)
    ListView otherListView;
    @BindView(R.id.tv_jiucuo)
    TextView reportView;
    QuestionInfoResult questionResult;
    public List<OtherQuestionInfo> questions;
    private OtherQuestionInfo curInfo;
    QACallBack callBack;
    private OtherListAdapter otherAdapter;
    public Activity activity;
    /**
     * Id of the last question reported through callBack.onAnswerChecked. It is compared with the
     * current id so that a question is not reported twice in a row, and refreshNextButton resets
     * it to 0 when there is no current question.
     */
    private int curAnsweredId;
    protected AudioPlayer audioPlayer;
    /**
     * Per-question flags handed to QaTimeUtil.finishQa when moving on: whether an option was
     * tapped and whether the answer was revealed. showCurrentQuestion clears both.
     */
    private boolean hasCheckedAns;
    private boolean enterNextQa;

    public CrazyQaView(Context context) {
        super(context);
        init(context);
    }

    public CrazyQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @OnClick({R.id.btn_pre_qa, R.id.btn_submit_qa, R.id.btn_next_qa, R.id.btn_play_pause, R.id.tv_jiucuo, R.id
            .rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre_qa:
                break;
            case R.id.btn_submit_qa:
                showExplanation();
                break;
            case R.id.btn_next_qa:
                advanceQuestion();
                break;
            case R.id.btn_play_pause:
                // The icon is switched before the player call, and true shows the pause icon.
                // Resuming with start happens only when the position lies strictly between 0 and
                // the duration; at 0 or at the end, playAudio reloads the current question's file.
                // For example, position 0 of 30000 reloads, while 12000 of 30000 resumes.
                boolean playing = audioPlayer.isPlaying();
                setBtnPlayPause(!playing);
                if (playing) {
                    audioPlayer.pause();
                } else {
                    if (!(audioPlayer.getCurrentPosition() > 0 && audioPlayer.getCurrentPosition() <
                            audioPlayer.getDuration())) {
                        playAudio();
                    } else {
                        audioPlayer.start();
                    }
                }
                break;
            case R.id.tv_jiucuo:
                if (callBack != null) {
                    callBack.onReportRequested(curInfo);
                }
                break;
            case R.id.rl_answer_a:
                onAnswerSelected(OPTION_A);
                break;
            case R.id.rl_answer_b:
                onAnswerSelected(OPTION_B);
                break;
            case R.id.rl_answer_c:
                onAnswerSelected(OPTION_C);
                break;
            case R.id.rl_answer_d:
                onAnswerSelected(OPTION_D);
                break;
        }
    }

    public void release() {
        // Stops and destroys the player only when one was created; papers that never used audio
        // skip this.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.destroy();
        }
    }

    private void advanceQuestion() {
        // The current flags are reported first. getWaitSeconds then decides whether the move is
        // allowed; while it is above zero, only a toast is shown and curIndex stays unchanged.
        QaTimeUtil.finishQa(hasCheckedAns, enterNextQa);
        long waitTime = QaTimeUtil.getWaitSeconds();
        if (waitTime > 0) {
            ToastUtils.showShortToast(getContext(), "学习诚可贵，请认真答题哟，" + waitTime + "秒后再点击");
            return;
        }

        // curIndex is incremented before the check, so after the last question it equals
        // questions.size(). In that case nextHandler gets MSG_HIDE_C, otherwise MSG_HIDE_B, each
        // after 10 ms.
        curIndex++;
        if (curIndex < questions.size()) {
            nextHandler.sendEmptyMessageDelayed(MSG_HIDE_B, 10);
        } else {
            nextHandler.sendEmptyMessageDelayed(MSG_HIDE_C, 10);
        }
    }

    public void onAnswerSelected(String ansIndex) {
        hasCheckedAns = true;
        // All four rows are locked so a choice is graded only once; showCurrentQuestion unlocks
        // them for the next question.
        layoutA.setClickable(false);
        layoutB.setClickable(false);
        layoutC.setClickable(false);
        layoutD.setClickable(false);
        LogUtils.debug("onAnsClick ansIndex=" + ansIndex + " " + curInfo.toString());
        String rightAnswer = curInfo.getRightAnswer();
        // The choice is stored on the question itself, where getRightAnswerNum later counts it.
        // Only the tapped row is coloured right or wrong; the correct row is not highlighted here.
        curInfo.myAnswer = ansIndex;
        boolean isRight = rightAnswer.equals(ansIndex);
        markAnswer(isRight ? 1 : 2, ansIndex);
        // Reports the grade once per question id. Because curAnsweredId is updated here, the
        // following refreshNextButton call skips its own report. For example, id 7 with
        // curAnsweredId 0 reports and stores 7, and refreshNextButton then sees 7 and only enables
        // submit.
        if (curAnsweredId != curInfo.getId()) {
            callBack.onAnswerChecked(curInfo, isRight);
            curAnsweredId = curInfo.getId();
        }

        refreshNextButton();
    }

    /**
     * 标记某个选项的答题状态
     *
     * @param state       0:正常，1:正确，2：错误
     * @param optionIndex A,B,C,D
     */
    final void markAnswer(int state, String optionIndex) {
        // Dispatches by option letter to the matching icon and text views; any string other than
        // the four letters leaves every row unchanged.
        if (optionIndex.equals(OPTION_A)) {
            styleAnswer(state, state1Icon, indexViewA, answerViewA);
        } else if (optionIndex.equals(OPTION_B)) {
            styleAnswer(state, state2Icon, indexViewB, answerViewB);
        } else if (optionIndex.equals(OPTION_C)) {
            styleAnswer(state, state3Icon, indexViewC, answerViewC);
        } else if (optionIndex.equals(OPTION_D)) {
            styleAnswer(state, state4Icon, indexViewD, answerViewD);
        } else if (optionIndex.equals(NO_ANSWER)) {
        }
    }

    private void styleAnswer(int state, ImageView stateIcon, TextView answerIndexView, TextView answerView) {
        // Right and wrong show the matching icon and colour both the letter and the option text.
        // Any other state hides the icon with INVISIBLE, which keeps its space, and restores the
        // normal colour.
        if (state == STATE_WRONG) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.icon_choiceqa_wrong);
            answerIndexView.setTextColor(context.getResources().getColor(R.color.txt_crazyqa_answrong));
            answerView.setTextColor(context.getResources().getColor(R.color.txt_crazyqa_answrong));
        } else if (state == STATE_RIGHT) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.icon_choiceqa_right);
            answerIndexView.setTextColor(context.getResources().getColor(R.color.txt_crazyqa_ansright));
            answerView.setTextColor(context.getResources().getColor(R.color.txt_crazyqa_ansright));
        } else {
            stateIcon.setVisibility(View.INVISIBLE);
            answerIndexView.setTextColor(context.getResources().getColor(R.color.txt_crazyqa_ansnormal));
            answerView.setTextColor(context.getResources().getColor(R.color.txt_crazyqa_ansnormal));
        }
    }

    private boolean needsTextInput() {
        // Typed input is never needed for single choice or true/false papers, or when the paper or
        // the current question is missing.
        if (questionResult == null || curInfo == null ||
                QuestionType.isType(questionResult.getQuestionType(), QuestionType.DAN_XUAN) ||
                QuestionType.isType(questionResult.getQuestionType(), QuestionType.PAN_DUAN)) {
            return false;
        }
        // With sub-items, input is needed when at least one item has all four options empty. The
        // loop does not stop early, but the result is the same. For example, three items where
        // only the second has no options give true. A question without sub-items falls through to
        // true.
        if (!CollectionUtil.isEmpty(curInfo.getList())) {
            boolean noAnswer = false;
            for (ListItemInfo listItemInfo : curInfo.getList()) {
                if (TextUtils.isEmpty(listItemInfo.getAnswerA())
                        && TextUtils.isEmpty(listItemInfo.getAnswerB())
                        && TextUtils.isEmpty(listItemInfo.getAnswerC())
                        && TextUtils.isEmpty(listItemInfo.getAnswerD())) {
                    noAnswer = true;
                }
            }
            return noAnswer;
        }
        return true;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public OtherQuestionInfo getCurQuestionInfo() {
        return curInfo;
    }

    public List<OtherQuestionInfo> getQuestionInfos() {
        return questions;
    }

    public int getRightAnswerNum() {
        // Counts questions whose stored choice is non-empty and equals the right answer;
        // unanswered questions never count.
        int rightAnswer = 0;
        for (OtherQuestionInfo questionInfo : questions) {
            if (!TextUtils.isEmpty(questionInfo.myAnswer) && questionInfo.myAnswer.equals(questionInfo.getRightAnswer
                    ())) {
                rightAnswer++;
            }
        }
        return rightAnswer;
    }

    public int getScore() {
        int rightNum = getRightAnswerNum();
        // Integer percentage truncated toward zero: 7 right out of 9 gives 700 / 9 = 77.
        int score = rightNum * 100 / (questions == null ? 0 : questions.size());
        return score;
    }

    public void setBtnPlayPause(boolean pause) {
        // true shows the pause icon, meaning audio is playing; false shows the play icon.
        if (pause) {
            playPauseButton.setBackgroundResource(R.drawable.btncq_tl_pause);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.btncq_tl_play);
        }
    }

    private void initAudio() {
        // The player is created once and reused, but every call installs a new
        // CrazyQaPlayerListener.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayerImpl(getContext());
        }
        audioPlayer.setStatusListener(new CrazyQaPlayerListener(this));
    }

    public void playAudio() {
        if (audioPlayer == null) {
            initAudio();
        }
        // Stops any current playback, then points the player at the current question's extra file
        // and seeks to 0.
        audioPlayer.stop();
        String playUrl = getCurQuestionInfo().getExtraFile();
        LogUtils.debug(TAG + " playMusic playUrl=" + playUrl);
        audioPlayer.stop();
        audioPlayer.setSource(playUrl);
        audioPlayer.seekTo(0);
    }

    /**
     * Index into questions of the question on screen. After the last question it can equal
     * questions.size(), and showCurrentQuestion clamps it back.
     */
    public int curIndex = 0;
    Html.ImageGetter imageGetter = new QuestionImageGetter(this);

    Handler nextHandler = new NextQuestionHandler(this);

    private Handler hideHandler = new AnswerRevealHandler(this);

    private void hideAnswerStates() {
        // Each row that showCurrentQuestion made visible is set INVISIBLE, and a message goes to
        // hideHandler after 0, 30, 60 and 90 ms for A to D, staggering the rows. Rows left GONE
        // because their option is empty get no message.
        if (layoutA.getVisibility() == View.VISIBLE) {
            layoutA.setVisibility(View.INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_A, 0);
        }
        if (layoutB.getVisibility() == View.VISIBLE) {
            layoutB.setVisibility(View.INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_B, 30);
        }
        if (layoutC.getVisibility() == View.VISIBLE) {
            layoutC.setVisibility(View.INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_C, 60);
        }
        if (layoutD.getVisibility() == View.VISIBLE) {
            layoutD.setVisibility(View.INVISIBLE);
            hideHandler.sendEmptyMessageDelayed(104, 90);
        }
    }

    final void animateIn(View view) {
        // Makes the view visible before starting a 300 ms fade-in on it.
        view.setVisibility(View.VISIBLE);
        Animate.animate(new View[]{view}).duration(300L).fadeIn().start();
    }

    private void init(Context context) {
        this.context = context;
        ViewBinder.bind(this, LayoutInflater.from(context).inflate(R.layout.view_crazy_qa, this, true));

        // All option rows start GONE until a question with option text is shown.
        layoutA.setVisibility(View.GONE);
        layoutB.setVisibility(View.GONE);
        layoutC.setVisibility(View.GONE);
        layoutD.setVisibility(View.GONE);

        reportView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reportView.getPaint().setAntiAlias(true);

        // Whenever the adapter runs this callback, refreshNextButton enables submit, so sub-item
        // answers can unlock it without an option tap.
        otherAdapter = new OtherListAdapter(() -> refreshNextButton());
        otherListView.setAdapter(otherAdapter);

        answerInput.addTextChangedListener(new AnswerInputWatcher(this));
    }

    public void setQuestionData(Activity act, QuestionInfoResult<OtherQuestionInfo> data, QACallBack callBack) {
        this.activity = act;
        this.callBack = callBack;
        questionResult = data;
        // curIndex is reset before the emptiness check. A null or empty paper therefore still
        // rewinds it, but leaves questions and the screen as they were.
        curIndex = 0;
        if (data == null || CollectionUtil.isEmpty(data.getList())) {
            return;
        }
        // Only listening papers show the play/pause control and prepare the player.
        if (QuestionType.isType(data.getQuestionType(), QuestionType.TING_LI)) {
            playPauseLayout.setVisibility(View.VISIBLE);
            initAudio();
        } else {
            playPauseLayout.setVisibility(View.GONE);
        }
        questions = data.getList();
        showCurrentQuestion();
    }

    /**
     * 显示答案
     */
    private void showExplanation() {
        // Recorded for QaTimeUtil.finishQa. It is set before the null check, as are the
        // explanation area and the report link.
        enterNextQa = true;
        exceptionLayout.setVisibility(View.VISIBLE);
        reportView.setVisibility(View.VISIBLE);

        OtherQuestionInfo explanationQuestion = getCurQuestionInfo();
        if (explanationQuestion == null) {
            return;
        }
        String allAnswer = "";
        // Builds one HTML string from each sub-item's non-empty right answer followed by <br>,
        // then the question's own right answer. For example, items with A and C and an own answer
        // B give A<br>C<br>B.
        if (!CollectionUtil.isEmpty(explanationQuestion.getList())) {
            for (ListItemInfo item : explanationQuestion.getList()) {
                if (!TextUtils.isEmpty(item.getRightAnswer())) {
                    allAnswer += item.getRightAnswer() + "<br>";
                    LogUtils.debug("showRightExplain " + " add item allAnswer=" + allAnswer);
                }
            }
        }
        if (!TextUtils.isEmpty(explanationQuestion.getRightAnswer())) {
            allAnswer += explanationQuestion.getRightAnswer();
        }
        LogUtils.debug("showRightExplain outAnswer allAnswer=" + allAnswer);
        Spanned sAnswer = Html.fromHtml(allAnswer, imageGetter, new HtmlImageTagHandler(activity, LinearLayout
                .LayoutParams.MATCH_PARENT));
        rightAnswerView.setText(sAnswer);
        // LinkMovementMethod makes links in the rendered answer respond to taps.
        rightAnswerView.setMovementMethod(LinkMovementMethod.getInstance());

        String allExplain = "";
        // Explanations are joined the same way as the answers above: sub-items first, each
        // followed by <br>, then the question's own explanation.
        if (!CollectionUtil.isEmpty(explanationQuestion.getList())) {
            for (ListItemInfo item : explanationQuestion.getList()) {
                if (!TextUtils.isEmpty(item.getExplanation())) {
                    allExplain += item.getExplanation() + "<br>";
                    LogUtils.debug("showRightExplain  add item allExplain=" + allExplain);
                }
            }
        }
        if (!TextUtils.isEmpty(explanationQuestion.getExplanation())) {
            allExplain += explanationQuestion.getExplanation();
        }
        LogUtils.debug("showRightExplain  outExplain allExplain=" + allExplain);
        Spanned spanned = Html.fromHtml(allExplain, imageGetter, new HtmlImageTagHandler(activity, LinearLayout
                .LayoutParams.MATCH_PARENT));
        explainView.setText(spanned);
        explainView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CrazyQaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Events raised to the host: onQuestionShown after each question is drawn, onAnswerChecked at
     * most once per question id in a row, and onReportRequested from the report link.
     */
    public interface QACallBack {
        void onQuestionShown(OtherQuestionInfo questionInfo);

        void onAnswerChecked(OtherQuestionInfo questionInfo, boolean isRight);

        void onReportRequested(OtherQuestionInfo questionInfo);

        void onResultReady(QuestionInfoResult result);
    }

    /**
     * Enables the submit button for the current question and reports the
     * question once as checked.
     */
    final void refreshNextButton() {
        // With no current question, submit stays disabled and curAnsweredId returns to 0, so the
        // next question shown will be reported. This path always reports true; after a graded tap
        // the real result has already been reported and curAnsweredId set, so the report is
        // skipped here.
        if (curInfo == null) {
            submitButton.setClickable(false);
            curAnsweredId = 0;
        } else {
            submitButton.setBackgroundResource(R.drawable.selcq_shape_nextqa);
            submitButton.setClickable(true);
            if (curAnsweredId != curInfo.getId()) {
                callBack.onAnswerChecked(curInfo, true);
                curAnsweredId = curInfo.getId();
            }
        }
    }

    /**
     * Displays a question.
     */
    final void showCurrentQuestion() {
        // Clamps an out-of-range index to the last question; a null entry skips ahead through
        // advanceQuestion instead of being drawn.
        if (curIndex >= questions.size()) {
            curIndex = questions.size() - 1;
        }
        curInfo = questions.get(curIndex);
        if (curInfo == null) {
            advanceQuestion();//有可能出现null
            return;
        }
        // Resets every row to the normal state, clears typed input, unlocks the rows and disables
        // submit until an answer arrives; the explanation area and report link stay hidden until
        // submit.
        markAnswer(STATE_NORMAL, OPTION_A);
        markAnswer(STATE_NORMAL, OPTION_B);
        markAnswer(STATE_NORMAL, OPTION_C);
        markAnswer(STATE_NORMAL, OPTION_D);

        answerInput.setText("");
        answerInput.setHint("请输入本题答案");

        layoutA.setClickable(true);
        layoutB.setClickable(true);
        layoutC.setClickable(true);
        layoutD.setClickable(true);

        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.selcq_shape_nextqa_disable);
        exceptionLayout.setVisibility(View.GONE);
        reportView.setVisibility(View.GONE);

        String title = curInfo.getPaperTitle();
        LogUtils.debug(TAG + " title==" + title);
        // The paper title is set only when AdManager allows it and the title is non-empty;
        // otherwise the view keeps its previous text and visibility.
        if (AdManager.isShowADView() && !TextUtils.isEmpty(title)) {
            paperTitleView.setText(title);
            paperTitleView.setVisibility(View.VISIBLE);
        }
        LogUtils.debug(TAG + " title==" + paperTitleView.getVisibility() + "  " + paperTitleView.getText());

        questionView.setText(Html.fromHtml(curInfo.getQuestion(), imageGetter, new HtmlImageTagHandler(activity,
                LinearLayout.LayoutParams.MATCH_PARENT)));
        questionView.setMovementMethod(LinkMovementMethod.getInstance());

        // Option A alone decides whether choiceAnswersLayout is shown, so a question without A
        // hides it even when B to D have text. Only A is rendered with an HtmlImageTagHandler; B
        // to D pass null.
        if (!TextUtils.isEmpty(curInfo.getAnswerA())) {
            choiceAnswersLayout.setVisibility(View.VISIBLE);
            layoutA.setVisibility(View.VISIBLE);
            answerViewA.setText(Html.fromHtml(curInfo.getAnswerA(), imageGetter, new HtmlImageTagHandler(activity,
                    LinearLayout.LayoutParams.MATCH_PARENT)));
        } else {
            layoutA.setVisibility(View.GONE);
            choiceAnswersLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(curInfo.getAnswerB())) {
            layoutB.setVisibility(View.VISIBLE);
            answerViewB.setText(Html.fromHtml(curInfo.getAnswerB(), imageGetter, null));
        } else {
            layoutB.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(curInfo.getAnswerC())) {
            layoutC.setVisibility(View.VISIBLE);
            answerViewC.setText(Html.fromHtml(curInfo.getAnswerC(), imageGetter, null));
        } else {
            layoutC.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(curInfo.getAnswerD())) {
            layoutD.setVisibility(View.VISIBLE);
            answerViewD.setText(Html.fromHtml(curInfo.getAnswerD(), imageGetter, null));
        } else {
            layoutD.setVisibility(View.GONE);
        }

        if (needsTextInput()) {
            answerInput.setVisibility(View.VISIBLE);
            answerInput.clearFocus();
        } else {
            answerInput.setVisibility(View.GONE);
        }

        // The adapter draws the sub-items, and the list is hidden when there are none.
        if (!CollectionUtil.isEmpty(curInfo.getList())) {
            otherListView.setVisibility(View.VISIBLE);
            otherAdapter.setData(activity, curInfo.getList());
        } else {
            otherListView.setVisibility(View.GONE);
        }

        if (callBack != null) {
            callBack.onQuestionShown(curInfo);
        }
        // The previous button only changes its background here, showing the disabled look on the
        // first question.
        if (curIndex == 0) {
            prevButton.setBackgroundResource(R.drawable.selcq_shape_nextqa_disable);
        } else {
            prevButton.setBackgroundResource(R.drawable.selcq_shape_nextqa);
        }

        // Scrolls back to the top both at once and with a smooth scroll.
        scrollView.scrollTo(0, 0);
        scrollView.smoothScrollTo(0, 0);
        // Runs after each row's visibility is set, so only rows with option text take part.
        hideAnswerStates();

        // The flags are cleared and QaTimeUtil.startQa is called last, after the new question is
        // fully drawn.
        enterNextQa = false;
        hasCheckedAns = false;
        QaTimeUtil.startQa();
    }
}
