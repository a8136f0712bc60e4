/*
 * Describes one grid cell: an id, its row and column, the character it holds and whether that
 * character is shown, as a Serializable bean with public fields, getters, setters and a full
 * constructor.
 */
package com.brivovel.tiwang.players.idiomjielong.model;

import java.io.Serializable;

public class IdiomJieLongPosition implements Serializable {
    public int id;
    public int rowX;
    public int cloumnY;
    public String text;
    /**
     * Defaults to false, unlike IdiomJieLongAnswer.isVisible, so a cell built with no arguments
     * starts hidden.
     */
    public boolean isVisible;

    /**
     * Leaves id, row and column at 0, text null and the cell hidden.
     */
    public IdiomJieLongPosition() { }

    public int getCloumnY() {
        return this.cloumnY;
    }

    public int getId() {
        return this.id;
    }

    public int getRowX() {
        return this.rowX;
    }

    public String getText() {
        return this.text;
    }

    /**
     * The is prefix here and setVisible below follow the bean naming for a boolean property called
     * visible.
     */
    public boolean isVisible() {
        return this.isVisible;
    }

    public void setCloumnY(int cloumnY) {
        this.cloumnY = cloumnY;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRowX(int rowX) {
        this.rowX = rowX;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public String toString() {
        return "Position{" +
                "id=" + id +
                ", rowX=" + rowX +
                ", cloumnY=" + cloumnY +
                ", text='" + text + '\'' +
                ", isVisible=" + isVisible +
                '}';
    }

    /**
     * Stores every argument as given, with no check on the row or column range.
     */
    public IdiomJieLongPosition(int id, int rowX, int cloumnY, String text, boolean isVisible) {
        super();
        this.id = id;
        this.rowX = rowX;
        this.cloumnY = cloumnY;
        this.text = text;
        this.isVisible = isVisible;
    }
}
