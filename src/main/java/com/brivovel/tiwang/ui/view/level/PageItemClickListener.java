/*
 * Maps a tap on a page's grid to a level number by adding the page's startPosition, then forwards
 * it to the page's listener; with no listener the tap is dropped. Cell 3 on a page starting at 25
 * reports 28.
 */
package com.brivovel.tiwang.ui.view.level;

import android.view.View;
import android.widget.AdapterView;

import app.ntp.time.LogUtils;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final LevelPageView pageView;

    PageItemClickListener(LevelPageView LevelPageView) {
        this.pageView = LevelPageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        int clickPosition = pageView.startPosition + position;
        LogUtils.debug(LevelPageView.TAG + " onItemClick position=" + position + " clickPosition=" + clickPosition);
        if (pageView.listener != null) {
            pageView.listener.onItemClick(parent, view, clickPosition, id);
        }
    }
}
