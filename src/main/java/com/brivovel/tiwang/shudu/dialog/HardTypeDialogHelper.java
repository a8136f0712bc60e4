/*
 * Shows a centered dialog for choosing a sudoku difficulty, either all types or one of four
 * levels. Each option's label says whether that game type currently grants experience, and the
 * last choice, remembered in shared preferences, is highlighted. show() builds the dialog and
 * passes the inflated layout to the overridden setContentView, which binds the views, wires each
 * button to selectType with an index from 0 to 4, and refreshes the labels and highlight.
 * selectType saves the index, notifies the optional callback, opens LevelActivity for the matching
 * GameType and dismisses the dialog.
 */
package com.brivovel.tiwang.shudu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util2.ThemeColorUtil;

//数独选择类型的选择弹窗
public class HardTypeDialogHelper {

    /**
     * Sizes the window to 90% of the screen width using integer math, multiplying first: a 1080 px
     * screen gives 1080 * 90 / 100 = 972 px, while the height wraps its content.
     */
    public static HardTypeDialog show(Activity activity, DialogCallBack dialogCallBack) {
        HardTypeDialog dialog = new HardTypeDialog(activity, R.style.baseMydialog);
        // Inflated without a parent, so the window attributes set below decide the dialog's size.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sudu_hardtype_select, null);
        // Because setContentView is overridden, this call also finds the views, attaches the click
        // listeners and fills in the labels, so it must come before show().
        dialog.setContentView(view);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();//屏幕宽度
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;//居中显示
        layoutParams.width = screenWidth * 90 / 100;//宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        dialog.getWindow().setAttributes(layoutParams);

        // Any exception from setting the callback or showing is printed and swallowed, so the
        // caller still gets the dialog object back even if it never appeared.
        try {
            dialog.setCallBack(dialogCallBack);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Keeps the launching Activity so that selectType can start LevelActivity from it.
     */
    public static class HardTypeDialog extends Dialog {
        /**
         * Preference key holding the last chosen index; 0 is all types and 1 to 4 are the levels.
         */
        private static final String PRESELECTED_KEY = "spkey_shudu_preselected_hardtype";
        public RelativeLayout rootLayout;
        public TextView allText, beginnerText, intermediateText, advancedText, hardText;
        public Button allButton, beginnerButton, intermediateButton, advancedButton, hardButton;

        private Activity activity;

        public HardTypeDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.activity = context;
        }

        /**
         * The view lookups must follow super.setContentView so the views exist, and the layout
         * must contain all ten ids or the listener calls below get a null view.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            allText = findViewById(R.id.tv_goldexp_all);
            beginnerText = findViewById(R.id.tv_goldexp_chuji);
            intermediateText = findViewById(R.id.tv_goldexp_zhongji);
            advancedText = findViewById(R.id.tv_goldexp_gaoji);
            hardText = findViewById(R.id.tv_goldexp_kunnan);

            allButton = findViewById(R.id.btn_type_all);
            beginnerButton = findViewById(R.id.btn_type_chuji);
            intermediateButton = findViewById(R.id.btn_type_zhongji);
            advancedButton = findViewById(R.id.btn_type_gaoji);
            hardButton = findViewById(R.id.btn_type_kunnan);

            // Each index here matches the value selectType stores and the one highlightSelection
            // and the GameType mapping read.
            allButton.setOnClickListener(v -> selectType(0));
            beginnerButton.setOnClickListener(v -> selectType(1));
            intermediateButton.setOnClickListener(v -> selectType(2));
            advancedButton.setOnClickListener(v -> selectType(3));
            hardButton.setOnClickListener(v -> selectType(4));

            refreshLabels();
            highlightSelection();
        }

        /**
         * For each of the five game types, a type that can still grant experience gets coins plus
         * experience text in the theme color; otherwise it shows coins only in opaque black
         * (0xff000000).
         */
        private void refreshLabels() {
            if (GameExpManager.isGameCanGetExp(GameType.OgShuDuAll)) {
                allText.setText("+金币 +经验");
                allText.setTextColor(ThemeColorUtil.getThemeColor());
            } else {
                allText.setText("+金币");
                allText.setTextColor(0xff000000);
            }
            if (GameExpManager.isGameCanGetExp(GameType.OgShuDuChuji)) {
                beginnerText.setText("+金币 +经验");
                beginnerText.setTextColor(ThemeColorUtil.getThemeColor());
            } else {
                beginnerText.setText("+金币");
                beginnerText.setTextColor(0xff000000);
            }
            if (GameExpManager.isGameCanGetExp(GameType.OgShuDuZhongji)) {
                intermediateText.setText("+金币 +经验");
                intermediateText.setTextColor(ThemeColorUtil.getThemeColor());
            } else {
                intermediateText.setText("+金币");
                intermediateText.setTextColor(0xff000000);
            }
            if (GameExpManager.isGameCanGetExp(GameType.OgShuDuGaoji)) {
                advancedText.setText("+金币 +经验");
                advancedText.setTextColor(ThemeColorUtil.getThemeColor());
            } else {
                advancedText.setText("+金币");
                advancedText.setTextColor(0xff000000);
            }
            if (GameExpManager.isGameCanGetExp(GameType.OgShuDuKunNan)) {
                hardText.setText("+金币 +经验");
                hardText.setTextColor(ThemeColorUtil.getThemeColor());
            } else {
                hardText.setText("+金币");
                hardText.setTextColor(0xff000000);
            }
        }

        /**
         * 根据上次记住的 spkey_shudu_preselected_hardtype 给对应按钮加上选中底
         * 0=全部  1=初级  2=中级  3=高级  4=困难
         */
        private void highlightSelection() {
            // Defaults to 0 when nothing is stored, so the all-types button is highlighted on
            // first use.
            int preselectedType = SharedPrefUtil.getSharedInt(PRESELECTED_KEY, 0);
            if (preselectedType == 1) {
                beginnerButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else if (preselectedType == 2) {
                intermediateButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else if (preselectedType == 3) {
                advancedButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else if (preselectedType == 4) {
                hardButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else {
                // 其余值都走全部
                allButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            }
        }

        /**
         * May stay null; selectType checks for null before notifying.
         */
        private DialogCallBack callBack;

        public void setCallBack(DialogCallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * The index is saved before highlightSelection runs, so the highlight reads the new value.
         * The callback hears about the choice before the level screen is launched.
         */
        private void selectType(int typeIndex) {
            //选择后都存一份
            SharedPrefUtil.saveSharedValue(PRESELECTED_KEY, typeIndex);

            //刷新一下选中状态
            highlightSelection();

            if (callBack != null) {
                callBack.onTypeSelected(typeIndex);
            }

            // Starts as all types, so index 0 and any unmapped value open the combined type; for
            // example index 3 becomes OgShuDuGaoji.
            GameType gameType = GameType.OgShuDuAll;
            if (typeIndex == 1) {
                gameType = GameType.OgShuDuChuji;
            } else if (typeIndex == 2) {
                gameType = GameType.OgShuDuZhongji;
            } else if (typeIndex == 3) {
                gameType = GameType.OgShuDuGaoji;
            } else if (typeIndex == 4) {
                gameType = GameType.OgShuDuKunNan;
            }


            Intent intent = new Intent(activity, LevelActivity.class);
            // LevelActivity receives the chosen type only as this key string under the
            // "key_gametype" extra.
            intent.putExtra("key_gametype", gameType.getKey());
            activity.startActivity(intent);

            // Dismissed after the new activity is started, so a selection always closes the
            // dialog.
            this.dismiss();
        }
    }

    /**
     * Receives the chosen index, 0 to 4, before LevelActivity is started.
     */
    public interface DialogCallBack {
        void onTypeSelected(int typeIndex);
    }
}
