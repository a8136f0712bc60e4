/*
 * Keeps a cell's puzzle State and its look in step. setState stores the State in the cell's
 * id_tag_state tag, which the game view reads back, and sets the background and text colour to
 * match. isAnswerCorrect compares a cell's text with its correct-character tag.
 */
package com.brivovel.tiwang.players.idiomjielong.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.brivovel.tiwang.R;

public class JieLongViewHelper {

    /**
     * DISABLE marks squares outside the level. SHOW marks cells with given text. INPUT and SELECT
     * apply to cells the player fills. RIGHT marks every cell of a solved idiom, shown ones
     * included.
     */
    public enum State {
        DISABLE,// 不可选择
        SHOW,// 显示 不能填写
        INPUT,// 可填写
        RIGHT,// 填对
        SELECT//选中状态
    }

    public static int INPUT_COLOR;
    public static int DISABLE_COLOR;
    public static int RIGHT_COLOR;

    static {
        // The colours are built once from hex channel values, and right cells reuse the disable
        // text colour.
        INPUT_COLOR = Color.rgb(Integer.parseInt("d1", 16), Integer.parseInt("59", 16), Integer.parseInt("3d", 16));
        DISABLE_COLOR = Color.rgb(Integer.parseInt("F8", 16), Integer.parseInt("F8", 16), Integer.parseInt("F8", 16));
        RIGHT_COLOR = DISABLE_COLOR;
    }

    public static void setState(State state, TextView textView) {
        textView.setTag(R.id.id_tag_state, state);

        if (state == State.DISABLE) {
            textView.setBackgroundResource(R.drawable.item_jielong_disable);
            textView.setTextColor(DISABLE_COLOR);
        } else if (state == State.SHOW) {
            textView.setBackgroundResource(R.drawable.item_jielong_idiom);
            textView.setTextColor(DISABLE_COLOR);
        } else if (state == State.INPUT) {
            textView.setBackgroundResource(R.drawable.item_jielong_idiom);
            textView.setTextColor(INPUT_COLOR);
        } else if (state == State.RIGHT) {
            textView.setBackgroundResource(R.drawable.item_jielong_right);
            textView.setTextColor(RIGHT_COLOR);
        } else if (state == State.SELECT) {
            textView.setBackgroundResource(R.drawable.item_jielong_select);
            textView.setTextColor(INPUT_COLOR);
        }
    }

    /**
     * 检测答案是否正确
     * @param view
     * @return
     */
    public static boolean isAnswerCorrect(TextView view) {
        // Empty text, or a cell with no correct-character tag, never counts as correct.
        boolean result = false;
        String correctAnser = (String) view.getTag(R.id.id_tag_righttext);
        String curAnswer = view.getText().toString();
        if (!TextUtils.isEmpty(curAnswer) && curAnswer.equals(correctAnser)) {
            result = true;
        }
        return result;
    }
}
