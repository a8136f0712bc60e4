/*
 * Keeps a cached question group and the ids of questions already answered in it, separately for
 * each course, grade, semester and category. It uses both to pick the next batch of ids. Every key
 * embeds the grade and semester read from CrazyQaPrefs at call time, so the methods share one slot
 * only while those settings stay unchanged. Saving a group that differs from the cached one clears
 * the answered ids, so getRandomIds then draws from the whole new group again.
 */
package com.brivovel.tiwang.crazyqa.logic;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.crazyqa.model.QAGroup;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QaGroupUtil {
	private static final String TAG = "QaGroupUtil";
	private static final String SEPARATOR = "##";
	
	/**
	 * 本地存储已经回答过的题目id，此处从未答过的id中随机取最多10个
	 * 
	 * 先打乱list数组，结合已经做过题目的id列表，挑选合适的id
	 */
	public static String getRandomIds(final QAGroup qaGroup,String course,String category)
	{
		// Returns up to 10 comma-joined ids from the group that are not yet in the answered list.
		// A null or empty group gives the empty string.
		String randomIds = "";
		if(qaGroup == null || CollectionUtil.isEmpty(qaGroup.getList()))
			return randomIds;
		
		final List<Integer> list = qaGroup.getList();
		// Shuffling before the scan is what makes the choice random; the first ten unanswered ids
		// after the shuffle are taken.
		Collections.shuffle(list);
		int num = 0;
		final List<String> qaIdList = getAnsweredIds(course,category);
		
		for(final Integer idInt : list)
		{
			// Answered ids are stored as strings, so each Integer is converted before the lookup;
			// a null answered list means nothing is skipped.
			if(!CollectionUtil.isEmpty(qaIdList) && qaIdList.contains(String.valueOf(idInt)))
				continue;
			
			if(TextUtils.isEmpty(randomIds))
			{
				randomIds += ""+idInt;
				num += 1;
			}
			else{
				// num counts the ids already appended: the first id sets it to 1 and each later
				// one raises it. After the ninth id num is 9, so the tenth is appended and the
				// loop stops, giving exactly 10 when enough unanswered ids exist.
				if(num >= 9) //10个题
				{
					randomIds += ","+idInt;
					break;
				}
				else{
					randomIds += ","+idInt;
					num++;
				}
			}
			
		}

			
		LogUtils.debug(TAG+" getRadomId 随机获取10个 radomIdList="+randomIds);
		return randomIds;
	}
	
	/**
	 * 获取当前分组缓存
	 * 
	 * 区别于本地历史回答题目缓存
	 */
	public static QAGroup getCachedQaGroup(final String course,final String category)
	{
		// Key example: course shuxue, grade 9, semester 2 and category 3 give
		// key_curgroup_json_shuxue_9_2_3.
		final String key = CrazyQaPrefs.KEY_CUR_GROUP_JSON_PREFIX+course+"_"+CrazyQaPrefs.getGradeNum()+"_"+CrazyQaPrefs.getSemester()+"_"+category;
		final String contentjson = CrazyQaPrefs.getStringPref(key, "");
		if(!TextUtils.isEmpty(contentjson))
		{
			try {
				String json = ServerUtil.desResultString(contentjson);
				Gson gson = new Gson();
				QAGroup groupObj = gson.fromJson(json, new QaGroupType().getType());
				return groupObj;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * 当前分组缓存
	 */
	public static void saveCachedQaGroup(String course,String category,String json)
	{
		final String key = CrazyQaPrefs.KEY_CUR_GROUP_JSON_PREFIX+course+"_"+CrazyQaPrefs.getGradeNum()+"_"+CrazyQaPrefs.getSemester()+"_"+category;
		final String preText = CrazyQaPrefs.getStringPref(key,"");
		CrazyQaPrefs.putPref(key, json);
		
		/**
		 * 首次进入，preText为空，或者preText和json都不为空，但是不一致。清除相关缓存
		 */
		if(TextUtils.isEmpty(preText) || TextUtils.isEmpty(json) || !preText.equals(json))
		{
			// The answered-id key mirrors the group key with a different prefix. It is cleared
			// when the old or new json is empty or they differ, and left alone only when the same
			// non-empty json is saved again.
			final String keyAnserId = CrazyQaPrefs.KEY_ANSWERED_QAID_PREFIX+course+"_"+CrazyQaPrefs.getGradeNum()+"_"+CrazyQaPrefs.getSemester()+"_"+category;
			CrazyQaPrefs.putPref(keyAnserId, ""); //清空之前答题id记录
			LogUtils.debug(TAG+" saveCacheQaGroup 清理 answer id");
		}
		
	}
	
	/**
	 * 分类对应已答过题目id列表
	 */
	public static List<String> getAnsweredIds(String course,String category)
	{
		List<String> idList = null;
		// Returns null, not an empty list, when no ids are stored. The list from Arrays.asList is
		// fixed-size, so callers cannot add to it.
		final String key = CrazyQaPrefs.KEY_ANSWERED_QAID_PREFIX+course+"_"+CrazyQaPrefs.getGradeNum()+"_"+CrazyQaPrefs.getSemester()+"_"+category;
		final String idListString = CrazyQaPrefs.getStringPref(key, "");
		if(!TextUtils.isEmpty(idListString))
		{
			String[] ids = idListString.split(SEPARATOR);
			idList =  Arrays.asList(ids);	
		}
				
		LogUtils.debug(TAG+" 获取答题id  key="+key+"  idListString="+idListString);
		return idList;
	}
	/**
	 * 保存某个分类下用户已答题id
	 * key 由course、年级、学期、category生成
	 */
	public static void saveAnsweredId(String id,String course,String category)
	{
		final String key = CrazyQaPrefs.KEY_ANSWERED_QAID_PREFIX+course+"_"+CrazyQaPrefs.getGradeNum()+"_"+CrazyQaPrefs.getSemester()+"_"+category;
		final String idListString = CrazyQaPrefs.getStringPref(key, "");
		
		// Ids are joined with ## in the order saved; for example, stored 12##15 plus id 20 becomes
		// 12##15##20.
		if(!TextUtils.isEmpty(idListString))
			id = idListString+SEPARATOR+id;
		
		LogUtils.debug(TAG+" 保存答题id key="+key+"  idListString="+id);
		CrazyQaPrefs.putPref(key,id);
	}
}
