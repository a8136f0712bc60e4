/*
 * When the Enter key is released in the name field, hides the keyboard and searches by the
 * activity's current searchName through the static helper. onKey always returns false, so the
 * event is never consumed.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.view.KeyEvent;
import android.view.View;

class SearchNameKeyListener implements View.OnKeyListener {
    final SearchUserActivity activity;


    SearchNameKeyListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.hideKeyboard();
            SearchUserActivity.searchByName(this.activity, this.activity.searchName);
        }

        return false;
    }
}
