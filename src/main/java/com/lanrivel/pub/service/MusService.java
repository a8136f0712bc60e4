/*
 * Background-music service that plays a shared static playlist through an AudioPlayer. It is
 * controlled only by broadcasts, not by start commands or binding. onCreate registers
 * PlayerBroadcastReceiver for receiverAction and builds the player. Each broadcast sets
 * currentState and singlePlay, then pauses, resumes, replaces the list and plays its first entry,
 * stops, or exits. When the player reports a finished track, onStatusEvent either advances through
 * the list or, in single mode, removes the finished URL. currentState, currentUrl and playlist are
 * static, and BaseActivity.onResume reads currentState.
 */
package com.lanrivel.pub.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.core.lib.music.player.AudioPlayer;
import app.common.core.lib.music.player.StatusListener;
import app.common.core.lib.music.player.AudioPlayerImpl;
import app.common.core.lib.music.player.StatusEvent;
import app.ntp.time.LogUtil;
import app.ntp.time.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class MusService extends Service implements StatusListener {

    private static final String TAG = MusService.class.getSimpleName();

    public static final String STATE_EXTRA = "p_state";
    public static final String RULES_EXTRA = "p_ruls";
    public static final String URL_EXTRA = "p_url";
    public static final String SINGLE_EXTRA = "p_isone";

    // 播放
    public static final int STATE_PLAY = 91;

    // 设置列表
    public static final int STATE_SET_LIST = 92;

    // 暂停
    public static final int STATE_PAUSE = 93;

    // 停止
    public static final int STATE_STOP = 94;

    // 退出
    public static final int STATE_EXIT = 95;


    public static String receiverAction = "com.lanrivel.pub.service.MusReceiver";

    /**
     * Starts equal to STATE_EXIT, so before any broadcast arrives, readers see the service as
     * exited.
     */
    public static int currentState = 95;

    // 当前播放的地址
    public static String currentUrl;

    public static List<String> playlist = new ArrayList<>();

    protected AudioPlayer player;

    /**
     * Position advanced by getNextMusicUrl. playFirstMusic reads entry 0 directly and does not
     * touch this index.
     */
    private int playIndex = 0;

    // 单曲播放
    private boolean singlePlay = false;

    private PlayerBroadcastReceiver receiver;

    // 初始化播放器
    private void initPlayer() {
        // An existing player is reused, but this service is always attached again as its status
        // listener, so track-end events reach onStatusEvent.
        if (player == null) {
            player = new AudioPlayerImpl(this);
        }
        player.setStatusListener(this);
    }


    // -------------------- music  播放管理器 ------------------------//

    protected String getFirstMusicUrl() {
        // An empty list yields an empty string, which startPlay treats as nothing to play.
        String musicPath = "";
        if (playlist != null && playlist.size() > 0) {
            musicPath = playlist.get(0);
        }
        LogUtil.debug(TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);
        return musicPath;
    }

    protected String getNextMusicUrl() {
        String musicPath="";
        // The index is incremented before the bounds check, so it wraps: with three entries and
        // playIndex 2, it becomes 3, fails the size test and resets to 0.
        playIndex += 1;
        if (playlist != null && playlist.size() > 0) {
            playIndex = playIndex < 0 ? 0 : playIndex;
            playIndex = playIndex < playlist.size() ? playIndex : 0;

            musicPath = playlist.get(playIndex);
        }
        LogUtil.debug(TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);
        return musicPath;
    }

    // 随机获取前几首中的一首背景音乐
    protected String getRandomMusicUrl() {
        int index = RandomUtil.randomInt(0, 3);
        // Clamps the drawn index to the last entry when the list is shorter; with two entries, an
        // index of 2 becomes 1. An empty list would give -1 here, so callers need a non-empty
        // playlist.
        index = index < playlist.size() ? index : playlist.size() - 1;
        String musicPath = playlist.get(index);
        LogUtil.debug(TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);
        return musicPath;
    }

    protected void playFirstMusic() {
        LogUtil.debug(TAG, "playFirstMusic");
        if (player == null) {
            initPlayer();
        }
        String url = getFirstMusicUrl();
        startPlay(url);
    }

    protected void playNextMusic() {
        LogUtil.debug(TAG, "playNextMusic");
        if (player == null) {
            initPlayer();
        }
        String url = getNextMusicUrl();
        startPlay(url);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (player != null && player.isPlaying()) {
            player.stop();
            player.destroy();
        }

        receiver = new PlayerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(receiverAction);
        // From Android 13 (TIRAMISU), a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }


        initPlayer();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start intents carry no commands, because all control arrives through the receiver.
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    protected void startPlay(String url) {
        if (player == null) {
            initPlayer();
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.error(TAG + "handPlayEvent startPlay 地址为空 url=" + url);
            return;
        }
        // currentUrl is recorded before playback so the track-end handler knows which entry
        // finished.
        currentUrl = url;
        // The current track is stopped before the data source is switched and the new one is
        // started.
        player.stop();
        player.setDataSource(url);
        player.play();
        LogUtil.debug(TAG, "handPlayEvent startPlay=" + url);
    }

    @Override
    public void onStatusEvent(StatusEvent event) {
        int type = event.getType();
        // 6: 播放结束
        if (type == 6) {
            LogUtil.error(TAG, "handPlayEvent PLAYER_END isSinglePlay=" + singlePlay + "  " + currentUrl);
            // In list mode the next entry plays, wrapping to the start. In single mode nothing new
            // is started, and the finished URL is dropped from the playlist only if it is still
            // present.
            if (!singlePlay) {
                playNextMusic();
            } else if (!TextUtils.isEmpty(currentUrl)) {
                boolean isContains = false;
                for (String s : playlist) {
                    if (s.equals(currentUrl)) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    return;
                }
                LogUtil.error(TAG, "handPlayEvent remove1=" + playlist.size());
                // remove(Object) drops only the first matching entry, so a URL listed twice keeps
                // one copy.
                playlist.remove(currentUrl);
                LogUtil.error(TAG, "handPlayEvent remove2=" + playlist.size());
            }
        }
    }


    public class PlayerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra is read as STATE_PLAY. singlePlay is overwritten on every
            // broadcast and defaults to false.
            currentState = intent.getIntExtra(STATE_EXTRA, STATE_PLAY);
            singlePlay = intent.getBooleanExtra(SINGLE_EXTRA, false);
            LogUtil.debug(TAG, "MusReceiver onReceive=" + intent);
            LogUtil.debug(TAG, "MusReceiver state=" + currentState);
            if (currentState == STATE_PAUSE) {
                if (player != null) {
                    player.pause();
                }
            } else if (currentState == STATE_PLAY) {
                if (player != null) {
                    player.play();
                }
            } else if (currentState == STATE_SET_LIST) {
                ArrayList<String> rules = intent.getStringArrayListExtra(RULES_EXTRA);
                String url = intent.getStringExtra(URL_EXTRA);
                if (playlist == null) {
                    playlist = new ArrayList<>();
                }
                // The list is rebuilt as the optional url followed by the rules entries. For
                // example, url A and rules [B, C] give [A, B, C], and A plays first.
                playlist.clear();
                if (!TextUtils.isEmpty(url)) {
                    playlist.add(url);
                }
                if (rules != null && !rules.isEmpty()) {
                    playlist.addAll(rules);
                }
                playFirstMusic();
            } else if (currentState == STATE_STOP) {
                if (playlist != null) {
                    playlist.clear();
                }
                if (player != null) {
                    player.stop();
                    player.destroy();
                    // STOP keeps the service running and nulls the player. A later SET_LIST
                    // rebuilds it through initPlayer, while a plain PLAY does nothing while it is
                    // null.
                    player = null;
                }
            } else if (currentState == STATE_EXIT) {
                if (playlist != null) {
                    playlist.clear();
                }
                if (player != null) {
                    player.stop();
                    player.destroy();
                }
                // EXIT leaves currentState at STATE_EXIT and ends the service, whose onDestroy
                // unregisters this receiver.
                stopSelf();
            }
        }
    }
}
