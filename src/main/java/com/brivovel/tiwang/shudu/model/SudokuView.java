/*
 * Draws an interactive 9×9 Sudoku board whose cell data lives in a SudokuViewHelper, and routes
 * touch, key and button input into it. Touch and D-pad input move a clamped selection (selectedX,
 * selectedY). Number input goes through doAnswerClick or setSelectAnswer into the helper, and
 * results are reported through SuDuCallBack. Cell size is fixed in onSizeChanged, so itemWidth and
 * itemHeight are zero until the first layout; drawing and touch mapping depend on them. onDraw
 * paints in layers: highlights, cell fills, digits, the selection, then grid lines on top.
 */
package com.brivovel.tiwang.shudu.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.image2.ScreenUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class SudokuView extends View {
    /**
     * Keeps the raw question and answer strings last passed to setPuzzle; the board itself is
     * built from them by the helper.
     */
    public String questionData;
    public String answerData;
    /**
     * Toggles note entry: when set, doAnswerClick edits the selected cell's note list instead of
     * its answer, and drawNumbers shows notes.
     */
    public boolean draftMode = false;
    /**
     * When set, notes are drawn and model.fillCandidates runs after each answer, erase or toggle.
     */
    public boolean autoDraftMode = false;
    public SuDuCallBack callBack;
    public SudokuViewHelper model;
    /**
     * A fixed id is needed because the framework only saves and restores state for views that have
     * an id.
     */
    private final static int VIEW_ID = 42;
    private final static String KEY_SEL_X = "selX";
    private final static String KEY_SEL_Y = "selY";
    private final static String KEY_VIEW_STATE = "viewState";
    private static final String LOG_TAG = "SuDoActivity__";
    /**
     * Pixel rectangle of the selected cell; it is recomputed whenever the selection or the cell
     * size changes.
     */
    private final Rect selectionRect = new Rect();
    private int selectedX;
    private int selectedY;
    private float itemWidth;
    private float itemHeight;
    private Activity activity;
    /**
     * Static, so it is shared by every instance; each construction overwrites it with about 1.1 dp
     * in pixels.
     */
    public static int lineWidth = 2;

    public SudokuView(Activity context, SuDuCallBack callBack) {
        super(context);
        activity = context;
        this.callBack = callBack;
        init();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setId(VIEW_ID);
    }

    /**
     * Invalidates the old rectangle before moving and the new one after, so both the previous and
     * the new selection are repainted. Inputs are clamped to 0..8, so a D-pad step past an edge,
     * or a touch beyond the grid, stays on the border cell.
     */
    private void setSelection(int x, int y) {
        invalidate(selectionRect);
        selectedX = Math.min(Math.max(x, 0), 8);
        selectedY = Math.min(Math.max(y, 0), 8);
        computeCellRect(selectedX, selectedY, selectionRect);
        invalidate(selectionRect);
    }

    private void init() {
        model = new SudokuViewHelper();
        // With density 3.0, dpToPx gives (int)(1.1*3+0.5) = 3 pixels.
        lineWidth = dpToPx(getContext(), 1.1f);
    }



    /**
     * Loads both strings into the helper, repaints, then pushes the selected cell's candidates to
     * the callback so the number pad matches the new board.
     */
    public void setPuzzle(String question, String answer) {
        questionData = question;
        answerData = answer;
        model.loadPuzzle(question, answer);
        invalidate();
        notifyCandidates();
    }

    /**
     * Only decides whether to warn. If all nine digits are used around an unanswered cell, nothing
     * can be entered there. The candidates sent afterwards are always those of the selected cell,
     * not of (x, y).
     */
    public void refreshCell(int x, int y) {
        ShuDuItem cellData = getCellModel(x, y);
        if (cellData == null) {
            return;
        }
        int[] usedArray = cellData.getUsedNumbersArray();
        int usedNum = usedArray == null ? 0 : usedArray.length;
        // An input number of zero or below counts as "no answer yet" throughout this class.
        if (usedNum == 9 && cellData.getInputNumber() <= 0) {
            ToastUtils.showShortToast(getContext(), "由于前期错误，该空格暂无可填入数字");
        }
        notifyCandidates();
    }

    /**
     * A cell with a given number reports the full set 1–9 instead of its notes.
     */
    public void notifyCandidates() {
        int[] candidates = model.getCellNotes(selectedX, selectedY);
        if (getCellModel(selectedX, selectedY).getInitNumber() > 0) {
            candidates = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        }

        callBack.onCandidatesChanged(candidates);
    }

    /**
     * 自动笔记模式 开关
     */
    public void toggleAutoDraft() {
        // Refreshing before fillCandidates keeps the number pad in step. fillCandidates then
        // rebuilds the notes that drawNumbers shows once either mode is on.
        autoDraftMode = !autoDraftMode;
        refreshCell(selectedX, selectedY);
        saveModel();
        invalidate();
        LogUtil.debug(LOG_TAG + " updateDraftModel isDraftAutoState=" + autoDraftMode);
    }

    /**
     * 草稿模式 开关
     */
    public void toggleDraft() {
        // Unlike the automatic mode, this toggle does not regenerate notes; it only changes how
        // input and drawing behave.
        draftMode = !draftMode;
        refreshCell(selectedX, selectedY);
        invalidate();
        LogUtil.debug(LOG_TAG + " updateDraftModel isDraftState=" + draftMode);
    }

    public ShuDuItem getCurItemModel() {
        return model.getCell(selectedX, selectedY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint background = new Paint();
        background.setColor(getResources().getColor(R.color.puzzle_background));
        // The height adds two line widths so the bottom grid lines fall on the background, not
        // past it.
        canvas.drawRect(0, 0, getWidth(), itemHeight * 9 + lineWidth*2, background);
        // Order matters: each later layer paints over the earlier ones. The selection and grid
        // lines come last so they stay visible over cell fills.
        drawHighlights(canvas); //绘制高亮辅助线
        drawBackgroundCells(canvas); //绘制 没有候选数字的格子
        drawEmptyCells(canvas); //绘制 没有填入数字的格子
        drawSameNumbers(canvas); //绘制当前选择格子 已填入数字、以及相同数字的盒子
        drawNumbers(canvas); //绘制填入的数字或者笔记内容
        Paint selected = new Paint();

        selected.setColor(getResources().getColor(R.color.puzzle_selected));
        canvas.drawRect(selectionRect, selected);
        drawGridLines(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(LOG_TAG, "onKeyDown:keycode=" + keyCode + ",event=" + event);
        switch (keyCode) {
            // Space acts like 0, which setSelectAnswer passes to the helper as the value for the
            // selected cell.
            case KeyEvent.KEYCODE_SPACE:
                setSelectAnswer(0);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                setSelection(selectedX, selectedY - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                setSelection(selectedX, selectedY + 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                setSelection(selectedX - 1, selectedY);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                setSelection(selectedX + 1, selectedY);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // This case breaks instead of returning true, so the key still reaches the default
                // View handling below and its result is returned.
                refreshCell(selectedX, selectedY);
                break;
            case KeyEvent.KEYCODE_0:
                setSelectAnswer(0);
                return true;
            case KeyEvent.KEYCODE_1:
                setSelectAnswer(1);
                return true;
            case KeyEvent.KEYCODE_2:
                setSelectAnswer(2);
                return true;
            case KeyEvent.KEYCODE_3:
                setSelectAnswer(3);
                return true;
            case KeyEvent.KEYCODE_4:
                setSelectAnswer(4);
                return true;
            case KeyEvent.KEYCODE_5:
                setSelectAnswer(5);
                return true;
            case KeyEvent.KEYCODE_6:
                setSelectAnswer(6);
                return true;
            case KeyEvent.KEYCODE_7:
                setSelectAnswer(7);
                return true;
            case KeyEvent.KEYCODE_8:
                setSelectAnswer(8);
                return true;
            case KeyEvent.KEYCODE_9:
                setSelectAnswer(9);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the screen, not from the measure specs, so the view is always square
        // whatever the parent allows.
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext());
        int size = Math.min(width, height);
        size = size * 95 / 100;
        // Example: a 1080×2400 screen has ratio 2.22, so neither branch applies and size =
        // 1080*95/100 = 1026. A 1080×1920 screen (ratio 1.78) gets 1080*88/100 = 950. A 1536×2048
        // screen (ratio 1.33) gets 1536*78/100 = 1198.
        float ratio = (float) Math.max(width, height) / (float) Math.min(width, height);
        if (ratio < 1.5) {
            size = Math.min(width, height) * 78 / 100;
        } else if (ratio < 1.8) {
            size = Math.min(width, height) * 88 / 100;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Log.d(LOG_TAG, "onRestoreInstanceState");
        // The cast assumes the state was produced by onSaveInstanceState below, which always
        // returns a Bundle wrapping the superclass state.
        Bundle bundle = (Bundle) state;
        setSelection(bundle.getInt(KEY_SEL_X), bundle.getInt(KEY_SEL_Y));
        super.onRestoreInstanceState(bundle.getParcelable(KEY_VIEW_STATE));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under KEY_VIEW_STATE, so it can be handed back unchanged
        // on restore.
        Parcelable p = super.onSaveInstanceState();
        Log.d(LOG_TAG, "onSavedInstanceState");
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEL_X, selectedX);
        bundle.putInt(KEY_SEL_Y, selectedY);
        bundle.putParcelable(KEY_VIEW_STATE, p);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int viewWidth, int viewHeight, int oldw, int oldh) {
        Log.d(LOG_TAG, "onSizeChanged:viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
        Log.d(LOG_TAG, "onSizeChanged:oldw=" + oldw + ",oldh=" + oldh);
        // Cells are square and based on the shorter side. With a 1026-pixel view, each cell is 114
        // pixels.
        int length;
        if (viewWidth < viewHeight) {
            length = viewWidth;
        } else {
            length = viewHeight;
        }
        itemWidth = length / 9f;
        itemHeight = length / 9f;
        // The selection rectangle is in pixels, so it must be rebuilt when the cell size changes,
        // or the highlight would stay at the old scale.
        computeCellRect(selectedX, selectedY, selectionRect);
        Log.d(LOG_TAG, "onSizeChanged:itemWidth" + itemWidth + ",itemHeight" + itemHeight);
        super.onSizeChanged(viewWidth, viewHeight, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press selects a cell; moves and releases go to default handling.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        // Truncating division maps pixels to cells. With 114-pixel cells, x = 250 gives 250/114 =
        // 2.19, so column 2.
        setSelection((int) (event.getX() / itemWidth), (int) (event.getY() / itemHeight));
        refreshCell(selectedX, selectedY);
        callBack.onCellSelected(selectedX, selectedY);
        Log.d(LOG_TAG, "onTouchEvent:x" + selectedX + ",y" + selectedY);
        return true;
    }

    /**
     * The helper's setValue decides whether the value is accepted; a rejected value only triggers
     * a toast, and the follow-up checks still run.
     */
    public void setSelectAnswer(int tile) {
        Log.d(LOG_TAG, "selectedTile:invalid:" + tile);
        if (model.setValue(selectedX, selectedY, tile)) {
            invalidate();
        } else {
            Log.d(LOG_TAG, "setSelectAnswer:invalid " + tile);
            ToastUtils.showShortToast(getContext(), "当前位置不可填入数字" + tile);
        }
        if (autoDraftMode) {
            saveModel();
        }
        // The callback is invoked whenever the selected cell's lockIsRight flag is set after the
        // attempt.
        if (getCellModel(selectedX, selectedY).lockIsRight) {   //填对了
            callBack.onWrongAnswer(selectedX, selectedY);
        }
        // Checked after every entry, so onPuzzleSolved fires on the entry that fills the last
        // empty cell, and again on any later entry while all cells stay filled.
        if (isSolved()) {
            callBack.onPuzzleSolved();
        }

    }

    /**
     * Shades the selected row and column, then the rest of the selected 3×3 box. The selected cell
     * itself is skipped, because its colour comes from the selection layer.
     */
    private void drawHighlights(Canvas canvas) {
        Paint highlights = new Paint();

        int highlightColor = getResources().getColor(R.color.curwork_bgcolor);
        Rect r = new Rect();
        for (int i = 0; i < 9; i++) {
            if (i != selectedX) {
                computeCellRect(i, selectedY, r);
                highlights.setColor(highlightColor);
                canvas.drawRect(r, highlights);
            }
        }
        for (int i = 0; i < 9; i++) {
            if (i != selectedY) {
                computeCellRect(selectedX, i, r);
                highlights.setColor(highlightColor);
                canvas.drawRect(r, highlights);
            }
        }

        // Snaps the selection to its box. Example: selectedX = 4 gives columns 3..5, and selectedY
        // = 7 gives rows 6..8.
        int startX = selectedX < 3 ? 0 : selectedX < 6 ? 3 : 6;
        int endX = selectedX < 3 ? 2 : selectedX < 6 ? 5 : 8;
        int startY = selectedY < 3 ? 0 : selectedY < 6 ? 3 : 6;
        int endY = selectedY < 3 ? 2 : selectedY < 6 ? 5 : 8;
        for (int i = startX; i <= endX; i++) {
            for (int j = startY; j <= endY; j++) {
                // Cells on the selected row or column were already painted by the two loops above.
                if (i == selectedX || j == selectedY) {
                    continue;
                }
                computeCellRect(i, j, r);
                highlights.setColor(highlightColor);
                canvas.drawRect(r, highlights);
            }
        }

    }

    /**
     * Does nothing unless the selected cell holds an input number. Otherwise, every other cell
     * with the same input number gets the match colour.
     */
    private void drawSameNumbers(Canvas canvas) {
        Rect r = new Rect();
        Paint same = new Paint();
        int color = getResources().getColor(R.color.sdboxcolor_select_number);

        ShuDuItem current = getCurItemModel();
        if (current.getInputNumber() <= 0) {
            return;
        }
        for (int currentX = 0; currentX < 9; currentX++) {
            for (int currentY = 0; currentY < 9; currentY++) {
                ShuDuItem itemModel = model.getCell(currentX, currentY);
                int number = itemModel.getInputNumber();
                if (number <= 0) {
                    continue;
                }
                // Identity is compared through the items' own column and row, not the loop
                // indices.
                if (!(itemModel.getColumn() == current.getColumn() && itemModel.getRow() == current.getRow()) && number == current.getInputNumber()) {
                    computeCellRect(currentX, currentY, r);
                    same.setColor(color);
                    canvas.drawRect(r, same);
                }

            }
        }

    }

    /**
     * Interior lines are drawn as light pairs one lineWidth apart. Box borders at cells 3 and 6
     * are drawn dark, three pixels wide, over them.
     */
    private void drawGridLines(Canvas canvas) {
        Paint dark = new Paint();
        dark.setStrokeWidth(lineWidth);
        dark.setColor(getResources().getColor(R.color.puzzle_dark));

        Paint light = new Paint();
        light.setStrokeWidth(lineWidth);
        light.setColor(getResources().getColor(R.color.puzzle_light));

        for (int i = 1; i < 9; i++) {
            canvas.drawLine(0, i * itemHeight, getWidth(), i * itemHeight, light);
            canvas.drawLine(0, i * itemHeight + lineWidth, getWidth(), i * itemHeight + lineWidth, light);
            canvas.drawLine(i * itemWidth, 0, i * itemWidth, itemHeight * 9, light);
            canvas.drawLine(i * itemWidth + lineWidth, 0, i * itemWidth + lineWidth, itemHeight * 9, light);
        }

        // Outer border: these four dark lines frame the board after the interior lines.
        canvas.drawLine(1, 1, getWidth(), 1, dark);
        canvas.drawLine(1, 1, 1, itemHeight * 9 + lineWidth, dark);
        canvas.drawLine(9 * itemWidth - lineWidth - 3, 0, 9 * itemWidth - lineWidth - 3, itemHeight * 9, dark);
        canvas.drawLine(0, 9 * itemHeight - lineWidth - 1, itemHeight * 9, itemHeight * 9 - lineWidth - 1, dark);

        for (int i = 3; i < 9; i += 3) {
            canvas.drawLine(0, i * itemHeight, getWidth(), i * itemHeight, dark);
            canvas.drawLine(0, i * itemHeight + 1, getWidth(), i * itemHeight + 1, dark);
            canvas.drawLine(0, i * itemHeight + 2, getWidth(), i * itemHeight + 2, dark);
            canvas.drawLine(i * itemWidth, 0, i * itemWidth, itemHeight * 9, dark);
            canvas.drawLine(i * itemWidth + 1, 0, i * itemWidth + 1, itemHeight * 9, dark);
            canvas.drawLine(i * itemWidth + 2, 0, i * itemWidth + 2, itemHeight * 9, dark);
        }
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel rather than truncating.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Only the count of cells whose input number is positive decides the result: true exactly when
     * all 81 have one.
     */
    public boolean isSolved() {
        boolean isAllRight = false;
        int hasNumber = 0;
        for (int i = 0; i < 9; ++i) {
            for (int j = 0; j < 9; ++j) {
                if (model.getCell(j, i).getInputNumber() > 0) {
                    ++hasNumber;
                }
            }
        }

        if (hasNumber == 81) {
            isAllRight = true;
        }
        LogUtil.debug(LOG_TAG + " isAllRight=" + isAllRight + " hasNumber=" + hasNumber);
        return isAllRight;
    }

    /**
     * Fills every cell with no input number. It runs after drawBackgroundCells, so in cells
     * without an input number this fill replaces the no-candidate colour.
     */
    private void drawEmptyCells(Canvas canvas) {
        Rect r = new Rect();
        Paint noNumber = new Paint();
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                ShuDuItem itemModel = model.getCell(x, y);

                if (itemModel.getInputNumber() > 0) {
                    continue;
                }

                computeCellRect(x, y, r);
                noNumber.setColor(getResources().getColor(R.color.sdboxcolor_empty_number));
                canvas.drawRect(r, noNumber);
            }
        }
    }

    /**
     * Receives selection changes, candidate sets for the number pad, the lockIsRight notification
     * from setSelectAnswer, and completion of the board.
     */
    public interface SuDuCallBack {
        void onCellSelected(int x, int y);

        void onCandidatesChanged(int[] candidateSet);

        void onWrongAnswer(int x, int y);

        void onPuzzleSolved();
    }

    public ShuDuItem getCellModel(int x, int y) {
        return model.getCell(x, y);
    }

    public void setCellModel(int x, int y, ShuDuItem puzzleCell) {
        model.setCell(x, y, puzzleCell);
    }

    /**
     * Converts a cell index to pixels, truncating to int. With 114-pixel cells, cell (2, 3)
     * becomes left 228, top 342, right 342, bottom 456.
     */
    private void computeCellRect(int cellX, int cellY, Rect rect) {
        float left = cellX * itemWidth;
        float top = cellY * itemHeight;
        rect.set((int) left, (int) top, (int) (left + itemWidth), (int) (top + itemHeight));
    }

    private void drawNumbers(Canvas canvas) {
        int colorInit = getResources().getColor(R.color.sdnumtxtcolor_init);
        int colorInput = getResources().getColor(R.color.sdnumtxtcolor_input);
        int colorRight = getResources().getColor(R.color.sdnumtxtcolor_right);
        int colorWrong = getResources().getColor(R.color.sdnumtxtcolor_wrong);
        int colorDraft = getResources().getColor(R.color.sdnumtxtcolor_draft);
        int colorSame = getResources().getColor(R.color.white);

        ShuDuItem current = getCurItemModel();
        Paint numbers = new Paint(Paint.ANTI_ALIAS_FLAG);
        numbers.setColor(colorInit);
        numbers.setStyle(Paint.Style.FILL);
        //主数字设置大小占九宫格格子大小比例
        float titleRatio = 0.55f;
        // 笔记数字设置大小占九宫格格子大小比例
        float draftRatio = 1.0f;
        numbers.setTextSize(itemHeight * titleRatio);
        numbers.setTextScaleX(itemWidth / itemHeight);
        numbers.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = numbers.getFontMetrics();
        float centerX = itemWidth / 2;
        // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down to centre the glyph vertically in the cell.
        float centerY = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int currentX = 0; currentX < 9; ++currentX) {
            for (int currentY = 0; currentY < 9; ++currentY) {
                ShuDuItem itemCell = model.getCell(currentX, currentY);

                //1.绘制题目（固定）数字 或者 用户选择的正确答案数字，
                if (itemCell.initNumber > 0 || itemCell.inputNumber > 0) {
                    int color = 0;
                    // Matching numbers in other cells are drawn white, to stand out on the match
                    // fill from drawSameNumbers; the selected cell keeps the given-number colour.
                    if (current.inputNumber > 0 && current.inputNumber == itemCell.inputNumber) {
                        if ((current.column != itemCell.column || current.row != itemCell.row)) {
                            color = colorSame;
                        } else {
                            color = colorInit;
                        }
                    } else if (itemCell.initNumber > 0) {  //绘制题目（固定）数字
                        color = colorInit;
                    } else if (itemCell.inputNumber > 0) {  //绘制用户正确答案数字
                        color = itemCell.lockIsRight ? colorRight : colorInput;
                    } else {
                        color = colorInput;
                    }
                    numbers.setColor(color);
                    // The text is always the item's input number, even for cells reached through
                    // initNumber.
                    canvas.drawText(itemCell.getInputNumber() + "", currentX * itemWidth + centerX, currentY * itemHeight + centerY, numbers);
                    continue;
                }
                //2.绘制有笔记内容的单元格数字 （标题数字上面画笔记内容）
                if ((draftMode || autoDraftMode) && itemCell.getDraftNumbers() != null && itemCell.getDraftNumbers().size() > 0) {
                    Paint drafts = new Paint(Paint.ANTI_ALIAS_FLAG);
                    drafts.setColor(colorInit);
                    drafts.setStyle(Paint.Style.FILL);
                    // Note digits are a third of the cell height, so three fit across and down.
                    drafts.setTextSize(itemHeight / 3 * draftRatio);
                    drafts.setTextScaleX(itemWidth / itemHeight);
                    drafts.setTextAlign(Paint.Align.CENTER);
                    for (Integer draftNumber : itemCell.getDraftNumbers()) {
                        float draftCenterX = model.getCellCenterX(draftNumber, currentX, itemWidth);
                        float draftCenterY = model.getCellCenterY(draftNumber, currentY, itemHeight);
                        LogUtil.debug("drawdraft draftX=" + draftCenterX + "  draftY=" + draftCenterY + "  draftNumber=" + draftNumber);
                        canvas.drawText(draftNumber + "", draftCenterX, draftCenterY, drafts);
                    }
                }
            }
        }
    }

    /**
     * Entry point for the on-screen number pad. Given cells ignore it. In draft mode it toggles
     * clickNumber in the cell's notes. Otherwise it refuses numbers the caller marks as
     * unavailable, and passes the rest to setSelectAnswer.
     */
    public void doAnswerClick(int clickNumber, boolean isNumberCanClick) {
        ShuDuItem shuDuItem = getCurItemModel();
        if (shuDuItem.getInitNumber() > 0) {
            LogUtil.debug(LOG_TAG + "doAnswerClick 当前选择为题目数字");
            return;
        }
        LogUtil.debug(LOG_TAG + "doAnswerClick isDraftState=" + draftMode + "  clickNumber=" + clickNumber);
        //草稿模式
        if (draftMode) {
            // Notes are not edited on a cell that already has an answer.
            if (shuDuItem.getInputNumber() > 0) {
                LogUtil.debug(LOG_TAG + "doAnswerClick 草稿模式下方框已有数字");
                return;
            }
            List<Integer> draftNumbers = shuDuItem.getDraftNumbers();
            if (draftNumbers == null) {
                draftNumbers = new ArrayList<>();
            }
            // Removal goes through Integer.valueOf so that List.remove(Object) is used; passing
            // the int would remove by index.
            if (draftNumbers.contains(clickNumber)) {
                draftNumbers.remove(Integer.valueOf(clickNumber));
            } else {
                draftNumbers.add(clickNumber);
            }
            shuDuItem.setDraftNumbers(draftNumbers);
            model.setCell(selectedX, selectedY, shuDuItem);
            invalidate();
            notifyCandidates();
            return;
        }
        if (!isNumberCanClick) {
            ToastUtils.showShortToast(getContext(), "温馨提示：该数字已被其他位置使用");
            return;
        }
        setSelectAnswer(clickNumber);
    }

    /**
     * Clears in two steps: the first erase removes the answer, and a second erase on the now-empty
     * cell removes its notes.
     */
    public void eraseCell() {
        ShuDuItem shuDuItem = getCurItemModel();
        if (shuDuItem.initNumber > 0) {
            ToastUtils.showShortToast(getContext(), "题目数据不可擦除");
            return;
        }
        if (shuDuItem.getInputNumber() > 0) {   //清空用户填的数字
            shuDuItem.setInputNumber(0);
        } else {  //清空笔记数字
            shuDuItem.setDraftNumbers(null);
        }
        model.setCell(selectedX, selectedY, shuDuItem);
        // Candidates are recomputed before notes are regenerated, because the cleared cell frees
        // digits for its neighbours.
        model.updateCandidates();
        if (autoDraftMode) {    //自动笔记模式，自动填写笔记
            saveModel();
        }
        invalidate();
    }

    /**
     * Despite the name, this only asks the helper to regenerate candidate notes.
     */
    public void saveModel() {
        model.fillCandidates();
    }

    /**
     * Marks dead ends: cells without a given or correct number, without any input, and with an
     * empty candidate list get the no-number colour.
     */
    private void drawBackgroundCells(Canvas canvas) {
        Rect r = new Rect();
        Paint noNumberPaint = new Paint();
        int color0 = getResources().getColor(R.color.suboxcolor_no_number);
        int color1 = getResources().getColor(R.color.suboxcolor_1_number);
        int color2 = getResources().getColor(R.color.suboxcolor_2_number);
        for (int currentX = 0; currentX < 9; currentX++) {
            for (int currentY = 0; currentY < 9; currentY++) {
                ShuDuItem itemModel = model.getCell(currentX, currentY);
                if (itemModel.getInitNumber() > 0) {
                    continue;
                }
                // A correct answer is skipped here; an incorrect one is skipped by the input check
                // below.
                if (itemModel.getInputNumber() > 0 && itemModel.getInputNumber() == itemModel.getRightNumber()) {
                    continue;
                }
                List<Integer> candidates = model.getCandidates(currentX, currentY);
                int candidatesSize = candidates == null ? 0 : candidates.size();
                if (candidatesSize > 0 || itemModel.getInputNumber() > 0) {//有候选数字或者有填写答案的跳过
                    continue;
                }

                computeCellRect(currentX, currentY, r);
                noNumberPaint.setColor(color0);
                canvas.drawRect(r, noNumberPaint);

            }
        }
    }
}
