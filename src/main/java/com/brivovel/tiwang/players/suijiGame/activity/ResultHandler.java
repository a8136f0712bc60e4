/*
 * Runs report and reload work for SuiJiGameActivity on the handler's thread. Code 103 carries the
 * answered question list in msg.obj, posted by QaCallback, and the cast relies on that sender.
 * Code 104 requests a fresh question set.
 */
package com.brivovel.tiwang.players.suijiGame.activity;

import android.os.Handler;
import android.os.Message;

import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;

import java.util.List;

class ResultHandler extends Handler {
    final SuiJiGameActivity activity;

    ResultHandler(SuiJiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 103:// 提交全部答案
                List<ChoiceQuestion> qaList = (List<ChoiceQuestion>) msg.obj;
                activity.showReport(qaList);
                break;
            case 104:// 重新加载题目
                activity.loadQuestions();
                break;
            default:
                break;
        }
    }
}
