/*
 * Robolectric tests that play the memory-game dialog hosted by a bare Activity. startAnswering
 * shows the dialog, starts a round, and lets the countdown run on the idled main looper. It then
 * presses the begin button a second time to move from memorizing to answering. Both tests depend
 * on that order of steps. Cards are then clicked by their game number, and indexOf turns each
 * number into a grid position, because positions aren't fixed.
 */
package com.brivovel.tiwang.players.jiYiDaShi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The memory game: after the countdown the numbers show, the player answers early, and picking
 * the cards in ascending order wins; a wrong card ends the round.
 */
@RunWith(RobolectricTestRunner.class)
public class JiYiDaShiDialogTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        // A plain Activity, built fresh for each test, gives the dialog its context.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    @Test
    public void cardsPickedInOrderWin() {
        JiYiDaShiDialog.GameDialog game = startAnswering();
        // Numbers are clicked from 1 up to cards.size(). For example, with three cards the
        // positions holding 1, 2 and 3 are clicked in that order.
        for (int number = 1; number <= game.cards.size(); number++) {
            game.gridView.performItemClick(null, indexOf(game, number), 0);
        }

        assertTrue(game.passed);
        assertEquals(JiYiDaShiDialog.GameDialog.STATE_FINISHED, game.gameState);
        assertEquals("挑战成功", game.resultText.getText().toString());
    }

    @Test
    public void wrongCardEndsTheRound() {
        JiYiDaShiDialog.GameDialog game = startAnswering();
        game.gridView.performItemClick(null, indexOf(game, 1), 0);
        // Skipping 2 makes this click wrong. One card has been picked correctly by then, which is
        // why rightNumText reports 1.
        game.gridView.performItemClick(null, indexOf(game, 3), 0);

        assertFalse(game.passed);
        assertEquals("记住数目：1个", game.rightNumText.getText().toString());
    }

    /** Shows the dialog as the post screen does, starts a round and answers early. */
    private JiYiDaShiDialog.GameDialog startAnswering() {
        JiYiDaShiDialog.GameDialog game =
                (JiYiDaShiDialog.GameDialog) JiYiDaShiDialog.showGameDialog(host, null);
        game.beginButton.performClick();
        // two countdown steps of 1.5 s, then the numbers show
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(JiYiDaShiDialog.GameDialog.STATE_MEMORIZING, game.gameState);
        // The second press ends the memorizing phase early, so the test doesn't have to wait for
        // the memorizing time to run out.
        game.beginButton.performClick();
        // Idles the looper so the switch to the answering state is processed before the state is
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(JiYiDaShiDialog.GameDialog.STATE_ANSWERING, game.gameState);
        return game;
    }

    /**
     * Searches the dialog's cards in order for the one carrying the given number. A number that is
     * missing fails the test with an AssertionError instead of clicking a wrong position.
     */
    private static int indexOf(JiYiDaShiDialog.GameDialog game, int number) {
        for (int i = 0; i < game.cards.size(); i++) {
            if (game.cards.get(i).getGameNumber() == number) {
                return i;
            }
        }
        throw new AssertionError("no card " + number);
    }
}
