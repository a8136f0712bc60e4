/*
 * Single callback through which an AudioPlayer reports each new StatusEvent.
 */
package app.common.core.lib.music.player;

/**
 * Told of every state change of an AudioPlayer, on the main thread.
 */
public interface StatusListener {
    void onStatusEvent(StatusEvent event);
}
