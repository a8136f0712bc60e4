/*
 * Drives one MediaPlayer per load. setDataSource only frees any player and records the source;
 * play or seekTo then call load, which builds a new player, reports PREPARING and prepares it
 * asynchronously, and onPrepared seeks to the saved start and begins playing. mediaPlayer and
 * prepared are the shared state every control and getter checks, and release clears both before
 * freeing the old player. Each callback compares its player with mediaPlayer, so events from a
 * player already replaced or released are dropped.
 */
package app.common.core.lib.music.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import app.ntp.time.LogUtil;

/**
 * AudioPlayer on a MediaPlayer, loading asynchronously. Sources are URLs, file paths or
 * file:///android_asset/ paths.
 */
public class AudioPlayerImpl implements AudioPlayer {

    private static final String TAG = "AudioPlayerImpl";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private MediaPlayer mediaPlayer;
    private StatusListener listener;
    private String source;
    /**
     * True only between onPrepared and the next release; while it is false the controls do nothing
     * and the getters return 0.
     */
    private boolean prepared;
    /**
     * Millisecond to seek to once the pending load is prepared; 0 means playback starts from the
     * beginning.
     */
    private int startAt;

    public AudioPlayerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String source) {
        // Freeing the player first makes the next play load the new source instead of resuming the
        // old one; no STOPPED event is sent here.
        release();
        this.source = source;
    }

    @Override
    public void setSource(String source) {
        setDataSource(source);
    }

    @Override
    public void setPath(String path) {
        setDataSource(path);
    }

    @Override
    public void play() {
        if (mediaPlayer != null && prepared) {
            start();
        } else {
            // There is no prepared player yet (never loaded, still preparing, or released), so a
            // fresh load from 0 replaces even a player that is still preparing.
            load(0);
        }
    }

    @Override
    public void seekTo(int millis) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(millis);
            start();
        } else {
            load(millis);
        }
    }

    @Override
    public void start() {
        // PLAYING is reported only when playback actually switches on, so repeated calls send no
        // duplicate events.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            notifyState(StatusEvent.PLAYING);
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyState(StatusEvent.PAUSED);
        }
    }

    @Override
    public void stop() {
        // stop discards the player, so a later play reloads the source from the start; with no
        // player nothing is reported.
        if (mediaPlayer != null) {
            release();
            notifyState(StatusEvent.STOPPED);
        }
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    private void load(int millis) {
        release();
        // A missing or empty source is reported as ERROR and leaves no player behind.
        if (source == null || source.isEmpty()) {
            notifyState(StatusEvent.ERROR);
            return;
        }
        startAt = millis;
        final MediaPlayer player = new MediaPlayer();
        // The field is set before preparing so the callbacks below can tell this player apart from
        // one created by a later load.
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            if (source.startsWith(ASSET_PREFIX)) {
                android.content.res.AssetFileDescriptor afd =
                        context.getAssets().openFd(source.substring(ASSET_PREFIX.length()));
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                player.setDataSource(context, Uri.parse(source));
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    // Seeking happens before start, so seekTo(30000) on an unloaded source begins
                    // playback at 30 s.
                    if (startAt > 0) {
                        mp.seekTo(startAt);
                    }
                    mp.start();
                    notifyState(StatusEvent.PLAYING);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaPlayer) {
                        notifyState(StatusEvent.COMPLETED);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.error(TAG, "play error what=" + what + " extra=" + extra + " source=" + source);
                    // Every error is logged, but only the current player is released and reported
                    // as ERROR.
                    if (mp == mediaPlayer) {
                        release();
                        notifyState(StatusEvent.ERROR);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            notifyState(StatusEvent.PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.error(TAG, "play failed source=" + source + " " + e);
            release();
            notifyState(StatusEvent.ERROR);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            // The field is cleared before the old player is freed, so its late callbacks fail the
            // mp == mediaPlayer check.
            mediaPlayer = null;
            prepared = false;
            try {
                old.release();
            } catch (Exception e) {
                LogUtil.error(TAG, "release failed " + e);
            }
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStatusEvent(new StatusEvent(state));
        }
    }
}
