package com.brivovel.tiwang.players.xieYinGeng.activity;

import static org.junit.Assert.assertEquals;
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
import com.brivovel.tiwang.xieyin.stamina.TiLiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        TiLiManager.isAddingTiLi = false;
        // the recharge thread makes one last fetch before it stops
        UserTestSupport.waitFor(() -> !recharging());
        NtpServer.stop();
        UserTestSupport.stopBackend();
    }

    @Test
    public void levelOneCostsOnePointAndIsAnswered() {
        TiLiManager.updateTiLiNum(TiLiManager.MAX_TILI);
        XieYinGengActivity activity = open(1);
        PicGuessGameView game = activity.findViewById(R.id.img_guess_game_view);
        assertEquals("有机可乘", game.question.getAnswer1());
        assertEquals("体力：9", ((TextView) activity.findViewById(R.id.tv_tili_num)).getText().toString());

        GridView options = activity.findViewById(R.id.gv_option);
        for (String word : new String[]{"有", "机", "可", "乘"}) {
            pick(game, options, word);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.resultView.isShowing());
    }

    @Test(timeout = 60_000)
    public void firstHotMemeLevelShowsOptionsAndPicture() throws Exception {
        TiLiManager.updateTiLiNum(TiLiManager.MAX_TILI);
        XieYinGengActivity activity = openWithin(9, 30_000);
        PicGuessGameView game = activity.findViewById(R.id.img_guess_game_view);
        assertEquals("无话可说", game.question.getAnswer1());
        GridView options = activity.findViewById(R.id.gv_option);
        assertEquals(21, options.getAdapter().getCount());
        UserTestSupport.waitFor(() -> game.ivQuestion.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyStaminaWaitsForNetworkTime() throws Exception {
        TiLiManager.updateTiLiNum(1);
        open(1).finish();
        // the last point is spent: a recharge period starts at network time
        UserTestSupport.waitFor(() -> TiLiManager.secondsToNextTiLi > 0);

        XieYinGengActivity activity = open(2);
        Button begin = ShadowDialog.getLatestDialog().findViewById(R.id.btn_begin_game);
        assertEquals("返回", begin.getText().toString());

        NtpServer.offsetMillis = 61_000L;
        UserTestSupport.waitFor(() -> TiLiManager.getTiLiNum() == 1);
        // the dialog counts down once a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("开始挑战", begin.getText().toString());
        begin.performClick();
        ShadowLooper.idleMainLooper();
        PicGuessGameView game = activity.findViewById(R.id.img_guess_game_view);
        assertEquals("默默无闻", game.question.getAnswer1());
        assertEquals(0, TiLiManager.getTiLiNum());
    }

    private static boolean recharging() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("TiLiAddingThread")) {
                return true;
            }
        }
        return false;
    }

    private static XieYinGengActivity open(int level) {
        Intent intent = new Intent().putExtra(BGuessActivity.KEY_SELECT_LEVEL, level);
        return Robolectric.buildActivity(XieYinGengActivity.class, intent).setup().get();
    }

    /**
     * The JUnit timeout only interrupts the test thread, which a loop on it (drawing the answer
     * options) never checks: should the level freeze, a watchdog stops the thread and the test fails.
     */
    private static XieYinGengActivity openWithin(int level, long millis) {
        Thread test = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(millis);
                test.stop();
            } catch (InterruptedException opened) {
                // the level opened in time
            }
        });
        watchdog.start();
        try {
            return open(level);
        } catch (ThreadDeath frozen) {
            // stop() also interrupts the thread: clear it, so that the timeout's clean-up runs
            Thread.interrupted();
            throw new AssertionError("level " + level + " froze", frozen);
        } finally {
            watchdog.interrupt();
        }
    }

    private static void pick(PicGuessGameView game, GridView options, String word) {
        for (int i = 0; i < game.wordModels.size(); i++) {
            ImgGuessWordAdapter.WordModel w = game.wordModels.get(i);
            if (!w.hidden && w.text.equals(word)) {
                options.performItemClick(options, i, i);
                return;
            }
        }
        throw new AssertionError("no free option " + word);
    }
}
