/*
 * Describes one subject: its course and courseCn strings, two counters, a selection flag and a
 * list of ZBGrade entries. getIconRes and getPostRes turn the course key into drawable resource
 * ids by exact string comparison. Both return 0 when the key is not one of their listed values.
 */
package com.brivovel.tiwang.zhengba.model;

import com.brivovel.tiwang.R;

import java.io.Serializable;
import java.util.List;

public class ZBSubject implements Serializable {
    /**
     * course字段为科目的英文表示
     * courseCn字段为科目的中文表示
     */
    private String course;
    private String courseCn;
    /**
     * count and errorCount are public and also have accessors, and nothing requires errorCount to
     * be at most count.
     */
    public int count;
    public int errorCount;
    /**
     * Only stored here. getIconRes takes its own isSelect parameter, which hides this field, so
     * the field has no effect on the icon chosen.
     */
    public boolean isSelect;
    private List<ZBGrade> gradeInfos;




    public int getCount() {
        return count;
    }

    public String getCourse() {
        return course;
    }

    public String getCourseCn() {
        return courseCn;
    }

    public int getErrorCount() {
        return errorCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object. It is null
     * until setGradeInfos is called.
     */
    public List<ZBGrade> getGradeInfos() {
        return gradeInfos;
    }


    /**
     * course must be non-null, because equals is called on it and a null course throws
     * NullPointerException. Matching is exact and case-sensitive, so "SHUXUE" falls through to 0.
     * Example: course "wuli" with isSelect true gives ic_km_select_wuli, and with false gives
     * ic_km_normal_wuli.
     */
    public int getIconRes(boolean isSelect) {
        if (course.equals("yuwen")) {
            return isSelect ? R.drawable.ic_km_select_yuwen : R.drawable.ic_km_normal_yuwen;
        } else if (course.equals("shuxue")) {
            return isSelect ? R.drawable.ic_km_select_shuxue : R.drawable.ic_km_normal_shuxue;
        } else if (course.equals("yingyu")) {
            return isSelect ? R.drawable.ic_km_select_yingyu : R.drawable.ic_km_normal_yingyu;
        } else if (course.equals("wuli")) {
            return isSelect ? R.drawable.ic_km_select_wuli : R.drawable.ic_km_normal_wuli;
        } else if (course.equals("huaxue")) {
            return isSelect ? R.drawable.ic_km_select_huaxue : R.drawable.ic_km_normal_huaxue;
        } else if (course.equals("shengwu")) {
            return isSelect ? R.drawable.ic_km_select_shengwu : R.drawable.ic_km_normal_shengwu;
        } else if (course.equals("lishi")) {
            return isSelect ? R.drawable.ic_km_select_lishi : R.drawable.ic_km_normal_lishi;
        } else if (course.equals("dili")) {
            return isSelect ? R.drawable.ic_km_select_dili : R.drawable.ic_km_normal_dili;
        } else if (course.equals("zhengzhi")) {
            return isSelect ? R.drawable.ic_km_select_zhengzhi : R.drawable.ic_km_normal_zhengzhi;
        }
        // TODO: 需要更多请自行添加
        return 0;
    }

    /**
     * Uses the same exact matching on a non-null course, with one image per course and no
     * selection state. It also accepts "kexue", which getIconRes does not list, so a "kexue"
     * subject gets an image here but 0 from getIconRes. 0 is never a valid Android resource id, so
     * callers can test for it.
     */
    public int getPostRes(){
        if (course.equals("yuwen")) {
            return R.drawable.ic_kmpost_yuwen;
        } else if (course.equals("shuxue")) {
            return R.drawable.ic_kmpost_shuxue;
        } else if (course.equals("yingyu")) {
            return R.drawable.ic_kmpost_yingyu;
        } else if (course.equals("wuli")) {
            return R.drawable.ic_kmpost_wuli;
        } else if (course.equals("huaxue")) {
            return R.drawable.ic_kmpost_huaxue;
        } else if (course.equals("shengwu")) {
            return R.drawable.ic_kmpost_shengwu;
        } else if (course.equals("lishi")) {
            return R.drawable.ic_kmpost_lishi;
        } else if (course.equals("dili")) {
            return R.drawable.ic_kmpost_dili;
        } else if (course.equals("zhengzhi")) {
            return R.drawable.ic_kmpost_zhengzhi;
        } else if (course.equals("kexue")) {
            return R.drawable.ic_kmpost_kexue;
        }
        // TODO: 需要更多请自行添加
        return 0;

    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCourseCn(String courseCn) {
        this.courseCn = courseCn;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setGradeInfos(List<ZBGrade> gradeInfos) {
        this.gradeInfos = gradeInfos;
    }

    @Override
    public String toString() {
        return "ZBSubject{" +
                "course='" + course + '\'' +
                ", courseCn='" + courseCn + '\'' +
                ", count=" + count +
                ", errorCount=" + errorCount +
                ", isSelect=" + isSelect +
                ", gradeInfos=" + gradeInfos +
                '}';
    }
}
