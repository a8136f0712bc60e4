/*
 * Builds the subject list for a grade and marks the selected subject, using the course code stored
 * in CrazyQaPrefs under KEY_SELECTED_COURSE. The save and read methods below use that same key.
 */
package com.brivovel.tiwang.crazyqa.logic;

import com.brivovel.tiwang.crazyqa.model.course.CQCourse;
import com.brivovel.tiwang.crazyqa.model.course.CQCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseUtil {
	private static CQCourse currentCourse;
	
	//参数，stage，1小学 2 初中 3 高中
	public static List<CQCourseInfo> getCourseList(int stage,int gradeNum)
	{
		List<CQCourseInfo> courseList = new ArrayList<CQCourseInfo>();
			courseList.add(new CQCourseInfo("yuwen","语文"));
			courseList.add(new CQCourseInfo("shuxue","数学"));
			courseList.add(new CQCourseInfo("yingyu","英语"));
			
			// Physics is added from grade 8 and chemistry from grade 9. Grade 7 therefore yields 7
			// subjects, grade 8 yields 8, and grade 9 or above yields 9.
			if(gradeNum >= 8)
			{
				courseList.add(new CQCourseInfo("wuli","物理"));
			}
			if(gradeNum >= 9)
			{
				courseList.add(new CQCourseInfo("huaxue","化学"));
			}
			
				courseList.add(new CQCourseInfo("shengwu","生物"));
				courseList.add(new CQCourseInfo("lishi","历史"));
				courseList.add(new CQCourseInfo("dili","地理"));
			courseList.add(new CQCourseInfo("zhengzhi","政治"));
		

		
		// With nothing saved, the first entry (yuwen) counts as selected; a saved code that
		// matches no entry leaves every isSelect false.
		final String selectedCourse = CrazyQaPrefs.getStringPref(CrazyQaPrefs.KEY_SELECTED_COURSE, courseList.get(0).getCourse());
		//设置选中状态
		for(final CQCourseInfo tmpinfo : courseList)
		{
			if(tmpinfo.getCourse().equals(selectedCourse))
				tmpinfo.isSelect = true;
			else
				tmpinfo.isSelect = false;
		}
		
		return courseList;
		
	}
	
	//缓存-》题库中心当前展示科目
	public static String getSavedCourse()
	{
		// Unlike getCourseList, the fallback here is the empty string, so callers can tell that no
		// course has been saved yet.
		return CrazyQaPrefs.getStringPref(CrazyQaPrefs.KEY_SELECTED_COURSE, "");
	}
	public static void saveSelectedCourse(String course)
	{
		CrazyQaPrefs.putPref(CrazyQaPrefs.KEY_SELECTED_COURSE, course);
	}
}
