/*
 * Keeps SearcheArticleActivity's searchKeyword in step with the input after each edit, stripping %
 * signs and outer spaces, and shows the clear button and divider only while a usable keyword
 * remains.
 */
package com.brivovel.tiwang.circle.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearcheArticleActivity activity;

    SearchTextWatcher(SearcheArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.searchKeyword = editable.toString();
        if (TextUtils.isEmpty(this.activity.searchKeyword)) {
            // INVISIBLE keeps the layout space.
            this.activity.clearButton.setVisibility(View.INVISIBLE);
            this.activity.dividerView.setVisibility(View.INVISIBLE);
            return;
        }
        if (this.activity.searchKeyword != null && this.activity.searchKeyword.contains("%")) {
            // Every % is removed before trimming; e.g. " 5%0 " becomes " 50 ", then "50".
            this.activity.searchKeyword = this.activity.searchKeyword.replaceAll("%", "");
        }
        // Only searchKeyword is cleaned; the field keeps the text as typed.
        this.activity.searchKeyword = this.activity.searchKeyword.trim();
        // Text of only % signs and spaces is cleared from the field; that edit runs this watcher
        // again with empty text, which hides the button and divider.
        if (TextUtils.isEmpty(this.activity.searchKeyword)) {
            this.activity.searchInput.setText("");
            return;
        }
        this.activity.clearButton.setVisibility(View.VISIBLE);
        this.activity.dividerView.setVisibility(View.VISIBLE);
    }
}
