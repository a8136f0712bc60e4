/*
 * Hands every click on its view to the held PyqItemView's switchCommentStatus; the clicked view
 * itself is ignored.
 */
package com.brivovel.tiwang.circle.view;

import android.view.View;

class PyqClickListener implements View.OnClickListener {
    final PyqItemView pyqItem;

    PyqClickListener(PyqItemView view) {
        pyqItem=view;
    }

    @Override
    public void onClick(View v) {
        pyqItem.switchCommentStatus();
    }
}
