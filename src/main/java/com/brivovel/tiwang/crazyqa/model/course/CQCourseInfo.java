/*
 * Serializable course entry for the practice tab: an English key, a Chinese name and a selection
 * mark.
 */
package com.brivovel.tiwang.crazyqa.model.course;

import java.io.Serializable;

/**
 * One course of the practice tab: the English key sent to the server ("yuwen") and the Chinese
 * name shown ("语文"). isSelect marks the course the user picked last.
 */
public class CQCourseInfo implements Serializable {

    private String course;
    private String courseCn;

    /**
     * Public and mutable, so the list holder can move the mark between courses.
     */
    public boolean isSelect;

    public CQCourseInfo(String course, String courseCn) {
        this.course = course;
        this.courseCn = courseCn;
    }

    public String getCourse() {
        return course;
    }

    public String getCourseCn() {
        return courseCn;
    }
}
