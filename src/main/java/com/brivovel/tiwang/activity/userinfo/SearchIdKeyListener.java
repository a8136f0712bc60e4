/*
 * When the Enter key is released in the ID field, hides the keyboard and runs SearchUserActivity's
 * ID search. Returning false leaves the key event unconsumed, so default handling still runs.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.view.KeyEvent;
import android.view.View;

class SearchIdKeyListener implements View.OnKeyListener {
    final SearchUserActivity activity;

    SearchIdKeyListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.hideKeyboard();
            this.activity.searchById();
        }

        return false;
    }
}
