/*
 * Builds a grid of TextView cells for an idiom-chaining puzzle, fills it from a level, and tracks
 * which cell is selected while the player places answers. initView or setGridSize must run before
 * setData, because setData and every other method read cells. Each cell keeps its data in view
 * tags: its grid row and column, the idioms through it, its correct character, its State and the
 * answer placed there. Taps go through CellClickListener to onCellClick, which empties and selects
 * the cell. setAnswer writes into the selected cell, checks the crossing idioms, notifies
 * chainListener and moves to the next empty cell.
 */
package com.brivovel.tiwang.players.idiomjielong.view;

import com.github.florent37.viewanimator.ViewAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ntp.time.LogUtils;
import app.music.player.TipSoundPlayer;
import app.image2.ScreenUtils;
import app.utils.device.AlertPreferenceUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLong;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongAnswer;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongLevel;
import com.brivovel.tiwang.players.idiomjielong.model.IdiomJieLongPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成语接龙描述：
 */
public class JieLongGameView extends RelativeLayout {

    private final static String TAG = JieLongGameView.class.getSimpleName();
    /**
     * Percent of the screen width the grid uses on tablets; for example, a 1080 px wide screen
     * gives a 648 px wide grid.
     */
    public static final int LARGE_SCREEN_PERCENT = 60;
    /**
     * Changing these fields alone does not resize anything; setGridSize rebuilds the cell array
     * and the views.
     */
    public int rowCount = 10;
    public int columnCount = 10;
    /**
     * Pixel gap between neighbouring cells, used both in the width calculation and as the margin
     * set on each cell.
     */
    public int cellGap = 3;

    public int horizontalPadding = 10;
    public int verticalPadding = 10;

    /**
     * Indexed [row][column] with row 0 at the top; allocated here for the default 10 by 10 but
     * empty until initView fills it.
     */
    public TextView[][] cells = new TextView[rowCount][columnCount];

    public List<IdiomJieLong> idioms = new ArrayList<>();
    /**
     * Maps an idiom's sequence to its cells in the order of its positions; a cell where two idioms
     * cross appears in both lists.
     */
    public Map<Integer, List<TextView>> cellsBySequence = new HashMap<>();

    public float scale = 0;
    private RelativeLayout gridLayout;
    private TipSoundPlayer clickSound;// 点击播放音效
    /**
     * Ids given to each new cell so RelativeLayout rules can refer to it. The grid container takes
     * the value just below the first, so it never shares an id with a cell.
     */
    private int nextViewId = 123456;

    /**
     * Grid coordinates of the selected cell; moveSelection stores the old pair in prevRow and
     * prevColumn before changing them.
     */
    public int curRow;
    public int curColumn;

    /**
     * selectNextEmptyCell compares prevRow with curRow to tell whether the last move stayed within
     * a row.
     */
    public int prevRow;
    public int prevColumn;

    private Context context;

    public JieLongGameView(Context context) {
        super(context);
        init(context);
    }

    public JieLongGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JieLongGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 方块点击的listener
    public ChainListener chainListener;

    /**
     * 执行点击方块
     */
    final void onCellClick(View view, int dangRow, int dangColumn) {

        // The listener is told before anything below changes, so it still sees the cell's old
        // text.
        playClickSound();
        if (chainListener != null) {
            chainListener.onItemClick(view, dangRow, dangColumn);
        }

        TextView dangItem = (TextView) view;
        LogUtils.debug(TAG, TAG + " doItemOnClick点击 " + dangRow + " " + dangColumn + " " + dangItem.getText());

        // 当前输入的内容
        if (!(TextUtils.isEmpty(dangItem.getText()))) {
            // Tapping a filled cell empties it, so the player can retry that square.
            dangItem.setText("");

        }


        // Every idiom through this cell is reset. Cells that can't be tapped go back to SHOW, and
        // editable cells in INPUT, SELECT or RIGHT drop to INPUT, so an idiom shown as right loses
        // that look once one of its cells is emptied.
        List<IdiomJieLong> tagIdiomList = (List<IdiomJieLong>) view.getTag(R.id.id_tag_idiom);
        if (tagIdiomList != null) {
            LogUtils.debug(TAG, TAG + " setAnswer tagIdiomList=" + tagIdiomList.size());
            for (IdiomJieLong item : tagIdiomList) {
                List<TextView> sqItemList = cellsBySequence.get(item.getSequence());
                for (TextView ittextView : sqItemList) {

                    JieLongViewHelper.State itemState = (JieLongViewHelper.State) ittextView.getTag(R.id.id_tag_state);
                    LogUtils.debug(TAG, TAG + " setAnswer itemState=" + itemState + "  " + ittextView.isClickable());
                    if (!ittextView.isClickable()) {// 需要显示的灰色背景点
                        JieLongViewHelper.setState(JieLongViewHelper.State.SHOW, ittextView);
                    } else if (itemState == JieLongViewHelper.State.INPUT || itemState == JieLongViewHelper.State.SELECT || itemState == JieLongViewHelper.State.RIGHT) {
                        // 可填写的格子恢复为输入状态
                        JieLongViewHelper.setState(JieLongViewHelper.State.INPUT, ittextView);
                    }
                }
            }
        }

        // Only the background changes here, not the State tag, so the cell's stored state stays as
        // the loop above left it.
        dangItem.setBackgroundResource(R.drawable.item_jielong_select);
        // The previously selected cell gets its plain background back, unless the player tapped
        // the same cell again.
        if (dangItem != cells[curRow][curColumn]) {
            // 把上次点击的选中框的 边框干掉
            cells[curRow][curColumn].setBackgroundResource(R.drawable.item_jielong_idiom);
        }
        // 当前选中的框
        moveSelection(dangRow, dangColumn);
    }

    /**
     * Plays the tap sound only when the sound setting is on.
     */
    private void playClickSound() {
        if (AlertPreferenceUtils.isSoundEnabled(context)) {
            clickSound.playSound(R.raw.click);// 点击音效
        }
    }

    /**
     * Moves the selection after an answer is placed, and does nothing once every cell is correct.
     * When the current cell is shared by several idioms, it keeps the direction of the last move.
     * If curRow equals prevRow, it picks the idiom whose first cell lies in curRow; otherwise it
     * picks the one whose first cell lies in curColumn. If none matches, it keeps the first idiom
     * in the tag list.
     */
    private void selectNextEmptyCell() {
        boolean allCorrect = isAllAnswered();
        List<IdiomJieLong> tagIdiomList = (List<IdiomJieLong>) getCurTextView().getTag(R.id.id_tag_idiom);
        if (!allCorrect) {
            IdiomJieLong curIdiom = tagIdiomList.get(0);
            boolean changeHor = curRow == prevRow;// 上次是否横向移动
            if (tagIdiomList.size() > 1) {
                for (IdiomJieLong idiom : tagIdiomList) {

                    List<TextView> textViewList = cellsBySequence.get(idiom.getSequence());
                    int rowx = (int) textViewList.get(0).getTag(R.id.id_tag_rowx);
                    int cloumy = (int) textViewList.get(0).getTag(R.id.id_tag_cloumy);
                    if (changeHor ? (rowx == curRow) : (cloumy == curColumn)) {
                        curIdiom = idiom;
                        break;
                    }
                }
            }
            // Selects the first empty cell of the chosen idiom in position order. If the idiom has
            // none, it takes the first empty cell anywhere, in HashMap iteration order, which
            // HashMap does not guarantee.
            List<TextView> textViewList = cellsBySequence.get(curIdiom.getSequence());
            boolean found = false;
            for (TextView view : textViewList) {
                if (TextUtils.isEmpty(view.getText().toString())) {
                    setCurSelectView(view);
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (Map.Entry<Integer, List<TextView>> entry : cellsBySequence.entrySet()) {
                    textViewList = entry.getValue();
                    for (TextView textView : textViewList) {
                        if (TextUtils.isEmpty(textView.getText().toString())) {
                            setCurSelectView(textView);
                            return;
                        }
                    }
                }

            }
        }
    }

    /**
     * True only if every cell of every idiom holds exactly its correct character; the labelled
     * break stops at the first empty or wrong cell. Shown cells pass because setData wrote their
     * correct text. With no idioms loaded the map is empty and the result is true.
     */
    public boolean isAllAnswered() {
        boolean allCorrect = true;
        outer:
        for (Map.Entry<Integer, List<TextView>> entry : cellsBySequence.entrySet()) {
            List<TextView> textViewList = entry.getValue();
            for (TextView textView : textViewList) {
                String correctAnser = (String) textView.getTag(R.id.id_tag_righttext);
                String curAnswer = textView.getText().toString();
                if (TextUtils.isEmpty(curAnswer) || !curAnswer.equals(correctAnser)) {
                    allCorrect = false;
                    break outer;
                }
            }
        }
        return allCorrect;
    }

    /**
     * 问题回填核心：
     */
    public void setAnswer(IdiomJieLongAnswer chainAnswer) {
        // Works on the currently selected cell, so a cell must be selected before the call.
        TextView dangItem = getCurTextView();
        // 出去掉之前view设置的chatanswer
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // An answer, identified by its position field, may be tagged on only one cell, so
                // any other cell tagged with the same position loses that tag before this cell
                // takes it.
                IdiomJieLongAnswer answer = (IdiomJieLongAnswer) cells[i][j].getTag(R.id.id_tag_chainanswer);
                if (answer != null && answer.position == chainAnswer.position) {
                    cells[i][j].setTag(R.id.id_tag_chainanswer, null);// 同一个答案只对应一个格子
                    LogUtils.debug(TAG, TAG + " setAnswer 去除之前view设置了该答案的tag");
                }
            }
        }
        // 当前view设置chainanswer
        dangItem.setTag(R.id.id_tag_chainanswer, chainAnswer);
        dangItem.setText(chainAnswer.text);
        LogUtils.debug(TAG, TAG + " setAnswer curSelectedRow=" + curRow + " + curSelectdCloumn=" + curColumn + " chainAnswer=" + chainAnswer);
        // idiom
        List<IdiomJieLong> tagIdiomList = (List<IdiomJieLong>) dangItem.getTag(R.id.id_tag_idiom);
        // A cell outside every idiom has no list; then nothing is checked and the selection stays
        // where it is.
        if (tagIdiomList != null && tagIdiomList.size() > 0) {
            LogUtils.debug(TAG, TAG + " setAnswer tagIdiomList=" + tagIdiomList.size());
            // Collects every idiom through this cell that is fully correct after this answer;
            // filling the last empty crossing cell reports both idioms in one callback.
            List<IdiomJieLong> answeredIdioms = new ArrayList<>();
            for (IdiomJieLong tagItem : tagIdiomList) {
                List<TextView> items = cellsBySequence.get(tagItem.getSequence());
                boolean allCorrect = true;
                for (TextView item : items) {
                    String correctAnser = (String) item.getTag(R.id.id_tag_righttext);
                    String curAnswer = item.getText().toString();
                    if (TextUtils.isEmpty(curAnswer) || !curAnswer.equals(correctAnser)) {
                        allCorrect = false;
                    }
                    // The placed cell shows as SELECT, and other INPUT cells have INPUT applied
                    // again. SHOW and RIGHT cells are left alone.
                    JieLongViewHelper.State itemState = (JieLongViewHelper.State) item.getTag(R.id.id_tag_state);
                    if (item == dangItem) {
                        JieLongViewHelper.setState(JieLongViewHelper.State.SELECT, item);
                    } else if (itemState == JieLongViewHelper.State.INPUT) {
                        JieLongViewHelper.setState(JieLongViewHelper.State.INPUT, item);
                    }
                }
                // RIGHT is applied after the inner loop, so it overrides the SELECT just given to
                // the placed cell.
                if (allCorrect) {
                    for (TextView item : items) {
                        JieLongViewHelper.setState(JieLongViewHelper.State.RIGHT, item);
                    }
                    LogUtils.debug(TAG, TAG + " 答对了 " + tagItem.getName());
                    answeredIdioms.add(tagItem);
                }
            }
            // Callbacks run in a fixed order: solved idioms first, then the whole-board callback,
            // and then the selection moves.
            if (chainListener != null && answeredIdioms.size() > 0) {
                LogUtils.debug(TAG, TAG + " 回调回答正确 " + answeredIdioms.size());
                chainListener.onIdiomsSolved(answeredIdioms);
            }
            boolean isAllCorrect = isAllAnswered();
            if (chainListener != null && isAllCorrect) {
                LogUtils.debug(TAG, TAG + " 回调全部回答正确 ");
                chainListener.onAllAnswersCorrect();
            }
            selectNextEmptyCell();
        }
    }

    /**
     * onItemClick gets the tapped cell with its grid row and column. onIdiomsSolved gets the
     * idioms that are complete after one answer. onAllAnswersCorrect fires after an answer when
     * the whole board is correct.
     */
    public interface ChainListener {
        void onAllAnswersCorrect();

        // 点击格子回调
        void onItemClick(View view, int rowx, int cloumnx);

        void onIdiomsSolved(List<IdiomJieLong> idiomList);
    }

    public void setChainListener(ChainListener listener) {
        chainListener = listener;
    }

    /**
     * Returns the current cell to INPUT unless it is RIGHT; a cell with no state tag also becomes
     * INPUT. The new cell's grid coordinates come from its tags, and it is marked SELECT.
     */
    public void setCurSelectView(TextView view) {
        // 取消之前选中的数字颜色
        TextView dangItem = cells[curRow][curColumn];
        if (dangItem != null) {
            JieLongViewHelper.State currentState = (JieLongViewHelper.State) dangItem.getTag(R.id.id_tag_state);
            if (currentState == null || currentState != JieLongViewHelper.State.RIGHT) {
                JieLongViewHelper.setState(JieLongViewHelper.State.INPUT, dangItem);// 恢复为输入状态
            }
        }
        moveSelection((int) view.getTag(R.id.id_tag_rowx), (int) view.getTag(R.id.id_tag_cloumy));
        JieLongViewHelper.setState(JieLongViewHelper.State.SELECT, view);
    }

    public TextView getCurTextView() {
        return cells[curRow][curColumn];
    }


    /**
     * Clears every cell to an empty, untappable DISABLE square, then lays out the level; if the
     * level or its idiom list is null, the board stays blank.
     */
    public void setData(IdiomJieLongLevel jieLongLevel) {

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j].setText("");
                cells[i][j].setClickable(false);
                cells[i][j].setTag(R.id.id_tag_chainanswer, null);
                cells[i][j].setTag(R.id.id_tag_idiom, null);
                cells[i][j].setTag(R.id.id_tag_righttext, null);
                cells[i][j].setVisibility(View.VISIBLE);
                JieLongViewHelper.setState(JieLongViewHelper.State.DISABLE, cells[i][j]);
            }
        }

        if (jieLongLevel == null || jieLongLevel.getIdioms() == null) {
            return;
        }

        idioms.clear();
        cellsBySequence.clear();
        // Each position becomes a cell: its model row is flipped with reverseRow, and the cell
        // records every idiom through it and its correct character. Visible positions show their
        // text as SHOW. Hidden ones start empty, tappable and INPUT, with a listener that carries
        // their grid coordinates.
        for (IdiomJieLong idiom : jieLongLevel.getIdioms()) {
            List<TextView> itemList = new ArrayList<>();
            idioms.add(idiom);
            cellsBySequence.put(idiom.getSequence(), itemList);

            for (IdiomJieLongPosition pos : idiom.getPositions()) {
                int rowX = reverseRow(pos.getRowX());
                int clumY = pos.getCloumnY();
                TextView item = cells[rowX][clumY];


                List<IdiomJieLong> tagIdiomList = (List<IdiomJieLong>) item.getTag(R.id.id_tag_idiom);
                if (tagIdiomList == null) {
                    tagIdiomList = new ArrayList<>();
                }
                // The contains check keeps an idiom from being listed twice on one cell.
                if (!tagIdiomList.contains(idiom)) {
                    tagIdiomList.add(idiom);
                }
                item.setTag(R.id.id_tag_idiom, tagIdiomList);
                item.setTag(R.id.id_tag_righttext, pos.getText());
                // 成语内容
                if (pos.isVisible()) {
                    item.setText(pos.getText());
                    JieLongViewHelper.setState(JieLongViewHelper.State.SHOW, item);
                } else {
                    JieLongViewHelper.setState(JieLongViewHelper.State.INPUT, item);
                    item.setText("");
                    item.setClickable(true);
                    item.setOnClickListener(new CellClickListener(this,rowX,clumY));
                }

                itemList.add(item);
            }
        }

        // 获取第一个可以点击的位置
        curRow = 0;
        curColumn = 0;
        firstInput:
        for (IdiomJieLong idiom : jieLongLevel.getIdioms()) {
            for (IdiomJieLongPosition pos : idiom.getPositions()) {
                if (!pos.isVisible()) {
                    int rowX = reverseRow(pos.getRowX());
                    int clumY = pos.getCloumnY();
                    moveSelection(rowX, clumY);
                    JieLongViewHelper.setState(JieLongViewHelper.State.SELECT, cells[curRow][curColumn]);
                    break firstInput;
                }
            }
        }

        // Every cell fades in over one second, disabled ones included.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                final TextView textView = cells[i][j];
                textView.setVisibility(View.VISIBLE);
                ViewAnimator.animate(textView).duration(1000L).fadeIn().start();
            }
        }


    }

    /**
     * Model rows count from the bottom and grid rows from the top: with 10 rows, model row 0 maps
     * to grid row 9, and model row 9 maps to grid row 0.
     */
    public int reverseRow(int rowx) {
        return rowCount - 1 - rowx;
    }

    /**
     * Creates the sound player with the click and right-answer sounds.
     */
    private void init(final Context context) {
        this.context = context;
        clickSound = new TipSoundPlayer(context,R.raw.click,R.raw.answerright);

    }

    /**
     * Saving the old pair first lets selectNextEmptyCell tell a move along a row from one along a
     * column.
     */
    private void moveSelection(int row, int column) {
        prevRow = curRow;
        prevColumn = curColumn;
        curRow = row;
        curColumn = column;
    }

    /**
     * Cell width is the view width minus both paddings and all gaps, divided by the column count,
     * and height is 97 percent of that width. On a 1080 px phone with 10 columns, 1080 - 20 - 27 =
     * 1033, so cells are 103 px wide and 99 px high. On a tablet the view width first drops to 60
     * percent of the screen.
     */
    public void initView() {
        // 大屏时宽度缩小为屏幕宽度的60%
        boolean isScreenBig = ScreenUtils.isTablet(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int viewWidt = isScreenBig ? screenWidth * LARGE_SCREEN_PERCENT / 100 : screenWidth;
        LogUtils.debug("initView viewWidt" + viewWidt + " screenWidth=" + screenWidth + "  isLarge=" + isScreenBig + " screenWidth=" + screenWidth);
        int leftWidth = viewWidt - horizontalPadding * 2 - cellGap * (columnCount - 1);
        int cololumnWidth = leftWidth / columnCount;
        int frameHeight = (int) (cololumnWidth * 0.97);
        gridLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gridLayout.setId(nextViewId - 1);
        gridLayout.setLayoutParams(params1);
        addView(gridLayout);
        for (int i = 0; i < rowCount; i++) {   // 遍历 行
            for (int j = 0; j < columnCount; j++) {   // 遍历 竖行
                final TextView textView = getTextView();
                cells[i][j] = textView;

                textView.setTag(R.id.id_tag_rowx, i);
                textView.setTag(R.id.id_tag_cloumy, j);

                // The top-left cell is placed by margins. Each later row start sits below the
                // previous row's first cell, and every other cell sits right of its left
                // neighbour, so each rule needs the id of a cell created earlier.
                if (i == 0 && j == 0) {// start
                    // 第一格位置
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cololumnWidth, frameHeight);
                    textView.setLayoutParams(params);
                    params.topMargin = verticalPadding;
                    params.leftMargin = horizontalPadding;
                    gridLayout.addView(textView);// add
                } else {
                    // Since j never reaches columnCount, this holds only for j == 0, the first
                    // cell of each row after the first.
                    if (j % columnCount == 0) { // every row start  竖格子的位置 第一行之后的
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cololumnWidth, frameHeight);
                        params.addRule(RelativeLayout.BELOW, cells[i - 1][0].getId());   // 上一行的位置
                        params.addRule(RelativeLayout.ALIGN_LEFT, cells[i - 1][0].getId());
                        params.topMargin = cellGap;
                        textView.setLayoutParams(params);
                        gridLayout.addView(textView);// add
                    } else {// row   横的格子的位置 第一列之后的
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cololumnWidth, frameHeight);
                        params.addRule(RelativeLayout.RIGHT_OF, cells[i][j - 1].getId());       //左边一个格子的位置
                        params.addRule(RelativeLayout.ALIGN_TOP, cells[i][j - 1].getId());
                        params.leftMargin = cellGap;
                        textView.setLayoutParams(params);
                        gridLayout.addView(textView);// add
                    }
                }
            }
        }
    }

    /**
     * Each new cell starts hidden, empty, untappable and DISABLE, and stays invisible until
     * setData shows it.
     */
    private TextView getTextView() {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_jielong, null);
        textView.setId(nextViewId++);// 相对布局的规则需要用到id

        textView.setClickable(false);//是否可以点击
        textView.setFocusable(false);
        textView.setVisibility(View.INVISIBLE);
        textView.setText("");
        DeviceUtil.applyFont(textView);
        JieLongViewHelper.setState(JieLongViewHelper.State.DISABLE, textView);

        return textView;
    }

    /**
     * Removes all child views, grid container included, and rebuilds them; the new cells stay
     * hidden and blank until setData runs.
     */
    public void setGridSize(int row, int column) {
        this.rowCount = row;
        this.columnCount = column;
        cells = new TextView[rowCount][columnCount];
        removeAllViews();
        initView();
    }

    /**
     * Counts cells in any state but DISABLE whose text is empty. Shown cells hold text, so they
     * never count, while the selected empty cell does.
     */
    public int getNoAnswerCount() {
        int answerCount = 0;
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                String answserText = cells[i][j].getText().toString();
                if (((JieLongViewHelper.State) cells[i][j].getTag(R.id.id_tag_state)) != JieLongViewHelper.State.DISABLE && TextUtils.isEmpty(answserText)) {
                    answerCount++;
                }
            }
        }
        LogUtils.debug(TAG + " 获取没有填写答案的位置个数为：" + answerCount);
        return answerCount;
    }
}
