/*
 * Shows a bottom dialog with a grid of courses and highlights each course whose isSelect flag is
 * set. showCourseDialog inflates the layout, lets setContentView create the adapter and listeners,
 * and sizes the window. It then passes the courses through setCourses, which must come after
 * setContentView because it updates the adapter created there. Grid taps go to
 * CourseItemClickListener and the close button to DismissClickListener, and each of these is given
 * the dialog.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crazyqa.model.CQAreaUtil;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;

import java.util.List;

public class CQSelecteCourseDialog {
    public static final String TAG = "CQSelecteCourseDialog";

    public static class SelectDialog extends Dialog {
        private Context context;
        /**
         * Course selection callback, set by showCourseDialog after setContentView.
         */
        DialogCallBack callback;

        private Button closeButton;
        private GridView courseGrid;
        private ListAdapter adapter;
        /**
         * Course list shared with the adapter; highlight state lives in each CQCourseInfo's
         * isSelect field, not in the adapter.
         */
        List<CQCourseInfo> courses;

        public SelectDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        /**
         * Calling this before setContentView would fail, because adapter is still null then.
         */
        public void setCourses(List<CQCourseInfo> courses) {
            this.courses = courses;
            this.adapter.updateCourses(this.courses);
        }


        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.closeButton = this.findViewById(R.id.btn_close);
            this.courseGrid = this.findViewById(R.id.gv_courses);

            this.closeButton.setOnClickListener(new DismissClickListener(this));
            // When built through showCourseDialog, courses is still null here, so the grid stays
            // empty until setCourses.
            this.adapter = new ListAdapter(this.context, this.courses);
            courseGrid.setAdapter(adapter);

            courseGrid.setOnItemClickListener(new CourseItemClickListener(this));

        }


    }

    public static class ListAdapter extends BaseAdapter {
        private List<CQCourseInfo> courses;
        private Context context;

        public ListAdapter(Context context, List<CQCourseInfo> courses) {
            this.courses = courses;
            this.context = context;
        }

        public void updateCourses(List<CQCourseInfo> courses) {
            this.courses = courses;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return courses == null ? 0 : courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses == null ? null : courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.itemcq_select_course, parent, false);
                holder = new ViewHolder();
                    holder.nameView = convertView.findViewById(R.id.tv_name);
                    holder.contentLayout = convertView.findViewById(R.id.rl_content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // getCount returns 0 for a null list, so this line is reached only when courses is
                // set.
                CQCourseInfo courseInfo = courses.get(position);
                holder.nameView.setText(courseInfo.getCourseCn());
                // Selected courses get the pressed background and white text, others the normal
                // background and dark grey text; both are set on every bind because rows are
                // recycled.
                if (courseInfo.isSelect) {
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_selectcourse_pressed);
                    holder.nameView.setTextColor(Color.WHITE);
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_selectcourse_normal);
                    holder.nameView.setTextColor(Color.parseColor("#333333"));
                }

                return convertView;
            }


            class ViewHolder {
                RelativeLayout contentLayout;
                TextView nameView;
            }

    }

    public static Dialog showCourseDialog(Context context, List<CQCourseInfo> courses, DialogCallBack callback) {
        if (context == null) return null;
        SelectDialog dialog = new SelectDialog(context, R.style.baseMydialog);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialogcq_select_course, null);
        dialog.setContentView(view);

        dialog.callback = callback;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.gravity = Gravity.BOTTOM; // 显示在底部
        lp.width = ScreenUtils.getScreenWidth(context) * 100 / 100;
        // Full screen width, with a height that follows the grid's content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        // Back presses and outside taps dismiss the dialog only when CQAreaUtil reports a
        // non-empty city name for the user; otherwise they are ignored.
        boolean cancelable = !TextUtils.isEmpty(CQAreaUtil.getMyCityName());
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        dialog.setCourses(courses);

        // Exceptions from show() are printed and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface DialogCallBack {
        void onCourseSelected(CQCourseInfo course);

    }

}
