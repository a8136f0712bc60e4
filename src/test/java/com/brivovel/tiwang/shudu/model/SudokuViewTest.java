/*
 * Generates a puzzle with SuDuGenerator and checks its question against its answer string. It then
 * solves the puzzle by touch on a SudokuView laid out at 900×900 pixels. That makes each cell 100
 * pixels square, and the cell at row r, column c is tapped at its centre. The view reports the
 * solved state both through isSolved and through the callback that sets the solved field.
 */
package com.brivovel.tiwang.shudu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivovel.tiwang.players.ogshudu.model.ShuDuQa;
import com.brivovel.tiwang.shudu.generator.SuDuGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SudokuViewTest {

    /**
     * This is set only by the view's onPuzzleSolved callback, so it shows that the callback fired.
     */
    private boolean solved;

    @Test
    public void generatedPuzzleIsSolvedByFillingTheAnswer() {
        ShuDuQa qa = new SuDuGenerator().generate(5, ShuDuQa.hardTypeChuji);
        String question = qa.getQuestion();
        String answer = qa.getRightAnswer();
        // The grid is stored row by row as 81 characters, so cell (row, col) is at index row * 9 +
        // col.
        assertEquals(81, answer.length());
        int blanks = 0;
        for (int i = 0; i < 81; i++) {
            char q = question.charAt(i);
            // '0' marks a blank, and every given digit must equal the answer at the same index.
            if (q == '0') {
                blanks++;
            } else {
                assertEquals(answer.charAt(i), q);
            }
        }
        // With the hardTypeChuji setting, the test expects between 30 and 35 blanks inclusive.
        assertTrue(blanks >= 30 && blanks <= 35);
        assertValidGrid(answer);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SudokuView view = new SudokuView(activity, new SudokuView.SuDuCallBack() {
            public void onCellSelected(int x, int y) { }
            public void onCandidatesChanged(int[] candidateSet) { }
            public void onWrongAnswer(int x, int y) { }
            public void onPuzzleSolved() { solved = true; }
        });
        activity.setContentView(view);
        // The view is measured and laid out by hand with exact 900 specs, so the 100-pixel cell
        // size the taps depend on is fixed.
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 900, 900);
        view.setPuzzle(question, answer);
        assertFalse(view.isSolved());

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (question.charAt(row * 9 + col) != '0') {
                    continue;
                }
                // For example, row 2, column 4 is tapped at (450, 250), the centre of that cell.
                tap(view, col * 100 + 50, row * 100 + 50);
                // Subtracting '0' turns the answer character into its digit, from 1 to 9.
                view.doAnswerClick(answer.charAt(row * 9 + col) - '0', true);
            }
        }
        assertTrue(view.isSolved());
        assertTrue(solved);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a DOWN event is sent; the test relies on it alone to select the cell.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.onTouchEvent(down);
        down.recycle();
    }

    /**
     * For each i, checks row i, column i and box i together. The box index puts box i at row i/3*3
     * and column i%3*3, and j walks through it as j/3, j%3. For example, i=5 and j=7 give row 5,
     * column 7, which is index 52.
     */
    private static void assertValidGrid(String grid) {
        for (int i = 0; i < 9; i++) {
            boolean[] row = new boolean[10], col = new boolean[10], box = new boolean[10];
            for (int j = 0; j < 9; j++) {
                int r = grid.charAt(i * 9 + j) - '0';
                int c = grid.charAt(j * 9 + i) - '0';
                int b = grid.charAt((i / 3 * 3 + j / 3) * 9 + (i % 3 * 3 + j % 3)) - '0';
                assertFalse(row[r] || col[c] || box[b]);
                row[r] = col[c] = box[b] = true;
            }
        }
    }
}
