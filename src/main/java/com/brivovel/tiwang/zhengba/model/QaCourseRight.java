/*
 * Pairs a course string with two int counters through getters and setters. Nothing links count and
 * errorCount, so neither bounds the other.
 */
package com.brivovel.tiwang.zhengba.model;

public class QaCourseRight {
    private int count;
    private int errorCount;
    /**
     * Null until setCourse is called, and toString then prints course='null'.
     */
    private String course;

    public int getCount() {
        return count;
    }

    public String getCourse() {
        return course;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    @Override
    public String toString() {
        return "QaCourseRight{" +
                "count=" + count +
                ", errorCount=" + errorCount +
                ", course='" + course + '\'' +
                '}';
    }
}
