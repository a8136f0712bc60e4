/*
 * Drives XieYinGengActivity under Robolectric against a local backend and an NTP server. setUp
 * starts both, and tearDown stops them. The static stamina fields of TiLiManager are reset around
 * every test, because static state survives from one test to the next in the same JVM. Each test
 * opens a level by putting its number under BGuessActivity.KEY_SELECT_LEVEL, then reads the game
 * view, the option grid or the stamina dialog. tearDown waits for any thread whose class is named
 * TiLiAddingThread to end before it stops the servers.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.players.base.BGuessActivity;
import com.brivovel.tiwang.players.view.PicGuessGameView;
import com.brivovel.tiwang.players.view.helper.ImgGuessWordAdapter;
import com.brivovel.tiwang.players.xieYinGeng.model.XYGQaType;
import com.brivovel.tiwang.xieyin.data.XYGDatabase;
import com.brivovel.tiwang.xieyin.stamina.TiLiManager;

import app.ntp.time.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.NtpServer;

/**
 * Homophone puns: level 1 from the shipped xieyin database (有鸡可乘 → 有机可乘) costs one point of
 * stamina; with none left the stamina dialog waits until network time (the NTP stand-in) gives a
 * point back. Level 9, the first 热梗 level, draws its 21 options from the regeng rows and shows its
 * asset picture.
 */
@RunWith(RobolectricTestRunner.class)
public class XieYinGengActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        NtpServer.start(NtpServer.NTP_PORT);
        TiLiManager.isAddingTiLi = false;
        TiLiManager.secondsToNextTiLi = 0;
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the flag lets the recharge thread leave its loop; waiting for it before
        // NtpServer.stop means its last fetch still gets an answer.
        TiLiManager.isAddingTiLi = false;
        // the recharge thread makes one last fetch before it stops
        UserTestSupport.waitFor(() -> !recharging());
        NtpServer.stop();
        UserTestSupport.stopBackend();
    }

    @Test
    public void levelOneCostsOnePointAndIsAnswered() {
        // Full stamina makes opening a level spend exactly one point, so the label is expected to
        // read 9 after the level opens.
        TiLiManager.updateTiLiNum(TiLiManager.MAX_TILI);
        XieYinGengActivity activity = open(1);
        PicGuessGameView game = activity.findViewById(R.id.img_guess_game_view);
        assertEquals("有机可乘", game.question.getAnswer1());
        assertEquals("体力：9", ((TextView) activity.findViewById(R.id.tv_tili_num)).getText().toString());

        GridView options = activity.findViewById(R.id.gv_option);
        // The answer's characters are clicked in order; pick uses only options that are not
        // hidden, so each click lands on a free cell.
        for (String word : new String[]{"有", "机", "可", "乘"}) {
            pick(game, options, word);
        }
        // Idling the main looper for a second runs the posted or delayed work that shows the
        // result view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.resultView.isShowing());
    }

    @Test
    public void firstHotMemeLevelShowsOptionsAndPicture() throws Exception {
        TiLiManager.updateTiLiNum(TiLiManager.MAX_TILI);
        // the options are drawn from rows 1 to count-1 until 21 differ: fewer would never end
        XYGDatabase db = XYGDatabase.getInstance(RuntimeEnvironment.getApplication());
        Set<String> words = new HashSet<>();
        for (int i = 1; i < db.getTypeQaNum(XYGQaType.regeng); i++) {
            words.addAll(StringUtils.splitToChars(db.getModelByIndex(XYGQaType.regeng, i).getAnswer()));
        }
        // An empty entry would count as one more distinct value without being a real option, so it
        // is dropped before the size check.
        words.remove("");
        assertTrue(words.size() >= 21);
        XieYinGengActivity activity = open(9);
        PicGuessGameView game = activity.findViewById(R.id.img_guess_game_view);
        assertEquals("无话可说", game.question.getAnswer1());
        GridView options = activity.findViewById(R.id.gv_option);
        assertEquals(21, options.getAdapter().getCount());
        // The picture is polled for rather than asserted at once, because it may appear only after
        // setup has returned.
        UserTestSupport.waitFor(() -> game.ivQuestion.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyStaminaWaitsForNetworkTime() throws Exception {
        TiLiManager.updateTiLiNum(1);
        // Opening level 1 spends the only point; finish closes that screen so a second one can be
        // opened.
        open(1).finish();
        // the last point is spent: a recharge period starts at network time
        UserTestSupport.waitFor(() -> TiLiManager.secondsToNextTiLi > 0);

        // With no stamina left, opening level 2 shows the dialog, and its button reads 返回 instead
        // of starting the game.
        XieYinGengActivity activity = open(2);
        Button begin = ShadowDialog.getLatestDialog().findViewById(R.id.btn_begin_game);
        assertEquals("返回", begin.getText().toString());

        // This moves network time 61 seconds ahead, which the test expects to be past the recharge
        // period that started above.
        NtpServer.offsetMillis = 61_000L;
        UserTestSupport.waitFor(() -> TiLiManager.getTiLiNum() == 1);
        // the dialog counts down once a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("开始挑战", begin.getText().toString());
        // Starting level 2 spends the point that was just regained, so the count is expected back
        // at 0.
        begin.performClick();
        ShadowLooper.idleMainLooper();
        PicGuessGameView game = activity.findViewById(R.id.img_guess_game_view);
        assertEquals("默默无闻", game.question.getAnswer1());
        assertEquals(0, TiLiManager.getTiLiNum());
    }

    @Test
    public void turningTheScreenStopsTheOldStaminaUpdates() {
        TiLiManager.updateTiLiNum(TiLiManager.MAX_TILI);
        Intent intent = new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, 1);
        // The controller is kept so that recreate can rebuild the screen as a rotation does.
        ActivityController<XieYinGengActivity> screen = Robolectric.buildActivity(XieYinGengActivity.class, intent).setup();
        XieYinGengActivity old = screen.get();
        // a rotation destroys the screen without finishing it
        screen.recreate();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds after recreate, the destroyed instance's handler must hold no pending
        // message with what 111.
        assertFalse(old.tiliHandler.hasMessages(111));
    }

    private static boolean recharging() {
        // Scans every live thread by simple class name and reports true while any TiLiAddingThread
        // is still alive.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("TiLiAddingThread")) {
                return true;
            }
        }
        return false;
    }

    private static XieYinGengActivity open(int level) {
        Intent intent = new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, level);
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(XieYinGengActivity.class, intent).setup().get();
    }

    private static void pick(PicGuessGameView game, GridView options, String word) {
        for (int i = 0; i < game.wordModels.size(); i++) {
            ImgGuessWordAdapter.WordModel w = game.wordModels.get(i);
            if (!w.hidden && w.text.equals(word)) {
                // The index into wordModels is used as both the grid position and the id, so the
                // two lists are assumed to line up.
                options.performItemClick(options, i, i);
                return;
            }
        }
        // Reached when no visible option has this text, so the failure names the character that
        // could not be picked.
        throw new AssertionError("no free option " + word);
    }
}
