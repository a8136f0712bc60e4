/*
 * Handles the confirm button of a delete prompt on the detail screen. It removes the current
 * question from collections when collectType is 3, or from answer records otherwise, then reloads
 * the list and redraws.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.crazyqa.dao.CrazyCollectDao;

class DetailActionCallback implements DialogActionListener {
    final CrazyQuestionDetailActivity activity;
    DetailActionCallback(CrazyQuestionDetailActivity a){activity=a;}
    @Override
    public void onPositive(DialogHandle dialog) {
        if (activity.collectType == 3) {
            CrazyCollectDao.getInstance(activity.activity).deleteCollect(activity.currentQa.getQaId());
        } else {
            CrazyCollectDao.getInstance(activity.activity).deleteRecord(activity.currentQa.getQaId());
        }
        // The list is reloaded before showCurrentQuestion, so the redraw works on a list without
        // the deleted entry.
        activity.loadQuestionList();
        activity.showCurrentQuestion();
    }

    @Override
    public void onNegative(DialogHandle dialog) {

    }
}
