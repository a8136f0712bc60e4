/*
 * Click handler that re-issues the view's relation info request without a result callback.
 */
package com.brivovel.tiwang.control.relation.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final UserGuanXiInfosView view;

    RetryClickListener(UserGuanXiInfosView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.requestRelationInfos(null);
    }
}
