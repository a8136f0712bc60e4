/*
 * Shows a run of multiple-choice questions with up to five options, A to E, and reports each
 * answer to a QACallBack. setQuestions stores the list, resets the index and calls
 * showCurrentQuestion. That method resets every option, fills the HTML texts and hides the visible
 * options so uiHandler can bring them back one by one. A tap goes through onOptionClick to
 * onAnswer, which locks the options, records and colors the choice, advances curIndex and posts
 * delayed messages to handler. Both handlers and the image getter are built with this view.
 */
package com.brivovel.tiwang.players.view;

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

import app.binding.OnClick;
import com.lanrivel.pub.inject.ViewInject;
import com.lanrivel.pub.inject.ViewInjector;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import com.github.florent37.viewanimator.ViewAnimator;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQAView extends RelativeLayout {

	/**
	 * Display states passed to setOptionState. Any value other than STATE_RIGHT or STATE_WRONG is
	 * drawn as normal.
	 */
	private static final int STATE_NORMAL = 0;

	private static final int STATE_RIGHT = 1;

	private static final int STATE_WRONG = 2;

	/**
	 * Option letters. onAnswer compares them with getRightAnswer, so right answers must use these
	 * same letters.
	 */
	private static final String OPTION_A = "A";

	private static final String OPTION_B = "B";

	private static final String OPTION_C = "C";

	private static final String OPTION_D = "D";

	private static final String OPTION_E = "E";

	@ViewInject(R.id.iv_state_a)
	ImageView stateA;

	@ViewInject(R.id.iv_state_b)
	ImageView stateB;

	@ViewInject(R.id.iv_state_c)
	ImageView stateC;

	@ViewInject(R.id.iv_state_d)
	ImageView stateD;

	@ViewInject(R.id.iv_state_e)
	ImageView stateE;

	@ViewInject(R.id.tv_videoad_tip)
	TextView videoAdTip;

	@ViewInject(R.id.btn_help)
	Button btnHelp;

	@ViewInject(R.id.btn_free)
	Button btnFree;

	@ViewInject(R.id.btn_tishi)
	Button btnTiShi;

	@ViewInject(R.id.tv_question)
	TextView tvQuestion;

	@ViewInject(R.id.tv_index_a)
	TextView indexA;

	@ViewInject(R.id.tv_answer_a)
	TextView answerA;

	@ViewInject(R.id.rl_answer_a)
	RelativeLayout layoutAnswerA;

	@ViewInject(R.id.tv_index_b)
	TextView indexB;

	@ViewInject(R.id.tv_answer_b)
	TextView answerB;

	@ViewInject(R.id.rl_answer_b)
	RelativeLayout layoutAnswerB;

	@ViewInject(R.id.tv_index_c)
	TextView indexC;

	@ViewInject(R.id.tv_answer_c)
	TextView answerC;

	@ViewInject(R.id.rl_answer_c)
	RelativeLayout layoutAnswerC;

	@ViewInject(R.id.tv_index_d)
	TextView indexD;

	@ViewInject(R.id.tv_answer_d)
	TextView answerD;

	@ViewInject(R.id.rl_answer_d)
	RelativeLayout layoutAnswerD;

	@ViewInject(R.id.tv_index_e)
	TextView indexE;

	@ViewInject(R.id.tv_answer_e)
	TextView answerE;

	@ViewInject(R.id.rl_answer_e)
	RelativeLayout layoutAnswerE;

	Context context;

	public List<ChoiceQuestion> questions;

	private ChoiceQuestion curQuestion;

	/**
	 * Index of the question shown. onAnswer moves it one past the answered question, and
	 * showCurrentQuestion clamps it to the last question.
	 */
	public int curIndex = 0;

	public Activity activity;
	QACallBack callBack;

	private int getQuestionSize() {
		// Null and empty lists both count as 0 questions.
		return CollectionUtil.isEmpty(questions) ? 0 : questions.size();
	}

	public Button getBtnFree() {
		return btnFree;
	}

	public Button getBtnHelp() {
		return btnHelp;
	}

	public Button getBtnTiShi() {
		return btnTiShi;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public ChoiceQuestion getCurQuestionInfo() {
		return curQuestion;
	}

	public List<ChoiceQuestion> getQuestionInfos() {
		return questions;
	}

	public int getRightAnswerNum() {
		// Counts questions whose myAnswer equals the right letter, and unanswered ones with an
		// empty myAnswer never count. Example: answers A, B and none against right answers A, C
		// and D give 1.
		int right = 0;
		for (ChoiceQuestion questionInfo : questions) {
			if (!TextUtils.isEmpty(questionInfo.myAnswer) && questionInfo.myAnswer.equals(questionInfo.getRightAnswer())) {
				right++;
			}
		}
		return right;
	}

	public interface QACallBack {

		public void onHelpClick();

		public void onFreeClick();

		public void onTiShiClick();

		/**
		 * 答案选中之后
		 * @param question 当前的问题
		 * @param isRight 是否答对
		 */
		public void onAnswered(ChoiceQuestion question, boolean isRight);

		public void onQuestionsChanged(int index, List<ChoiceQuestion> questions);
	}

	public ChoiceQAView(Context context) {
		super(context);
		initViews(context);
	}

	public ChoiceQAView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ChoiceQAView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public void setQuestion(Activity activity, ChoiceQuestion question, QACallBack callBack) {
		// Wraps the single question in a one-element list so it takes the same path as a full run.
		List<ChoiceQuestion> choiceQuestionInfos = new ArrayList<ChoiceQuestion>();
		choiceQuestionInfos.add(question);
		setQuestions(activity, choiceQuestionInfos, callBack);
	}

	final void fadeInView(View view) {
		view.setVisibility(View.VISIBLE);

		// Visibility is set first so the 700 ms fade has a visible view to act on.
		ViewAnimator.animate(view).duration(700L).fadeIn().start();
	}

	public void setQuestions(Activity activity, List<ChoiceQuestion> newquestions, QACallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		this.questions = newquestions;
		this.curIndex = 0;
		// A null or empty list is stored but nothing is drawn, so the previous question stays on
		// screen. showCurrentQuestion needs at least one question.
		if (CollectionUtil.isEmpty(newquestions)) {
			return;
		}
		showCurrentQuestion();
	}

	/**
	 * 刷新免费按钮的显隐
	 */
	public Button toggleFreeButton(boolean isVideoAd) {
		// The free button and the video-ad tip appear or disappear together, and the button is
		// returned to the caller.
		btnFree.setVisibility(isVideoAd ? VISIBLE : GONE);
		videoAdTip.setVisibility(isVideoAd ? VISIBLE : GONE);
		return btnFree;
	}

	final void showCurrentQuestion() {
		// Clamp example: with 3 questions and curIndex 3, question 2 is shown again. An empty list
		// would give index -1, which is why setQuestions checks for it first.
		if (curIndex >= questions.size()) {
			curIndex = questions.size() - 1;
		}
		curQuestion = questions.get(curIndex);

		// Every option is reset to normal and made tappable again, which undoes the colors and the
		// lock left by the previous onAnswer.
		setOptionState(STATE_NORMAL, OPTION_A);
		setOptionState(STATE_NORMAL, OPTION_B);
		setOptionState(STATE_NORMAL, OPTION_C);
		setOptionState(STATE_NORMAL, OPTION_D);
		setOptionState(STATE_NORMAL, OPTION_E);
		layoutAnswerA.setClickable(true);
		layoutAnswerB.setClickable(true);
		layoutAnswerC.setClickable(true);
		layoutAnswerD.setClickable(true);
		layoutAnswerE.setClickable(true);

		/*
		 *	给问题填充数据，Html的内容，需要调用Html.fromHtml来处理一下
		 */
		tvQuestion.setText(Html.fromHtml(curQuestion.getQuestion(), imageGetter, new com.brivovel.tiwang.zhengba.view.html.LinkTagHandler(activity, -1)));
		tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
		LogUtil.debug("getAnswerA==" + curQuestion.getAnswerA());
		LogUtil.debug("getAnswerA==" + curQuestion.toString());
		if (!TextUtils.isEmpty(curQuestion.getAnswerA())) {
			layoutAnswerA.setVisibility(VISIBLE);
			// Only option A is parsed with a LinkTagHandler. Options B to E pass no tag handler.
			answerA.setText(Html.fromHtml(curQuestion.getAnswerA(), imageGetter, new com.brivovel.tiwang.zhengba.view.html.LinkTagHandler(activity, -1)));
		} else {
			// An empty option becomes INVISIBLE, keeping its space, and hideAnswersWithDelay does
			// not reveal it again.
			layoutAnswerA.setVisibility(INVISIBLE);
		}
		if (!TextUtils.isEmpty(curQuestion.getAnswerB())) {
			layoutAnswerB.setVisibility(VISIBLE);
			answerB.setText(Html.fromHtml(curQuestion.getAnswerB(), imageGetter, null));
		} else {
			layoutAnswerB.setVisibility(INVISIBLE);
		}
		if (!TextUtils.isEmpty(curQuestion.getAnswerC())) {
			layoutAnswerC.setVisibility(VISIBLE);
			answerC.setText(Html.fromHtml(curQuestion.getAnswerC(), imageGetter, null));
		} else {
			layoutAnswerC.setVisibility(INVISIBLE);
		}
		if (!TextUtils.isEmpty(curQuestion.getAnswerD())) {
			layoutAnswerD.setVisibility(VISIBLE);
			answerD.setText(Html.fromHtml(curQuestion.getAnswerD(), imageGetter, null));
		} else {
			layoutAnswerD.setVisibility(INVISIBLE);
		}
		if (!TextUtils.isEmpty(curQuestion.getAnswerE())) {
			layoutAnswerE.setVisibility(VISIBLE);
			answerE.setText(Html.fromHtml(curQuestion.getAnswerE(), imageGetter, null));
		} else {
			layoutAnswerE.setVisibility(INVISIBLE);
		}

		// Must follow the visibility settings above, because only options just made VISIBLE are
		// hidden and queued for reveal.
		hideAnswersWithDelay();
	}

	final void setOptionState(int state, String option) {
		// An option letter outside A to E changes nothing.
		if (option.equals(OPTION_A)) {
			applyAnswerState(state, layoutAnswerA, indexA, answerA, stateA);
		} else if (option.equals(OPTION_B)) {
			applyAnswerState(state, layoutAnswerB, indexB, answerB, stateB);
		} else if (option.equals(OPTION_C)) {
			applyAnswerState(state, layoutAnswerC, indexC, answerC, stateC);
		} else if (option.equals(OPTION_D)) {
			applyAnswerState(state, layoutAnswerD, indexD, answerD, stateD);
		} else if (option.equals(OPTION_E)) {
			applyAnswerState(state, layoutAnswerE, indexE, answerE, stateE);
		}
	}

	private void applyAnswerState(int state, RelativeLayout answerLayout, TextView indexTextView, TextView answerTextView, ImageView stateIconView) {
		if (state == STATE_WRONG) {
			answerLayout.setBackgroundResource(R.drawable.shape_choice_ans_wrong);
			indexTextView.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
			answerTextView.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
			stateIconView.setImageResource(R.drawable.icon_choiceqa_wrong);
			stateIconView.setVisibility(VISIBLE);
		} else if (state == STATE_RIGHT) {
			answerLayout.setBackgroundResource(R.drawable.shape_choice_ans_right);
			indexTextView.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
			answerTextView.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
			stateIconView.setImageResource(R.drawable.icon_choiceqa_right);
			stateIconView.setVisibility(VISIBLE);
		} else {
			answerLayout.setBackgroundResource(R.drawable.shape_choice_ans_normal);
			indexTextView.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
			answerTextView.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
			// Resource 0 clears the icon before it is hidden.
			stateIconView.setImageResource(0);
			stateIconView.setVisibility(INVISIBLE);
		}
	}

	private void initViews(Context context) {
		this.context = context;
		// attachToRoot is true, so the inflated layout becomes a child of this view. Injection
		// must follow so the fields find their views.
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_choiceqa, this, true);
		ViewInjector.inject(this, rootView);
		// All options stay GONE until the first question is shown.
		layoutAnswerA.setVisibility(View.GONE);
		layoutAnswerB.setVisibility(View.GONE);
		layoutAnswerC.setVisibility(View.GONE);
		layoutAnswerD.setVisibility(View.GONE);
		layoutAnswerE.setVisibility(View.GONE);
		btnHelp.setOnClickListener(v -> {
			// The buttons can be tapped before setQuestions supplies a callback, hence the null
			// checks.
			if (callBack != null) {
				callBack.onHelpClick();
			}
		});
		btnFree.setOnClickListener(v -> {
			if (callBack != null) {
				callBack.onFreeClick();
			}
		});
		btnTiShi.setOnClickListener(v -> {
			if (callBack != null) {
				callBack.onTiShiClick();
			}
		});
	}

	@OnClick({ R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d, R.id.rl_answer_e })
	public void onOptionClick(View view) {
		// Maps the tapped option layout to its letter. Other ids are ignored.
		switch (view.getId()) {
		case R.id.rl_answer_a:
			onAnswer(OPTION_A);
			break;
		case R.id.rl_answer_b:
			onAnswer(OPTION_B);
			break;
		case R.id.rl_answer_c:
			onAnswer(OPTION_C);
			break;
		case R.id.rl_answer_d:
			onAnswer(OPTION_D);
			break;
		case R.id.rl_answer_e:
			onAnswer(OPTION_E);
			break;
		}
	}

	private void onAnswer(String myAnswer) {
		// Locking all options first stops a second tap from answering the same question twice.
		// showCurrentQuestion unlocks them.
		layoutAnswerA.setClickable(false);
		layoutAnswerB.setClickable(false);
		layoutAnswerC.setClickable(false);
		layoutAnswerD.setClickable(false);
		layoutAnswerE.setClickable(false);

		String rightOne = curQuestion.getRightAnswer();
		curQuestion.myAnswer = myAnswer;
		// getRightAnswer must not be null. Example: the right answer is C and B is tapped, so B is
		// marked wrong and after 400 ms handler gets MSG_HIDE_A with arg1 1 and obj C.
		boolean isRight = rightOne.equals(myAnswer);

		setOptionState(isRight ? STATE_RIGHT : STATE_WRONG, myAnswer);

		if (!isRight) {
			Message okMsg = new Message();
			okMsg.what = MSG_HIDE_A;
			okMsg.arg1 = 1;
			okMsg.obj = rightOne;
			handler.sendMessageDelayed(okMsg, 400);
		}
		// Advanced before onAnswered, so getCurIndex inside the callback already points at the
		// next question.
		curIndex++;
		LogUtil.debug("ChoiceQAView onAnsClick ansIndex=" + myAnswer + " isRight=" + isRight + " curIndex=" + curIndex + "  size=" + getQuestionSize());
		// Called without a null check, so a callback must have been passed to setQuestions before
		// any option is tapped.
		callBack.onAnswered(curQuestion, isRight);
		// Example: with 3 questions, answering index 2 sets curIndex to 3, which is not below 3.
		// MSG_HIDE_C then goes out after 10 ms instead of MSG_HIDE_B after 1000 ms.
		if (curIndex < getQuestionSize()) {
			handler.sendEmptyMessageDelayed(MSG_HIDE_B, 1000);
		} else {
			handler.sendEmptyMessageDelayed(MSG_HIDE_C, 10);
		}
	}

	/**
	 * These field initializers run before any constructor body, so the getter and the handlers
	 * exist by the time a question can be shown.
	 */
	Html.ImageGetter imageGetter = new QuestionImageGetter(this);
	Handler handler = new AnswerHandler(this);

	/**
	 * These codes are sent both to handler, after an answer, and to uiHandler, for the reveals of
	 * options A to C. The same value therefore marks different events on the two handlers.
	 */
	private static final int MSG_HIDE_A = 101;

	private static final int MSG_HIDE_B = 102;

	private static final int MSG_HIDE_C = 103;

	private void hideAnswersWithDelay() {
		// Reveals are staggered by 100 ms per option: A at 0, B at 100, C at 200, D at 300 and E
		// at 400 ms. D and E use the literal codes 104 and 105.
		if (layoutAnswerA.getVisibility() == VISIBLE) {
			layoutAnswerA.setVisibility(INVISIBLE);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_A, 0);
		}

		if (layoutAnswerB.getVisibility() == VISIBLE) {
			layoutAnswerB.setVisibility(INVISIBLE);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_B, 100);
		}

		if (layoutAnswerC.getVisibility() == VISIBLE) {
			layoutAnswerC.setVisibility(INVISIBLE);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_C, 200);
		}

		if (layoutAnswerD.getVisibility() == VISIBLE) {
			layoutAnswerD.setVisibility(INVISIBLE);
			uiHandler.sendEmptyMessageDelayed(104, 300);
		}

		if (layoutAnswerE.getVisibility() == VISIBLE) {
			layoutAnswerE.setVisibility(INVISIBLE);
			uiHandler.sendEmptyMessageDelayed(105, 400);
		}
	}

	private Handler uiHandler = new AnswerAnimHandler(this);

}
