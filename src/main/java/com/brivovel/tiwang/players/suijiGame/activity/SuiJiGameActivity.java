/*
 * Runs a random-question quiz screen: it fetches a question set from the server, feeds it to a
 * ChoiceQAView, and reacts to answers through helper callbacks and two handlers that share this
 * instance's fields. Hints cost coins, or come free after a rewarded video whose readiness
 * adCheckHandler polls. Finishing the set builds a report and opens AnsReportActivity, with a
 * captcha required after eight direct submissions. Daily attempts are counted in SuiJiCache, and
 * the static submitCount outlives single instances of this screen.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.music.player.TipSoundPlayer;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;
import app.utils.device.AlertPreferenceUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.AnsReportActivity;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.model.response.BQuestionList;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.view.ChoiceQAView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.CaptchaDialogs;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SuiJiGameActivity extends MyParentActivity{

	private static final int MSG_SUBMIT_ALL = 103;
	private static final int MSG_RELOAD_QUESTIONS = 104;
	/**
	 * Shared by every instance and reset only by a passed captcha, so repeated games in one
	 * process keep counting toward the captcha gate.
	 */
	public static int submitCount=0;

	@Override
	protected int getLayoutId() {
		return R.layout.act_suiji_game;
	}

	@BindView(R.id.rl_ad)
	protected RelativeLayout adLayout;
	@BindView(R.id.qa_view)
	ChoiceQAView qaView;
	@BindView(R.id.tv_rull)
	TextView tvRule;
	@BindView(R.id.tv_notice)
	TextView tvNotice;
	@BindView(R.id.tv_gold)
	TextView tvGold;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_level)
	TextView tvLevel;

	 private GameType gameType = GameType.QASuiJi;
	private List<ChoiceQuestion> questions;
	TipSoundPlayer soundPlayer;
	/**
	 * Builds "question i/n". i is the view's zero-based index plus one, capped at the view's list
	 * size, so index 9 or 10 on a 10-question list both show 10/10. n comes from questions and is
	 * 0 until a set loads.
	 */
	final void updateProgressText() {
		int index = qaView.getCurIndex() + 1;

		if (qaView.getQuestionInfos() != null && qaView.getQuestionInfos().size() < index) {
			index = qaView.getQuestionInfos().size();
		}
		tvLevel.setText("第" + index + "/" + getQuestionCount() + "题");
	}
	final void showFreeHint() {
		// Called by the 919 check each time a video is ready; 915 makes the free button visible.
		adCheckHandler.sendEmptyMessage(915);// 允许展示了
		adCheckHandler.sendEmptyMessage(917);
	}

	private int getQuestionCount() {
		return CollectionUtil.isEmpty(questions) ? 0 : questions.size();
	}
	private void initSoundPlayer() {
		soundPlayer = new TipSoundPlayer(this, R.raw.money,
				R.raw.answerright, R.raw.answerwrong);
	}

	private void initData() {
		tvTitle.setText(GameType.getDisplayName(gameType));
		updateGoldText();
		loadQuestions();
		int cachedAddExp = UserInfoService.getCachedAddExp();
		// Reaching the threshold only shows a warning; the quiz still loads.
		if (cachedAddExp >= AppInitializer.delayMillis) {// 待提交的经验值过多
			String tip="您现有【"
					+cachedAddExp
					+"】等待提交，本次答题将不添加经验值，\n"
					+"    您可以采取："
					+"检查网络、稍等几分钟、按返回退出软件重新进入软件 等方式尝试后再来";
			DialogHelper.showAlertMessage(activity, tip);
		}
	}

	private void initViews() {
		
		// 解决访问网络的时候的报错信息
		StrictMode.ThreadPolicy policy =
        new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		tvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//下划线
		tvRule.getPaint().setAntiAlias(true);//抗锯齿
	}
	/**
	 * Also reached through message 104. The notice only reports that the daily valid attempts are
	 * used up; loading goes on regardless.
	 */
	final void loadQuestions() {
		updateProgressText();
		if (SuiJiCache.getLeftTestNum() < 0) {
			tvNotice.setText("今日随机答题有效次数已用完");
			tvNotice.setVisibility(View.VISIBLE);
		} else {
			tvNotice.setVisibility(View.GONE);
		}
		showLoading();
		ServerUtil.reqSuiJiQAList(new QuestionListCallback(this));
	}
	final void onHintClick() {
		if (qaView.getCurQuestionInfo() == null) {
			showToast("本题暂时不可提示");
			return;
		}
		// The hint costs 20 coins. The gold check comes before the setting check, so a player with
		// fewer coins gets no answer even when confirmation is off.
		int coinCost = Math.abs(20);
		if (UserInfoHelper.getGold2() < coinCost) {
			toast("提示需要" + coinCost + "金币，您的金币不足");
			return;
		}
		// With the pay-confirm setting off, the coins are charged at once without asking.
		if (!AlertPreferenceUtils.isGoldPayEnabled(appContext)) {
			showAnswerWithCost(coinCost);
			return;
		}
		//点击通过后，同样需要显示答案
		String msg = "本次提示需要消费：" + coinCost + "金币\n点击确认继续？";
		TipDialogManager.getInstance().showTip(activity,
				msg, 
				new HintConfirmListener(this, coinCost));
	}
	private void showRules() {
		ExpTask expTask = LevelExpUtil
				.buildExpTask(ExpTaskType.test_suiji);
		int num = expTask.getDoneNum();
		int targetNum = expTask.getTargetNum();
		StringBuilder sb = new StringBuilder();
		sb.append("1：每答对一道题可获得经验：" + expTask.getExpOnce() + "点\n");
		sb.append("2：每日可获得经验上限挑战：" +targetNum+ "次\n");
		// Remaining is target minus done; for example, a target of 5 with 2 done shows 3.
		sb.append("3：今日已经挑战：" +num+"次，剩余："+(targetNum - num)+"次\n");
		sb.append("4：次数用完后您可以继续进行随机答题，但是不会获得经验值");
		DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(
				sb.toString(), true, true, null);
		dialogContent.cancelText = null;
		dialogContent.submitText = "知道了";
		dialogContent.dialogTitle = "随机答题";
		dialogContent.contentTitle = "挑战规则";
		dialogContent.gravity = Gravity.LEFT;
		DialogHelper.showAlert(activity,
				dialogContent);

	}
	 @OnClick(R.id.tv_rull)
	    public void onViewClicked(View view) {
	        switch (view.getId()) {
	            case R.id.tv_rull:
	                showRules();
	                break;
	        }
	    }
	private void showQuestions() {

		qaView.setQuestions(activity, questions, qaCallback);
		// Each loaded set uses one daily attempt, counted when it is shown rather than when it is
		// finished. A negative remainder only triggers a warning.
		SuiJiCache.addUsedTestNum(1);
		if (SuiJiCache.getLeftTestNum() < 0) {
			toast("今日随机答题有效次数已用尽，您可以继续答题，但是不添加经验");
		}
		qaView.getBtnTiShi().setVisibility(View.VISIBLE);
	}
	/**
	 * Field initializers run before onCreate, so this callback and the handlers exist before views
	 * are bound. Their constructors only store this activity.
	 */
	ChoiceQAView.QACallBack qaCallback = new QaCallback(this);
	/**
	 * Right answers are reported to AppStoreUtil only when there is at least one. Calls with
	 * submitCount 0 to 7 open the report directly. From the 9th on, a captcha comes first.
	 * submitCount grows either way, so failing keeps requiring the captcha.
	 */
	void showReport(List<ChoiceQuestion> qaList) {
		List<DetailActivityQA> reportDetailQAList = new ArrayList<>();
		// Right answers are counted from each question's DetailActivityQA; for example, 7 right
		// out of 10 reports 7 uses.
		int rightNum = 0;
		for (ChoiceQuestion qa : qaList) {
			DetailActivityQA reportDetailQA = qa.getDetailActivityQa();
			reportDetailQAList.add(reportDetailQA);
			if (reportDetailQA.isRight()) {
				rightNum++;
			}
		}
		if (rightNum > 0) {
			AppStoreUtil.addFunctionUse(
					ASUserValidFunction.TYPE_USE_SUIJI, rightNum);
		}

		List<Long> submittedTimes = AnsReportActivity.submittedTimes;
		// The static submittedTimes list is emptied once it holds more than 100 entries, which
		// bounds its growth across reports.
		if (submittedTimes != null && submittedTimes.size() > 100) {
			AnsReportActivity.submittedTimes.clear();
		}
		// The intent is built before the gate so the captcha path can hand this same intent to
		// CaptchaCallback.
		Intent intent = new Intent(activity, AnsReportActivity.class);
		intent.putExtra("key_question_list",
				(Serializable) reportDetailQAList);
		intent.putExtra(
				"key_exptasktype",
				ExpTaskType.test_suiji.getKey());
		intent.putExtra("key_time",
				System.currentTimeMillis());

		// 连续提交8次后，需通过验证码对话框才能进入下一页面
		if(submitCount<8){
			this.startActivity(intent);
			this.finish();
		}else{
			CaptchaDialogs.showCaptchaDialog(activity, "", new CaptchaCallback(this, intent));
		}
		submitCount++;
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs the activity, so QaCallback's
	 * delayed 103 is handled there.
	 */
	Handler resultHandler = new ResultHandler(this);
	private void updateGoldText() {
		tvGold.setText(UserInfoHelper.getGoldString());
	}

	/**
	 * The back key and the title back button both just close the screen through
	 * checkPrivacyPermissions.
	 */
	@Override
	public void backOnClick(View view) {//返回键
		checkPrivacyPermissions();
	}

	@Override
	public void onBackPressed() {
		checkPrivacyPermissions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSoundPlayer();
		initViews();
		initData();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pause removes the native banner and stops the video; onResume restores both and
		// refreshes the gold text.
		AdManager.getInstance().cleanNativeExpressView(activity);
		VideoAdManager.getInstance().stopAd();
	}
	@Override
	protected void onResume() {
		super.onResume();
		VideoAdManager.getInstance().resumeAd();
		AdManager.getInstance().showNativeExpressView(activity, adLayout);
		updateGoldText();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.debug(tag + " onStart***********");
		VideoAdManager.getInstance().registerListener(this, videoAdListener);
		// Starts the 919 readiness loop; this repeats on every start.
		adCheckHandler.sendEmptyMessage(919);// 开始检查视频广告是否加载
	}
	
	public void checkPrivacyPermissions() {
		SuiJiGameActivity.this.finish();
	}
	final void onQuestionsLoaded(BQuestionList<ChoiceQuestion> result) {
		// A null reply or an empty list closes the screen instead of showing an empty quiz.
		if (result == null
				|| CollectionUtil.isEmpty(result.getQuestionInfoList())) {
			toast("未获取到题目列表，请重试");
			finish();
			return;
		}
		questions = result.getQuestionInfoList();
		updateProgressText();
		showQuestions();
	}
	/**
	 * Expects a current question; onHintClick checks for one before either path leads here. The
	 * cost is negated through abs, so 20 and -20 both deduct 20 coins.
	 */
	final void showAnswerWithCost(int costGold) {
		ChoiceQuestion curQuestionInfo = qaView.getCurQuestionInfo();
		StringBuilder answer = new StringBuilder();
		answer.append("正确答案：").append(curQuestionInfo.getRightAnswer());
		if (!TextUtils.isEmpty(curQuestionInfo.getExplain())) {
			answer.append("\n解析：").append(curQuestionInfo.getExplain());
		}
		DialogHelper.showAlertMessage(activity,
				answer.toString());
		UserInfoHelper.addGold(- Math.abs(costGold));
		soundPlayer.playSound(R.raw.money);
		updateGoldText();
	}
	protected void showRewardAnswer() {
		// Called from the video reward; 916 hides the free button before the answer dialog
		// appears.
		adCheckHandler.sendEmptyMessage(916);
		ChoiceQuestion curQuestionInfo = qaView.getCurQuestionInfo();
		StringBuilder msg = new StringBuilder();
		msg.append("正确答案：").append(curQuestionInfo.getRightAnswer()).append("  \n");
		msg.append(curQuestionInfo.getExplain());
		
		DialogHelper.showAlertWithRatio(activity, msg.toString(), 0.0F);
	}
	Handler adCheckHandler = new AdCheckHandler(this);
	private VideoAdManager.VideoAdListener videoAdListener = new VideoAdCallback(this);//广告相关

}
