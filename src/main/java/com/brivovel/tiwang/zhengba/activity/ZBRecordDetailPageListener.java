/*
 * Keeps the record detail screen's controls in step with the pager. On each page selection it
 * hides the previous or next controls at either end of the record list, and sets the collect
 * button to the selected record's collected state.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.zhengba.model.ZBQaRecord;

class ZBRecordDetailPageListener implements ViewPager.OnPageChangeListener {
	final ZBRecordDetailActivity activity;

	ZBRecordDetailPageListener(ZBRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Visibility is judged from the activity's getCurrentIndex, not from position; with 5
		// records, index 4 hides the next controls and index 0 hides the previous ones.
		activity.nextButton.setVisibility(
				activity.getCurrentIndex() == activity.records.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		activity.nextText.setVisibility(
				activity.getCurrentIndex() == activity.records.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		activity.prevButton.setVisibility(activity.getCurrentIndex() == 0 ? View.INVISIBLE : View.VISIBLE);
		activity.prevText.setVisibility(activity.getCurrentIndex() == 0 ? View.INVISIBLE : View.VISIBLE);

		ZBQaRecord record = activity.records.get(position);
		activity.collectButton.setBackgroundResource(
				record.isCollected ? R.drawable.selbtn_qadetial_collected : R.drawable.selbtn_qadetial_uncollect);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
