/*
 * Depth-first search of a view tree for the first TextView whose text equals the given words, so a
 * test can press an ad's controls by their label; click fails the test with an AssertionError when
 * no view matches.
 */
package com.brivovel.tiwang.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the ad's own controls by their words, as a user would. */
final class AdViews {

    private AdViews() {
    }

    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters with the view's CharSequence, so text carrying spans
        // still matches. Children are searched in index order and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
