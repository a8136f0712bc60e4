/*
 * Reads the display metrics and configuration of the given context's resources. init caches width,
 * height and density in static fields, while every other method queries the context afresh on each
 * call. The live methods therefore follow rotation, but the cached fields only change when init
 * runs again.
 */
package app.image2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion from the context's display metrics.
 */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /** Keeps the current screen size and density in the static fields above. */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Unlike the cached screenWidth, this is read from the context on every call.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp to px, rounded, e.g. 18 dp at density 3 gives 54 px. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive input, for example 1.5 dp
        // at density 1.5 gives 2.25 + 0.5, truncated to 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px to dp, rounded, e.g. 1080 px at density 3 gives 360 dp. */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Large or extra-large screen size class, i.e. a tablet. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size classes are ordered constants, so comparing with >= LARGE also accepts
        // extra-large screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A screen no longer than 16:9 (long side under 1.8 times the short side), which leaves less
     * height for the game layouts than the taller phones.
     */
    public static boolean isCompactScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // For example, 1080x1920 is compact because 1920 < 1080 × 1.8 = 1944, while 1080x2340 is
        // not. A zero short side returns false instead of comparing against 0.
        return shortSide > 0 && longSide < shortSide * 1.8f;
    }

    /** The diagonal in inches, from the pixel size and the physical dpi. */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing pixels by the dots per inch on each axis gives inches, and the diagonal follows
        // by Pythagoras, so 3 by 4 inches gives 5.
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
