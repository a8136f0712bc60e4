/*
 * Keeps searchName in step with the name field on every edit. Empty text hides the clear button
 * and its divider; other text is stripped of '%' and trimmed, and text that trims to nothing
 * resets the field.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the search-name field in {@link SearchUserActivity} and shows the
 * "clear input" button whenever the user has typed something.  Strips '%'
 * characters.
 */
class SearchNameTextWatcher implements TextWatcher {
    final SearchUserActivity searchUserActivity;

    SearchNameTextWatcher(SearchUserActivity activity) {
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
        searchUserActivity.searchName = editable.toString();
        if (TextUtils.isEmpty(searchUserActivity.searchName)) {
            searchUserActivity.clearByNameButton.setVisibility(View.INVISIBLE);
            searchUserActivity.dividerByNameButton.setVisibility(View.INVISIBLE);
            return;
        }
        // Only searchName is cleaned here; the field itself keeps showing the typed '%' and
        // spaces.
        if (searchUserActivity.searchName != null && searchUserActivity.searchName.contains("%")) {
            searchUserActivity.searchName = searchUserActivity.searchName.replaceAll("%", "");
        }
        searchUserActivity.searchName = searchUserActivity.searchName.trim();
        if (TextUtils.isEmpty(searchUserActivity.searchName)) {
            // Clearing the field fires afterTextChanged again with empty text, which takes the
            // early return and hides both views. For example, "% " becomes "" after stripping and
            // trimming, so the field is reset.
            searchUserActivity.searchByNameInput.setText("");
        } else {
            searchUserActivity.clearByNameButton.setVisibility(View.VISIBLE);
            searchUserActivity.dividerByNameButton.setVisibility(View.VISIBLE);
        }
    }
}
