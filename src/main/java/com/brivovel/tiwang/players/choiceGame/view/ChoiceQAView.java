/*
 * Multiple-choice quiz view that shows a list of questions one at a time, each with up to five
 * options, A to E. setQuestions stores the list and callback and shows the first question. A tap
 * on an option row runs submitAnswer, which records the answer, colours the rows and posts
 * follow-ups to resultHandler: the right row after 400 ms when wrong, then the next question after
 * 1000 ms or the final count after 10 ms. showQuestion resets all rows and hands the visible ones
 * to hideAnswers, whose animHandler fades them in one by one. Help, free and tip buttons only
 * forward to the callback.
 */
package com.brivovel.tiwang.players.choiceGame.view;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.anim.view.animator.Animate;
import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQAView extends RelativeLayout {

	/**
	 * Row states are passed to updateAnswerState, and in msg.arg1 for the delayed correct mark.
	 * applyStateStyle treats any value other than 1 or 2 as normal.
	 */
	private static final int STATE_NORMAL = 0;

	private static final int STATE_RIGHT = 1;

	private static final int STATE_WRONG = 2;

	/**
	 * Option letters. submitAnswer compares them with the question's right answer using equals, so
	 * the right answer must use the same upper-case letter.
	 */
	private static final String OPTION_A = "A";
	private static final String OPTION_B = "B";
	private static final String OPTION_C = "C";
	private static final String OPTION_D = "D";
	private static final String OPTION_E = "E";

	/**
	 * These codes are for resultHandler only. animHandler reuses 101 to 103 for rows A to C
	 * without clashing, since each handler receives only its own messages.
	 */
	private static final int MSG_SHOW_RESULT = 101;
	private static final int MSG_SHOW_QUESTION = 102;
	private static final int MSG_ALL_ANSWERED = 103;

	@BindView(R.id.iv_state_a)
	ImageView stateAIcon;

	@BindView(R.id.iv_state_b)
	ImageView stateBIcon;

	@BindView(R.id.iv_state_c)
	ImageView stateCIcon;

	@BindView(R.id.iv_state_d)
	ImageView stateDIcon;

	@BindView(R.id.iv_state_e)
	ImageView stateEIcon;

	/** 题目 */
	@BindView(R.id.tv_question)
	TextView questionText;

	@BindView(R.id.tv_videoad_tip)
	TextView videoAdTip;

	/** A序号 */
	@BindView(R.id.tv_index_a)
	TextView indexATextView;

	/** A题目 */
	@BindView(R.id.tv_answer_a)
	TextView answerATextView;

	/** A */
	@BindView(R.id.rl_answer_a)
	RelativeLayout answerALayout;

	/** B序号 */
	@BindView(R.id.tv_index_b)
	TextView indexBTextView;

	/** B题目 */
	@BindView(R.id.tv_answer_b)
	TextView answerBTextView;

	/** B */
	@BindView(R.id.rl_answer_b)
	RelativeLayout answerBLayout;


	/** C序号 */
	@BindView(R.id.tv_index_c)
	TextView indexCTextView;

	/** C题目 */
	@BindView(R.id.tv_answer_c)
	TextView answerCTextView;

	/** C */
	@BindView(R.id.rl_answer_c)
	RelativeLayout answerCLayout;

	/** D序号 */
	@BindView(R.id.tv_index_d)
	TextView indexDTextView;

	/** D题目 */
	@BindView(R.id.tv_answer_d)
	TextView answerDTextView;

	/** D */
	@BindView(R.id.rl_answer_d)
	RelativeLayout answerDLayout;

	/** E序号 */
	@BindView(R.id.tv_index_e)
	TextView indexETextView;

	/** E题目 */
	@BindView(R.id.tv_answer_e)
	TextView answerETextView;

	/** E */
	@BindView(R.id.rl_answer_e)
	RelativeLayout answerELayout;

	/** 帮助 */
	@BindView(R.id.btn_help)
	Button helpButton;

	/** 免费提示 */
	@BindView(R.id.btn_free)
	Button freeButton;

	/** 提示 */
	@BindView(R.id.btn_tishi)
	Button tipButton;

	/**
	 * Questions in order; curIndex points into this list, and submitAnswer fills in each
	 * question's myAnswer.
	 */
	public List<ChoiceQuestion> questionInfos;
	/** 当前题目 */
	private ChoiceQuestion currentQuestion;
	/** 回调 */
	QACallBack qaCallBack;
	/**
	 * Index of the question on screen. submitAnswer moves it past the answered question at once,
	 * so after the last answer it equals the list size.
	 */
	public int curIndex = 0;
	public Activity activity;

	/**
	 * Used for the question and option HTML, so img tags are fetched and scaled to the text size.
	 */
	Html.ImageGetter imageGetter = new ChoiceQAImageGetter(ChoiceQAView.this);

	/**
	 * Handlers are created during field initialisation, so they use the looper of the thread
	 * constructing the view.
	 */
	Handler resultHandler = new ChoiceQAResultHandler(ChoiceQAView.this);

	private Handler animHandler = new ChoiceQAAnimHandler(ChoiceQAView.this);

	/**
	 * 提供给上下文
	 */
	Context context;

	public ChoiceQAView(Context context) {
		super(context);
		initView(context);
	}

	public ChoiceQAView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChoiceQAView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Returns 0 when CollectionUtil.isEmpty reports no questions, otherwise the list size.
	 */
	private int getQuestionSize() {
		return CollectionUtil.isEmpty(questionInfos) ? 0 : questionInfos.size();
	}

	public Button getBtnFree() {
		return freeButton;
	}

	public Button getBtnHelp() {
		return helpButton;
	}

	public Button getBtnTiShi() {
		return tipButton;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public ChoiceQuestion getCurQuestionInfo() {
		return currentQuestion;
	}

	public List<ChoiceQuestion> getQuestionInfos() {
		return questionInfos;
	}

	/**
	 * Counts questions whose myAnswer is non-empty and equal to getRightAnswer(); unanswered
	 * questions count as wrong. Example: answers A, B and none against right answers A, C and D
	 * give 1.
	 */
	public int getRightAnswerNum() {
		int rightNum = 0;
		for (ChoiceQuestion qInfo : questionInfos) {
			if (!TextUtils.isEmpty(qInfo.myAnswer) && qInfo.myAnswer.equals(qInfo.getRightAnswer())) {
				rightNum += 1;
			}
		}
		return rightNum;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context);
		// Inflates view_choiceqa into this layout and binds the annotated fields; every row starts
		// GONE until a question is shown.
		View view = li.inflate(R.layout.view_choiceqa, this, true);
		ViewBinder.bind(this, view);
		answerALayout.setVisibility(View.GONE);
		answerBLayout.setVisibility(View.GONE);
		answerCLayout.setVisibility(View.GONE);
		answerDLayout.setVisibility(View.GONE);
		answerELayout.setVisibility(View.GONE);

		// The button listeners check qaCallBack because it stays null until setQuestions is
		// called.
		helpButton.setOnClickListener(v -> {
			if (qaCallBack != null) {
				qaCallBack.onHelpClicked();
			}
		});

		freeButton.setOnClickListener(view1 -> {
			if (qaCallBack != null) {
				qaCallBack.onFreeClicked();
			}
		});

		tipButton.setOnClickListener(view1 -> {
			if (qaCallBack != null) {
				qaCallBack.onTipClicked();
			}
		});

		// The help button is shown only when AppStoreUtil.isAdViewReady() is true.
		boolean btnHelpVisible = AppStoreUtil.isAdViewReady();
		helpButton.setVisibility(btnHelpVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides the rows, then fades them back in staggered by 100 ms: A at 0, B at 100, up to E at
	 * 400. Each row is queued only if showQuestion left it visible, so empty options stay
	 * hidden.
	 */
	private void hideAnswers() {
		if (answerALayout.getVisibility() == View.VISIBLE) {
			answerALayout.setVisibility(View.INVISIBLE);
			// INVISIBLE keeps each row's space, so the rows do not shift while they fade in.
			animHandler.sendEmptyMessageDelayed(101, 0);
		}

		if (answerBLayout.getVisibility() == View.VISIBLE) {
			answerBLayout.setVisibility(View.INVISIBLE);
			animHandler.sendEmptyMessageDelayed(102, 100);
		}

		if (answerCLayout.getVisibility() == View.VISIBLE) {
			answerCLayout.setVisibility(View.INVISIBLE);
			animHandler.sendEmptyMessageDelayed(103, 200);
		}

		if (answerDLayout.getVisibility() == View.VISIBLE) {
			answerDLayout.setVisibility(View.INVISIBLE);
			animHandler.sendEmptyMessageDelayed(104, 300);
		}

		if (answerELayout.getVisibility() == View.VISIBLE) {
			answerELayout.setVisibility(View.INVISIBLE);
			animHandler.sendEmptyMessageDelayed(105, 400);
		}
	}

	/**
	 * Wraps a single question in a one-element list, so the flow ends after that one answer.
	 */
	public void setQuestion(Activity act, ChoiceQuestion questionInfo, QACallBack callBack) {
		List<ChoiceQuestion> qList = new ArrayList<ChoiceQuestion>();
		qList.add(questionInfo);
		setQuestions(act, qList, callBack);
	}

	/**
	 * Visibility must be set before the 700 ms fade-in, because hideAnswers left the row
	 * INVISIBLE.
	 */
	final void showWithAnimation(View view) {
		view.setVisibility(View.VISIBLE);
		Animate.animate(new View[] { view }).duration(700).fadeIn().start();
	}

	public void setQuestions(final Activity act, List<ChoiceQuestion> questionInfos,
							 QACallBack callBack) {
		// The activity and callback are stored even for an empty list. curIndex resets to 0 so a
		// reused view starts at the first question.
		activity = act;
		qaCallBack = callBack;
		this.questionInfos = questionInfos;
		curIndex = 0;
		// Returning here keeps showQuestion from reading index -1 of an empty list.
		if (CollectionUtil.isEmpty(questionInfos)) {
			return;
		}
		showQuestion();
	}

	/**
	 * Returns the free button so the caller can act on it directly; the video ad tip follows the
	 * same visibility.
	 */
	public Button setFreeButtonMode(boolean useVideoAd) {
		freeButton.setVisibility(useVideoAd ? View.VISIBLE : View.GONE);
		//显示贴士
		videoAdTip.setVisibility(useVideoAd ? View.VISIBLE : View.GONE);
		return freeButton;
	}

	/**
	 * Requires a non-empty questionInfos. An index past the end is pulled back to the last
	 * question, which is then shown again.
	 */
	final void showQuestion() {
		if (curIndex >= questionInfos.size()) {
			curIndex = questionInfos.size() - 1;
		}
		currentQuestion = questionInfos.get(curIndex);
		// Every row is reset to the normal style and made clickable again, undoing the marks and
		// the lock left by submitAnswer on the previous question.
		updateAnswerState(STATE_NORMAL, OPTION_A);
		updateAnswerState(STATE_NORMAL, OPTION_B);
		updateAnswerState(STATE_NORMAL, OPTION_C);
		updateAnswerState(STATE_NORMAL, OPTION_D);
		updateAnswerState(STATE_NORMAL, OPTION_E);
		answerALayout.setClickable(true);
		answerBLayout.setClickable(true);
		answerCLayout.setClickable(true);
		answerDLayout.setClickable(true);
		answerELayout.setClickable(true);

		// The question text uses HtmlImageTagHandler as well as the image getter, and
		// LinkMovementMethod makes its links clickable; the options use only the image getter.
		questionText.setText(Html.fromHtml(currentQuestion.getQuestion(), imageGetter,
				new HtmlImageTagHandler(activity, -1)));
		questionText.setMovementMethod(LinkMovementMethod.getInstance());

		LogUtils.debug("getAnswerA==" + currentQuestion.getAnswerA());
		LogUtils.debug("getAnswerA==" + currentQuestion.toString());
		// An empty option's whole row becomes INVISIBLE, and hideAnswers then skips it.
		if (!TextUtils.isEmpty(currentQuestion.getAnswerA())) {

			answerALayout.setVisibility(View.VISIBLE);
			answerATextView.setText(
					Html.fromHtml(currentQuestion.getAnswerA(), imageGetter, null));
		} else {
			answerALayout.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(currentQuestion.getAnswerB())) {

			answerBLayout.setVisibility(View.VISIBLE);
			answerBTextView.setText(
					Html.fromHtml(currentQuestion.getAnswerB(), imageGetter, null));
		} else {
			answerBLayout.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(currentQuestion.getAnswerC())) {

			answerCLayout.setVisibility(View.VISIBLE);
			answerCTextView.setText(
					Html.fromHtml(currentQuestion.getAnswerC(), imageGetter, null));
		} else {
			answerCLayout.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(currentQuestion.getAnswerD())) {

			answerDLayout.setVisibility(View.VISIBLE);
			answerDTextView.setText(
					Html.fromHtml(currentQuestion.getAnswerD(), imageGetter, null));
		} else {
			answerDLayout.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(currentQuestion.getAnswerE())) {

			answerELayout.setVisibility(View.VISIBLE);
			answerETextView.setText(
					Html.fromHtml(currentQuestion.getAnswerE(), imageGetter, null));
		} else {
			answerELayout.setVisibility(View.INVISIBLE);
		}
		//动画
		hideAnswers();
	}

	/**
	 * Maps an option letter to its row views; any other letter is ignored.
	 */
	final void updateAnswerState(int state, String opName) {
		if (opName.equals(OPTION_A)) {
			applyStateStyle(state, answerALayout, indexATextView, answerATextView, stateAIcon);
		} else if (opName.equals(OPTION_B)) {
			applyStateStyle(state, answerBLayout, indexBTextView, answerBTextView, stateBIcon);
		} else if (opName.equals(OPTION_C)) {
			applyStateStyle(state, answerCLayout, indexCTextView, answerCTextView, stateCIcon);
		} else if (opName.equals(OPTION_D)) {
			applyStateStyle(state, answerDLayout, indexDTextView, answerDTextView, stateDIcon);
		} else if (opName.equals(OPTION_E)) {
			applyStateStyle(state, answerELayout, indexETextView, answerETextView, stateEIcon);
		}
	}

	/**
	 * STATE_WRONG and STATE_RIGHT set the matching background, text colours and icon. Any other
	 * state restores the normal look and hides the icon while keeping its space.
	 */
	private void applyStateStyle(int state, RelativeLayout container, TextView indexTextView,
								 TextView answerTextView, ImageView stateIcon) {
		if (state == STATE_WRONG) {
			container.setBackgroundResource(R.drawable.shape_choice_ans_wrong);
			indexTextView.setTextColor(
					context.getResources().getColor(R.color.selectanswer_ans_wrong));
			answerTextView.setTextColor(
					context.getResources().getColor(R.color.selectanswer_ans_wrong));
			stateIcon.setImageResource(R.drawable.icon_choiceqa_wrong);
			stateIcon.setVisibility(View.VISIBLE);
		} else if (state == STATE_RIGHT) {
			container.setBackgroundResource(R.drawable.shape_choice_ans_right);
			indexTextView.setTextColor(
					context.getResources().getColor(R.color.selectanswer_ans_right));
			answerTextView.setTextColor(
					context.getResources().getColor(R.color.selectanswer_ans_right));
			stateIcon.setImageResource(R.drawable.icon_choiceqa_right);
			stateIcon.setVisibility(View.VISIBLE);
		} else {
			container.setBackgroundResource(R.drawable.shape_choice_ans_normal);
			indexTextView.setTextColor(
					context.getResources().getColor(R.color.selectanswer_ans_normal));
			// 选项字体颜色
			answerTextView.setTextColor(
					context.getResources().getColor(R.color.selectanswer_ans_normal));
			stateIcon.setImageResource(0);
			stateIcon.setVisibility(View.INVISIBLE);
		}
	}

	@OnClick({ R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d, R.id.rl_answer_e })
	public void onOptionClick(View view) {
		// Maps the tapped row id to its option letter.
		switch (view.getId()) {
			case R.id.rl_answer_a:
				submitAnswer(OPTION_A);
				break;
			case R.id.rl_answer_b:
				submitAnswer(OPTION_B);
				break;
			case R.id.rl_answer_c:
				submitAnswer(OPTION_C);
				break;
			case R.id.rl_answer_d:
				submitAnswer(OPTION_D);
				break;
			case R.id.rl_answer_e:
				submitAnswer(OPTION_E);
				break;
		}
	}

	private void submitAnswer(String ansIndex) {
		// All rows are locked first, so a second tap cannot answer again before showQuestion
		// unlocks them.
		answerALayout.setClickable(false);
		answerBLayout.setClickable(false);
		answerCLayout.setClickable(false);
		answerDLayout.setClickable(false);
		answerELayout.setClickable(false);
		String rightIndex = currentQuestion.getRightAnswer();
		currentQuestion.myAnswer = ansIndex;
		// getRightAnswer must not be null. Example: with right answer C, tapping B marks B wrong
		// at once, and C is marked right 400 ms later via resultHandler code 101.
		boolean isRight = rightIndex.equals(ansIndex);

		int state = isRight ? STATE_RIGHT : STATE_WRONG;
		updateAnswerState(state, ansIndex);
		if (!isRight) {
			Message msg = new Message();
			msg.what = MSG_SHOW_RESULT;
			msg.arg1 = STATE_RIGHT;
			msg.obj = rightIndex;
			resultHandler.sendMessageDelayed(msg, 400);
		}
		// Advanced before the callback, so both the callback and the later 102 message already see
		// the next index.
		curIndex += 1;
		LogUtils.debug("ChoiceQAView onAnsClick ansIndex=" + ansIndex + " isRight=" + isRight
				+ " curIndex=" + curIndex + "  size=" + getQuestionSize());

		// qaCallBack is called without a null check, so setQuestions must have received a callback
		// before any option is tapped.
		qaCallBack.onQuestionAnswered(currentQuestion, isRight);
		// Example: with 3 questions, answering the second leaves curIndex at 2 and posts 102 after
		// 1000 ms. Answering the third leaves it at 3 and posts 103 after 10 ms, which arrives
		// before a wrong answer's 400 ms mark.
		if (curIndex < getQuestionSize()) {

			resultHandler.sendEmptyMessageDelayed(MSG_SHOW_QUESTION, 1000);
		} else {
			// 发送全部回答完的消息
			resultHandler.sendEmptyMessageDelayed(MSG_ALL_ANSWERED, 10);
		}
	}

	/**
	 * Callbacks from the view to its host; the five methods match the answer, tip, free,
	 * all-answered and help events.
	 */
	public interface QACallBack {
		/// 回答完一道题
		public void onQuestionAnswered(ChoiceQuestion questionInfo, boolean isRight);

		// 点击了做题界面的提示按钮
		public void onTipClicked();

		// 点击了做题界面的免费按钮
		public void onFreeClicked();

		/// 回答完所有的题
		public void onAllQuestionsAnswered(int rightNum, List<ChoiceQuestion> questionInfos);

		/// 点击了做题界面的帮助 按钮
		public void onHelpClicked();
	}
}
