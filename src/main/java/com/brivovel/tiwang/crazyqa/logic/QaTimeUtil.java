/*
 * Tracks the latest question sessions in a shared static list, newest first and capped at
 * MAX_TIME_RECORDS, to detect answering that is too fast and to report usage. startQa must come
 * before finishQa, which fills in the newest entry. isTimeNormal and getWaitSeconds then compare
 * the newest entry with the fifth.
 */
package com.brivovel.tiwang.crazyqa.logic;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.crazyqa.model.CrazyQaTime;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.ArrayList;
import java.util.List;

public class QaTimeUtil {
	public static List<CrazyQaTime> timeList = new ArrayList<CrazyQaTime>();
	public static final int MAX_TIME_RECORDS = 5; //记录最近5次做题时间
	public static void startQa()
	{
		final CrazyQaTime time = new CrazyQaTime(timeList.size(), System.currentTimeMillis(), 0);
		// Inserting at index 0 keeps the newest session first, so dropping the last element
		// removes the oldest.
		timeList.add(0, time); //添加最开头
		if(timeList.size() > MAX_TIME_RECORDS)
		{
			timeList.remove(timeList.size()-1);
		}
		
		LogUtils.debug("qanormal********qaBegin  zbQaTimeList="+timeList.size());
	}
	
	public static void finishQa(boolean isAnswered,boolean isClickDetail)
	{
		if(CollectionUtil.isEmpty(timeList))
		{
			timeList = new ArrayList<CrazyQaTime>();
			return;
		}
			
		
		CrazyQaTime time = timeList.get(0); //最后一次列表中的时间记录更新
		// An end time of zero marks an unfinished session. An end time that is already set is
		// kept, so a second finishQa does not extend it.
		if(time.getEndTime() <= 0)
			time.setEndTime(System.currentTimeMillis());
		
		time.setAnswerd(isAnswered);
		time.setClickDetail(isClickDetail);
		
		
		// The cast applies to getQaTime before the division, so milliseconds are truncated to
		// whole seconds; for example, 4999 ms gives 4.
		final int secTime = (int)time.getQaTime()/1000;
		UmengEventTracker.logPushFunctionUse(UMUseFunction.QA_CRAZY.getLabel(), secTime);
		
		// Only sessions from 5 seconds up to just under 5 minutes count as a valid use.
		if(secTime >= 5 && secTime < 5*60)
		{
			AppStoreUtil.addFunctionUse(ASUserValidFunction.TYPE_USE_CRAZYQA);
		}
		
		if(timeList.size() > MAX_TIME_RECORDS)
		{
			timeList.remove(timeList.size()-1);
		}
		
		LogUtils.debug("qanormal********qaEnd  zbQaTimeList="+timeList.size());
	}

	
	/*
	 * 已有5次记录时，最近一次结束时间与第5次开始时间相差不足15s视为不正常
	 */
	public static boolean isTimeNormal()
	{
		long disTimeSecond = 0;
		boolean isNormal = true;
		if(timeList.size() >= MAX_TIME_RECORDS)
		{
			// Example: an oldest begin of 100000 ms and a newest end of 112000 ms give 12 s, which
			// is under 15, so the pace is flagged.
			disTimeSecond = (timeList.get(0).getEndTime() - timeList.get(MAX_TIME_RECORDS-1).getBeginTime())/1000;
			if(disTimeSecond < 15)
				isNormal = false;
		}
		LogUtils.debug("qanormal********isQaTimeNormal ="+isNormal+"  disTimeSecond="+disTimeSecond);
		return isNormal;
	}
	
	/*
	 *  不正常时返回最近一次结束后20s与当前时间的差（秒）
	 */
	public static long getWaitSeconds()
	{
		long waitSeconds = 0;;
		if(!isTimeNormal())
		{
			final CrazyQaTime timeFirst = timeList.get(0);
			// Example: if 12500 ms remain until 20 s after the newest end, integer division
			// returns 12.
			long endQaTime = timeFirst.getEndTime() + 20*1000; //结束后20s才能继续答题
			final long curTime = System.currentTimeMillis();
			if(curTime >= endQaTime)
				waitSeconds = 0;
			else
				waitSeconds = (endQaTime-curTime)/1000;
		}
			
		
		LogUtils.debug("qanormal********reQaWaitTime waitSecond="+waitSeconds);
		return waitSeconds;
	}
}
