/*
 * Item click handler that ignores the clicked index and opens the view's relation list for the
 * ZHI_YOU type.
 */
package com.brivovel.tiwang.control.relation.view;

import com.brivovel.tiwang.control.relation.model.GuanXiType;

class ZhiYouItemClickListener implements UserGuanXiInfosView.OnItemClickListener {

    final UserGuanXiInfosView view;

    ZhiYouItemClickListener(UserGuanXiInfosView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(int index) {
        view.openRelationList(GuanXiType.ZHI_YOU);
    }
}
