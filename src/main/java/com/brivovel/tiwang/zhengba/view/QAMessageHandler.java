/*
 * Runs the question view's delayed steps posted by answer. Message 101 colours the option in obj
 * with the state in arg1, 102 shows the next question, and 103 reports the right-answer count and
 * the question list to the callback.
 */
package com.brivovel.tiwang.zhengba.view;

import android.os.Handler;
import android.os.Message;

class QAMessageHandler extends Handler {
    final ZhengBaQAView qaView;

    QAMessageHandler(ZhengBaQAView qaView) {
        this.qaView = qaView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 显示正确答案
            case 101:
                qaView.updateOptionState(msg.arg1, (String) msg.obj);
                break;
            // 下一题
            case 102:
                qaView.refreshQuestion();
                break;
            // 答题结束
            case 103:
                qaView.callBack.onFinished(qaView.getRightAnswerNum(), qaView.questionInfos);
                break;
        }
    }
}
