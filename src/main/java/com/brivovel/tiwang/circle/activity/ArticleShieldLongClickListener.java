package com.brivovel.tiwang.circle.activity;

import android.view.View;
import android.widget.AdapterView;

class ArticleShieldLongClickListener implements AdapterView.OnItemLongClickListener {

    final ArticleShieldActivity activity;

    ArticleShieldLongClickListener(ArticleShieldActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes shieldWords directly, so that list must follow the adapter order. Returning false
     * leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.confirmRemove(activity.shieldWords.get(position));
        return false;
    }
}
