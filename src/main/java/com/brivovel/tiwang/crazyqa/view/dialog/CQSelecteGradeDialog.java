/*
 * Shows a centered, full-height dialog where the user picks a semester and a grade from 4 to 12,
 * and stores each choice at once through CrazyQaPrefs. Each button tap writes its value, then a
 * refresh method reads the stored values back to restyle the buttons, so the highlights always
 * show what CrazyQaPrefs holds. showGradeDialog calls refreshSelection before show, so the buttons
 * match values saved earlier. The commit button hands off to GradeConfirmClickListener.
 * ListAdapter is a plain string list adapter with one text view per row.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crazyqa.logic.CrazyQaPrefs;
import com.brivovel.tiwang.crazyqa.model.CQAreaUtil;

import java.util.ArrayList;
import java.util.List;

public class CQSelecteGradeDialog {
    public static final String TAG = "CQSelecteGradeDialog";

    public static class SelectDialog extends Dialog {
        private Context context;
        /**
         * Confirmation callback, set by showGradeDialog after setContentView.
         */
        DialogCallBack callback;

        RelativeLayout titleLayout;

        Button semesterUpButton;
        Button semesterDownButton;
        Button grade4Button;
        Button grade5Button;
        Button grade6Button;
        Button grade7Button;
        Button grade8Button;
        Button grade9Button;
        Button grade10Button;
        Button grade11Button;
        Button grade12Button;
        Button commitButton;
        /**
         * Grade buttons in order from 4 to 12; the list is rebuilt in setContentView once the
         * views are found.
         */
        List<Button> gradeButtons = new ArrayList<>();

        public SelectDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);

            semesterUpButton = this.findViewById(R.id.btn_semester_up);
            semesterDownButton = this.findViewById(R.id.btn_semester_down);

            grade4Button = this.findViewById(R.id.btn_grade4);
            grade5Button = this.findViewById(R.id.btn_grade5);
            grade6Button = this.findViewById(R.id.btn_grade6);
            grade7Button = this.findViewById(R.id.btn_grade7);
            grade8Button = this.findViewById(R.id.btn_grade8);
            grade9Button = this.findViewById(R.id.btn_grade9);
            grade10Button = this.findViewById(R.id.btn_grade10);
            grade11Button = this.findViewById(R.id.btn_grade11);
            grade12Button = this.findViewById(R.id.btn_grade12);
            commitButton = this.findViewById(R.id.btn_commit);

            gradeButtons = new ArrayList<>();
            gradeButtons.add(grade4Button);
            gradeButtons.add(grade5Button);
            gradeButtons.add(grade6Button);
            gradeButtons.add(grade7Button);
            gradeButtons.add(grade8Button);
            gradeButtons.add(grade9Button);
            gradeButtons.add(grade10Button);
            gradeButtons.add(grade11Button);
            gradeButtons.add(grade12Button);

            // Stores semester 1 or 2, then restyles both semester buttons from the stored value.
            semesterUpButton.setOnClickListener((v) -> {
                CrazyQaPrefs.setSemester(1);//上学期
                this.refreshSemesterSelection();
            });

            semesterDownButton.setOnClickListener((v) -> {
                CrazyQaPrefs.setSemester(2);//下学期
                this.refreshSemesterSelection();
            });

            commitButton.setOnClickListener(new GradeConfirmClickListener(this));

            // All grade buttons share one listener body that branches on the tapped view's id.
            for (int index = 0; index < gradeButtons.size(); index++) {
                gradeButtons.get(index).setOnClickListener((v) -> {
                    // Grades 4 to 6 store stage 1, grades 7 to 9 stage 2 and grades 10 to 12 stage
                    // 3, together with the grade number; e.g. tapping grade 8 stores stage 2 and
                    // grade 8.
                    if (v.getId() == R.id.btn_grade4) {
                        CrazyQaPrefs.setStage(1);
                        CrazyQaPrefs.setGradeNum(4);
                    } else if (v.getId() == R.id.btn_grade5) {
                        CrazyQaPrefs.setStage(1);
                        CrazyQaPrefs.setGradeNum(5);

                    } else if (v.getId() == R.id.btn_grade6) {
                        CrazyQaPrefs.setStage(1);
                        CrazyQaPrefs.setGradeNum(6);
                    } else if (v.getId() == R.id.btn_grade7) {
                        CrazyQaPrefs.setStage(2);
                        CrazyQaPrefs.setGradeNum(7);
                    } else if (v.getId() == R.id.btn_grade8) {
                        CrazyQaPrefs.setStage(2);
                        CrazyQaPrefs.setGradeNum(8);
                    } else if (v.getId() == R.id.btn_grade9) {
                        CrazyQaPrefs.setStage(2);
                        CrazyQaPrefs.setGradeNum(9);
                    } else if (v.getId() == R.id.btn_grade10) {
                        CrazyQaPrefs.setStage(3);
                        CrazyQaPrefs.setGradeNum(10);
                    } else if (v.getId() == R.id.btn_grade11) {
                        CrazyQaPrefs.setStage(3);
                        CrazyQaPrefs.setGradeNum(11);
                    } else if (v.getId() == R.id.btn_grade12) {
                        CrazyQaPrefs.setStage(3);
                        CrazyQaPrefs.setGradeNum(12);
                    }
                    // Restyles from CrazyQaPrefs after the write, so the highlight reflects the
                    // stored value.
                    this.refreshGradeSelection();
                });

            }

        }


        /**
         * Selected buttons get the select drawable and white text, others the normal drawable and
         * dark text; used for the grade buttons, while refreshSemesterSelection styles the
         * semester buttons itself.
         */
        private void setButtonSelected(Button button, boolean select) {
            if (select) {
                button.setBackgroundResource(R.drawable.selcq_diabtn_grade_select);
                button.setTextColor(Color.WHITE);
            } else {
                button.setBackgroundResource(R.drawable.selcq_diabtn_grade_normal);
                button.setTextColor(Color.parseColor("#252525"));
            }
        }

        /**
         * 更新年级选择
         */
        private void refreshGradeSelection() {
            // Stage and semester are read only for the debug log; the highlight depends on
            // gradeNum alone.
            int schoolStage = CrazyQaPrefs.getStageType();
            int gradeNum = CrazyQaPrefs.getGradeNum();
            int semester = CrazyQaPrefs.getSemester();

            LogUtils.debug(TAG + " setGradeSelect schoolStage=" + schoolStage + " gradeNum=" + gradeNum + " semester=" + semester);
            // A stored grade from 4 to 12 highlights exactly one button; any other value
            // highlights none.
            this.setButtonSelected(grade4Button, gradeNum == 4);
            this.setButtonSelected(grade5Button, gradeNum == 5);
            this.setButtonSelected(grade6Button, gradeNum == 6);
            this.setButtonSelected(grade7Button, gradeNum == 7);
            this.setButtonSelected(grade8Button, gradeNum == 8);
            this.setButtonSelected(grade9Button, gradeNum == 9);
            this.setButtonSelected(grade10Button, gradeNum == 10);
            this.setButtonSelected(grade11Button, gradeNum == 11);
            this.setButtonSelected(grade12Button, gradeNum == 12);

            CrazyQaPrefs.setGradeNum(gradeNum);
        }

        /**
         * 更新学期选择
         */
        private void refreshSemesterSelection() {
            int semester = CrazyQaPrefs.getSemester();
            // Any stored value other than 1 highlights the second semester button, so the two
            // buttons are always styled as opposites.
            boolean select = semester == 1;
            if (select) {
                semesterUpButton.setBackgroundResource(R.drawable.selcq_diabtn_grade_select);
                semesterDownButton.setBackgroundResource(R.drawable.selcq_diabtn_grade_normal);
            } else {
                semesterUpButton.setBackgroundResource(R.drawable.selcq_diabtn_grade_normal);
                semesterDownButton.setBackgroundResource(R.drawable.selcq_diabtn_grade_select);
            }
            semesterUpButton.setTextColor(select ? Color.WHITE : Color.parseColor("#252525"));
            semesterDownButton.setTextColor(select ? Color.parseColor("#252525") : Color.WHITE);

        }

        /**
         * 更新学期和年级选择
         */
        public void refreshSelection() {
            // showGradeDialog calls this before show, so both button groups reflect stored values
            // when the dialog appears.
            this.refreshSemesterSelection();
            this.refreshGradeSelection();
        }


    }

    public static Dialog showGradeDialog(Context context, DialogCallBack callback) {
        if (context == null) return null;
        SelectDialog dialog = new SelectDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialogcq_select_grade, null);
        dialog.setContentView(view);

        dialog.callback = callback;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Centered, with full screen width and full parent height.
        lp.gravity = Gravity.CENTER; // 显示在中间
        lp.width = ScreenUtils.getScreenWidth(context) * 100 / 100;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(lp);
        // Back presses and outside taps dismiss the dialog only when CQAreaUtil reports a
        // non-empty city name; otherwise they are ignored.
        boolean cancelable = !TextUtils.isEmpty(CQAreaUtil.getMyCityName());
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        dialog.refreshSelection();

        // Exceptions from show() are printed and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface DialogCallBack {
        void onConfirm();

    }


    /**
     * Adapter over a string list that uses the area row layout and fills only the name view; a
     * null list gives zero rows.
     */
    public static class ListAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;

        public ListAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }

        public void updateItems(List<String> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.itemcq_select_area, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String value = items.get(position);
            holder.nameView.setText(value);
            return convertView;
        }


        class ViewHolder {
            TextView nameView;
        }

    }

}
