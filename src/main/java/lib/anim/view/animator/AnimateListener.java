/*
 * Holds the callback that Animate calls when its whole AnimatorSet ends.
 */
package lib.anim.view.animator;

/**
 * Callbacks of an Animate run.
 */
public interface AnimateListener {

    interface Stop {
        void onStop();
    }
}
