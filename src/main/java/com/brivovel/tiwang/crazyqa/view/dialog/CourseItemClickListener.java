/*
 * Handles a tap in the course picker list. The position indexes dialog.courses directly, so the
 * adapter must show that list in the same order.
 */
package com.brivovel.tiwang.crazyqa.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.crazyqa.logic.CourseUtil;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;

/**
 * Tapping a course marks it as the only selected one, saves it, reports it and closes the picker.
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CQSelecteCourseDialog.SelectDialog dialog;

    CourseItemClickListener(CQSelecteCourseDialog.SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CQCourseInfo selected = dialog.courses.get(position);
        for (CQCourseInfo course : dialog.courses) {
            // Compares by identity, so exactly one entry ends up selected even if two courses are
            // equal by value.
            course.isSelect = course == selected;
        }
        CourseUtil.saveSelectedCourse(selected.getCourse());
        // Hands the updated list back to the dialog before the callback runs and the dialog
        // closes.
        dialog.setCourses(dialog.courses);
        if (dialog.callback != null) {
            dialog.callback.onCourseSelected(selected);
        }
        dialog.dismiss();
    }
}
