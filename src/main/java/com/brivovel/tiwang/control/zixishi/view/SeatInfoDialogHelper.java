/*
 * Shows a dialog describing one occupied study seat and its user. showSeatInfoDialog inflates the
 * layout, and the setContentView override looks up the views and attaches the small listener
 * classes. bindSeat then draws the seat it was given and asks the server for fresh seat data
 * through SeatInfoLoadCallback, telling the caller's callback when loading starts. From the dialog
 * a user can open the seat user's profile, exit their own seat, copy share text, or share to
 * moments; sharing to moments is gated by a time interval, a 5-gold balance and a confirmation
 * alert. The callback is called without null checks, so callers must pass one.
 */
package com.brivovel.tiwang.control.zixishi.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;
import app.ui.view.ViewUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;
import com.brivovel.tiwang.control.zixishi.model.ZXUserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.zixi.ZiXiUtil;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import java.text.SimpleDateFormat;

/**
 * function: 点击头像查看用户信息的弹框
 */
public class SeatInfoDialogHelper {

    /**
     * Returns the dialog even when binding or showing throws. In that case the exception is
     * printed, a short toast appears, and the returned dialog may not be on screen.
     */
    public static Dialog showSeatInfoDialog(Activity activity, ZXSeat seat,DialogCallBack callBack) {
        SeatInfoDialog dialog = new SeatInfoDialog(activity, R.style.baseMydialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.zxdialog_userinfo, null);

        dialog.setContentView(layout);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.getScreenWidth(activity) * 90 / 100; // 设置dialog 宽度为屏幕的90%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            dialog.bindSeat(activity, seat,callBack);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, "弹框显示失败");
        }
        return dialog;
    }

    /**
     * Events the seat dialog reports to its owner: closed because the seat has no user data, exit
     * requested for the seat, and loading started or finished for a server call.
     */
    public interface DialogCallBack {
        void onSeatInfoClosed();

        void onSeatExit(ZXSeat seat);

        void onLoadingChanged(boolean isLoading);
    }

    public static class SeatInfoDialog extends Dialog {
        public Activity activity;
        Button cancelButton,  exitButton;

        HeadImgView headImage;
        TextView nameText, idCodeText, sexText, taskText, adminText, levelText, timeText, copyShareText, shareMomentsText;

        /**
         * Seat being shown. bindSeat sets it, and the click listeners read it to build share text
         * and to open the profile.
         */
        public ZXSeat seat;
        public DialogCallBack callback;

        public SeatInfoDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.activity = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            cancelButton = findViewById(R.id.btn_cancel);
            exitButton = findViewById(R.id.btn_exist_zixi);
            headImage = findViewById(R.id.iv_user_head);
            nameText = findViewById(R.id.tv_user_name);
            sexText = findViewById(R.id.tv_sex);
            idCodeText = findViewById(R.id.tv_idcode);
            levelText = findViewById(R.id.tv_level);
            adminText = findViewById(R.id.tv_is_admin);
            taskText = findViewById(R.id.tv_zxtask);
            timeText = findViewById(R.id.tv_time);
            copyShareText = findViewById(R.id.tv_copy_sharetext);
            shareMomentsText = findViewById(R.id.tv_share_pyq);
            ViewUtils.setUnderlined(copyShareText);
            ViewUtils.setUnderlined(shareMomentsText);

            cancelButton.setOnClickListener(new SeatInfoDismissListener(this));
            exitButton.setOnClickListener(new SeatExitClickListener(this));
            // 点击头像 或者点击名字 都跳转到个人信息界面
            headImage.setOnClickListener(new SeatHeadClickListener(this));
            nameText.setOnClickListener(new SeatNameClickListener(this));

            copyShareText.setOnClickListener(new ShareCopyClickListener(this));
            shareMomentsText.setOnClickListener(new ShareMomentsClickListener(this));
        }

        //**********************************点击事件
        /** 跳转到用户信息界面 */
        final void openUserCenter() {
            // A seat with no user has no profile to open, so only a toast is shown.
            if (seat == null || seat.getUserInfo() == null) {
                ToastUtils.showShortToast(activity, "未获取到用户信息");
                return;
            }
            // Clearing this flag stops the tap hint that showSeatInfo shows while the flag is
            // true, so the hint ends once the user has used the feature.
            SharedPrefUtil.saveSharedValue("spkey_clickhead_jumptocenter", false);
            AuthorCenterActivity.launch(activity, seat.getUserInfo().getUserId());
        }
        /** 分享到朋友圈 */
        void shareToMoments(String text){
            if (!ZiXiUtil.canShareNow()) {
                ToastUtils.showLongToast(activity, "分享到朋友圈至少间隔5分钟哟");
                return;
            }
            // Gold is checked here but not deducted; ShareResultCallback subtracts 5 when the
            // server replies. A balance of 4 stops here, and a balance of 5 goes on.
            int gold2= UserInfoHelper.getGold2();
            if(gold2<5){
                ToastUtils.showLongToast(activity, "分享到朋友圈需要5金币");
                return;
            }
            String title = "分享到朋友圈需要扣除5金币,您确定要分享到朋友圈吗？";
            // The share starts only if the user confirms. PyqSendCallback carries the text and
            // this dialog.
            DialogHelper.DialogContent content=new DialogHelper.DialogContent(title,new PyqSendCallback(this,text));
            DialogHelper.showAlert(activity,content);
        }

        public void bindSeat(Activity activity, ZXSeat seat,DialogCallBack callback) {
            this.activity = activity;
            this.seat = seat;
            this.callback=callback;
            // Draws the passed seat at once, using the device clock, so the dialog has content
            // while fresh data loads.
            showSeatInfo(seat,false);

            // Loading is reported before the request so the caller can show progress.
            // SeatInfoLoadCallback receives the result along with this callback and the activity.
            callback.onLoadingChanged(true);
            //拉取座位信息
            ServerUtil.getZxSeatInfo(seat.getBuildingType(), seat.getId(), seat.getRoomNum(), new SeatInfoLoadCallback(this,callback,activity));
        }

        /** 展示座位信息*/
        public void showSeatInfo(ZXSeat seat,boolean freshTime){
            // Missing seat or user data closes the dialog and tells the owner through
            // onSeatInfoClosed instead of drawing empty fields.
            if(seat==null || seat.getUserInfo()==null){
                ToastUtils.showShortToast(activity,"该座位未获取到用户信息，或者用户已结束仔细任务");
                callback.onSeatInfoClosed();
                this.dismiss();
                return ;
            }
            boolean clickHeadToCenter=SharedPrefUtil.getSharedBoolean("spkey_clickhead_jumptocenter",true);
            if(clickHeadToCenter && AdManager.isShowADView()){
                ToastUtils.showShortToast(activity,"点击头像或名称能跳转到用户信息页面哟");
            }
            ZXUserInfo userInfo=seat.getUserInfo();
            headImage.setUser(userInfo,false);
            nameText.setText(userInfo.getName());
            idCodeText.setText("【" + userInfo.getIdCode()+ "】");
            sexText.setText("【" + userInfo.getSexName() + "】");
            // Sex code 1 colours the label blue, 2 colours it pink, and any other value colours it
            // black.
            int sex = userInfo.getSex();
            if (sex == 1)
                sexText.setTextColor(activity.getResources().getColor(R.color.zx_color_blue));
            else if (sex == 2)
                sexText.setTextColor(activity.getResources().getColor(R.color.zx_color_pink));
            else
                sexText.setTextColor(activity.getResources().getColor(R.color.black));
            if (TextUtils.isEmpty(seat.getIntroduce()))
                taskText.setText("【无】");
            else
                taskText.setText(seat.getIntroduce());
            levelText.setText("【LV" + userInfo.getLevel() + "】");
            // Set only for admins; for other users the label keeps whatever text it already had.
            if (userInfo.isAdmin())
                adminText.setText("【管理】");

            // Exit is offered only when the seat user's id equals the current user's id from
            // getUuid2. getUserId must not return null here.
            boolean thisIsMe=userInfo.getUserId().equals(UserInfoHelper.getUuid2());
            int exitVisi=thisIsMe?View.VISIBLE:View.GONE;
            exitButton.setVisibility(exitVisi);

            // Copy-share visibility follows the seat's own isMySelf flag. The moments link depends
            // only on AppStoreUtil.isAllowed(false).
            int share2pyqVisi=seat.isMySelf()?View.VISIBLE:View.GONE;
            copyShareText.setVisibility(share2pyqVisi);
            boolean allowShare=AppStoreUtil.isAllowed(false);
            if(allowShare)
                shareMomentsText.setVisibility(View.VISIBLE);
            else shareMomentsText.setVisibility(View.GONE);

            // startTime is in milliseconds and studyTime in seconds. For example, a start of
            // 10:00:00 with a studyTime of 1800 gives an end of 10:30:00.
            long finishTime=seat.getStartTime()+seat.getStudyTime() * 1000;
            String startFormat=formatTime(seat.getStartTime());
            String endFormat=formatTime(finishTime);
            String dateRange =startFormat + "——" + endFormat;
            timeText.setText(dateRange);
            // Remaining whole seconds; freshTime swaps the device clock for
            // FirstTimeUtil.getLatestTimeServer. Continuing the example, a current time of
            // 10:12:30 leaves 1050 seconds, which floors to 17 minutes.
            long remainTime=(finishTime-System.currentTimeMillis())/1000L;
            if(freshTime){
                remainTime=(finishTime-FirstTimeUtil.getLatestTimeServer())/1000L;
            }
            // A finished task would give a negative value, so it is clamped and shows as 0
            // minutes.
            if(remainTime<=0)remainTime=0;
            int remainMins=(int)(remainTime/60);
            timeText.append("\n余" + remainMins + "分钟");
        }

        /**
         * Formats epoch milliseconds as HH:mm:ss in the default time zone; DateFormat.format
         * accepts the boxed long as a Number. A new formatter is made for each call, so no
         * SimpleDateFormat instance is shared.
         */
        public String formatTime(long time) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            return format.format(time);
        }

        /**
         * Passes the current seat to onSeatExit without dismissing the dialog itself.
         */
        final void notifyExit(){
            callback.onSeatExit(seat);
        }

    }


}
