/*
 * Describes one grade as a label string, an int gradeNum and an int semester. Named constants
 * cover grade numbers 4 through 12 and semester values 1 and 2. Nothing here enforces that the
 * fields hold one of those values.
 */
package com.brivovel.tiwang.zhengba.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZBGrade implements Serializable {
    private String grade;
    private int gradeNum;
    /**
     * Gson reads and writes this field under the JSON key "season", so the Java name semester
     * never appears in the JSON. QuestionInfo keeps a field literally named season.
     */
    @SerializedName("season")
    private int semester;


    public static final int GRADE_PRIM_4 = 4;
    public static final int GRADE_PRIM_5 = 5;
    public static final int GRADE_PRIM_6 = 6;
    public static final int GRADE_MID_7 = 7;
    public static final int GRADE_MID_8 = 8;
    public static final int GRADE_MID_9 = 9;
    public static final int GRADE_HIG_10 = 10;
    public static final int GRADE_HIG_11 = 11;
    public static final int GRADE_HIG_12 = 12;
    public static final int SEMESTER_UP = 1;
    public static final int SEMESTER_DOWN = 2;



    public String getGrade() {
        return grade;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public int getSemester() {
        return semester;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    @Override
    public String toString() {
        return "ZBGrade{" +
                "grade='" + grade + '\'' +
                ", gradeNum=" + gradeNum +
                ", semester=" + semester +
                '}';
    }
}
