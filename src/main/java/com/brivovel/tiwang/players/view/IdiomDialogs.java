/*
 * Shows a centered, cancelable dialog describing one idiom. showIdiomDialog builds an EditDialog,
 * sizes its window from the screen and calls showIdiom, which looks the idiom up through IdiomDao
 * and fills the title, spaced characters, pronunciation and explanation views.
 * EditDialog.setContentView must run before showIdiom, because that is where the four TextView
 * fields get bound. A failure inside show() is caught and printed, and the dialog is still
 * returned.
 */
package com.brivovel.tiwang.players.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ntp.time.StringUtils;
import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.dao.IdiomDao;
import com.brivovel.tiwang.idiom.model.IdiomInfo;

import java.util.List;

public class IdiomDialogs {
    public static Dialog showIdiomDialog(Context ctx, String idiom) {
        // A null context or an empty idiom returns null and shows nothing, so callers must
        // tolerate a null result.
        if (ctx == null || TextUtils.isEmpty(idiom)) {
            return null;
        }
        EditDialog dialog = new EditDialog(ctx, com.brivovel.tiwang.R.style.baseMydialog);
        dialog.setContentView( LayoutInflater.from(ctx).inflate( R.layout.dia_idiom_detail,null));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int screenWidth = ScreenUtils.getScreenWidth(ctx);
        // Width is 85% and height 40% of the screen in integer math; a 1080 by 2340 screen gives a
        // 918 by 936 pixel window.
        lp.width = screenWidth*85/100;
        lp.height = ScreenUtils.getScreenHeight(ctx)*40/100;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Content is filled before show() so the dialog appears with its text already set.
        dialog.showIdiom(idiom);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class EditDialog extends Dialog {
        public Context context;
        public EditDialog(Context ctx, int style) {
            super(ctx, style);
            this.context = ctx;
        }

        public TextView titleText;
        public TextView idiomText;
        public TextView pinyinText;
        public TextView explanationText;
        public IdiomInfo idiomInfo;
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleText = findViewById(R.id.tv_title);
            pinyinText = findViewById(R.id.tv_pinyin);
            idiomText = findViewById(R.id.tv_idiom);
            explanationText = findViewById(R.id.tv_content);
            findViewById(R.id.btn_back).setOnClickListener(view1 -> {
                dismiss();
            });

        }

        public void showIdiom(String idiom) {
            this.idiomInfo = IdiomDao.getInstance(context).findByIdiom(idiom);
            titleText.setText(idiom);
            // The string starts with two spaces and each character is followed by two more, so the
            // characters appear evenly spaced.
            String idiomChars = "  ";
            List<String> charList = StringUtils.splitToChars(idiom);
            for (String aChar : charList) {
                idiomChars += aChar + "  ";
            }
            idiomText.setText(idiomChars);
            // A missing record, or one whose idiom is empty, clears the pronunciation and shows
            // the fixed not-collected message instead of an explanation.
            if (idiomInfo == null || TextUtils.isEmpty(idiomInfo.getIdiom())) {
                pinyinText.setText("");
                explanationText.setText("暂未收集该成语");
            } else {
                String pinyin = "";
                if (!TextUtils.isEmpty(idiomInfo.getPronounce())) {
                    pinyin = idiomInfo.getPronounce();
                }
                pinyinText.setText(pinyin);

                // The explanation label and text are always written, even when the explanation is
                // empty; the provenance line is added only when present, and a blank trailing line
                // is added in both cases.
                String explanation = "【解释】" + idiomInfo.getExplain();
                if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                    explanation += "\n【出处】" + idiomInfo.getProvenance();
                }
                explanation += "\n\n";
                explanationText.setText(explanation);
            }

        }
    }
}
