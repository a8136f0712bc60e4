/*
 * Shuts the app down: calls MimcSendHandleUtil.logout(), finishes every non-null activity in the
 * shared MyParentActivity.activityStack, clears that stack, then ends the process.
 */
package com.brivovel.tiwang.util.appstore;

import android.app.Activity;

import app.ntp.time.CollectionUtil;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;

/**
 * 应用退出时调用销毁工作
 */
public class AppExitUtil {

    /**
     * 退出当前项目
     * 1、清除所有activity栈的引用
     */
    public static void exitApp() {
        MimcSendHandleUtil.logout();
        if (CollectionUtil.isEmpty(MyParentActivity.activityStack) == false) {
            for (Activity activity : MyParentActivity.activityStack) {
                if (activity != null) {
                    try{
                        // A failure in one finish() is caught, so the loop still reaches the other
                        // activities and the clear and exit below.
                        activity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            MyParentActivity.activityStack.clear();
        }
        // Runs even when the stack is empty.
        System.exit(0);
    }


}
