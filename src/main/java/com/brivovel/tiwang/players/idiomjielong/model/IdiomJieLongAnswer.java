/*
 * One selectable answer character: its text, its index in the answer list, whether it is still
 * shown there, and a grid row and column.
 */
package com.brivovel.tiwang.players.idiomjielong.model;

public class IdiomJieLongAnswer {
    public int position;

    public String text;

    /**
     * Starts true, so a new answer is listed until it is placed.
     */
    public boolean isVisible = true;

    public int idiomRowX;
    public int cloumnY;


    @Override
    public String toString() {
        return "ChainAnswer{" +
                "position=" + position +
                ", text='" + text + '\'' +
                ", isVisible=" + isVisible +
                ", idiomRowX=" + idiomRowX +
                ", cloumnY=" + cloumnY +
                '}';
    }
}
