/*
 * Runs a quiz session for the course and question type passed in the intent. onCreate calls
 * checkTaskAndLoad, which stops without a network connection, starts a countdown timer while the
 * experience task is unfinished, and then loads questions, using cached random ids when there are
 * any and otherwise requesting a question group list. Results and timer ticks are handled by the
 * callback and handler classes, which each receive this activity. The collect button toggles the
 * current question's favourite state through CrazyCollectDao, subject to a count limit. Ads are
 * shown on resume and cleared on pause, timer messages are dropped on stop, and the quiz view is
 * released on destroy.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;
import com.brivovel.tiwang.crazyqa.logic.QaGroupUtil;
import com.brivovel.tiwang.crazyqa.model.OtherQuestionInfo;
import com.brivovel.tiwang.crazyqa.model.QAGroup;
import com.brivovel.tiwang.crazyqa.model.QuestionInfoResult;
import com.brivovel.tiwang.crazyqa.model.QuestionType;
import com.brivovel.tiwang.crazyqa.model.TiWangConfig;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;
import com.brivovel.tiwang.crazyqa.view.CQDraftView;
import com.brivovel.tiwang.crazyqa.view.CrazyQaView;
import com.brivovel.tiwang.modelocal.level.ExpTask;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * 疯狂做题乐
 */
@SuppressLint("NewApi")
public class CrazyQaActivity extends AppBaseActivity {

    /**
     * The course extra must be a serializable CQCourseInfo; the question type extra is a name
     * resolved through QuestionType.getQuestionType.
     */
    public static final String KEY_COURSE = "key_course";
    public static final String KEY_QATYPE = "key_qatype";
    @BindView(R.id.qa_view)
    CrazyQaView qaView;
    @BindView(R.id.btn_collect)
    TextView collectButton;
    @BindView(R.id.tv_exp_left_time)
    TextView expLeftTimeText;
    @BindView(R.id.draft_view)
    CQDraftView draftView;
    CQCourseInfo course;
    private QuestionInfoResult questionInfoResult;
    QuestionType qaType;
    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;

    /**
     * Created during field initialisation with this activity, before onCreate has read any extras.
     */
    CrazyQaView.QACallBack qaCallBack = new CrazyQaCallback(this);

    private static final int MSG_TIMER = 101;
    /**
     * Static, so the count is shared across instances and survives activity recreation; the
     * countdown text subtracts it from 180.
     */
    public static int elapsedSeconds;

    Handler timerHandler = new CountdownHandler(this);

    // 收藏按钮事件
    private void onCollectClicked() {
        OtherQuestionInfo info = qaView.getCurQuestionInfo();
        CrazyCollectDao dao = CrazyCollectDao.getInstance(activity);
        // The toggle relies on info.isCollected matching the stored state; deletion passes the id
        // as a string.
        if (info.isCollected) { //取消收藏
            dao.deleteCollect(info.getId() + "");
            toast("已取消收藏该题");
            collectButton.setText("收藏");
            info.isCollected = false;
        } else { // 收藏
            // The limit depends on isWriteBlocked and is compared against the DAO's total collect
            // count.
            int max_num = UserInfoHelper.isWriteBlocked() ?
                    TiWangConfig.MAX_COLLECTNUM_VIP : TiWangConfig.MAX_COLLECTNUM;
            if (dao.getCollectNum() >= max_num) {
                toast("VIP用户每科最多收藏" + TiWangConfig.MAX_COLLECTNUM_VIP + "个题目");
            } else {
                // The flag is set before saving so the stored entry and the in-memory question
                // agree.
                info.isCollected = true;
                dao.saveOrUpdateOther(info, qaType.getTypeName(), course.getCourse(),
                        course.getCourseCn(), true);
                toast("已成功收藏该题");
                collectButton.setText("已收藏");
            }

        }
    }

    // 点击事件
    @OnClick({R.id.btn_collect, R.id.btn_draft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_collect:
                onCollectClicked();
                break;
            case R.id.btn_draft:
                draftView.show(activity);
                break;
        }
    }

    final void checkTaskAndLoad() {
        // Finishing and returning here ensures no timer is started and no request is sent.
        if (!DeviceUtil.isNetworkConnected(activity)) {
            toast("请连接网络后再答题");
            finish();
            return;
        }
        ExpTask expTask = LevelExpUtil.buildExpTask(ExpTaskType.test_crazy);
        // The timer runs only while doneNum is below targetNum, and its first tick comes one
        // second later.
        if (expTask.getDoneNum() < expTask.getTargetNum()) {
            timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
            int countSeconds = 180;
            // The subtraction happens before the string append, so with elapsedSeconds = 30 the
            // text reads "150秒后…".
            expLeftTimeText.setText(countSeconds - CrazyQaActivity.elapsedSeconds + "秒后可获得经验值+50");
            expLeftTimeText.setVisibility(View.VISIBLE);
        } else {
            expLeftTimeText.setVisibility(View.GONE);
        }
        loadQuestions();
    }

    final void loadQuestions() {
        String courseKey = course.getCourse();
        // Only the question type key is lowercased; the same keys are used for the cache lookup
        // and the server request.
        String qatypeKey = qaType.getTypeName().toLowerCase();
        showLoading();
        QAGroup group = QaGroupUtil.getCachedQaGroup(courseKey, qatypeKey);
        String ids = QaGroupUtil.getRandomIds(group, courseKey, qatypeKey);
        // Non-empty cached ids go straight to the detail request. Otherwise the group list is
        // requested with the cached group's current id, or null when nothing is cached.
        if (!TextUtils.isEmpty(ids)) {
            loadQaDetail(ids);
        } else {
            String gid = group == null ? null : group.getCurrentGroupId() + "";
            ServerUtil.reqQuestionGroupList(courseKey, qatypeKey,
                    gid, new GroupLoadCallback(this, courseKey, qatypeKey));
        }
    }

    void loadQaDetail(String ids) {
        ServerUtil.getQaDetailList(course.getCourse(), ids, new OtherQuestionCallback(this));
    }

    void showTaskCompleteDialog(ExpTask task) {
        String msg = "恭喜完成" + task.getTaskName() + "任务获得："
                + task.getExpOnce() + " 经验值，\n" +
                "您还可以点击'更多任务'按钮查看其它任务和升级情况哟。";
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(msg, true, true,
                new AddExpDialogCallback(this));
        // The submit label is changed after the content object is built but before showAlert reads
        // it.
        content.submitText = "更多任务";
        DialogHelper.showAlert(activity, content);
    }

    @Override
    public void backOnClick(View v) {
        // The toolbar back button and the system back key both go through exitPage.
        exitPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crazy_qa;
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        course = ((CQCourseInfo) intent.getSerializableExtra(KEY_COURSE));
        qaType = QuestionType.getQuestionType(intent.getStringExtra(KEY_QATYPE));
        allowNetworkOnMainThread();
        checkTaskAndLoad();
    }

    // 允许在主线程中加载网络
    private void allowNetworkOnMainThread() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a view that may not have been bound.
        if (qaView != null) {
            qaView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean result = AdManager.getInstance().showNativeExpressView(activity, adLayout);
        adLayout.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes pending timer ticks so the handler does not fire while the screen is stopped.
        timerHandler.removeMessages(MSG_TIMER);
    }

    public void exitPage() {
        // When the draft view is visible, back only hides it and the activity stays open.
        if (draftView.getVisibility() == View.VISIBLE) {
            draftView.hide();
        } else {
            finish();
        }
    }
}
