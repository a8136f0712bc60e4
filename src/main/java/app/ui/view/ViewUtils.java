/*
 * Small static helpers that set text size in a chosen unit, underline text and switch view
 * visibility. Each is a thin wrapper over the matching TextView or View call.
 */
package app.ui.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils {

    /**
     * These values match TypedValue.COMPLEX_UNIT_PX, COMPLEX_UNIT_DIP and COMPLEX_UNIT_SP, so they
     * can be passed straight through as the unit argument of setTextSize.
     */
    public static final int UNIT_PX = 0;
    public static final int UNIT_DIP = 1;
    public static final int UNIT_SP = 2;

    public static void setTextSizeWithUnit(TextView view, int unit, int size) {
        view.setTextSize(unit, size);
    }

    public static void setTextSizePx(TextView textView, int size) {
        textView.setTextSize(UNIT_PX, size);
    }

    public static void setTextSizeSp(TextView view, int size) {
        view.setTextSize(UNIT_SP, size);
    }

    public static void setTextSizeDip(TextView view, int size) {
        view.setTextSize(UNIT_DIP, size);
    }

    public static void setButtonTextSize(Button button, int unit, int size) {
        button.setTextSize(unit, size);
    }

    public static void setUnderlined(TextView view) {
        // setFlags replaces every paint flag, so anti-aliasing is turned back on in the next line;
        // any other flag set earlier, such as strike-through, is lost.
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);
    }

    public static void setVisible(View img) {
        img.setVisibility(View.VISIBLE);
    }

    public static void setGone(View img) {
        img.setVisibility(View.GONE);
    }

    public static void setInvisible(View img) {
        img.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置输入框字体单位(android:textSize="16dp")
     */
    public static void setEditTextSize(EditText editText, int unit, int size) {
        editText.setTextSize(unit, size);
    }
}
