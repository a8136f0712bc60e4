/*
 * Immutable carrier of one state code from the constants below; getStatus and getType both return
 * that same code.
 */
package app.common.core.lib.music.player;

/**
 * A change of an AudioPlayer's state. 4 (stopped), 5 (error) and 6 (completed) end playback.
 */
public class StatusEvent {

    public static final int PREPARING = 1;
    public static final int PAUSED = 2;
    public static final int PLAYING = 3;
    public static final int STOPPED = 4;
    public static final int ERROR = 5;
    public static final int COMPLETED = 6;

    public final int state;

    public StatusEvent(int state) {
        this.state = state;
    }

    /**
     * Returns the state field unchanged.
     */
    public int getStatus() {
        return state;
    }

    public int getType() {
        return state;
    }
}
