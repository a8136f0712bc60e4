/*
 * Wraps a caller's callback: a successful course-list response is first stored in
 * CourseListCache.courseList and then forwarded, while a failure is only forwarded and leaves the
 * cached list untouched. A null delegate is allowed.
 */
package com.brivovel.tiwang.prefs.store;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.zhengba.model.ZBAllSubject;

/**
 * 课程列表回调
 */
class CourseListCallback implements ResponseCallback<ZBAllSubject> {
    final ResponseCallback delegate;

    CourseListCallback(ResponseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(ZBAllSubject qaAllSubject) {
        CourseListCache.courseList = qaAllSubject;
        if (delegate != null) {
            delegate.onSuccess(qaAllSubject);
        }
    }

    @Override
    public void onFailed(String failType, String errMsg) {
        if (delegate != null) {
            delegate.onFailed(failType, errMsg);
        }
    }
}
