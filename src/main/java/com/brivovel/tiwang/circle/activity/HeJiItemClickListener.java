/*
 * Opens the detail screen for a tapped collection in the user's collection list, passing the
 * collection id along with the author id and name held by the list activity.
 */
package com.brivovel.tiwang.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivovel.tiwang.circle.model.heji.HeJiResult;

class HeJiItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityUserHeJiList outerList;


    HeJiItemClickListener(ActivityUserHeJiList outerList) {
        super();
        this.outerList = outerList;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position indexes hejiList directly, so that list must stay in the same order
        // as the rows the adapter shows.
        HeJiResult heJi = outerList.hejiList.get(position);
        ActivityHeJiDetail.start(outerList.activity, heJi.getId(), outerList.authorUserId, outerList.authorUsername);
    }


}
