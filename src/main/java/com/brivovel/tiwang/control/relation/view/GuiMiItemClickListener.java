/*
 * Item handler for the GUI_MI row of UserGuanXiInfosView. Whatever index is tapped, it opens the
 * whole GUI_MI relation list rather than that one user.
 */
package com.brivovel.tiwang.control.relation.view;

import com.brivovel.tiwang.control.relation.model.GuanXiType;

class GuiMiItemClickListener implements UserGuanXiInfosView.OnItemClickListener {
    final UserGuanXiInfosView view;

    GuiMiItemClickListener(UserGuanXiInfosView userGuanXiInfosView) {
        this.view = userGuanXiInfosView;
    }

    @Override // com.brivovel.tiwang.control.relation.view.UserGuanXiInfosView.OnItemClickListener
    public void onItemClick(int index) {
        this.view.openRelationList(GuanXiType.GUI_MI);
    }
}
