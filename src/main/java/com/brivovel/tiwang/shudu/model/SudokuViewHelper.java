/*
 * Models a 9×9 Sudoku board of ShuDuItem cells indexed [column][row] and derives each cell's used
 * numbers, candidate lists and pencil-mark positions. loadPuzzle parses a puzzle string and a
 * solution string into cells, places them, then runs updateCandidates. setValue likewise
 * recomputes every cell after each input. While computing a cell's used numbers,
 * calculateUsedNumbers also locks as right every row, column or 3×3 block whose inputs all match
 * the solution. fillCandidates turns those used numbers into draft numbers for empty cells, so it
 * relies on updateCandidates having run first.
 */
package com.brivovel.tiwang.shudu.model;

import android.text.TextUtils;

import app.ntp.time.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据：
 *      1.得到某个位置上的数字
 *      2.获取某个位置所对应的所有候选数
 */
public class SudokuViewHelper {
    private static final String TAG = "SuDuViewHelper";

    /**
     * Indexed [column][row], matching getCell and setCell; loadPuzzle replaces the whole array,
     * and slots stay null until a puzzle is loaded.
     */
    public ShuDuItem board[][] = new ShuDuItem[9][9];

    /**
     * Zero or negative values display as an empty string, so blank cells show nothing.
     */
    public String getDisplayValue(int ixColumn, int jyRow) {
        int value = getNumber(ixColumn, jyRow);

        if (value <= 0) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    private void assignValue(int ixColumn, int jyRow, int value) {
        ShuDuItem item = getCell(ixColumn, jyRow);
        item.setInputNumber(value);
    }

    /**
     * One value changes the used numbers of its whole row, column and block, so all 81 cells are
     * recomputed; the result is always true.
     */
    protected boolean setValue(int ixColumn, int jyRow, int value) {
        assignValue(ixColumn, jyRow, value);

        updateCandidates();

        return true;
    }

    private int getNumber(int ixColumn, int jyRow) {
        ShuDuItem item = getCell(ixColumn, jyRow);
        return item.inputNumber;
    }

    /**
     * 更新每个数独格子的已用数字
     */
    public void updateCandidates() {
        // Each of the 81 calls scans the cell's row, column and block and may also set locks.
        for (int ixColumn = 0; ixColumn < 9; ixColumn++) {
            for (int jyRow = 0; jyRow < 9; jyRow++) {
                ShuDuItem item = getCell(ixColumn, jyRow);

                List<Integer> currUsedNumberList = calculateUsedNumbers(ixColumn, jyRow);
                item.setUsedNumbers(currUsedNumberList);
            }
        }
    }

    /**
     * 计算该格子所在行、列、小方格中已使用的数字，并锁定已全部填对的行、列、小方格
     *
     * @param ixColumn 数独的第几列
     * @param jyRow    数独的第几行
     * @return 该格子已使用数字的列表
     */
    private List<Integer> calculateUsedNumbers(int ixColumn, int jyRow) {
        // Collects distinct nonzero inputs from the row, then the column, then the block, and
        // includes the cell's own value.
        List<Integer> usedNumberList = new ArrayList<Integer>();

        for (int i = 0; i < 9; i++) {
            int tmpNum = getNumber(i, jyRow);
            if (tmpNum != 0 && !usedNumberList.contains(tmpNum)) {
                usedNumberList.add(tmpNum);
            }
        }

        for (int j = 0; j < 9; j++) {
            int tmpNum = getNumber(ixColumn, j);
            if (tmpNum != 0 && !usedNumberList.contains(tmpNum)) {
                usedNumberList.add(tmpNum);
            }
        }

        // Rounds down to the block's first index: column 7 gives 7/3.0 = 2.33, then 2, then 6, so
        // the block spans columns 6 to 8.
        int blockLeft = (int) ((ixColumn / 3.0)) * 3;
        int blockRight = blockLeft + 3;

        int blockUp = (int) ((jyRow / 3.0)) * 3;
        int blockDown = blockUp + 3;

        for (int x = blockLeft; x < blockRight; x++) {
            for (int y = blockUp; y < blockDown; y++) {
                int tmpNum = getNumber(x, y);
                if (tmpNum != 0 && !usedNumberList.contains(tmpNum)) {
                    usedNumberList.add(tmpNum);
                }
            }
        }

        // A row counts as right only if all nine inputs are positive and equal their rightNumber;
        // this method only ever sets the lock to true and never clears it.
        boolean isCurrRowRight = true;
        for (int i = 0; i < 9; i++) {
            ShuDuItem currItem = getCell(i, jyRow);
            int userInputNumber = currItem.inputNumber;

            boolean isItemRight = userInputNumber > 0 && (currItem.rightNumber == userInputNumber);
            if (!isItemRight) {
                isCurrRowRight = false;
                break;
            }
        }

        if (isCurrRowRight) {
            for (int i = 0; i < 9; i++) {
                ShuDuItem currItem = getCell(i, jyRow);
                currItem.setLockIsRight(true);

                // Stores back the same object that getCell returned.
                setCell(i, jyRow, currItem);
            }
        }

        boolean isCurrColumnRight = true;
        for (int i = 0; i < 9; i++) {
            ShuDuItem currItem = getCell(ixColumn, i);
            int userInputNumber = currItem.inputNumber;

            boolean isItemRight = userInputNumber > 0 && (currItem.rightNumber == userInputNumber);
            if (!isItemRight) {
                isCurrColumnRight = false;
                break;
            }
        }
        if (isCurrColumnRight) {
            for (int i = 0; i < 9; i++) {
                ShuDuItem currItem = getCell(ixColumn, i);
                currItem.setLockIsRight(true);

                setCell(ixColumn, i, currItem);
            }
        }

        //检查每个小方格的对错
        boolean isCurrBigItemRight = true;
        // The inner break stops at the first wrong cell, and the outer check then leaves both
        // loops.
        for (int x = blockLeft; x < blockRight; x++) {
            for (int y = blockUp; y < blockDown; y++) {
                ShuDuItem currItem = getCell(x, y);
                int userInputNumber = currItem.inputNumber;

                boolean isItemRight = userInputNumber > 0 && (currItem.rightNumber == userInputNumber);
                if (!isItemRight) {
                    isCurrBigItemRight = false;
                    break;
                }
            }
            if (!isCurrBigItemRight) {
                break;
            }
        }

        if (isCurrBigItemRight) {
            for (int x = blockLeft; x < blockRight; x++) {
                for (int y = blockUp; y < blockDown; y++) {
                    ShuDuItem currItem = getCell(x, y);
                    currItem.setLockIsRight(true);

                    setCell(x, y, currItem);
                }
            }

        }

        LogUtil.debug("SuDuViewHelper calculateUsedNumbers ixColumn=" + ixColumn
                + "  jyRow=" + jyRow
                + "  usedNumberList=" + joinNumbers(usedNumberList, "，"));

        return usedNumberList;
    }

    /**
     * Appends each element's decimal form with no separator, so {1, 0, 9} gives "109".
     */
    public static String toDigitString(int[] srcArray) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < srcArray.length; i++) {
            int iDigit = srcArray[i];

            builder.append(iDigit);
        }
        return builder.toString();
    }

    /**
     * Expects 81-character strings in row-major order; a shorter puzzle string leaves the
     * remaining board slots null.
     */
    public void loadPuzzle(String srcPuzzleData, String rightPuzzleData) {

        board = new ShuDuItem[9][9];
        ShuDuItem cells[] = parseBoard(srcPuzzleData, rightPuzzleData);
        for (int i = 0; i < cells.length; i++) {
            board[cells[i].column][cells[i].row] = cells[i];
        }

        updateCandidates();

    }

    /**
     * Index i maps to column i % 9 and row i / 9, so index 10 is column 1, row 1. With an empty
     * solution every rightNumber is 0, so no cell, row or block ever counts as right.
     */
    public static ShuDuItem[] parseCells(String srcPuzzleData, String rightPuzzleData) {
        int[] fromSuDuInitString = new int[srcPuzzleData.length()];
        int[] defAnswerChatArray = new int[rightPuzzleData.length()];
        LogUtil.debug("SuDuViewHelperparseShuDuDataString fromSuDuInitString = " + fromSuDuInitString.length + "  question=" + srcPuzzleData);
        LogUtil.debug("SuDuViewHelperparseShuDuDataString defAnswerChatArray = " + fromSuDuInitString.length + "  defAnswer=" + rightPuzzleData);


        ShuDuItem puzzleAllCells[] = new ShuDuItem[fromSuDuInitString.length];

        for (int ixPuzzleItem = 0; ixPuzzleItem < fromSuDuInitString.length; ixPuzzleItem++) {

            int init = srcPuzzleData.charAt(ixPuzzleItem) - '0';

            int sol = 0;
            if (!TextUtils.isEmpty(rightPuzzleData)) {
                sol = rightPuzzleData.charAt(ixPuzzleItem) - '0';
            }

            ShuDuItem puzzleItem = new ShuDuItem();
            // Givens start as inputs too, so they count toward used numbers and toward the
            // rightness checks.
            puzzleItem.setInputNumber(init);

            puzzleItem.setInitNumber(init);
            puzzleItem.setRightNumber(sol);

            int ix = ixPuzzleItem % 9;
            int jy = ixPuzzleItem / 9;
            puzzleItem.setColumn(ix);
            puzzleItem.setRow(jy);

            puzzleAllCells[ixPuzzleItem] = puzzleItem;

            LogUtil.debug("SuDu fromSuDuInitString " + ixPuzzleItem + "*****" + puzzleItem.toString());
        }
        return puzzleAllCells;
    }

    private ShuDuItem[] parseBoard(String srcPuzzleData, String rightPuzzleData) {
        ShuDuItem[] puzzleCells = parseCells(srcPuzzleData, rightPuzzleData);

        return puzzleCells;
    }

    /**
     * Returns the digits 1 to 9 that are not among the cell's used numbers. For example, used {5,
     * 3, 9} gives 1, 2, 4, 6, 7, 8, and no used numbers gives all nine.
     */
    protected List<Integer> getCandidates(int ixColumn, int jyRow) {
        int[] cellNotes = getCellNotes(ixColumn, jyRow);
        List<Integer> candidates = new ArrayList<>();
        if (cellNotes == null || cellNotes.length == 0) {
            for (int i = 1; i <= 9; i++) {
                candidates.add(i);
            }
            return candidates;
        } else {
            for (int i = 1; i <= 9; i++) {
                boolean used = false;

                for (int j = 0; j < cellNotes.length; j++) {
                    if (cellNotes[j] == i) {
                        used = true;
                        break;
                    }
                }
                if (!used) {
                    candidates.add(i);
                }
            }
            return candidates;
        }
    }

    public void fillCandidates() {
        for (int ixColumn = 0; ixColumn < 9; ixColumn++) {
            for (int jyRow = 0; jyRow < 9; jyRow++) {
                ShuDuItem item = getCell(ixColumn, jyRow);

                // 用户还没输入的情况下在设置候选项
                if (item.initNumber <= 0 && item.inputNumber <= 0) {
                    List<Integer> candidates = getCandidates(ixColumn, jyRow);
                    item.setDraftNumbers(candidates);

                    setCell(ixColumn, jyRow, item);
                }
            }
        }
    }

    protected int[] getCellNotes(int ixColumn, int jyRow) {
        ShuDuItem item = getCell(ixColumn, jyRow);
        return item.getUsedNumbersArray();
    }

    public ShuDuItem getCell(final int ixColumn, final int jyRow) {
        ShuDuItem item = board[ixColumn][jyRow];
        return item;
    }

    public void setCell(final int ixColumn, final int jyRow, ShuDuItem item) {
        board[ixColumn][jyRow] = item;
    }

    /**
     * Every number is followed by the separator, including the last: [1, 2] with "," gives "1,2,".
     * A null or empty list gives "".
     */
    public static String joinNumbers(List<Integer> usedNumberList, String seperator) {
        StringBuilder sb = new StringBuilder();
        if (usedNumberList == null || usedNumberList.size() == 0) {
            return "";
        }
        Iterator<Integer> iter = usedNumberList.iterator();

        while (iter.hasNext()) {
            Integer number = iter.next();
            sb.append(number + "");
            sb.append(seperator);
        }

        return sb.toString();
    }

    /**
     * Marks 1 to 9 sit in a 3×3 grid inside the cell, read row by row. With width 90, column 2 and
     * mark 5, the third is 30, the start is 180 + 15 = 195, and the result is 225; a mark outside
     * 1 to 9 gets no offset.
     */
    public float getCellCenterX(int iPosition, int ixColumn, float CELL_WIDTH_FLOAT) {
        float ONE_THIRD_CELL_FLOAT = CELL_WIDTH_FLOAT / 3;

        float startXFloat = CELL_WIDTH_FLOAT * ixColumn + ONE_THIRD_CELL_FLOAT / 2;

        if (iPosition == 1 || iPosition == 4 || iPosition == 7) {
            startXFloat += 0;
        } else if (iPosition == 2 || iPosition == 5 || iPosition == 8) {
            startXFloat += ONE_THIRD_CELL_FLOAT;
        } else if (iPosition == 3 || iPosition == 6 || iPosition == 9) {
            startXFloat += ONE_THIRD_CELL_FLOAT * 2;
        }
        return startXFloat;
    }

    public float getCellCenterY(int iPosition, int jyRow, float CELL_WIDTH_FLOAT) {
        float ONE_THIRD_CELL_FLOAT = CELL_WIDTH_FLOAT / 3;

        // Starts a full third below the cell's top edge, unlike X, which starts half a third in.
        // With width 90, row 0 and mark 7, the result is 30 + 60 = 90.
        float startYFloat = CELL_WIDTH_FLOAT * jyRow + ONE_THIRD_CELL_FLOAT;

        if (iPosition == 1 || iPosition == 2 || iPosition == 3) {
            startYFloat += 0;
        } else if (iPosition == 4 || iPosition == 5 || iPosition == 6) {
            startYFloat += ONE_THIRD_CELL_FLOAT;
        } else if (iPosition == 7 || iPosition == 8 || iPosition == 9) {
            startYFloat += ONE_THIRD_CELL_FLOAT * 2;
        }
        return startYFloat;
    }

}
