/*
 * Dialog listener for a PyqItemView: the positive button calls its deleteArticle, while the
 * negative button does nothing, leaving the article in place.
 */
package com.brivovel.tiwang.circle.view;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

class PyqMediaListener implements DialogActionListener {
    final PyqItemView pyqItem;

    PyqMediaListener(PyqItemView view) {
        pyqItem = view;
    }

    @Override
    public void onPositive(DialogHandle dialog) {
        pyqItem.deleteArticle();
    }

    @Override
    public void onNegative(DialogHandle dialog) {

    }
}
