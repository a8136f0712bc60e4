/*
 * Runs one timed quiz round for the subject passed in the intent. It requests questions for the
 * subject's course and hands them, shuffled, to the quiz view, unless every question has been
 * answered too often. During the round the user can buy a hint with gold, collect or uncollect the
 * current question, or open a draft pad. postResults checks the round's timing, picks a result
 * type, may submit the score, and opens the report directly or through a captcha. The back key and
 * the back button share one path, which asks for confirmation before leaving an unfinished
 * experience round.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.utils.device.AlertPreferenceUtils;
import app.image2.ScreenUtils;
import app.music.player.TipSoundPlayer;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.AnsReportActivity;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.qarecord.dao.ZBQaRecordDao;
import com.brivovel.tiwang.prefs.store.LimitConfig;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.util2.ExpReportUtil;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.CaptchaDialogs;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.dialog.DialogResult;
import com.brivovel.tiwang.ui.dialog.TipDialogManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.zhengba.model.QuestionInfo;
import com.brivovel.tiwang.zhengba.model.QuestionInfoList;
import com.brivovel.tiwang.zhengba.model.ZBSubject;
import com.brivovel.tiwang.zhengba.view.DraftView;
import com.brivovel.tiwang.zhengba.view.ZhengBaQAView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class ZhengBaActivity extends MyParentActivity {

	/**
	 * Intent extra holding the serialized ZBSubject; onCreate finishes the screen if it is
	 * missing.
	 */
	public static final String EXTRA_COURSE = "key_course";
	private static final int REQUEST_CODE = 103;


	@BindView(R.id.layout_ad)
	RelativeLayout adLayout;
	@BindView(R.id.rl_ad)
	RelativeLayout adContainer;

	
	@BindView(R.id.btn_help)
	Button helpButton;//帮助
	/** 提示 **/
	@BindView(R.id.btn_tishi)
	Button hintButton;
	@BindView(R.id.btn_free)
	Button freeButton;
	@BindView(R.id.btn_collect)
	TextView collectButton;
	@BindView(R.id.draft_view)
	DraftView draftView;

	ZhengBaQAView.QACallBack qaCallback = new QAViewCallback(this);
	@BindView(R.id.qa_view)
	ZhengBaQAView qaView;
	TipSoundPlayer soundPlayer;

	/**
	 * Static, so it carries over between instances of this screen; it starts at 0, which makes the
	 * first interval measured in postResults very large.
	 */
	public static long lastAnswerTime;
	private ZBSubject subject;
	Handler handler = new ZhengBaMessageHandler(this);
	boolean loading = false;

	private void initData() {
		requestQuestions();
	}


	private void setupViews(){
		// Sets a StrictMode policy that permits all operations, so blocking I/O on the main thread
		// is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		soundPlayer = new TipSoundPlayer(this, R.raw.answerwrong, R.raw.answerright, R.raw.money);

		hintButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_zhengba;
	}


	private void showHint() {
		QuestionInfo questionInfo = qaView.getCurQuestionInfo();
		if (questionInfo == null) {
			showToast("本题暂时不可提示");
			return;
		}
		// The hint price is fixed at 20 gold; Math.abs leaves it unchanged.
		int exchangeGold = 20;
		exchangeGold = Math.abs(exchangeGold);

		if (UserInfoHelper.getGold2() < exchangeGold) {
			// 消耗不起
			toast("提示需要" + exchangeGold + "金币，您的金币不足");
		} else {
			// When gold payment confirmation is turned off, the gold is charged at once; otherwise
			// a tip dialog asks first, and only its submit button charges.
			if (!AlertPreferenceUtils.isGoldPayEnabled(appContext)) {
				showHintAnswer(exchangeGold);
			} else {
				String tipMsg = "本次提示需要消费：" + exchangeGold + "金币\n点击确认继续？";
				int finalExchangeGold = exchangeGold;
				TipDialogManager.getInstance().showTip(activity, tipMsg, new TipDialogManager.TipDialogBtnOnClickListener() {
					@Override
					public void onCancel(DialogResult result) {
					}

					@Override
					public void onSubmit(DialogResult result) {
						showHintAnswer(finalExchangeGold);
					}
				});
			}
		}
	}

	final void showHintAnswer(int gold){
	    // line becomes 1 when an explanation is appended, which enlarges the dialog below.
	    int line=0;
		QuestionInfo questionInfo = qaView.getCurQuestionInfo();
		String tipMsg="正确答案："+questionInfo.getRightAnswer();
		if(!TextUtils.isEmpty(questionInfo.getExplain())){
			tipMsg+="\n解析："+questionInfo.getExplain();
            line=1;
        }


		// Gold is deducted before the dialog is shown, and the amount is forced negative whatever
		// sign it was passed with.
		UserInfoHelper.addGold(-Math.abs(gold));
		soundPlayer.playSound(R.raw.money);
		showToast("提示完成，剩余"+UserInfoHelper.getGold2()+"金币");

		DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(tipMsg, true, true, true, true, null);
		dialogContent.cancelText = null;


		// With an explanation the dialog takes 55% of screen height and 92% of width, otherwise
		// 35% and 80%; on a screen 2000 px tall that is 1100 px against 700 px.
		dialogContent.height=ScreenUtils.getScreenHeight((Context) activity)*((line==1)?55:35)/100;

		dialogContent.width=ScreenUtils.getScreenWidth(activity)*((line==1)?92:80)/100;

		DialogHelper.showAlert(activity, dialogContent);
	}


	private void requestQuestions() {
		showLoading();

		// Experience mode uses a separate question request and a separate callback class from the
		// normal round.
		if (ZhengBaCache.isExperienceMode()) {
			ServerUtil.reqTWTermQuestionList(subject.getCourse(), new QuestionLoadCallback(this));
		} else {
			ServerUtil.reqTWQuestionList(subject.getCourse(), new QuestionReloadCallback(this));
		}

	}

	void handleQuestionList(QuestionInfoList infos) {


		// A null or empty result shows a dialog with ExitOnDialogListener, and the round does not
		// start.
		if (infos == null || CollectionUtil.isEmpty(infos.getQuestionInfoList())) {
			DialogHelper.DialogContent dialogContent = new DialogHelper
					.DialogContent("该知识点下题库正在整理中，请切换科目或者知识点挑战", false, false, new ExitOnDialogListener(this));
			dialogContent.cancelText = null;

			dialogContent.height=ScreenUtils.getScreenHeight((Context) activity)*35/100;

			DialogHelper.showAlert(activity, dialogContent);
			return;
		}
		List<QuestionInfo> questionInfos = infos.getQuestionInfoList();

		// Shuffles the server's list in place, so the question order differs between rounds.
		Collections.shuffle(questionInfos);

		List<String> groupRecordQIds = ZhengBaCache.getRecordIds();
		int tooMuchCount = 0;
		for (QuestionInfo info : questionInfos) {

			info.isCollected = ZBQaRecordDao.getInstance(activity).isQuestionCollected(info.getQuestionId() + "");
			info.courseEn = subject.getCourse();
			info.courseCn = subject.getCourseCn();
			// Counts how often this question id occurs in the cached record ids; a count above
			// LimitConfig.dayCount marks the question as overused.
			int findCount = Collections.frequency(groupRecordQIds, info.getQuestionId());
			if (findCount > LimitConfig.dayCount) {
				tooMuchCount++;
			}
			LogUtils.debug(tag + " tooMuchCount=" + findCount + "  tooMuchQaNum=" + tooMuchCount);
		}
        
        // The round starts if at least one question is not overused, and then all questions,
        // overused ones included, go to the view; with 10 questions, 9 overused still starts a
        // round, while 10 overused shows the no-more-questions dialog.
        if(tooMuchCount<questionInfos.size()){
			qaView.setData(activity, questionInfos, qaCallback);
			if (ZhengBaCache.isExperienceMode()) {
				ZhengBaCache.addUsedTestNum(1);
			}

			// Marks the start that ZhengBaCache.qaEnd in postResults measures from.
			ZhengBaCache.qaBegin();
        }else{
        	showNoMoreQuestionsDialog();
        }
		


	}
	
	private void showNoMoreQuestionsDialog(){
		DialogHelper.DialogContent dialogContent = new DialogHelper
				.DialogContent("本单元的所有题目都连续作答了多次，非常熟练了，暂时没有新的题目作答，请重新选择其他单元或者科目作答", false, false, true, true, new ExitOnDialogListenerAlt(this));
		dialogContent.cancelText = null;
		DialogHelper.showAlert(activity, dialogContent);
	}

	 /** 反馈主动点击了返回按钮 **/
	@Override
	public void backOnClick(View v) {
		checkPrivacyPermissions();
	}
	
	 /**
     * 判断是否返回首页
     *
     */
    public void checkPrivacyPermissions() {
    	// An open draft pad is closed first, and the screen stays open.
    	if (draftView.getVisibility() == View.VISIBLE) {
			draftView.hide();
			return;
		}
        //如果是体验赛
        if (ZhengBaCache.isExperienceMode()) {
            // In experience mode, with questions loaded and the current index still inside the
            // list, leaving needs confirmation in a dialog; in every other case the screen
            // finishes.
            if (qaView.getQuestionInfos() != null && qaView.getQuestionInfos().size() > 0
                    && qaView.getCurIndex() < qaView.getQuestionInfos().size()) {
                DialogHelper.DialogContent dialogContent = new DialogHelper
                        .DialogContent("当前测试还没结束，强制退出将会浪费一次答题机会\n您确定更要退出吗？", true, true, new ExitOnBackListener(this));

                DialogHelper.showAlert(activity, dialogContent);
                return;
            }
        }
        //设置返回首页
         finish();
    }

	@Override
	public void onBackPressed() {
		checkPrivacyPermissions();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //获取传递过来的数据 选定科目
        subject = (ZBSubject) getIntent().getSerializableExtra(EXTRA_COURSE);
        // Nothing else can run without a subject, because the question request and question
        // tagging both read its course.
        if(subject==null){
        	showToast("课程异常，请退出重试");
        	finish();
        	return;
        }
       
		setupViews();
		initData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AdManager.getInstance().cleanNativeExpressView(activity);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The ad area is hidden when no native ad was shown; onPause removes the ad view again.
		boolean hasAd=AdManager.getInstance().showNativeExpressView(activity,adContainer);
		adLayout.setVisibility(hasAd? View.VISIBLE:View.GONE);
	}
	
	@OnClick({R.id.btn_collect,R.id.btn_tishi,R.id.btn_draft, R.id.btn_help})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_help:
				break;
			case R.id.btn_tishi: {
				showHint();
				break;
			}
			case R.id.btn_collect: {
				QuestionInfo questionInfo = qaView.getCurQuestionInfo();
				if (questionInfo == null) {
					break;
				}
				ZBQaRecordDao dao = ZBQaRecordDao.getInstance(activity);
				if (questionInfo.isCollected) {
					dao.deleteCollected(questionInfo.getQuestionId());
					toast("已取消收藏该题");
					collectButton.setText("收藏");
					questionInfo.isCollected = false;
				} else {
					// The collect limit is LimitConfig.largeLimit when isWriteBlocked is true and
					// smallLimit otherwise; reaching the limit only shows a toast.
					int collectLimit = UserInfoHelper.isWriteBlocked() ? LimitConfig.largeLimit : LimitConfig.smallLimit;
					if (dao.getCollectCount() >= collectLimit) {
						if (UserInfoHelper.isWriteBlocked()) {
							toast("VIP用户每科最多收藏" + LimitConfig.largeLimit + "个题目");
						} else {
							toast("最多收藏" + LimitConfig.smallLimit + "个题目");
						}
					} else {
						questionInfo.isCollected = true;
						dao.saveCollectedQuestion(questionInfo);
						toast("已成功收藏该题");
						collectButton.setText("已收藏");
					}
				}
				break;
			}
			case R.id.btn_draft: {
				draftView.show(activity);
				break;
			}
		}
	}

	 /** 处理答题结果 **/
    void postResults(List<QuestionInfo> list) {
		// qaEnd returns the round's elapsed time, which is reported below in seconds.
		int time = ZhengBaCache.qaEnd();
		int testNum = list.size();

        List<DetailActivityQA> detials = new ArrayList<>();
        int rightNum = 0;
        for (QuestionInfo questionInfo : list) {
			DetailActivityQA item = questionInfo.getDetailActivityQa();
			detials.add(item);
			if (item.isRight()) {
				rightNum++;
			}
        }

		// Function use is credited only when at least one answer was right and the round took at
		// least 2 seconds per question, for example 20 seconds for 10 questions.
		if (rightNum > 0 && time >= testNum * 2) {
			AppStoreUtil.addFunctionUse(ASUserValidFunction.use_tiwangqa, rightNum);
		}
        int falseCount = list.size() - rightNum;
        int postResultType = 0;//默认可以使用的
        long nowTime = System.currentTimeMillis();
        // Seconds since the previous submission from any instance; lastAnswerTime is updated
        // before the check, so a rejected submission also resets it.
        long postSpaceTime = (nowTime - lastAnswerTime) / 1000;
        lastAnswerTime = nowTime;

        ExpReportUtil.addExp("T题=" + time + "秒；T2=" + postSpaceTime + "秒", 0);
		// A submission coming no more than 1 second per question after the previous one is
		// rejected: with 10 questions, an interval of 10 seconds or less finishes the screen
		// without a report.
		int lastTime = testNum * 1;
		//提交时间不正常 直接返回
		if (postSpaceTime <= lastTime) {
			toast("答题异常，请使用正确方式答题");
			ExpReportUtil.addExp("时间异常" + postSpaceTime + "秒", 0);
			finish();
			return;
		}

		LogUtil.debug(tag + " postResultType prePostResultSpaceTimes==" + postSpaceTime + "  groupQaTimeS=" + time);

		// The result type stays 0 only when the score is posted; -3 marks experience mode, -1
		// means either timer is under LimitConfig.scaleFactor seconds per question, and -2 means
		// there is no third-party login.
		if (ZhengBaCache.isExperienceMode()) {
			postResultType = -3;
		}else if ((postSpaceTime < LimitConfig.scaleFactor * testNum) || (time < LimitConfig.scaleFactor * testNum)) {
			postResultType = -1;
		} else {
			//是否登陆
			if (UserInfoHelper.hasThirdPartyLogin()) {
				postAnswerResult(rightNum, falseCount);
			} else {
				postResultType = -2;
			}
		}

		List<Long> submittedTimes = AnsReportActivity.submittedTimes;
		// The shared submittedTimes list is emptied once it holds more than 100 entries.
		if (submittedTimes != null && submittedTimes.size() > 100) {
			AnsReportActivity.submittedTimes.clear();
		}

		// When a captcha is needed, the details and result type go to CaptchaResultCallback
		// instead of the report opening here.
		if (ZhengBaCache.isNeedShowCaptcha()) {
			CaptchaDialogs.showCaptchaDialog(activity, "", new CaptchaResultCallback(this, detials, postResultType));
		} else {
			// 出现结果界面
			openReport(detials, postResultType);
		}
    }

	/**
	 * Passes the per-question details, the task type key, the result type and the current time to
	 * the report screen, then finishes this screen so back does not return to a finished round.
	 */
	void openReport(List<DetailActivityQA> detials, int postResultType) {
		Intent intent = new Intent(activity, AnsReportActivity.class);
		intent.putExtra("key_question_list", (Serializable) detials);
		intent.putExtra("key_exptasktype", ExpTaskType.test_tiwang.getKey());
		intent.putExtra("key_postresult_type", postResultType);
		intent.putExtra("key_time", System.currentTimeMillis());
		startActivity(intent);
		finish();
	}

	private void postAnswerResult(int rightNum, int falseCount) {
		// Shows loading and submits the right and wrong counts for the subject's course;
		// AnswerSubmitCallback receives the server's reply.
		showLoading();
		ServerUtil.postAnswerResultSync(subject.getCourse(), rightNum, falseCount,
				new AnswerSubmitCallback(this));
	}


}
