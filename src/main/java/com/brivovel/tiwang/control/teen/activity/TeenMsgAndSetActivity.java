/*
 * Shows the teen-mode state and settings read from TeenCacheUtil, and lets the user open or close
 * the mode and change its password, daily minutes, chat switch and pyq switch. Every click goes
 * through onClick. Opening runs straight from its dialog. Closing runs only after TeenPwdDialog
 * accepts the password. The other four changes go through validateThen, which needs the mode open
 * and then a password check. Each path ends with showTeenMsg, which rereads the cache and redraws
 * every view, so the screen never keeps its own copy of the settings.
 */
package com.brivovel.tiwang.control.teen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.DateUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.control.teen.model.TeenMsg;
import com.brivovel.tiwang.teen.dialog.TeenOpenDialog;
import com.brivovel.tiwang.teen.dialog.TeenPwdDialog;
import com.brivovel.tiwang.teen.dialog.UpdateDayTimeDialog;
import com.brivovel.tiwang.teen.dialog.UpdatePasswordDialog;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;

/**
 * 青少年模式：开启、关闭（需密码），修改密码、每日使用时长、聊天和朋友圈开关
 */
public class TeenMsgAndSetActivity extends MyParentActivity implements View.OnClickListener {

    @BindView(R.id.tv_teen_state)
    protected TextView stateText;
    @BindView(R.id.tv_end_time)
    protected TextView endTimeText;
    @BindView(R.id.tv_day_time)
    protected TextView dayTimeText;
    @BindView(R.id.tv_chat_state)
    protected TextView chatStateText;
    @BindView(R.id.tv_pyq_state)
    protected TextView pyqStateText;
    @BindView(R.id.btn_open_teen)
    protected Button openButton;
    @BindView(R.id.btn_close_teen)
    protected Button closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_teen_msg_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the views once at start; after that they are refreshed only from the dialog
        // callbacks in onClick.
        showTeenMsg();
    }

    @Override
    @OnClick({R.id.btn_open_teen, R.id.btn_close_teen, R.id.rl_update_pwd, R.id.rl_day_time, R.id.rl_chat, R.id.rl_pyq})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_teen:
                // Opening asks for no password here; the dialog's callback shows the message and
                // redraws.
                TeenOpenDialog.show(activity, teenMsg -> {
                    showMessage("青少年模式已开启");
                    showTeenMsg();
                });
                break;
            case R.id.btn_close_teen:
                // closeTeenMode runs only inside the password dialog's callback, so the mode stays
                // open unless that dialog calls back.
                TeenPwdDialog.showValidateDialog(activity, teenMsg -> {
                    TeenCacheUtil.closeTeenMode();
                    showMessage("青少年模式已关闭");
                    showTeenMsg();
                });
                break;
            case R.id.rl_update_pwd:
                // 修改需要先验证密码
                validateThen(() -> UpdatePasswordDialog.show(activity, teenMsg -> showTeenMsg()));
                break;
            case R.id.rl_day_time:
                validateThen(() -> UpdateDayTimeDialog.show(activity, teenMsg -> showTeenMsg()));
                break;
            case R.id.rl_chat:
                validateThen(() -> {
                    // Reads the cached TeenMsg, flips one flag, saves it and redraws. Toggling
                    // twice gives back the original value.
                    TeenMsg teenMsg = TeenCacheUtil.getTeenMsg();
                    teenMsg.setOpenChat(!teenMsg.isOpenChat());
                    TeenCacheUtil.saveTeenMsg(teenMsg);
                    showTeenMsg();
                });
                break;
            case R.id.rl_pyq:
                validateThen(() -> {
                    TeenMsg teenMsg = TeenCacheUtil.getTeenMsg();
                    teenMsg.setOpenPyq(!teenMsg.isOpenPyq());
                    TeenCacheUtil.saveTeenMsg(teenMsg);
                    showTeenMsg();
                });
                break;
            default:
                break;
        }
    }

    /**
     * 未开启时不能修改设置；开启时先验证密码再执行
     */
    private void validateThen(Runnable action) {
        // With the mode closed, the action is dropped with a message and no password dialog
        // appears. With it open, the action runs from the password dialog's callback, whose
        // TeenMsg argument is ignored.
        if (!TeenCacheUtil.isTeenOpened()) {
            showMessage("请先开启青少年模式");
            return;
        }
        TeenPwdDialog.showValidateDialog(activity, teenMsg -> action.run());
    }

    void showTeenMsg() {
        // Only one of the open and close buttons is ever visible. When the mode is closed, the
        // detail texts are cleared, so values from an earlier open state are not left on screen.
        boolean isOpen = TeenCacheUtil.isTeenOpened();
        TeenMsg teenMsg = TeenCacheUtil.getTeenMsg();
        stateText.setText(isOpen ? "已开启" : "未开启");
        openButton.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen) {
            // getEndTime is treated as epoch millis and shown as, for example, 2024-01-31 08:00.
            endTimeText.setText("到期时间：" + DateUtil.formatMillis(teenMsg.getEndTime(), "yyyy-MM-dd HH:mm"));
            dayTimeText.setText(TeenCacheUtil.formatMinutes(teenMsg.getDayMinute()));
            chatStateText.setText(teenMsg.isOpenChat() ? "可以使用" : "不可使用");
            pyqStateText.setText(teenMsg.isOpenPyq() ? "可以使用" : "不可使用");
        } else {
            endTimeText.setText("");
            dayTimeText.setText("");
            chatStateText.setText("");
            pyqStateText.setText("");
        }
    }
}
