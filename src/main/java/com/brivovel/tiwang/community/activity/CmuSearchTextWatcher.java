/*
 * Keeps activity.searchKey in step with the search box and shows the clear button and divider only
 * while a usable key exists. Percent signs and surrounding whitespace are stripped from the key.
 * The box text itself is left unchanged unless nothing remains after stripping.
 */
package com.brivovel.tiwang.community.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** 搜索输入框文本监听。 */
class CmuSearchTextWatcher implements TextWatcher {
    final CmuSearchActivity activity;
    CmuSearchTextWatcher(CmuSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
    @Override
    public void afterTextChanged(Editable editable) {
        activity.searchKey = editable.toString();
        if (TextUtils.isEmpty(activity.searchKey)) { // 无文本
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.divider.setVisibility(View.INVISIBLE);
        } else { // 有输入，如果包含%，剔除该值
            if (activity.searchKey != null && activity.searchKey.contains("%")) {
                activity.searchKey = activity.searchKey.replaceAll("%", "");
            }
            activity.searchKey = activity.searchKey.trim();
            // 剔除%和空白后文本可能为空，再次判断输入是否为空
            if (TextUtils.isEmpty(activity.searchKey)) {
                // Clearing the box fires afterTextChanged again with empty text, which hides the
                // clear button and divider. For example, input " % " strips to an empty key, so
                // the box is emptied.
                activity.searchInput.setText("");
            } else {
                activity.clearButton.setVisibility(View.VISIBLE);
                activity.divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
