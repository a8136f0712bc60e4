/*
 * Long-click listener for the record tab screen that does nothing and returns false, so the long
 * click is not consumed.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.view.View;

class RecordTabLongClickListener implements View.OnLongClickListener{final ZBRecordTabActivity activity;
    RecordTabLongClickListener(ZBRecordTabActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
