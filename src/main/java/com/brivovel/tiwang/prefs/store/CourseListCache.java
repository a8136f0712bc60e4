/*
 * Keeps one app-wide course list in a static field. fetchCourseList requests it from the server
 * through CourseListCallback, which stores each successful result in that field before notifying
 * the caller. getCourseList returns the field, but first refills it from a saved JSON copy
 * whenever it is null or its getChuzhong or getGaozhong list is empty.
 */
package com.brivovel.tiwang.prefs.store;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.user.JsonSpUtil;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.zhengba.model.ZBAllSubject;

import app.update.callback.ResponseCallback;

/**
 * 课程列表缓存
 */
public class CourseListCache {
    static ZBAllSubject courseList;

    /**
     * 获取课程列表
     *
     * @param callback 回调
     */
    public static void fetchCourseList(ResponseCallback<ZBAllSubject> callback) {
        ServerUtil.getCourseList(new CourseListCallback(callback));
    }

    /**
     * 获取课程列表
     *
     * @return 课程列表
     */
    public static ZBAllSubject getCourseList() {
        // 内存中没有课程 或者初中/高中列表为空时 从缓存中取
        if (CourseListCache.courseList == null
                || CollectionUtil.isEmpty(CourseListCache.courseList.getChuzhong())
                || CollectionUtil.isEmpty(CourseListCache.courseList.getGaozhong())) {
            String qaCourseJson = JsonSpUtil.getJsonValue("key_qa_courselist", "");
            Gson gson = new Gson();
            try {
                // The saved string goes through ServerUtil.desResultString before parsing. Any
                // failure there or in Gson is only printed, and courseList keeps its old value, so
                // null can still be returned.
                qaCourseJson = ServerUtil.desResultString(qaCourseJson);
                CourseListCache.courseList = gson.fromJson(qaCourseJson, new CourseListType().getType());
                LogUtils.debug("getQaCourse qaCourse is null ,get by cache " + CourseListCache.courseList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return courseList;
    }
}
