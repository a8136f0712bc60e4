/*
 * Wraps one preference file, named by PREF_NAME, through PrefsUtil and the application context. On
 * top of it sit the question bank settings: stage, grade and semester, whose defaults depend on
 * each other, plus per-course category caches. setStage writes both the stage and a matching
 * default grade, so the stored grade follows the last stage choice until setGradeNum changes it.
 * The grade and semester read here are also part of the cache keys built in QaGroupUtil. Changing
 * them therefore switches to a different set of cached groups and answered ids.
 */
package com.brivovel.tiwang.crazyqa.logic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.crazyqa.model.QaCategory;
import com.brivovel.tiwang.server.server.ServerUtil;

import app.prefs.PrefsUtil;

import java.util.List;

/**
 * 题库中心在SharePreference中存储，KEY_STAGE_SCHOOL，KEY_GRADE_NUM，KEY_SEMESTER，这三个整型组合使用
 * 
 * 
 * 小学：学段为1
 * 初中：学段为2
 * 高中：学段为3
 *
 */
public class CrazyQaPrefs {
	public static final String PREF_NAME = "crazyqa";
	public static final String KEY_STAGE_SCHOOL = "key_stage_school";
	public static final int STAGE_PRIMARY = 1;//小学
	public static final int STAGE_JUNIOR = 2;//初中
	public static final int STAGE_HIGH = 3;//高中
	public static final String KEY_GRADE_NUM = "key_gradenum";
	public static final String KEY_SEMESTER = "key_semester";
	public static final String KEY_COURSE_KEMU = "key_course_kemu"; //科目名称
	public static final String KEY_SELECTED_COURSE = "key_cursel_courseen"; //科目选择器
	
	public static final String KEY_QA_CATEGORY_JSON_PREFIX = "key_qacategory_json_";      //科目下的分类缓存
	public static final String KEY_CUR_GROUP_JSON_PREFIX = "key_curgroup_json_";         //分类下当前分组
	public static final String KEY_ANSWERED_QAID_PREFIX = "key_answered_qaid_";          //已答过题id的列表
	
	public static final String KEY_LAST_QA_TYPE = "key_last_qatype";
	/**
	 * Maps grades 4 to 12 to display names; any other value, including 1 to 3, gives the empty
	 * string.
	 */
	public static String getGradeName(int grade)
	{
		switch (grade) {
		case 4:
			return "四年级";
		case 5:
			return "五年级";
		case 6:
			return "六年级";
		case 7:
			return "七年级";
		case 8:
			return "八年级";
		case 9:
			return "九年级";
		case 10:
			return "高一";
		case 11:
			return "高二";
		case 12:
			return "高三";
		

		default:
			break;
		}
		return "";
	}
	
	/**
	 * 
	 * 获取SharePreference中保存的题库类型信息
	 */
	public static List<QaCategory> getQaCategories(String course,String numGrade,String semester)
	{
		// Key example: course shuxue, grade 9 and semester 2 give key_qacategory_json_shuxue_9_2.
		// saveQaCategories builds the same key, so the three arguments must be passed in the same
		// form on both sides.
		String key = KEY_QA_CATEGORY_JSON_PREFIX+course+"_"+numGrade+"_"+semester;
		final String contentjson = getStringPref(key, "");
		
		if(!TextUtils.isEmpty(contentjson))
		{
			try {
				// The stored text goes through ServerUtil.desResultString before parsing, while
				// saveQaCategories stores its argument unchanged. Callers must therefore save the
				// string in the form that method accepts.
				String json = ServerUtil.desResultString(contentjson);
				Gson gson = new Gson();
				List<QaCategory> groupObj = gson.fromJson(json, new QaCategoryListType().getType());
				return groupObj;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Null, not an empty list, is returned both when nothing is cached and when transforming
		// or parsing fails, so callers must check for it.
		return null;
	}
	
	/**
	 * 保存题库类型信息，新内容覆盖之前的内容
	 */
	public static void saveQaCategories(String course,String numGrade,String semester,String json)
	{
		final String key = KEY_QA_CATEGORY_JSON_PREFIX+course+"_"+numGrade+"_"+semester;
		putPref(key, json);
	}
	
	/**
	 * 按学段给出默认年级：小学6，初中9，高中12
	 */
	public static int getGradeNum()
	{
		// Fallback grade when none is stored: 12 for high school, 6 for primary, and 9 for junior
		// or any other stage value.
		int defaultNum = 9;
		final int stageType = getStage();
		if(stageType == STAGE_HIGH)
		{
			defaultNum = 12;
		}else if(stageType == STAGE_PRIMARY)
		{
			defaultNum = 6;
		}
		
		return getPref(KEY_GRADE_NUM, Integer.class, defaultNum);
	}
	
	/**
	 * 
	 * @param type = 1 小学， 2 为初中，3为高中
	 * 
	 * 高中年级设置为12，小学为6，其余为9
	 */
	public static void setStage(int type)
	{
		final int school = type;
		putPref(KEY_STAGE_SCHOOL, school);
		
		// Writing the stage also overwrites the stored grade. For example, setStage(1) stores
		// grade 6 and setStage(2) stores 9, so a grade chosen before the stage change is replaced.
		if(type == 3)
			CrazyQaPrefs.setGradeNum(12);
		else
		{
			CrazyQaPrefs.setGradeNum(type == STAGE_PRIMARY ? 6:9);
		}
	}
	
	public static int getSemester()
	{
		// The semester defaults to 2 when none has been stored.
		return getPref(KEY_SEMESTER, Integer.class, 2);
	}
	
	public static boolean isHighSchool()
	{
		return getStage() == STAGE_HIGH;
	}
	
	public static String getStageName()
	{
		final int stage = getStage();
		String name = "初中";
		if(stage == STAGE_HIGH)
			name = "高中";
		else if(stage == STAGE_PRIMARY)
			name = "小学";
		
		return name;
	}
	
	public static int getStageType()
	{
		final int stage = getStage();
		// Normalises the stored stage: 1 and 3 are kept, and any other value becomes STAGE_JUNIOR.
		int stageInt = STAGE_HIGH;
		if(stage == STAGE_HIGH)
			stageInt = STAGE_HIGH;
		else if(stage == STAGE_PRIMARY)
			stageInt = STAGE_PRIMARY;
		else {
			stageInt = STAGE_JUNIOR; //初中
		}
		
		return stageInt;
	}
	
	public static int getStage()
	{
		// With nothing stored, the stage is taken to be high school, which in turn makes
		// getGradeNum fall back to 12.
		return getPref(KEY_STAGE_SCHOOL, Integer.class, STAGE_HIGH);
	}
	
	public static void setSemester(int type) {
		putPref(KEY_SEMESTER, type);
	}

	public static void setGradeNum(int grade) {
		putPref(KEY_GRADE_NUM, grade);
	}
	
	
	/**
	 * In these helpers the class passed to PrefsUtil is fixed, while T comes from the default
	 * value, so the caller's expected type and the stored type must agree.
	 */
	public static <T> T getIntPref(String prefKey, T defValue) {
		return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, prefKey, Integer.class, defValue);
	}
	
	public static <T> T getStringPref(String prefKey, T defValue) {
		return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, prefKey, String.class, defValue);
	}
	
	public static <T> T getBooleanPref(String prefKey, T defValue) {
		return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, prefKey, Boolean.class, defValue);
	}

	public static <T> void putPref(String prefKey, T prefVal) {
		PrefsUtil.putValue(MyApplication.getAppContext(), PREF_NAME, prefKey, prefVal);
	}
	
	public static <T> T getPref(String prefKey, Class<?> cls, T defValue) {
		return PrefsUtil.getPrefValue(MyApplication.getAppContext(), PREF_NAME, prefKey, cls, defValue);
	}

	
	/**
	 * 题库中心科目选择
	 */
	public static String getCourseKemu() {
		return getPref(KEY_COURSE_KEMU, String.class, "");
	}
	public static void setCourseKemu(String kemu) {
		putPref(KEY_COURSE_KEMU, kemu);
	}
}
