/*
 * Holds guide constants and builds the numbered rules text for players, covering the board, the
 * completion rule, screen colour cues, notes and auto-marking, and hints.
 */
package com.brivovel.tiwang.shudu.generator;

public class ShuDuHelpText {
    public static final int GUIDE_VERSION = 1;

    public static final boolean IS_DEBUG = false;
    public static final boolean IS_RELEASE = false;

    public static final String KEY_HAS_SHOWN_GUIDE = "key_hasshow_guide";

    public static String getGameGuide(){
        // Each a++ appends the current number and then advances it, so the five sections are
        // numbered 1 to 5.
        int a=1;
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(a++).append("、棋盘介绍：").append("\n———数独的棋盘是一个 9x9 的网格，这个大网格又被划分成 9 个 3x3 的小网格，也称为“宫”。");
        sb.append("\n").append(a++).append("、完成规则：").append("\n———点击选中无数字空格子，选择下方数字，使得行、列、宫(粗线隔开的3X3格子)都由不重复的1-9组成，所有格子填入数字即可完成。");
        sb.append("\n").append(a++).append("、页面介绍：").append("\n———A、填入的数字变为绿色代表该数字所在行、列、宫至少有一条件全对，").append("\n———B、当选中框可填数字在2个以下时候，下方答案会把其余数字置灰不可点击，").append("\n———C、当遇到红色格子时候代表前面因有数字填错，该格子以无数字可填。");
        sb.append("\n").append(a++).append("、笔记功能：").append("\n———点击‘笔记’可自己在空格子标记。").append("\n———点击‘自动标记’可自动标记格子可填数字(强烈推荐使用：可一目了然实施看到所有格子可填入数字)。");
        sb.append("\n").append(a++).append("：").append("\n———点击‘提示’会扣除一点学币换取提示正确答案。");
        return sb.toString();
    }
}
