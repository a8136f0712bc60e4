/*
 * Keeps the QADetailActivity navigation and collect buttons in step with the selected pager page;
 * the scroll callbacks are empty.
 */
package com.brivovel.tiwang.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;

class QADetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final QADetailActivity activity;

    QADetailPageChangeListener(QADetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Next controls hide on the last question and previous controls only at position 0;
        // INVISIBLE keeps their space. With 5 questions, position 4 hides next and 3 shows it.
        // Visibility reads getCurrentPosition(), while the collect state below uses the position
        // argument.
        activity.btnNext.setVisibility(activity.getCurrentPosition() == activity.questionList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        activity.tvNext.setVisibility(activity.getCurrentPosition() == activity.questionList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        activity.btnPre.setVisibility(activity.getCurrentPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        activity.tvPre.setVisibility(activity.getCurrentPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        DetailActivityQA qa = activity.questionList.get(position);
        // The collect button's background follows the selected question's collected flag.
        activity.btnCollect.setBackgroundResource(
                qa.collected ? R.drawable.selbtn_qadetial_collected : R.drawable.selbtn_qadetial_uncollect
        );

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
