/*
 * Holds the state of one sudoku cell: its row and column, the player's input, the right number,
 * the initial number, a lock flag, a list of draft notes and a list of used numbers. Apart from
 * plain getters, setters and a debug string, getUsedNumbersArray turns the used list into a
 * primitive array.
 */
package com.brivovel.tiwang.shudu.model;

import java.util.List;

public class ShuDuItem {
    public int row;
    public int column;
    public int inputNumber;
    public int rightNumber;
    public int initNumber;
    public boolean lockIsRight;
    public List<Integer> draftNumbers;
    public List<Integer> usedNumbers;

    public void setInitNumber(int initNumber) {
        this.initNumber = initNumber;
    }

    public void setUsedNumbers(List<Integer> usedNumbers) {
        this.usedNumbers = usedNumbers;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public List<Integer> getUsedNumbers() {
        return usedNumbers;
    }

    /**
     * Returns an empty array when the list is null or empty, and otherwise unboxes each element in
     * order, so [3, 7] becomes {3, 7}. A null element would throw during unboxing.
     */
    public int[] getUsedNumbersArray() {
        int[] res = new int[usedNumbers == null ? 0 : usedNumbers.size()];
        if (usedNumbers != null && usedNumbers.size() != 0) {
            for (int i = 0; i < res.length; i++) {
                res[i] = usedNumbers.get(i);
            }
        }
        return res;
    }

    public boolean isLockIsRight() {
        return lockIsRight;
    }

    @Override
    public String toString() {
        // Prints the column under the label "ixColum" and the row under "jyRow", column first; the
        // lists print through their own toString, or as "null" when unset.
        return "ShuDuItem{" +
                "ixColum=" + column +
                ", jyRow=" + row +
                ", inputNumber=" + inputNumber +
                ", rightNumber=" + rightNumber +
                ", initNumber=" + initNumber +
                ", lockIsRight=" + lockIsRight +
                ", draftNumbers=" + draftNumbers +
                ", usedNumbers=" + usedNumbers +
                '}';
    }

    public List<Integer> getDraftNumbers() {
        return draftNumbers;
    }

    public void setInputNumber(int inputNumber) {
        this.inputNumber = inputNumber;
    }

    public int getInputNumber() {
        return inputNumber;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public void setDraftNumbers(List<Integer> draftNumbers) {
        this.draftNumbers = draftNumbers;
    }

    public int getInitNumber() {
        return initNumber;
    }

    public void setLockIsRight(boolean lockIsRight) {
        this.lockIsRight = lockIsRight;
    }


}
