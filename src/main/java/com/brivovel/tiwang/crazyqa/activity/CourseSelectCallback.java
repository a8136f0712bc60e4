/*
 * When the course dialog reports a choice, the fragment shows the chosen course's Chinese name in
 * its course label and then reloads the category list.
 */
package com.brivovel.tiwang.crazyqa.activity;

import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;
import com.brivovel.tiwang.crazyqa.view.dialog.CQSelecteCourseDialog;

class CourseSelectCallback implements CQSelecteCourseDialog.DialogCallBack {
    final CrazyQaFragment fragment;
    CourseSelectCallback(CrazyQaFragment f){fragment=f;}
    @Override
    public void onCourseSelected(CQCourseInfo selectInfo) {

        fragment.courseText.setText(selectInfo.getCourseCn());
        fragment.loadCategories();
    }

}
