/*
 * Shows a list of questions, passed in the intent, as swipeable pages with previous and next
 * buttons, an index label, a collect toggle and a correction report button. onCreate reads the
 * list, builds the ItemAdapter and then sets the controls for the first page, so the adapter must
 * exist before refreshControls runs. Previous and next taps post MSG_PAGE_CHANGE with the target
 * index to the handler instead of moving the pager directly. Each page renders the question,
 * options and explanation from HTML and colours the options by comparing the stored answer with
 * the right one.
 */
package com.brivovel.tiwang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding.BindView;
import app.binding.OnClick;
import app.prefs.DoNumUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.qarecord.dao.ZBQaRecordDao;
import com.brivovel.tiwang.prefs.store.DailyFlagCache;
import com.brivovel.tiwang.prefs.store.LimitConfig;
import com.brivovel.tiwang.ui.dialog.CorrectionDialog;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.zhengba.view.html.HtmlImageTagHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目详情
 */
@SuppressLint("NewApi")
public class QADetailActivity extends MyParentActivity {

	@BindView(R.id.tv_pre)
	TextView tvPre;
	@BindView(R.id.tv_next)
	TextView tvNext;
	@BindView(R.id.tv_index)
	TextView tvIndex;
	@BindView(R.id.btn_collect)
	ImageView btnCollect;
	@BindView(R.id.btn_share)
	ImageView btnShare;
	@BindView(R.id.btn_jiucuo)
	ImageView btnJiucuo;

	/**
	 * Intent extra key for the serializable List of DetailActivityQA shown by this screen.
	 */
	public static final String EXTRA_QUESTION_LIST = "key_question_list";

	/**
	 * Handler message that asks for a page change; arg1 carries the target index, already clamped
	 * to the list bounds.
	 */
	private static final int MSG_PAGE_CHANGE = 101;

	@BindView(R.id.rl_ad)
	protected RelativeLayout rlAd;

	@BindView(R.id.view_pager)
	ViewPager viewPager;
	@BindView(R.id.btn_pre)
	Button btnPre;
	@BindView(R.id.btn_next)
	Button btnNext;

	private ItemAdapter adapter;

	List<DetailActivityQA> questionList;

	/**
	 * Receives the page change messages posted by goNext and goPrevious.
	 */
	Handler handler = new QADetailHandler(this);

	/**
	 * Shows a 1-based position, e.g. the third page of ten gives "(3/10)".
	 */
	void updateIndexText() {
		tvIndex.setText("(" + (getCurrentPosition() + 1) + "/"
				+ questionList.size() + ")");
	}

	/**
	 * One image getter is shared by every Html.fromHtml call while pages are bound.
	 */
	Html.ImageGetter imageGetter = new QAImageGetter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra must be present, because the list is read before setupPager and
		// refreshControls use it.
		questionList = (List<DetailActivityQA>) intent
				.getSerializableExtra(EXTRA_QUESTION_LIST);
		setupPager();
		refreshControls();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getInstance().cleanNativeExpressView(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@OnClick({ R.id.btn_collect, R.id.btn_jiucuo, R.id.btn_share,
			R.id.btn_pre, R.id.btn_next })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_collect:
			DetailActivityQA qa = questionList.get(getCurrentPosition());
			toggleCollect(qa);
			break;
		case R.id.btn_share:
			break;
		case R.id.btn_jiucuo:
			// Correction reports are capped at 5 by a per-day counter under this key; once the cap
			// is reached, only an alert is shown.
			if (DoNumUtil.isReachedLimit("crazyqa_jiucuo_day", 5)) {
				DialogHelper.showAlertMessage(activity,
						"今日已经提交5道题，真有这么多错题吗？请在关于我们页面加反馈QQ群反馈吧。");
				return;
			}
			DetailActivityQA qa1 = questionList.get(getCurrentPosition());
			// A per-question daily flag, keyed by course and question id, stops the same question
			// from being reported twice.
			if (DailyFlagCache.getZbFlag(qa1.getCourseEn(), qa1.getQuestionId())) {
				showToast("该题您已经提交过纠错了");
			} else {
				CorrectionDialog.showCorrectionDialog(activity, false,
						qa1.getQuestionId(), qa1.getCourseEn(), null);
			}
			break;
		case R.id.btn_pre:
			goPrevious();
			break;
		case R.id.btn_next:
			goNext();
			break;
		}
	}

	/**
	 * Flips the collected state of one question in the database and in the object. Adding is
	 * refused once the stored count reaches the limit, which is LimitConfig.largeLimit when
	 * UserInfoHelper.isWriteBlocked() is true and LimitConfig.smallLimit otherwise.
	 */
	private void toggleCollect(DetailActivityQA qa) {
		ZBQaRecordDao zbQaDao = ZBQaRecordDao.getInstance(activity);
		if (qa.collected) {
			zbQaDao.deleteCollected(qa.getQuestionId());
			toast("已取消收藏该题");
			qa.collected = false;
		} else {
			int collectCount = zbQaDao.getCollectCount();
			int collectLimit = UserInfoHelper.isWriteBlocked() ? LimitConfig.largeLimit
					: LimitConfig.smallLimit;
			if (collectCount >= collectLimit) {
				if (UserInfoHelper.isWriteBlocked()) {
					toast("VIP用户每科最多收藏" + LimitConfig.largeLimit + "个题目");
				} else {
					toast("最多收藏" + LimitConfig.smallLimit + "个题目");
				}
			} else {
				toast("已成功收藏该题");
				qa.collected = true;
				zbQaDao.saveCollectedQa(qa);
			}
		}
		// This runs after every branch, so a refused add leaves the uncollected icon.
		btnCollect.setBackgroundResource(qa.collected ? R.drawable.selbtn_qadetial_collected
				: R.drawable.selbtn_qadetial_uncollect);

	}

	/**
	 * Syncs the adapter and the navigation controls with the current position. Next controls hide
	 * on the last page and previous controls on the first; e.g. with 10 questions at index 9, only
	 * the previous ones show.
	 */
	private void refreshControls() {
		adapter.setData(questionList);
		btnNext.setVisibility((getCurrentPosition() == questionList.size() - 1) ? Button.INVISIBLE
				: Button.VISIBLE);
		tvNext.setVisibility((getCurrentPosition() == questionList.size() - 1) ? Button.INVISIBLE
				: Button.VISIBLE);
		btnPre.setVisibility((getCurrentPosition() == 0) ? Button.INVISIBLE
				: Button.VISIBLE);
		tvPre.setVisibility((getCurrentPosition() != 0) ? Button.VISIBLE
				: Button.INVISIBLE);
		updateIndexText();

		// The correction and collect buttons depend on the first question having a course code, so
		// the whole list is treated as one course; the collect icon is likewise taken from the
		// first question.
		if (questionList.size() > 0) {
			String courseEn = questionList.get(0).getCourseEn();
			boolean showInfo = !TextUtils.isEmpty(courseEn);
			btnJiucuo.setVisibility(showInfo ? View.VISIBLE : View.GONE);
			btnCollect.setVisibility(showInfo ? View.VISIBLE : View.GONE);

			DetailActivityQA qa = questionList.get(0);
			btnCollect.setBackgroundResource(qa.collected ? R.drawable.selbtn_qadetial_collected
					: R.drawable.selbtn_qadetial_uncollect);
		}
	}

	private void setupPager() {
		// Permits every operation on the UI thread, where the image getter runs during
		// Html.fromHtml while pages are bound.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());

		adapter = new ItemAdapter(questionList);
		viewPager.setAdapter(adapter);
		// Swipes are reported to QADetailPageChangeListener, separately from the handler path used
		// by the buttons.
		viewPager.setOnPageChangeListener(new QADetailPageChangeListener(this));
	}

	/**
	 * Targets the next page but holds at the last index; e.g. at 9 of 10 it stays 9. The zero
	 * delay defers the move to the handler's next turn.
	 */
	private void goNext() {
		int index = getCurrentPosition() + 1;
		if (index >= questionList.size()) {
			index = questionList.size() - 1;
		}
		Message msg = handler.obtainMessage(MSG_PAGE_CHANGE);
		msg.arg1 = index;
		handler.sendMessageDelayed(msg, 0);
	}

	private void goPrevious() {
		int index = getCurrentPosition() - 1;
		if (index <= 0) {
			index = 0;
		}

		Message msg = handler.obtainMessage(MSG_PAGE_CHANGE);
		msg.arg1 = index;
		handler.sendMessageDelayed(msg, 0);

	}

	/**
	 * Reads the pager's current item, capped at the last list index.
	 */
	public int getCurrentPosition() {
		int index = viewPager.getCurrentItem();
		if (index >= questionList.size()) {
			index = questionList.size() - 1;
		}
		return index;
	}

	@Override
	protected int getLayoutId() {
		return com.brivovel.tiwang.R.layout.act_qa_detail;
	}

	/**
	 * Builds one page per question; each page is the inflated view itself, matched by identity in
	 * isViewFromObject.
	 */
	class ItemAdapter extends PagerAdapter {
		private List<DetailActivityQA> questions = new ArrayList<DetailActivityQA>();
		/**
		 * Lookup from a question to its page view, consulted in instantiateItem before inflating.
		 */
		private Map<DetailActivityQA, View> viewCache = new HashMap<DetailActivityQA, View>();

		public ItemAdapter(List<DetailActivityQA> questionList) {
			questions = questionList;
		}

		/**
		 * Swapping the list and then notifying makes every page rebind, because getItemPosition
		 * always returns POSITION_NONE.
		 */
		public void setData(List<DetailActivityQA> questionList) {
			this.questions = questionList;
			notifyDataSetChanged();
		}

		/**
		 * Holds the views of one question page, found once per inflated view and kept as its tag.
		 */
		public class ViewHolder {
			TextView tvQuestion;
			TextView tvAnswerState;
			ImageView ivIndexA;
			TextView tvIndexA;
			TextView tvAnswerA;
			RelativeLayout rlAnswerA;
			ImageView ivIndexB;
			TextView tvIndexB;
			TextView tvAnswerB;
			RelativeLayout rlAnswerB;
			ImageView ivIndexC;
			TextView tvIndexC;
			TextView tvAnswerC;
			RelativeLayout rlAnswerC;
			ImageView ivIndexD;
			TextView tvIndexD;
			TextView tvAnswerD;
			RelativeLayout rlAnswerD;
			TextView tvIndexE;
			TextView tvAnswerE;
			RelativeLayout rlAnswerE;
			TextView tvExplain;

			public ViewHolder(View view) {
				tvQuestion = view.findViewById(R.id.tv_question);
				tvAnswerState = view.findViewById(R.id.tv_answer_state);
				ivIndexA = view.findViewById(R.id.iv_index_a);
				tvIndexA = view.findViewById(R.id.tv_index_a);
				tvAnswerA = view.findViewById(R.id.tv_answer_a);
				rlAnswerA = view.findViewById(R.id.rl_answer_a);
				ivIndexB = view.findViewById(R.id.iv_index_b);
				tvIndexB = view.findViewById(R.id.tv_index_b);
				tvAnswerB = view.findViewById(R.id.tv_answer_b);
				rlAnswerB = view.findViewById(R.id.rl_answer_b);
				ivIndexC = view.findViewById(R.id.iv_index_c);
				tvIndexC = view.findViewById(R.id.tv_index_c);
				tvAnswerC = view.findViewById(R.id.tv_answer_c);
				rlAnswerC = view.findViewById(R.id.rl_answer_c);
				ivIndexD = view.findViewById(R.id.iv_index_d);
				tvIndexD = view.findViewById(R.id.tv_index_d);
				tvAnswerD = view.findViewById(R.id.tv_answer_d);
				rlAnswerD = view.findViewById(R.id.rl_answer_d);
				tvIndexE = view.findViewById(R.id.tv_index_e);
				tvAnswerE = view.findViewById(R.id.tv_answer_e);
				rlAnswerE = view.findViewById(R.id.rl_answer_e);
				tvExplain = view.findViewById(R.id.tv_explain);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogUtils.debug(tag + "   destroyItem position=" + position);
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return questions == null ? 0 : questions.size();
		}

		@Override
		public int getItemPosition(Object object) {
			LogUtils.debug(tag + "   getItemPosition object=" + object);
			// POSITION_NONE makes the pager destroy and re-create each page on
			// notifyDataSetChanged, so changed data is always redrawn.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DetailActivityQA item = questions.get(position);
			ViewHolder holder;
			// Reuses a cached view for this question, with its holder from the tag, when there is
			// one; otherwise inflates a new page and tags it with a fresh holder.
			View convertView = viewCache.get(item);
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_question_detail, null, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindHolder(holder, position);
			container.addView(convertView);
			return convertView;
		}

		public void bindHolder(ViewHolder holder, int position) {

			DetailActivityQA item = questions.get(position);
			String question = item.getQuestion();

			// This right-aligned blank marker is turned into a plain "[ ]", so the blank reads as
			// plain text within the question instead of as its own aligned div.
			String oldTag = "<div align=\"right\">  [ ] </div>";
			if (question.contains(oldTag)) {
				question = question.replace(oldTag, "[ ]");
			}

			holder.tvQuestion.setText(Html.fromHtml(question, imageGetter,
					new HtmlImageTagHandler(activity, -1)));
			holder.tvAnswerA.setText(Html.fromHtml(item.getAnswerA(),
					imageGetter, new HtmlImageTagHandler(activity, -1)));
			// The letter label is hidden when the option text already starts with its letter; e.g.
			// "A. 12" hides tvIndexA, so the letter is not shown twice.
			holder.tvIndexA.setVisibility(item.getAnswerA().startsWith("A") ? View.GONE
					: View.VISIBLE);
			holder.tvAnswerB.setText(Html.fromHtml(item.getAnswerB(),
					imageGetter, new HtmlImageTagHandler(activity, -1)));
			holder.tvIndexB.setVisibility(item.getAnswerB().startsWith("B") ? View.GONE
					: View.VISIBLE);
			// Options C to E are optional, and an empty text hides the whole row.
			if (!TextUtils.isEmpty(item.getAnswerC())) {
				holder.rlAnswerC.setVisibility(View.VISIBLE);
				holder.tvAnswerC.setText(Html.fromHtml(item.getAnswerC(),
						imageGetter, new HtmlImageTagHandler(activity, -1)));
				holder.tvIndexC.setVisibility(item.getAnswerC().startsWith("C") ? View.GONE
						: View.VISIBLE);
			} else {
				holder.rlAnswerC.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getAnswerD())) {
				holder.rlAnswerD.setVisibility(View.VISIBLE);
				holder.tvAnswerD.setText(Html.fromHtml(item.getAnswerD(),
						imageGetter, new HtmlImageTagHandler(activity, -1)));
				holder.tvIndexD.setVisibility(item.getAnswerD().startsWith("D") ? View.GONE
						: View.VISIBLE);
			} else {
				holder.rlAnswerD.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getAnswerE())) {
				holder.rlAnswerE.setVisibility(View.VISIBLE);
				holder.tvAnswerE.setText(Html.fromHtml(item.getAnswerE(),
						imageGetter, new HtmlImageTagHandler(activity, -1)));
				holder.tvIndexE.setVisibility(item.getAnswerE().startsWith("E") ? View.GONE
						: View.VISIBLE);
			} else {
				holder.rlAnswerE.setVisibility(View.GONE);
			}
			// The result line is only written when an answer was stored; correctness is an exact
			// string match against the right answer.
			if (!TextUtils.isEmpty(item.myAnswer)) {
				boolean success = item.myAnswer.equals(item.getRightAnswer());
				Resources resources = appContext.getResources();
				int wrongColor = resources
						.getColor(R.color.txt_qadetail_answrong);
				int corectColor = resources
						.getColor(R.color.txt_qadetail_ansright);
				if (success) {
					holder.tvAnswerState.setText("回答正确：正确答案"
							+ item.getRightAnswer());
					holder.tvAnswerState.setTextColor(corectColor);
				} else {
					holder.tvAnswerState.setText("回答错误：正确答案"
							+ item.getRightAnswer());
					holder.tvAnswerState.setTextColor(wrongColor);
				}
			}

			// Lets links inside the rendered HTML respond to taps.
			holder.tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tvAnswerA.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tvAnswerB.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tvAnswerC.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tvAnswerD.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tvExplain.setMovementMethod(LinkMovementMethod.getInstance());

			if (!TextUtils.isEmpty(item.getExplain())) {
				holder.tvExplain.setText(Html.fromHtml(item.getExplain(),
						imageGetter, new HtmlImageTagHandler(activity, -1)));
			}

			// Colours options A to D by their state for this question.
			applyOptionColor(holder, getOptionState(item, "A"), "A");
			applyOptionColor(holder, getOptionState(item, "B"), "B");
			applyOptionColor(holder, getOptionState(item, "C"), "C");
			applyOptionColor(holder, getOptionState(item, "D"), "D");

		}

		/**
		 * Option states: untouched, the right answer, or a chosen wrong answer.
		 */
		private static final int STATE_NORMAL = 0;
		private static final int STATE_CORRECT = 1;
		private static final int STATE_WRONG = 2;

		private static final String OPTION_A = "A";
		private static final String OPTION_B = "B";
		private static final String OPTION_C = "C";
		private static final String OPTION_D = "D";
		private static final String OPTION_E = "E";

		/**
		 * Classifies one option letter against the stored and right answers. With no stored
		 * answer, every option is normal. Otherwise the right option is correct and a chosen other
		 * option is wrong; e.g. right "B", chosen "C" gives A normal, B correct, C wrong, D
		 * normal. Matching is whole-string, so a multi-letter answer such as "AB" matches no
		 * single option and leaves all of them normal.
		 */
		private int getOptionState(DetailActivityQA item, String option) {
			String rightAnswer = item.getRightAnswer();
			String answer = item.myAnswer;
			if (TextUtils.isEmpty(answer)) {
				return STATE_NORMAL;
			}
            if (rightAnswer.equals(option) || answer.equals(option)) {
                return rightAnswer.equals(option) ? STATE_CORRECT : STATE_WRONG;
            }
			return STATE_NORMAL;
		}

		/**
		 * Routes a state to the label and text views of the named option; an unknown letter
		 * changes nothing.
		 */
		private void applyOptionColor(ViewHolder holder, int state, String option) {
			if (option.equals(OPTION_A)) {
				setOptionTextColor(state, holder.tvIndexA, holder.tvAnswerA);
			} else if (option.equals(OPTION_B)) {
				setOptionTextColor(state, holder.tvIndexB, holder.tvAnswerB);
			} else if (option.equals(OPTION_C)) {
				setOptionTextColor(state, holder.tvIndexC, holder.tvAnswerC);
			} else if (option.equals(OPTION_D)) {
				setOptionTextColor(state, holder.tvIndexD, holder.tvAnswerD);
			} else if (option.equals(OPTION_E)) {
				setOptionTextColor(state, holder.tvIndexE, holder.tvAnswerE);
			}
		}

		/**
		 * Gives both views the same colour resource for the state; any value other than wrong or
		 * correct gets the normal colour.
		 */
		private void setOptionTextColor(int state, TextView indexView,
										TextView answerView) {
			if (state == STATE_WRONG) {
				int color = appContext.getResources().getColor(R.color.txt_qadetail_answrong);
				indexView.setTextColor(color);
				answerView.setTextColor(color);
			} else if (state == STATE_CORRECT) {
				int color = appContext.getResources().getColor(R.color.txt_qadetail_ansright);
				indexView.setTextColor(color);
				answerView.setTextColor(color);
			} else {
				int color = appContext.getResources().getColor(R.color.txt_qadetail_ansnormal);
				indexView.setTextColor(color);
				answerView.setTextColor(color);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the view itself, so identity is the
			// test.
			return view == object;
		}

	}

}
