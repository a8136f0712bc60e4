package com.brivovel.tiwang.prefs.store;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.zhengba.model.ZBAllSubject;

/**
 * 课程列表类型
 */
class CourseListType extends TypeToken<ZBAllSubject> {
}
