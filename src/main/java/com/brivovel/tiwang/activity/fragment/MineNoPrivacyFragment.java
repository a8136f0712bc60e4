/*
 * Settings tab for a user who has not accepted the privacy agreement: it shows an explanatory tip
 * and the on/off state of background music, tip sounds, gold pay and night mode. It also lets the
 * user reopen the privacy dialog, pick a grade or open the about page. onCreateView binds the
 * views and fills every label from stored preferences. onSettingItemClick flips one stored
 * preference per tapped row and rewrites only that row's label. The labels are therefore correct
 * only after binding has run.
 */
package com.brivovel.tiwang.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.music.player.BgMusicUtil;
import app.music.player.TipSoundPlayer;
import app.utils.device.AlertPreferenceUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AboutActivity;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.privacy.dialog.PrivacyDialogUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.zhengba.view.dialog.SelecteGradeDialog;

public class MineNoPrivacyFragment extends BaseTabFragment {

    View rootView;

    @BindView(R.id.tv_state_bgmusic)
    TextView bgMusicStateText;

    @BindView(R.id.tv_state_tipmusic)
    TextView tipMusicStateText;

    @BindView(R.id.tv_state_goldpay)
    TextView goldPayStateText;

    @BindView(R.id.rl_setitem_aboutus)
    RelativeLayout aboutUsItem;

    @BindView(R.id.rl_setitem_daynight)
    RelativeLayout dayNightItem;
    @BindView(R.id.tv_state_daynight)
    TextView dayNightStateText;
    @BindView(R.id.tv_message)
    TextView messageText;

    /**
     * Saves the current time in milliseconds as a Long under key_preshow_privacydia_time, then
     * shows the privacy dialog. The dialog's answer goes to a PrivacyAgreementMonitor that holds
     * this fragment.
     */
    private void requestPrivacyAgreement() {

        // remember when the privacy dialog was last shown
        SharedPrefUtil.saveSharedValue(activity,"key_preshow_privacydia_time",Long.valueOf(System.currentTimeMillis()));

        PrivacyDialogUtil.showPrivacyDialog(activity,new PrivacyAgreementMonitor(this));
    }

    protected void refreshDayNightState(){
        // Uses the same two labels as setSwitchText, with the value read from the stored
        // night-mode flag.
        dayNightStateText.setText(AlertPreferenceUtils.isNightMode(activity)?"已开启":"已关闭");
    }

    protected void showPrivacyTip(){
        messageText.setText("    "+ "因未同意隐私协议，为保护用户隐私，APP只能展示了和隐私协议无关内容。您可以点击下方‘查看隐私协议’重新阅读和考虑是否同意");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_main_mine_noprivacy,null,false);
        // Binding has to happen before the calls below, because they write into the bound
        // TextViews.
        ViewBinder.bind(this,rootView);
        showPrivacyTip();
        refreshDayNightState();
        setSwitchText(bgMusicStateText, BgMusicUtil.isBgMusicEnabled(activity));
        setSwitchText(tipMusicStateText, TipSoundPlayer.isTipMusicEnabled(activity));
        setSwitchText(goldPayStateText, AlertPreferenceUtils.isGoldPayEnabled(activity));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.rl_setitem_bgmusic,R.id.rl_reshow_privacy,R.id.rl_setitem_tipmusic,R.id.rl_update_grade,
            R.id.rl_setitem_daynight,
            R.id.rl_setitem_aboutus,R.id.rl_setitem_goldpay})
    public void onSettingItemClick(View view){

        // Each toggle case reads the stored value, writes its inverse and then updates the label,
        // so the label follows the preference and not the previous text.
        switch (view.getId()){
            case R.id.rl_setitem_bgmusic: {
                boolean isOpen = BgMusicUtil.isBgMusicEnabled(activity);
                // switch open close value
                BgMusicUtil.setBgMusicEnabled(activity,!isOpen);
                // The label is set from the value just written (!isOpen) rather than being read
                // back.
                setSwitchText(bgMusicStateText,!isOpen);
                // !isOpen means music was just switched on. That case warns that playback needs
                // privacy consent; switching it off only reports success.
                if (!isOpen) {
                    ToastUtils.showLongToast(getActivity(), "设置成功，因播放需要访问本地文件目录缓存，所以播放功能需要等待同意隐私权限后才能播放");
                } else {
                    ToastUtils.showLongToast(getActivity(), "设置成功");
                }
                break;
            }
            case R.id.rl_reshow_privacy:{
                requestPrivacyAgreement();
                break;
            }

            case R.id.rl_setitem_tipmusic: {
                boolean isOpen = TipSoundPlayer.isTipMusicEnabled(activity);
                TipSoundPlayer.setTipMusicEnabled(activity, !isOpen);
                setSwitchText(tipMusicStateText, !isOpen);
                break;
            }
            case R.id.rl_setitem_goldpay: {
                boolean isGoldMode = AlertPreferenceUtils.isGoldPayEnabled(activity);
                AlertPreferenceUtils.setGoldPayEnabled(activity, !isGoldMode);
                // Unlike the music rows, this reads the flag back after writing it, so the label
                // shows whatever was actually stored.
                setSwitchText(goldPayStateText, AlertPreferenceUtils.isGoldPayEnabled(activity));
                break;
            }
            case R.id.rl_setitem_daynight:{
                AlertPreferenceUtils.toggleNightMode(activity);
                // The state is read again after toggling, so the label matches the stored mode.
                dayNightStateText.setText(AlertPreferenceUtils.isNightMode(activity)?"已开启":"已关闭");
                // The no-consent home is a plain Activity, which has no night mask to refresh.
                if (activity instanceof MyParentActivity) {
                    ((MyParentActivity)activity).refreshNightMask();
                }
                break;
            }
            case R.id.rl_update_grade:{
                // The callback is empty, so nothing on this screen changes after a grade is
                // chosen.
                SelecteGradeDialog.showDialog( activity,()->{
                   ;
                });
                break;
            }
            case R.id.rl_setitem_aboutus: {
                // navigateTo comes from BaseTabFragment.
                navigateTo(AboutActivity.class);
                break;
            }
            default:
                break;
        }
    }



    /**
     * Maps true to "已开启" and false to "已关闭". Every on/off label in this fragment uses these two
     * strings.
     */
    private void setSwitchText(TextView textView, boolean isOpen) {
        textView.setText(isOpen ? "已开启" : "已关闭");
    }

}
