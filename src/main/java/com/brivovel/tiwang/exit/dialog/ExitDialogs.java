/*
 * Builds and shows the exit dialog in one of three layouts chosen by the OtherApp argument. These
 * are a recommendation card for another app, a plain exit prompt when there is none, or a
 * different prompt when the recommended package is this app's own. Each layout sets its own labels
 * and decides which button gets the dark or light style. Clicks go through ExitDialogOkListener
 * and ExitDialogCancelListener, which report to the caller's listener and then close the dialog,
 * while ExitDialogKeyListener watches the Back key.
 */
package com.brivovel.tiwang.exit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.recommend.model.OtherApp;

public class ExitDialogs {

    public interface ExitDialogListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * With true, the button gets the cancel drawable and the green text colour. With false, it
     * gets the submit drawable and the white text.
     */
    private static void styleButton(Button btn, boolean isDrkBtn){

        if(isDrkBtn){
            btn.setBackgroundResource(R.drawable.selbtn_dia_cancel);
            btn.setTextColor(Color.parseColor("#38C66F"));
        }else{
            btn.setBackgroundResource(R.drawable.selbtn_dia_submit);
            btn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * The callbacks are fixed to buttons, not meanings: btn_sure always reports onConfirm and
     * btn_cancle always reports onCancel. Callers must therefore read the result by layout,
     * because the labels differ per branch. The listener may be null.
     */
    public static Dialog showExitDialog(Activity activity, OtherApp otherApp, ExitDialogListener listener) {

        Dialog dia = new Dialog(activity, R.style.baseMydialog);

        View v = LayoutInflater.from(activity).inflate(R.layout.dia_exist, null);

        Button btn_sure = (Button) v.findViewById(R.id.commondialog_ok);
        Button btn_cancle = (Button) v.findViewById(R.id.commondialog_cancel);

        RelativeLayout rl_rappmsg = (RelativeLayout) v.findViewById(R.id.rl_appmessage);
        ImageView iv_appicon = (ImageView) v.findViewById(R.id.iv_app_icon);
        TextView txt_tipmsg = (TextView) v.findViewById(R.id.commondialog_tipmsg);

        TextView txt_exit = (TextView) v.findViewById(R.id.tv_exist);
        RelativeLayout rl_exit = (RelativeLayout) v.findViewById(R.id.rl_exist);

        DeviceUtil.applyFont(txt_tipmsg, txt_exit);
        DeviceUtil.applyFont(btn_sure, btn_cancle);

        // The activity must be a HomeActivity, because the key listener casts it when Back is
        // pressed.
        dia.setOnKeyListener(new ExitDialogKeyListener(activity));

        // 推荐的是其他应用时显示推荐信息
        if(otherApp != null
                && !otherApp.packageName.equals(activity.getPackageName())){
            rl_exit.setVisibility(View.GONE);
            rl_rappmsg.setVisibility(View.VISIBLE);

            iv_appicon.setImageResource(otherApp.iconRes);
            txt_tipmsg.setText(otherApp.recommendText);
            btn_cancle.setText("\u9000\u51fa");
            btn_sure.setText("\u8bd5\u7528\u4e00\u4e0b");

            styleButton(btn_cancle,true);
            styleButton(btn_sure,false);

        }else{
            rl_exit.setVisibility(View.VISIBLE);
            rl_rappmsg.setVisibility(View.GONE);

            // In the null case the dark style goes to btn_sure, while the other two branches give
            // it to btn_cancle.
            if(otherApp == null){
                txt_exit.setText(activity.getResources().getString(R.string.oa_exist));

                btn_sure.setText("\u8fd4\u56de");
                btn_cancle.setText("\u786e\u5b9a");

                styleButton(btn_cancle,false);
                styleButton(btn_sure,true);
            } else {
                btn_sure.setText("\u4e94\u661f\u597d\u8bc4");
                btn_cancle.setText("\u4ee5\u540e\u518d\u8bf4");

                txt_exit.setText(activity.getResources().getString(R.string.oa_recommend));

                styleButton(btn_cancle,true);
                styleButton(btn_sure,false);
            }
        }

        // Both listeners hold the dialog so they can dismiss it after the callback.
        btn_sure.setOnClickListener(new ExitDialogOkListener(listener, dia));

        btn_cancle.setOnClickListener(new ExitDialogCancelListener(listener, dia));

        dia.setContentView(v);
        // Cancelable, so Back can close the dialog unless the key listener consumes the press
        // first.
        dia.setCancelable(true);
        dia.show();
        return dia;
    }

}
