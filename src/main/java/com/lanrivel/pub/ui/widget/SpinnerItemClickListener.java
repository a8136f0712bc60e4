/*
 * Click listener for a spinner popup that passes the clicked position and its item as a string to
 * a callback, along with the popup.
 */
package com.lanrivel.pub.ui.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.List;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final BaseSpinnerSelectPopDialog.CallBack callBack;
    final PopupWindow popupWindow;
    final List items;

    SpinnerItemClickListener(BaseSpinnerSelectPopDialog.CallBack callBack, PopupWindow popupWindow, List items) {
        this.callBack = callBack;
        this.popupWindow = popupWindow;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callBack != null) {
            // The item at the position is cast to String, so the list must hold strings; the popup
            // is handed over and not dismissed here, and a null callback makes the click do
            // nothing.
            callBack.onItemSelected(popupWindow, position, (String) items.get(position));
        }
    }
}
