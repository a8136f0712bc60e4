/*
 * Shows saved questions one at a time from the local collect database, with their options, right
 * answers and explanations already revealed. onCreate reads the start index, course, question type
 * and list kind from the intent. setupContent then sets up the audio controls, loadQuestionList
 * fills qaList from CrazyCollectDao, and showCurrentQuestion draws the entry at currentIndex. The
 * previous and next buttons move currentIndex and post a message to nextHandler, while delayed
 * messages to delayHandler stagger the option fade-in. The same DAO backs the collect toggle,
 * deletion goes through a confirm dialog handled by DetailActionCallback, and the back paths end
 * in clearAndFinish.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.common.core.lib.music.player.AudioPlayer;
import app.common.core.lib.music.player.AudioPlayerImpl;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.prefs.DoNumUtil;

import lib.anim.view.animator.Animate;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;
import com.brivovel.tiwang.crazyqa.model.ListItemInfo;
import com.brivovel.tiwang.crazyqa.model.QaCollect;
import com.brivovel.tiwang.crazyqa.model.QuestionType;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;
import com.brivovel.tiwang.crazyqa.view.adapter.OtherListAdapter;
import com.brivovel.tiwang.prefs.store.DailyFlagCache;
import com.brivovel.tiwang.ui.dialog.CorrectionDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.List;

/**
 * 题目详情页面
 */
@SuppressLint("NewApi")
public class CrazyQuestionDetailActivity extends AppBaseActivity {
    /**
     * Intent keys read in onCreate. The start index defaults to 0 and the collect type to 1, while
     * the type name extra has no fallback.
     */
    public static final String EXTRA_FIRST_INDEX = "key_first_index";
    public static final String EXTRA_COURSE_INFO = "key_course_info";
    public static final String EXTRA_QATYPE_NAME = "key_qatype_name";
    public static final String EXTRA_COLLECT_TYPE = "key_collect_type";
    /**
     * Option display states passed to setOptionState; any value other than right or wrong is drawn
     * as normal.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RIGHT = 1;
    private static final int STATE_WRONG = 2;
    /**
     * Marker for no chosen option; setOptionState accepts it and changes nothing.
     */
    public static final String OPTION_NONE = "0";
    private static final String OPTION_A = "A";
    private static final String OPTION_B = "B";
    private static final String OPTION_C = "C";
    private static final String OPTION_D = "D";
    @BindView(R.id.tv_question)
    TextView questionText;
    @BindView(R.id.tv_index_a)
    TextView indexA;
    @BindView(R.id.tv_answer_a)
    TextView answerA;
    @BindView(R.id.rl_answer_a)
    RelativeLayout layoutAnswerA;
    @BindView(R.id.tv_index_b)
    TextView indexB;
    @BindView(R.id.tv_answer_b)
    TextView answerB;
    @BindView(R.id.rl_answer_b)
    RelativeLayout layoutAnswerB;
    @BindView(R.id.tv_index_c)
    TextView indexC;
    @BindView(R.id.tv_answer_c)
    TextView answerC;
    @BindView(R.id.rl_answer_c)
    RelativeLayout layoutAnswerC;
    @BindView(R.id.tv_index_d)
    TextView indexD;
    @BindView(R.id.tv_answer_d)
    TextView answerD;
    @BindView(R.id.rl_answer_d)
    RelativeLayout layoutAnswerD;
    @BindView(R.id.rl_choice_answers)
    RelativeLayout choiceAnswersLayout;
    @BindView(R.id.iv_state1)
    ImageView stateIconA;
    @BindView(R.id.iv_state2)
    ImageView stateIconB;
    @BindView(R.id.iv_state3)
    ImageView stateIconC;
    @BindView(R.id.iv_state4)
    ImageView stateIconD;
    @BindView(R.id.tv_paper_title)
    TextView paperTitle;
    @BindView(R.id.tv_rightans)
    TextView rightAnswerView;
    @BindView(R.id.tv_myanswer)
    TextView myAnswerView;
    @BindView(R.id.tv_explain)
    TextView explainView;
    @BindView(R.id.btn_pre_qa)
    Button preButton;
    @BindView(R.id.btn_next_qa)
    Button nextButton;
    @BindView(R.id.btn_collect)
    Button collectButton;
    @BindView(R.id.btn_delete)
    TextView deleteView;
    @BindView(R.id.rl_exception)
    RelativeLayout exceptionLayout;
    @BindView(R.id.tv_index)
    TextView indexView;
    @BindView(R.id.lv_other)
    ListView otherListView;
    @BindView(R.id.rl_play_pause)
    RelativeLayout playPauseLayout;
    @BindView(R.id.btn_play_pause)
    Button playPauseButton;
    /**
     * Message codes that fadeInAnswers sends to delayHandler for options A and B; options C and D
     * use the literals 103 and 104.
     */
    private static final int MSG_ANIM_A = 101;
    private static final int MSG_ANIM_B = 102;
    /**
     * The question on screen. It is set only in showCurrentQuestion and read by the collect,
     * correction and audio actions.
     */
    QaCollect currentQa;
    private OtherListAdapter otherAdapter;
    private List<QaCollect> qaList;
    private CQCourseInfo courseInfo;
    private QuestionType questionType;
    protected AudioPlayer audioPlayer;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    /**
     * Position in qaList. showCurrentQuestion clamps it into range, and the previous and next
     * buttons move it.
     */
    private int currentIndex = 0;
    /**
     * Selects the list loadQuestionList reads: 1 gives records, 3 gives collections, and any other
     * value gives wrong records.
     */
    int collectType = 1;

    /**
     * One image getter shared by every Html.fromHtml call on this screen.
     */
    Html.ImageGetter imageGetter = new ScaledImageGetter(this);
    /**
     * Receives the delayed message 102 that the previous and next buttons post after currentIndex
     * has moved.
     */
    Handler nextHandler = new DetailMessageHandler(this);
    /**
     * Receives the staggered option fade-in messages from fadeInAnswers.
     */
    private Handler delayHandler = new DetailRefreshHandler(this);

    /**
     * 显示删除确认框
     */
    private void showDeleteConfirm() {
        // What happens when the dialog is answered is left to DetailActionCallback, which gets
        // this activity.
        DialogHelper.DialogContent alertContent = new DialogHelper.DialogContent(
                "确定要删除吗？", true, true, new DetailActionCallback(this));
        DialogHelper.showAlert(activity, alertContent);
    }

    private void setupContent() {
        if (!CollectionUtil.isEmpty(qaList)) {
            toast("没有题目信息");
            finish();
            return;
        }
        // Only listening questions get the play/pause bar and an audio player; for other types
        // audioPlayer stays null until playMusic creates one.
        if (QuestionType.isType(questionType.getTypeName(), QuestionType.TING_LI)) {
            playPauseLayout.setVisibility(View.VISIBLE);
            initAudioPlayer();
        } else {
            playPauseLayout.setVisibility(View.GONE);
        }
        // The list must be loaded before showCurrentQuestion, which closes the screen when qaList
        // is empty.
        loadQuestionList();
        showCurrentQuestion();
    }

    private void initAudioPlayer() {
        // An existing player is reused and only its status listener is replaced, so a second call
        // does not create another player.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayerImpl(activity);
        }
        audioPlayer.setStatusListener(new PlayStateCallback(this));
    }

    private void initViews() {
        // Lifts StrictMode thread checks, so disk or network work on the main thread is not
        // flagged, such as the CrazyCollectDao queries this activity makes.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Options start hidden; showCurrentQuestion reveals those that have text.
        layoutAnswerA.setVisibility(View.GONE);
        layoutAnswerB.setVisibility(View.GONE);
        layoutAnswerC.setVisibility(View.GONE);
        layoutAnswerD.setVisibility(View.GONE);
        // The adapter starts without data and gets each question's sub-items through setData.
        otherAdapter = new OtherListAdapter(null);
        otherListView.setAdapter(otherAdapter);
    }


    final void showCurrentQuestion() {
        // An empty or null list ends the screen through clearAndFinish.
        if (CollectionUtil.isEmpty(qaList)) {
            showToast("没有题目信息");
            clearAndFinish();
            return;
        }
        // Clamps the index into the list. With 10 questions, an index of 12 becomes 9 and -3
        // becomes 0, so a reload that returns fewer items still leaves a valid position.
        if (currentIndex >= qaList.size()) {
            currentIndex = qaList.size() - 1;
        }
        currentIndex = currentIndex < 0 ? 0 : currentIndex;
        currentQa = qaList.get(currentIndex);
        indexView.setText("第" + (currentIndex + 1) + "/" + qaList.size() + "题");
        //reset option states
        setOptionState(STATE_NORMAL, OPTION_A);
        setOptionState(STATE_NORMAL, OPTION_B);
        setOptionState(STATE_NORMAL, OPTION_C);
        setOptionState(STATE_NORMAL, OPTION_D);
        layoutAnswerA.setClickable(false);
        layoutAnswerB.setClickable(false);
        layoutAnswerC.setClickable(false);
        layoutAnswerD.setClickable(false);
        exceptionLayout.setVisibility(View.GONE);
        //question
        questionText.setText(Html.fromHtml(currentQa.getQuestion(), imageGetter, new HtmlImageTagHandler(activity, -1)));
        questionText.setMovementMethod(LinkMovementMethod.getInstance());
        //answers
        if (!TextUtils.isEmpty(currentQa.getAnswerA())) {
            // Answer A decides the whole choice block: without it, the options container is hidden
            // as well.
            choiceAnswersLayout.setVisibility(View.VISIBLE);
            layoutAnswerA.setVisibility(View.VISIBLE);
            answerA.setText(Html.fromHtml(currentQa.getAnswerA(), imageGetter, new HtmlImageTagHandler(activity, -1)));
        } else {
            layoutAnswerA.setVisibility(View.GONE);
            choiceAnswersLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentQa.getAnswerB())) {
            layoutAnswerB.setVisibility(View.VISIBLE);
            answerB.setText(Html.fromHtml(currentQa.getAnswerB(), imageGetter, null));
        } else {
            layoutAnswerB.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentQa.getAnswerC())) {
            layoutAnswerC.setVisibility(View.VISIBLE);
            answerC.setText(Html.fromHtml(currentQa.getAnswerC(), imageGetter, new HtmlImageTagHandler(activity, -1)));
        } else {
            layoutAnswerC.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentQa.getAnswerD())) {
            layoutAnswerD.setVisibility(View.VISIBLE);
            answerD.setText(Html.fromHtml(currentQa.getAnswerD(), imageGetter, new HtmlImageTagHandler(activity, -1)));
        } else {
            layoutAnswerD.setVisibility(View.GONE);
        }
        //other
        if (!CollectionUtil.isEmpty(currentQa.getList())) {
            otherListView.setVisibility(View.VISIBLE);
            otherAdapter.setData(activity, currentQa.getList());
        } else {
            otherListView.setVisibility(View.GONE);
        }
        //collect
        boolean collected = CrazyCollectDao.getInstance(activity)
                .isCollected(currentQa.getQaId());
        collectButton.setText(collected ? "取消收藏" : "收藏");
        //explain
        exceptionLayout.setVisibility(View.VISIBLE);
        //right answer
        String allAnswer = "";
        if (!CollectionUtil.isEmpty(currentQa.getList())) {
            for (ListItemInfo item : currentQa.getList()) {
                if (!TextUtils.isEmpty(item.getRightAnswer())) {
                    allAnswer += item.getRightAnswer() + "<br>";
                    LogUtils.debug("showRightExplain  add item allAnswer=" + allAnswer);
                }
            }
        }
        if (!TextUtils.isEmpty(currentQa.getRightAnswer())) {
            allAnswer += currentQa.getRightAnswer();
        }
        LogUtils.debug("showRightExplain outAnswer allAnswer=" + allAnswer);
        rightAnswerView.setText(Html.fromHtml(allAnswer, imageGetter, new HtmlImageTagHandler(activity, -1)));
        rightAnswerView.setMovementMethod(LinkMovementMethod.getInstance());
        //explain
        String allExplain = "";
        if (!CollectionUtil.isEmpty(currentQa.getList())) {
            for (ListItemInfo item : currentQa.getList()) {
                if (!TextUtils.isEmpty(item.getExplanation())) {
                    allExplain += item.getExplanation() + "<br>";
                    LogUtils.debug("showRightExplain  add item allExplain=" + allExplain);
                }
            }
        }
        if (!TextUtils.isEmpty(currentQa.getExplanation())) {
            allExplain += currentQa.getExplanation();
        }
        LogUtils.debug("showRightExplain  outExplain allExplain=" + allExplain);
        explainView.setText(Html.fromHtml(allExplain, imageGetter, new HtmlImageTagHandler(activity, -1)));
        explainView.setMovementMethod(LinkMovementMethod.getInstance());
        //answer for choice
        String myAnswer = currentQa.getMyAnswer();
        // The chosen-answer line stays hidden; for single-choice and true/false questions the
        // options show the result.
        myAnswerView.setVisibility(View.GONE);
        // Marks the right option, and marks the saved answer wrong when it differs. For example,
        // right B with chosen D marks B right and D wrong, while chosen B marks only B.
        if (questionType == QuestionType.DAN_XUAN || questionType == QuestionType.PAN_DUAN) {
            String rightAnswer = currentQa.getRightAnswer();
            setOptionState(STATE_RIGHT, rightAnswer);
            if (!TextUtils.isEmpty(myAnswer)) {
                if (!myAnswer.equals(rightAnswer)) {
                    setOptionState(STATE_WRONG, myAnswer);
                }
            }
        }
        // At either end of the list the buttons only look disabled; onViewClicked still rejects
        // the move with a toast.
        if (currentIndex == 0) {
            preButton.setBackgroundResource(R.drawable.selcq_shape_nextqa_disable);
        } else {
            preButton.setBackgroundResource(R.drawable.selcq_shape_nextqa);
        }
        if (currentIndex >= qaList.size() - 1) {
            nextButton.setBackgroundResource(R.drawable.selcq_shape_nextqa_disable);
        } else {
            nextButton.setBackgroundResource(R.drawable.selcq_shape_nextqa);
        }
        // Runs last so the animations start from the visibility just decided for each option.
        fadeInAnswers();
    }

    final void loadQuestionList() {
        // Queries use the current question type name and course, and the DAO result replaces
        // qaList entirely.
        CrazyCollectDao ccDao = CrazyCollectDao.getInstance(activity);
        if (collectType == 1) {
            // Delete is offered for records and wrong records but not for collections, which are
            // removed through the collect button instead.
            deleteView.setVisibility(View.VISIBLE);
            qaList = ccDao.listRecords(questionType.getTypeName(),
                    courseInfo.getCourse());
        } else if (collectType == 3) {
            deleteView.setVisibility(View.GONE);
            qaList = ccDao.listCollects(questionType.getTypeName(),
                    courseInfo.getCourse());
        } else {
            deleteView.setVisibility(View.VISIBLE);
            qaList = ccDao.listWrongRecords(
                    questionType.getTypeName(), courseInfo.getCourse());
        }
    }

    private void fadeInAnswers() {
        // A and B are always hidden and rescheduled, but C and D only when showCurrentQuestion
        // made them visible, so empty options stay gone. Delays of 0, 30, 60 and 90 ms stagger the
        // four options.
        layoutAnswerA.setVisibility(View.INVISIBLE);
        layoutAnswerB.setVisibility(View.INVISIBLE);
        delayHandler.sendEmptyMessageDelayed(MSG_ANIM_A, 0);
        delayHandler.sendEmptyMessageDelayed(MSG_ANIM_B, 30);
        if (layoutAnswerC.getVisibility() == View.VISIBLE) {
            layoutAnswerC.setVisibility(View.INVISIBLE);
            delayHandler.sendEmptyMessageDelayed(103, 60);
        }
        if (layoutAnswerD.getVisibility() == View.VISIBLE) {
            layoutAnswerD.setVisibility(View.INVISIBLE);
            delayHandler.sendEmptyMessageDelayed(104, 90);
        }
    }

    /**
     * The toolbar back button and the system back key both end through clearAndFinish.
     */
    @Override
    public void backOnClick(View v) {
        clearAndFinish();
    }

    @Override
    public void onBackPressed() {
        clearAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initViews and setupContent, which depend on questionType,
        // courseInfo and collectType. The type name extra must be present and, once upper-cased,
        // match a QuestionType constant name, or valueOf fails.
        currentIndex = getIntent().getIntExtra(EXTRA_FIRST_INDEX, 0);
        courseInfo = (CQCourseInfo) getIntent().getSerializableExtra(EXTRA_COURSE_INFO);
        questionType = QuestionType.valueOf(getIntent().getStringExtra(EXTRA_QATYPE_NAME).toUpperCase());
        collectType = getIntent().getIntExtra(EXTRA_COLLECT_TYPE, 1);
        initViews();
        setupContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crazy_question_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if a listening question set it up or playMusic created it.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is removed on pause and requested again in onResume.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad area is shown only when the ad manager reports that an ad was displayed.
        boolean show = AdManager.getInstance().showNativeExpressView(activity, adLayout);
        adLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_play_pause, R.id.btn_pre_qa, R.id.btn_next_qa,
            R.id.btn_collect, R.id.btn_jiucuo, R.id.btn_delete})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_play_pause:
                // The button switches to the new state first. Playback resumes only if it stopped
                // strictly inside the track; at position 0 or at the end, playMusic reloads the
                // current question's audio from the start.
                boolean isplaying = audioPlayer.isPlaying();
                updatePlayButton(!isplaying);
                if (isplaying) {
                    audioPlayer.pause();
                } else {
                    if (audioPlayer.getCurrentPosition() > 0
                            && audioPlayer.getCurrentPosition() < audioPlayer
                            .getDuration()) {
                        audioPlayer.start();
                    } else {
                        playMusic();
                    }
                }
                break;
            case R.id.btn_pre_qa:
                // Moves first and undoes the move if it is out of range: at index 0, the step to
                // -1 shows a toast and restores 0. A valid move is drawn through nextHandler after
                // 10 ms.
                currentIndex--;
                if (currentIndex >= 0) {
                    nextHandler.sendEmptyMessageDelayed(102, 10);
                } else {
                    showToast("已经是第一题了");
                    currentIndex++;
                }
                break;
            case R.id.btn_next_qa:
                // With 10 questions, index 9 steps to 10, fails the size check and goes back to 9.
                currentIndex++;
                if (currentIndex < qaList.size()) {
                    nextHandler.sendEmptyMessageDelayed(102, 10);
                } else {
                    showToast("已经是最后一题了");
                    currentIndex--;
                }
                break;
            case R.id.btn_collect:
                // Toggles membership by question id. The label shows the opposite of the state
                // found before the toggle, which is the state after it.
                boolean collected = CrazyCollectDao.getInstance(activity)
                        .isCollected(currentQa.getQaId());
                if (collected) {
                    CrazyCollectDao.getInstance(activity)
                            .deleteCollect(currentQa.getQaId());
                } else {
                    CrazyCollectDao.getInstance(activity).saveOrUpdate(
                            currentQa);
                }
                collectButton.setText(collected ? "收藏" : "取消收藏");
                break;
            case R.id.btn_jiucuo:
                // Once 5 corrections are counted under crazyqa_jiucuo_day, an alert is shown and
                // the method returns. Otherwise a flag kept per course and question id blocks a
                // second correction of the same question.
                if (DoNumUtil.isReachedLimit("crazyqa_jiucuo_day", 5)) {
                    DialogHelper
                            .showAlertMessage(
                                    activity,
                                    "今日已经提交5道题，真有这么多错题吗？请在关于我们页面加反馈QQ群反馈吧。");
                    return;
                }
                boolean isFlag = DailyFlagCache.getQaFlag(currentQa.getCourseEn(),
                        currentQa.getQaId());
                if (isFlag) {
                    showToast("该题您已经提交过纠错了");
                } else {
                    CorrectionDialog.showCorrectionDialog(activity, true,
                            currentQa.getQaId(), currentQa.getCourseEn(), null);
                }
                break;
            case R.id.btn_delete:
                showDeleteConfirm();
                break;
            default:
                break;
        }
    }

    public void clearAndFinish() {
        // The list is emptied before the reference is dropped, and then the screen finishes.
        if (qaList != null) {
            qaList.clear();
        }
        qaList = null;
        finish();
    }

    public void playMusic() {
        // Sets the current question's extra file as the source and seeks to 0, stopping the
        // previous track first.
        if (audioPlayer == null) {
            initAudioPlayer();
        }
        audioPlayer.stop();
        String playUrl = currentQa.getExtraFile();
        LogUtils.debug(tag + " playMusic playUrl=" + playUrl);
        audioPlayer.stop();
        audioPlayer.setSource(playUrl);
        audioPlayer.seekTo(0);
    }

    public void updatePlayButton(boolean isplaying) {
        // 播放或者暂停按钮改变状态
        if (isplaying) {
            playPauseButton.setBackgroundResource(R.drawable.btncq_tl_pause);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.btncq_tl_play);
        }
    }

    /**
     * Only the four letters and the none marker are recognised; any other string leaves every
     * option unchanged.
     */
    void setOptionState(int state, String option) {
        if (option.equals(OPTION_A)) {
            applyOptionStyle(state, stateIconA, indexA, answerA);
        } else if (option.equals(OPTION_B)) {
            applyOptionStyle(state, stateIconB, indexB, answerB);
        } else if (option.equals(OPTION_C)) {
            applyOptionStyle(state, stateIconC, indexC, answerC);
        } else if (option.equals(OPTION_D)) {
            applyOptionStyle(state, stateIconD, indexD, answerD);
        } else if (option.equals(OPTION_NONE)) {
        }
    }

    /**
     * The icon and both texts change together. The normal state hides the icon with INVISIBLE, so
     * the row keeps its layout.
     */
    private void applyOptionStyle(int state, ImageView icon, TextView index, TextView content) {
        if (state == STATE_WRONG) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_choiceqa_wrong);
            index.setTextColor(appContext.getResources().getColor(R.color.txt_crazyqa_answrong));
            content.setTextColor(appContext.getResources().getColor(R.color.txt_crazyqa_answrong));
        } else if (state == STATE_RIGHT) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_choiceqa_right);
            index.setTextColor(appContext.getResources().getColor(R.color.txt_crazyqa_ansright));
            content.setTextColor(appContext.getResources().getColor(R.color.txt_crazyqa_ansright));
        } else {
            icon.setVisibility(View.INVISIBLE);
            index.setTextColor(appContext.getResources().getColor(R.color.txt_crazyqa_ansnormal));
            content.setTextColor(appContext.getResources().getColor(R.color.txt_crazyqa_ansnormal));
        }
    }

    /**
     * Makes the view visible and fades it in over 300 ms.
     */
    void fadeInView(View v) {
        v.setVisibility(View.VISIBLE);
        Animate.create(v).duration(300).fadeIn().start();
    }

}
