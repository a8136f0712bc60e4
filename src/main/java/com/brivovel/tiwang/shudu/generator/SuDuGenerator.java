/*
 * Makes a sudoku puzzle in three steps driven by generate. chooseBlankCount picks how many cells
 * to empty from the level and hardType. fillGrid fills the 9x9 grid by randomized backtracking and
 * records it as the answer string. removeCells then blanks that many random filled cells and
 * records the question string. Both strings list the cells row by row, with 0 for a blank cell in
 * the question. grid, question, answer and blankCount are instance state passed between these
 * steps, so generate rebuilds the grid before each run.
 */
package com.brivovel.tiwang.shudu.generator;

import app.ntp.time.LogUtil;
import app.ntp.time.RandomUtil;

import com.brivovel.tiwang.players.ogshudu.model.ShuDuQa;

import java.util.Random;

/**
 * @comment 动态生成数独题目原题算法
 */
public class SuDuGenerator {
    public static String LOG_TAG = "SuDuTiMu ";
    private static final int GRID_SIZE = 9;
    /**
     * Holds 0 for an empty cell; generate replaces it with a fresh array on each call.
     */
    private int[][] grid;
    public String question;
    public String answer;
    /**
     * Every branch of chooseBlankCount overwrites this, so 40 is seen only before the first
     * generate.
     */
    public int blankCount = 40;

    //根据关卡和难度确定要挖空的格子数
    private void chooseBlankCount(int level, int hardType){
        if(hardType==1){//计算简单快速
            //当用户关卡提升，空格子会逐渐增多
            if (level <= 10) {
                //空的格子数30~35
                blankCount = RandomUtil.randomInt(30, 35);
            } else if (level <= 20) {
                //空的格子数33~38
                blankCount = RandomUtil.randomInt(33, 38);
            }  else {
                //空的格子数34~42
                blankCount = RandomUtil.randomInt(34, 42);
            }
        }
        else if(hardType==2){//计算较慢
            //当用户关卡提升，空格子会逐渐增多
            if (level <= 10) {
                //空的格子数38~42
                blankCount = RandomUtil.randomInt(38, 42);
            } else if (level <= 20) {
                //空的格子数38~45
                blankCount = RandomUtil.randomInt(38, 45);
            }  else {
                //空的格子数42~47
                blankCount = RandomUtil.randomInt(42, 47);
            }
        }
        else if(hardType==3){//计算太难
            //当用户关卡提升，空格子会逐渐增多
            if (level <= 10) {
                //空的格子数43~50
                blankCount = RandomUtil.randomInt(43, 50);
            } else if (level <= 30) {
                //空的格子数45~52
                blankCount = RandomUtil.randomInt(45, 52);
            }   else {
                //空的格子数47~53
                blankCount = RandomUtil.randomInt(47, 53);
            }
        }
        else if(hardType==4){//计算太很难
            //当用户关卡提升，空格子会逐渐增多
            if (level <= 10) {
                //空的格子数50~55
                blankCount = RandomUtil.randomInt(50, 55);
            } else if (level <= 100) {
                //空的格子数55~60
                blankCount = RandomUtil.randomInt(55, 60);
            } else if (level <= 500) {
                //空的格子数55~63
                blankCount = RandomUtil.randomInt(55, 63);
            }else{
                //空的格子数57~65
                blankCount = RandomUtil.randomInt(57, 65);
            }
        }
        else{
            // Every branch below overwrites both values, so these starting values never reach
            // randomInt.
            int min = 25;
            int max = 35;
            //当用户关卡提升，空格子会逐渐增多
            if (level < 10) {
                max=25;
                min=20;
            } else if (level < 20) {
                min=25;
                max = 35;
            } else if (level < 50) {
                min=30;
                max = 35;
            } else if (level < 100) {
                min=35;
                max = 40;
            } else if (level < 300) {
                min=35;
                max = 45;
            } else if (level < 500) {
                min=38;
                max = 48;
            } else if (level < 1000) {
                min=40;
                max = 50;
            } else if (level < 1500) {
                min=42;
                max = 52;
            } else if (level < 2000) {
                min=44;
                max = 54;
            } else if (level < 2500) {
                min=45;
                max = 54;
            } else if (level < 3000) {
                min=47;
                max = 57;
            } else if (level < 3500) {
                min=50;
                max = 60;
            }else if (level < 4000) {
                min=55;
                max = 62;
            }else{
                min=55;
                max = 65;
            }
            blankCount = RandomUtil.randomInt(min, max);
        }
    }

    //先生成完整的数独，再随机挖空得到题目
    public ShuDuQa generate(int level, int hardType) {
        // A zeroed grid is needed because backtrack treats 0 as empty and isValid scans whole rows
        // and columns, including cells not yet filled.
        grid = new int[GRID_SIZE][GRID_SIZE];
        chooseBlankCount(level, hardType);
        fillGrid();
        removeCells(blankCount);
        LogUtil.debug(LOG_TAG+ "question===" + question);
        LogUtil.debug(LOG_TAG + "answer===" + answer);

        ShuDuQa shuDuQa = new ShuDuQa();
        shuDuQa.setQuestion(question);
        shuDuQa.setRightAnswer(answer);
        shuDuQa.setLevel(level);
        shuDuQa.setHardType(hardType);

        return shuDuQa;
    }

    //填满整个棋盘并记录为答案
    public void fillGrid() {
        // Fills cells in row-major order from the top-left corner. Starting from an empty grid,
        // the exhaustive search always finds a complete valid grid, so every cell is 1 to 9 before
        // the answer string is built.
        backtrack(0, 0);

        answer = "";
        for(int i = 0; i < GRID_SIZE; i++) {
            for(int j = 0; j < GRID_SIZE; j++) {
                // Each cell is a single digit here, so the answer string ends up with one
                // character per cell.
                answer+=(grid[i][j]);
            }
        }

        return;
    }

    private boolean backtrack(int row, int col) {//递归处理，锁定一个空格子后，然后遍历需要填充的数字判断是否有效，有效则填入，无效则继续遍历
        // Reaching row 9 means all cells of rows 0 to 8 were filled validly.
        if (row == GRID_SIZE) {
            return true;
        }

        if (col == GRID_SIZE) {//一行都填满，递归一行
            return backtrack(row + 1, 0);
        }

        // Each cell tries 1 to 9 in a fresh random order, which is what makes the grids differ
        // between calls.
        Random random = new Random();
        int[] numbers = new int[GRID_SIZE];
        for (int i = 0; i < GRID_SIZE; i++) {//获取1-9数字
            numbers[i] = i + 1;
        }
        shuffle(numbers, random);//打乱数组

        for (int num : numbers) {
            if (isValid(row, col, num)) {
                grid[row][col] = num;
                if (backtrack(row, col + 1)) {//当前位置num有效，填入后按找顺序递归下一个
                    return true;
                }
                // The reset matters because isValid reads the grid. A leftover digit would block
                // that value in the row, column and box for every later attempt.
                grid[row][col] = 0;  // 回溯
            }
        }
        return false;//1-9都无法填入，返回上一格回溯
    }

    /**
     * When this is called, the target cell is still 0: cells are filled left to right and reset to
     * 0 after a failed try. So the scan never finds the candidate in the cell itself.
     */
    private boolean isValid(int row, int col, int num) {
        for (int x = 0; x < GRID_SIZE; x++) {
            if (grid[row][x] == num || grid[x][col] == num) {
                return false;
            }
        }
        // Rounds down to the box's top-left corner; for example, row 7 gives 7 - 1 = 6, and column
        // 4 gives 4 - 1 = 3.
        int startRow = row - row % 3;
        int startCol = col - col % 3;
        for (int i = 0; i < 3; i++) {//每个小九宫格
            for (int j = 0; j < 3; j++) {
                if (grid[startRow + i][startCol + j] == num) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fisher-Yates shuffle: position i swaps with a random index from 0 to i, so every order of
     * the nine digits is equally likely.
     */
    private void shuffle(int[] numbers, Random random) {//随机打乱1-9初始数组
        for (int i = numbers.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int temp = numbers[j];
            numbers[j] = numbers[i];
            numbers[i] = temp;
        }
    }

    /**
     * Draws random cells and skips any that are already blank, so exactly count cells end up 0.
     * This relies on count being at most 81, or the loop never ends. The answer string was built
     * earlier and is not changed here.
     */
    private void removeCells(int count) {
        Random random = new Random();
        while (count > 0) {//根据随机数移除count个数字，使得得到question
            int row = random.nextInt(GRID_SIZE);
            int col = random.nextInt(GRID_SIZE);
            if (grid[row][col] != 0) {//此格子还有数字，则挖空
                grid[row][col] = 0;
                count--;
            }
        }

        question = "";
        for(int i = 0; i < GRID_SIZE; i++) {
            for(int j = 0; j < GRID_SIZE; j++) {
                question+=(grid[i][j]);
            }
        }
    }
    /**
     * Logs the grid's current state at error level as nine lines of nine digits. After generate,
     * that state is the question with its zeros.
     */
    public void printGrid(String title) {
        StringBuilder sb= new StringBuilder();
        StringBuilder qsb= new StringBuilder();
        for(int i = 0; i < GRID_SIZE; i++) {
            for(int j = 0; j < GRID_SIZE; j++) {
                sb.append(""+grid[i][j]);
                qsb.append(""+grid[i][j]);
            }
            sb.append("\n");
        }

        LogUtil.error(title+"  9Line===\n"+ sb.toString());
    }
}
