/*
 * Item click handler that ignores the clicked index and opens the view's relation list for the
 * XIONG_DI type.
 */
package com.brivovel.tiwang.control.relation.view;

import com.brivovel.tiwang.control.relation.model.GuanXiType;

class XiongDiItemClickListener implements UserGuanXiInfosView.OnItemClickListener {

    final UserGuanXiInfosView view;

    XiongDiItemClickListener(UserGuanXiInfosView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(int index) {
        view.openRelationList(GuanXiType.XIONG_DI);
    }
}
