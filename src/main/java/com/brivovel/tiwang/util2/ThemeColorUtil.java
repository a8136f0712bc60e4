/*
 * Supplies the app theme color, read from resources and kept in a static field. Builds a rounded
 * button background that shows the theme color normally and gray while pressed.
 */
package com.brivovel.tiwang.util2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import app.ntp.time.LogUtils;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;

public class ThemeColorUtil {
    /**
     * Zero until the first read from resources.
     */
    private static int THEME_COLOR;

    public static int getThemeColor() {
        // Caching holds only for positive color ints. An opaque color such as 0xFF000000 or above
        // is a negative int, so it is re-read from resources on each call.
        if (THEME_COLOR <= 0) {
            THEME_COLOR = MyApplication.getAppContext().getResources().getColor(R.color.themecolor_1);
        }

        LogUtils.debug("ThemeColorUtil curTheme=" + THEME_COLOR);
        return THEME_COLOR;
    }

    public static Drawable createThemeSelector() {
        Context context = MyApplication.getAppContext();
        int curColor = ThemeColorUtil.getThemeColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(curColor);
        // Both states use the same d8 corner radius, so the shape does not change when the button
        // is pressed.
        gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.d8));

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Color.GRAY);
        pressedDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.d8));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first state set that matches, and the empty set matches
        // everything. The pressed entry must therefore come first, or gray would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, gradientDrawable);

        return stateListDrawable;
    }
}
