/*
 * Main-thread message handler for the record detail screen: a message with what 101 moves the
 * activity's view pager to page arg1 with animation and refreshes its index label.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.os.Handler;
import android.os.Message;

class ZBRecordDetailHandler extends Handler {
	final ZBRecordDetailActivity activity;

	ZBRecordDetailHandler(ZBRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 101: {
				int rightIndex = msg.arg1;
				activity.viewPager.setCurrentItem(rightIndex, true);
				activity.updateIndexText();
				break;
			}
		}
	}
}
