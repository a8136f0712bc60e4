/*
 * Keeps searchId in step with the id field on every edit. Empty text hides the clear button and
 * its divider; other text is stripped of '%' and trimmed, and text that trims to nothing resets
 * the field.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the search-id field and shows the "clear input" button whenever the
 * user has typed something.  Strips '%' characters.
 */
class SearchUserTextWatcher implements TextWatcher {
    final SearchUserActivity searchUserActivity;

    SearchUserTextWatcher(SearchUserActivity activity) {
        searchUserActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        searchUserActivity.searchId = editable.toString();
        if (TextUtils.isEmpty(searchUserActivity.searchId)) {
            searchUserActivity.clearInputButton.setVisibility(View.INVISIBLE);
            searchUserActivity.dividerButton.setVisibility(View.INVISIBLE);
            return;
        }
        // Only searchId is cleaned here; the field itself keeps showing the typed '%' and spaces.
        if (searchUserActivity.searchId != null && searchUserActivity.searchId.contains("%")) {
            searchUserActivity.searchId = searchUserActivity.searchId.replaceAll("%", "");
        }
        searchUserActivity.searchId = searchUserActivity.searchId.trim();
        if (TextUtils.isEmpty(searchUserActivity.searchId)) {
            // Clearing the field fires afterTextChanged again with empty text, which takes the
            // early return and hides both views. For example, " %" becomes "" after stripping and
            // trimming, so the field is reset.
            searchUserActivity.searchInput.setText("");
        } else {
            searchUserActivity.clearInputButton.setVisibility(View.VISIBLE);
            searchUserActivity.dividerButton.setVisibility(View.VISIBLE);
        }
    }
}
