/*
 * An overlay that runs experience counting for one study session. show() stores the seat and
 * caller, then reloads the seat; after that a TimerHandler calls refreshProgress and
 * updateTitleAnim every 500 ms. Pending points are the whole periods of
 * ZiXiConstants.DEFAULT_MINUTES seconds since beginTime. At 10 points, or at the seat's end time,
 * the ticks stop, the seat is reloaded, the points are posted, and beginTime moves to the counted
 * time before the ticks resume. The host must forward onPause and onResume, and show must set
 * seat, callBack and activity before any tick runs.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.binding.BindView;
import app.binding.ViewBinder;
import app.ntp.time.DateUtil;
import lib.common.base.util.common.Logger;
import app.ntp.time.ToastUtils;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.modelocal.level.ExpTaskType;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.LevelExpUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiConstants;
import lib.anim.view.animator.Animate;

public class ZXEarnExpDialogView extends PercentRelativeLayout {
    private static final String TAG = ZXEarnExpDialogView.class.getSimpleName();

    @BindView(R.id.progress_zixi)
    ProgressBar zixiProgress;

    @BindView(R.id.progress_earning_exp)
    ProgressBar earnProgress;

    @BindView(R.id.tv_progress_zixi_tip)
    TextView progressTip;

    @BindView(R.id.tv_title_posted_exp)
    TextView postedExpTitle;

    @BindView(R.id.tv_posted_exp_num)
    TextView postedExpNum;

    @BindView(R.id.tv_title_unpost_exp)
    TextView unpostExpTitle;

    @BindView(R.id.tv_unpost_exp_num)
    TextView unpostExpNum;

    @BindView(R.id.tv_error_time)
    TextView errorTimeText;

    @BindView(R.id.tv_add_exp_tip)
    TextView addExpTip;

    @BindView(R.id.tv_anim_toast)
    TextView animToast;

    @BindView(R.id.btn_cancel)
    Button cancelButton;

    /**
     * setLoading brackets every seat request; onSeatOver fires each time checkSeatOver finds the
     * session over.
     */
    public interface DialogCallBack {
        void setLoading(boolean bLoading);
        void onSeatOver();
    }

    /**
     * The other classes send and remove these same codes as the literals 101 and 102.
     */
    private static final int MSG_REFRESH = 101;
    private static final int MSG_ANIM_TITLE = 102;

    /**
     * Replaced by every SeatRefreshCallback; supplies the start, end and study times and the ids
     * for reloads.
     */
    public ZXSeat seat;
    public DialogCallBack callBack;
    /**
     * Sum of the batches AddExpCallback confirmed this session; shown in the progress, exit and
     * finish messages.
     */
    public int earnedExp = 0;

    private Context context;
    Activity activity;

    /**
     * Phone time at the last onPause. A reset sets it to 0, which makes any later resume look like
     * a long pause.
     */
    public long pauseTime;
    /**
     * Pending count at the previous refresh: a rise plays the fade-in, and 10 or more triggers
     * posting.
     */
    public int lastExp = 0;
    /**
     * Counting baseline for countUnpostExp, set from the phone clock by show and short resumes and
     * from server time by reloads and posts.
     */
    public long beginTime = 0;
    public boolean isOver = false;

    /**
     * Seconds left in the current period; countUnpostExp writes it and updateTitleAnim shows it.
     */
    private int remainSecond = 0;

    int animFrame;

    /**
     * isOver is not cleared here; show clears it separately.
     */
    private void resetState() {
        earnedExp = 0;
        lastExp = 0;
        setBeginTime(0, "重置");
        pauseTime = 0;
    }

    /**
     * Shared with the callbacks, which start and stop the two tick loops through it.
     */
    Handler handler = new TimerHandler(this);

    public ZXEarnExpDialogView(Context context) {
        super(context);
        initView(context);
    }

    public ZXEarnExpDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZXEarnExpDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.zxviewdialog_earnexp, this);
        // Binding must come before the next lines, which use the bound fields.
        ViewBinder.bind(this, view);

        addExpTip.setText("每收取满10点经验值自动添加，已获得经验代表账户已成功添加经验值。");

        cancelButton.setOnClickListener(new ExitClickListener(this));
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismiss() {
        // Clears the counters before hiding, so a later show starts from zero.
        resetState();
        this.setVisibility(View.GONE);
    }

    public void show(final Activity activity, ZXSeat seat, final DialogCallBack callBack) {
        this.seat = seat;
        this.callBack = callBack;
        this.activity = activity;

        // Fields are set first because refreshProgress reads seat and may reach callBack through
        // reloadSeatInfo.
        this.setVisibility(View.VISIBLE);

        resetState();

        isOver = false;
        long nowTime = System.currentTimeMillis();
        // A phone-time baseline of now shows zero pending points until the seat reload replaces it
        // with server time.
        setBeginTime(nowTime, "showDialog local time");

        refreshProgress();

        reloadSeatInfoOnResume();
    }

    final void finishEarning() {
        // Reports the total before resetState clears earnedExp.
        String comfirmTip = "自习已结束，本次收取经验过程中，累计收取：" + earnedExp + "点经验值";
        DialogHelper.showAlertMessage(activity, comfirmTip);
        resetState();
        this.dismiss();
    }

    /**
     * Frame n appends n dots after the remaining seconds; frame 0 shows none.
     */
    final void updateTitleAnim() {
        if (animFrame == 1) {
            unpostExpTitle.setText("经验收取中(" + remainSecond + "S).");
        } else if (animFrame == 2) {
            unpostExpTitle.setText("经验收取中(" +  remainSecond + "S)..");
        } else if (animFrame == 3) {
            unpostExpTitle.setText("经验收取中(" +  remainSecond + "S)...");
        } else if (animFrame == 4) {
            unpostExpTitle.setText("经验收取中(" +  remainSecond + "S)....");
        } else if (animFrame == 5) {
            unpostExpTitle.setText("经验收取中(" +  remainSecond + "S).....");
        } else if (animFrame == 6) {
            unpostExpTitle.setText("经验收取中(" + remainSecond + "S)......");
        } else {
            unpostExpTitle.setText("经验收取中(" + remainSecond + "S)");
        }
    }

    final void refreshProgress() {
        long costTime = seat.getStudyTime();
        long nowTime = System.currentTimeMillis();
        long diatance = nowTime - seat.getStartTime();
        diatance = diatance / 1000;
        // Both the maximum and the progress are divided by 10 before they are set.
        zixiProgress.setMax((int)costTime / 10);
        zixiProgress.setProgress((int)diatance / 10);
        progressTip.setText("自习进度");

        // Uses the phone clock, unlike the server-time checks in the callbacks.
        boolean bEnd = nowTime >= seat.getEndTime();
        if (bEnd) {
            // Once the end is reached, no further ticks are scheduled.
            handler.removeMessages(MSG_REFRESH);
            handler.removeMessages(MSG_ANIM_TITLE);
        }

        //当前未收取的经验
        int unpostExp = countUnpostExp(nowTime);
        //当前已收取的经验
        postedExpNum.setText("" + earnedExp);

        unpostExpNum.setText("(" + unpostExp + "/10)");
        earnProgress.setMax(10);
        earnProgress.setProgress(unpostExp);

        // The fade-in plays only when the count grows, so a steady count does not animate on every
        // tick.
        if (unpostExp > lastExp) {
            Animate.target(new View[]{unpostExpNum}).duration(1000).fadeIn().start();
        }
        lastExp = unpostExp;

        // Posting starts at a full batch or at the end, so a final partial batch is also settled.
        boolean bPost = lastExp >= 10 || bEnd;
        if (bPost) {
            reloadSeatInfo();
        }
    }

    /**
     * Any over result also calls callBack.onSeatOver, so each call that finds the session over
     * notifies the host again.
     */
    boolean checkSeatOver(ZXSeat data, long nowTime) {
        boolean isZiXiRealyOver = false;
        // A missing seat, a missing user, a seat held by another user id, or an end time not after
        // nowTime all count as over.
        if (data == null
            || data.getUserInfo() == null || !data.getUserInfo().getUserId().equals(UserInfoHelper.getUuid2())
            || data.getEndTime() <= nowTime) {
            isZiXiRealyOver = true;
        }
        Logger.debug(TAG + " isZiXiRealyOver=" + isZiXiRealyOver + " nowTime=" + DateUtil.formatCompactTime(nowTime) + " ZXSeat=" + data);
        if (isZiXiRealyOver) {
            callBack.onSeatOver();
        }
        return isZiXiRealyOver;
    }

    public void confirmExit() {
        String comfirmTip = "经验收取中，本次总共收取" + earnedExp + "点经验，您确定要退出吗？";
        DialogHelper.DialogContent dialogContent = new DialogHelper.DialogContent(comfirmTip, new ExitConfirmCallback(this));
        DialogHelper.showAlert(activity, dialogContent);
    }

    private void reloadSeatInfo() {
        // Ticks stop first so no further refresh requests again while this one is pending;
        // AddExpCallback or SeatRefreshCallback starts them again.
        handler.removeMessages(MSG_REFRESH);
        handler.removeMessages(MSG_ANIM_TITLE);

        callBack.setLoading(true);
        ServerUtil.getZxSeatInfo(seat.getBuildingType(), seat.getId(), seat.getRoomNum(), new ExpCalcCallback(this));
    }

    void addExp(final int unPostExp, final long lNowTime) {
        // Posting is asynchronous; beginTime only moves once AddExpCallback reports success.
        LevelExpUtil.addTaskNumExp(ExpTaskType.exp_zixi, unPostExp, new AddExpCallback(this, unPostExp, lNowTime));
    }

    void showAddedExpToast(int addedExp) {
        String needExp = UserInfoHelper.getUserInfo().getAllNeedExpString();
        String toastMsg = "成功添加" + addedExp + "点经验值，距离下一级还需" + needExp + "点经验";

        ToastUtils.showLongToast(activity, toastMsg);

        animToast.setText(toastMsg);
        animToast.setVisibility(VISIBLE);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        // Y is reset so a toast shown while another is still moving begins at the top.
        animToast.setY(0);
        // Slides the toast down a third of the screen height over 6 seconds; AnimStopListener
        // hides it afterward.
        Animate.target(new View[]{animToast}).duration(6000).setStopListener(new AnimStopListener(this)).translationY(screenHeight / 3).start();
    }

    void setBeginTime(long lNowTime, String descript) {
        beginTime = lNowTime;
        Logger.debug(TAG + " setBeginGetExpTime=" + DateUtil.formatCompactTime(lNowTime) + "  descript=" + descript);
    }

    /**
     * With a period of d seconds, s elapsed seconds give s / d points and remainSecond d - s % d.
     * For example, s = 130 and d = 60 give 2 points and 50 seconds. If nowTime is before
     * beginTime, the count can be zero or negative.
     */
    int countUnpostExp(long nowTime) {
        int unPostExp = 0;

        // Time after the seat's end never earns points.
        if (nowTime > seat.getEndTime()) {
            nowTime = seat.getEndTime();
        }

        int canEarnMinute = ZiXiConstants.DEFAULT_MINUTES;
        long lDistence = (nowTime - beginTime) / 1000;
        unPostExp = (int) lDistence / canEarnMinute;

        remainSecond = canEarnMinute - (int) (lDistence % canEarnMinute);
        Logger.debug(TAG + " countUnPostExp nowTime=" + DateUtil.formatCompactTime(nowTime)
                + " beginLoadExpTime=" + DateUtil.formatCompactTime(beginTime));
        Logger.debug(TAG + " countUnPostExp canEarnExp=" + unPostExp + " distenceSecond=" + lDistence);
        return unPostExp;
    }

    private void reloadSeatInfoOnResume() {
        callBack.setLoading(true);
        // SeatRefreshCallback resets the baseline to server time and restarts the ticks or
        // finishes the session.
        ServerUtil.getZxSeatInfo(seat.getBuildingType(), seat.getId(), seat.getRoomNum(), new SeatRefreshCallback(this));
    }

    public void onPause() {
        if (!this.isShowing()) {
            return;
        }

        pauseTime = System.currentTimeMillis();
        // Zeroing lastExp makes the count fade in again after the resume.
        lastExp = 0;
        handler.removeMessages(MSG_REFRESH);
        handler.removeMessages(MSG_ANIM_TITLE);

        Logger.error(TAG + " onPause " + DateUtil.formatCompactTime(pauseTime));
    }

    public void onResume() {
        if (!this.isShowing()) {
            return;
        }

        lastExp = 0;
        long nowTime = System.currentTimeMillis();
        long pauseSecond = (nowTime - pauseTime) / 1000;

        Logger.error(TAG + " onPause  nowTime=" + DateUtil.formatCompactTime(nowTime) + "  pauseSecond=" + pauseSecond);
        // After a pause under 120 seconds the baseline restarts at the phone's now, dropping the
        // unposted partial count and the paused time; longer pauses reload the seat and restart
        // from server time.
        if (pauseSecond < 120) {
            setBeginTime(nowTime, "onResume local time");
            handler.sendEmptyMessage(MSG_REFRESH);
            handler.sendEmptyMessage(MSG_ANIM_TITLE);
        } else {
            reloadSeatInfoOnResume();
        }
    }
}
