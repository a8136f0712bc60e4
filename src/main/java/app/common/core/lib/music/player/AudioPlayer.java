/*
 * Contract for a player that holds one source at a time. A source is set first; then play or
 * seekTo loads and starts it, while start, pause, stop and destroy move it between states reported
 * to one StatusListener.
 */
package app.common.core.lib.music.player;

/**
 * Plays one audio source (a URL or a file path) at a time and reports its states.
 */
public interface AudioPlayer {

    void setStatusListener(StatusListener listener);

    /**
     * Sets the source that play and seekTo load; what was playing stops.
     */
    void setDataSource(String source);

    void setSource(String source);

    void setPath(String path);

    /**
     * Resumes a paused source, or loads the source and plays it from the start.
     */
    void play();

    /**
     * Plays the source from the given millisecond, loading it first when needed.
     */
    void seekTo(int millis);

    /**
     * Resumes after pause.
     */
    void start();

    void pause();

    void stop();

    /**
     * Frees the player; a later call loads the source again.
     */
    void destroy();

    boolean isPlaying();

    /**
     * Positions and durations are in milliseconds, the same unit seekTo takes.
     */
    int getCurrentPosition();

    int getDuration();
}
