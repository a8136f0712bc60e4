/*
 * Shows the answer report after a 题王争霸 or random quiz round. onCreate reads the question list and
 * ExpTaskType from the intent and closes at once if the list is missing or empty; otherwise it
 * fills the title and the numbered right/wrong grid, then runs updateCounts once. updateCounts
 * picks one of four outcomes (study mode, too much exp still pending, no attempts left, or
 * normal), and only the normal case calls submitResult. submitResult refuses a repeated EXTRA_TIME
 * value through the static submittedTimes list before handing the correct count to
 * LevelExpUtil.addTaskExp. AnsReportHandler, AddExpCallback and VideoAdCallback are each
 * constructed with this activity, and updateExpInfo is rerun after each change so the level, exp
 * and status texts match the cached user data.
 */
package com.brivovel.tiwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.testnum.SuiJiCache;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;
import com.brivovel.tiwang.players.suijiGame.activity.SuiJiGameActivity;
import com.brivovel.tiwang.prefs.store.LimitConfig;
import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util2.ExpReportUtil;
import com.brivovel.tiwang.zhengba.activity.ZhengBaActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 题王争霸赛、随机答题结束后的答题报告界面
 * <p/>
 * [继续] 返回相应的开始页（随机答题、题王争霸）
 */
public class AnsReportActivity extends MyParentActivity {
    /**
     * Codes read from EXTRA_POST_RESULT_TYPE in updateExpInfo: each negative value selects one
     * explanatory line under the stats, while 0 or any unlisted value shows none.
     */
    public static final int RESULT_TYPE_NORMAL = 0;//0 正常
    public static final int RESULT_TYPE_FAST_PRACTICE = -1;//答题用时过短
    public static final int RESULT_TYPE_NOT_LOGGED_IN = -2;//用户未登录
    public static final int RESULT_TYPE_EXP_MODE = -3;//现在是经验模式
    /**
     * Static, so it outlives this screen and keeps the EXTRA_TIME of every report submitted in the
     * process. It is created lazily in submitResult and only added to here, which lets a second
     * report with the same timestamp be refused.
     */
    public static List<Long> submittedTimes;
    /**
     * Intent keys read in onCreate, updateExpInfo and submitResult; EXTRA_QUESTION_LIST is reused
     * when forwarding the list to QADetailActivity.
     */
    public static final String EXTRA_EXP_TASK_TYPE = "key_exptasktype";
    public static final String EXTRA_QUESTION_LIST = "key_question_list";
    public static final String EXTRA_POST_RESULT_TYPE = "key_postresult_type";
    public static final String EXTRA_TIME = "key_time";
    @BindView(R.id.tv_leftcount)
    TextView tvLeftCount;
    @BindView(R.id.tv_right_count)
    TextView tvRightCount;
    @BindView(R.id.tv_add_exp)
    TextView tvAddExp;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_curexp)
    TextView tvCurExp;
    @BindView(R.id.tv_curlevel)
    AutofitTextView tvCurLevel;
    @BindView(R.id.tv_uplevel_exp)
    TextView tvUpLevelExp;
    @BindView(R.id.tv_todaymax_exp)
    TextView tvTodayMaxExp;
    @BindView(R.id.gv_questions)
    GridView gvQuestions;
    @BindView(R.id.btn_jiexi)
    Button btnAnalysis;
    @BindView(R.id.btn_fanbei)
    Button btnDouble;
    @BindView(R.id.btn_jixu)
    Button btnContinue;
    @BindView(R.id.tv_double_tip)
    TextView tvDoubleTip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_exp)
    TextView tvTitleExp;
    @BindView(R.id.rl_addexp)
    RelativeLayout rlAddExp;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R.id.tv_post_result_type)
    TextView tvPostResultType;
    boolean rewardDoubled;
    /**
     * Amount shown by showAddExpResult and credited a second time by onDoubleReward.
     */
    int rewardExp;//当前答题本次可领取的经验值
    /**
     * A null or empty list stops onCreate before any view or count code runs, so countCorrect and
     * getView dereference it without checks.
     */
    private List<DetailActivityQA> questions;
    private ListAdapter adapter;
    /**
     * Resolved from EXTRA_EXP_TASK_TYPE by findByKey. Only test_tiwang and test_suiji change the
     * title, messages and continue button; other values fall through those checks.
     */
    ExpTaskType expTaskType;//做题的经验模式


    /**
     * Built as a field initializer, so it captures this activity at construction. onStart posts
     * 919 to it and the double button posts 918.
     */
    Handler handler = new AnsReportHandler(this);

    /**
     * Feeds gvQuestions one cell per question, numbered and tinted by whether the chosen answer
     * equals the right one.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions == null ? null : questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // 通过convertView参数来重用视图
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.item_ansreport_qaindex, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DetailActivityQA qa = questions.get(position);

            boolean isRight = qa.myAnswer.equals(qa.getRightAnswer());
            viewHolder.rlItem.setBackgroundResource(
                    isRight ? R.drawable.bg_ansreport_right : R.drawable.bg_ansreport_wrong);
            // Position is 0-based, so the third cell is labelled 3.
            viewHolder.tvIndex.setText("" + (position + 1));

            return convertView;
        }


        class ViewHolder {
            public RelativeLayout rlItem;
            public TextView tvIndex;
        }
    }

    /**
     * Posts message 917; what it triggers lives in AnsReportHandler.
     */
    final void sendRefreshMessage() {
        handler.sendEmptyMessage(917);
    }

    /**
     * Counts questions whose isRight() is true. For example, 7 right out of 10 gives 7, which
     * feeds the correct-count text and submitResult.
     */
    private int countCorrect() {
        int count = 0;
        for (DetailActivityQA qa : questions) {
            if (qa.isRight()) {
                count++;
            }
        }
        return count;
    }

    private void refreshStats() {
        updateCounts();
    }

    private void setupHeader() {
        adapter = new ListAdapter();
        gvQuestions.setAdapter(adapter);
        // Any other task type keeps the layout's default title.
        if (isTiwangMode()) {
            tvTitle.setText("题王争霸赛答题报告");
        } else if (isSuijiMode()) {
            tvTitle.setText("随机答题答题报告");
        }
        // The cap shown here is AppInitializer.timeoutMillis, the same threshold updateExpInfo
        // compares today's total against.
        tvBottomTip.setText("此版本每天最多获取" + AppInitializer.timeoutMillis + "经验值，超过后的经验值不予添加");
    }

    private boolean isSuijiMode() {
        return expTaskType == ExpTaskType.test_suiji;
    }

    private boolean isTiwangMode() {
        return expTaskType == ExpTaskType.test_tiwang;
    }

    final void updateDoubleTip() {
        // Rereads the remaining count from ZhengBaCache on each call; the tip is made visible and
        // is never hidden in this class.
        tvDoubleTip.setText("今日答题翻倍剩余" + ZhengBaCache.getRemainingDoubleAdNum() + "次,请节约使用");
        tvDoubleTip.setVisibility(View.VISIBLE);
    }

    /** 更新 剩余次数   答对题数   当前/升级经验 等信息 */
    private void updateCounts() {
        // In 题王 study mode the earned-exp panel and remaining count are hidden, and the method
        // returns before anything is submitted.
        if (expTaskType == ExpTaskType.test_tiwang && !ZhengBaCache.isExperienceMode()) {
            //学习模式不添加经验
            tvTitleExp.setText("学习模式");
            rlAddExp.setVisibility(View.GONE);
            tvLeftCount.setVisibility(View.GONE);
            tvError.setText("当前使用的是学习模式，不添加经验");
            tvError.setVisibility(View.VISIBLE);
            updateExpInfo();
            return;
        }


        // Exp earned earlier but not yet submitted; a large backlog blocks this round before
        // attempts are even looked at.
        int addingExp = UserInfoService.getCachedAddExp();
        int right = countCorrect();
        int left;
        // The random quiz reads its remaining count from SuiJiCache, and every other type reads
        // from ZhengBaCache.
        if (expTaskType == ExpTaskType.test_suiji) {
            left = SuiJiCache.getLeftTestNum();
        } else {
            left = ZhengBaCache.getRemainingTestNum();
        }
        // A negative count is displayed as 0 but stays negative for the branch below, where it
        // means today's attempts are used up.
        tvLeftCount.setText("剩余次数：" + (left < 0 ? 0 : left));

        // Branch order matters: pending exp at or above AppInitializer.delayMillis wins over the
        // attempts check. For example, 120 pending against a threshold of 100 shows 0 earned and
        // calls flushCachedExp even when attempts remain.
        if (addingExp >= AppInitializer.delayMillis) {

            String tvErrorStr = "您现有【" + addingExp + "】等待提交，本次答题将不添加经验值，本次答题不加经验，请检查网络等待经验提交成功后尝试";
            tvError.setText(tvErrorStr);
            tvError.setVisibility(View.VISIBLE);
            tvAddExp.setText("" + 0);
            updateExpInfo();
            //获得的经验值不添加了
            UserInfoService.flushCachedExp();

        } else if (left < 0) {                                          //超过当日最大经验次数
            // For a task type other than the two below, the message stays empty but the view is
            // still shown.
            String tvErrorStr = "";
            if (expTaskType == ExpTaskType.test_suiji) {
                tvErrorStr = "随机挑战今日次数已用尽\n"
                        + "您可以继续答题但不添加经验";
            } else if (expTaskType == ExpTaskType.test_tiwang) {
                tvErrorStr = "题王争霸赛今日经验次数已用尽\n"
                        + "您可以继续学习模式练习但不添加经验";
            }
            tvError.setText(tvErrorStr);
            tvError.setVisibility(View.VISIBLE);

            tvAddExp.setText("" + 0);
            updateExpInfo();
        } else {                                     //正常经验值添加模式
            tvError.setVisibility(View.GONE);
            // Normal case: the displayed gain is computed locally from the task type and correct
            // count, and submitResult sends the same count.
            int correctNumToExp = LevelExpUtil.calcCanAddExp(LevelExpUtil.buildExpTask(expTaskType), right);
            tvAddExp.setText("" + correctNumToExp);
            updateExpInfo();
            submitResult(right);
        }
    }

    /** 经验提交成功：显示本次获得的经验，刷新经验信息和翻倍提示 */
    final void showAddExpResult() {
        tvAddExp.setText("" + rewardExp);
        updateExpInfo();
        updateDoubleTip();
    }

    /** 更新当前经验、等级、答对题数及统计提示 */
    final void updateExpInfo() {
        // Despite the name, this is true when 题王 is not in experience mode, and the current-exp
        // line is then hidden.
        boolean experienceMode = isTiwangMode() && !ZhengBaCache.isExperienceMode();
        UserInfo info = UserInfoHelper.getUserInfo();
        int addingExp = UserInfoService.getCachedAddExp();//即将增加的经验值
        String curExpStr = "当前经验：" + info.getExp();
        // With pending exp, the line shows the total and its breakdown. For example, getExp 120
        // with 30 pending reads 当前经验：<getAllExp> (120+30).
        if (addingExp > 0) {
            curExpStr = "当前经验：" + info.getAllExp() + " (" + info.getExp() + "+" + addingExp + ")";
        }
        tvCurExp.setText(curExpStr);
        tvCurExp.setVisibility(experienceMode ? View.GONE : View.VISIBLE);
        tvCurLevel.setText("LV." + info.getAllLevel());
        tvUpLevelExp.setText("距离升级还差" + info.getAllNeedExpString() + "经验");
        tvRightCount.setText("答对题数：" + countCorrect() + "题");
        // The warning appears once today's total reaches AppInitializer.timeoutMillis and is
        // hidden below it.
        if (ExpReportUtil.getTodayAllExp() >= AppInitializer.timeoutMillis) {
            tvTodayMaxExp.setVisibility(View.VISIBLE);
            tvTodayMaxExp.setText("今天可能已达最大经验值，若已达到多余的经验会丢失");
        } else {
            tvTodayMaxExp.setVisibility(View.GONE);
        }

        // Defaults to 0 (RESULT_TYPE_NORMAL) when absent. The note is hidden first, so only a
        // matching negative code shows it.
        int postResultType = getIntent().getIntExtra(EXTRA_POST_RESULT_TYPE, 0);

        LogUtil.debug(tag + "  postResultType=" + postResultType);

        tvPostResultType.setVisibility(View.GONE);
        if (postResultType == RESULT_TYPE_EXP_MODE) {
            tvPostResultType.setVisibility(View.VISIBLE);
            tvPostResultType.setText("经验模式不统计答题数目");
        } else if (postResultType == RESULT_TYPE_NOT_LOGGED_IN) {
            tvPostResultType.setVisibility(View.VISIBLE);
            tvPostResultType.setText("未进行登录不统计答题数目");
        } else if (postResultType == RESULT_TYPE_FAST_PRACTICE) {
            tvPostResultType.setVisibility(View.VISIBLE);
            // The threshold in seconds is the question count times LimitConfig.scaleFactor,
            // truncated by the int cast; 10 questions at 2.5 gives 25.
            int num = (int) (questions.size() * LimitConfig.scaleFactor);
            tvPostResultType.setText("低于" + num + "秒一组题的熟练答题不统计答题数目");
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_ansreport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast of the serializable extra; a null result is caught by the emptiness check
        // below.
        questions = (List<DetailActivityQA>) getIntent().getSerializableExtra(EXTRA_QUESTION_LIST);
        expTaskType = ExpTaskType.findByKey(getIntent().getStringExtra(EXTRA_EXP_TASK_TYPE));
        if (CollectionUtil.isEmpty(questions)) {
            showToast("题目列表数据传递异常");
            finish();
            return;
        }

        setupHeader();//初始化题目列表和标题
        // This is the only call of updateCounts, so one report instance reaches submitResult at
        // most once.
        refreshStats();  //更新答题状态
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is stopped and resumed in step with the screen's foreground state.
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
    }


    /** 视频翻倍监听 */
    private VideoAdManager.VideoAdListener adListener = new VideoAdCallback(this);


    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        // The listener is registered with this activity on every onStart, and 919 is posted right
        // after.
        VideoAdManager.getInstance().registerListener(this, adListener);
        handler.sendEmptyMessage(919);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.tv_curlevel, R.id.tv_uplevel_exp, R.id.btn_fanbei, R.id.btn_jiexi, R.id.btn_jixu})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_curlevel:
            case R.id.tv_uplevel_exp:
                openActivity(AddExpLevelActivity.class);
                break;
            case R.id.btn_fanbei:
                // Shows the video ad and immediately posts 918; the doubled credit itself is
                // applied in onDoubleReward.
                VideoAdManager.getInstance().showAdDirect();
                handler.sendEmptyMessage(918);
                break;
            case R.id.btn_jiexi:
                intent = new Intent(activity, QADetailActivity.class);
                intent.putExtra(EXTRA_QUESTION_LIST, (Serializable) questions);
                startActivity(intent);
                break;
            case R.id.btn_jixu:
                // Random mode opens SuiJiGameActivity before this screen closes.
                // checkPrivacyPermissions then drops report and ZhengBa screens from
                // activityStack.
                if (expTaskType == ExpTaskType.test_suiji) {
                    openActivity(SuiJiGameActivity.class);
                } else if (expTaskType == ExpTaskType.test_tiwang) {
                    finish();
                }
                finish();
                checkPrivacyPermissions();
                break;
        }
    }

    /**
     * 提交答题上传
     *
     * @param rightCount 本局答对数
     */
    private void submitResult(int rightCount) {
        // Defaults to 0 when missing; a value of 0 or less skips the duplicate check entirely.
        long time = getIntent().getLongExtra(EXTRA_TIME, 0);
        if (time > 0) {
            if (submittedTimes == null) {
                submittedTimes = new ArrayList<>();
            }
            // If the same timestamp was already submitted in this process, the method warns, logs
            // 0 exp under that label and returns without awarding anything.
            if (submittedTimes.contains(time)) {
                showToast("以任何方式非正常手段刷题会被严肃处理，请自重！");
                ExpReportUtil.addExp("异常AnsReport分频", 0);
                return;
            }
            submittedTimes.add(time);
        }
        // Exp is awarded through LevelExpUtil, and the outcome returns through AddExpCallback,
        // which holds this activity.
        LevelExpUtil.addTaskExp(expTaskType, rightCount, new AddExpCallback(this));
    }

    /**
     * Removes every AnsReportActivity and then every ZhengBaActivity from the inherited
     * activityStack, matched by simple class name. Any exception during the scans is printed and
     * swallowed, so the final log still runs.
     */
    public static void checkPrivacyPermissions() {
        try {
            if (!CollectionUtil.isEmpty(activityStack)) {
                for (Activity activity : activityStack) {
                    if (activity.getClass().getSimpleName().equals(AnsReportActivity.class.getSimpleName())) {
                        activityStack.remove(activity);
                        LogUtil.debug("removeActivity  AnsReportActivity");
                    }
                }
                //从活动列表中移除题王争霸页面
                for (Activity activity : activityStack) {
                    if (activity.getClass().getSimpleName().equals(ZhengBaActivity.class.getSimpleName())) {
                        activityStack.remove(activity);
                        LogUtil.debug("removeActivity  ZhengBaActivity");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug("removeActivity  activityList=" + activityStack);
    }

    //奖励翻倍
    final void onDoubleReward() {
        // Marks the reward doubled, hides the button and credits rewardExp again under "视频翻倍". It
        // then records a used double and refreshes the tip and exp texts.
        rewardDoubled = true;
        btnDouble.setVisibility(View.INVISIBLE);
        UserInfoService.addExp(rewardExp, "视频翻倍");
        DialogHelper.showAlertMessage(activity, "已成功添加翻倍领取的" + rewardExp + "经验值");
        ZhengBaCache.addUsedDoubleAdNum();
        updateDoubleTip();
        updateExpInfo();
    }

}
