/*
 * Builds and starts one AnimatorSet. The builder methods store a duration, one animated property
 * with its values, a slide flag and an optional stop listener. start turns that state into one
 * ObjectAnimator per view. Each effect call overwrites the previous one, and with no effect chosen
 * the run fades alpha from 0 to 1. start does not reset the object, so it can run again with the
 * same settings.
 */
package lib.anim.view.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one property animation on a group of views, e.g.
 * Animate.of(view).duration(300).fadeIn().start(). The last effect chosen wins. fadeIn and appear
 * go from transparent to opaque, fadeOut the other way, enter fades in while sliding up from a
 * quarter of the view's height, translationY moves the views down by the given pixels.
 */
public class Animate {

    private final View[] views;
    private long duration = 300L;
    private String property = "alpha";
    private float[] values = {0f, 1f};
    private boolean slideIn = false;
    private AnimateListener.Stop stopListener;

    private Animate(View... views) {
        // A null varargs array becomes an empty one, so start has nothing to iterate instead of
        // failing.
        this.views = views == null ? new View[0] : views;
    }

    /**
     * of, create, animate and target are interchangeable; each makes a fresh instance with the
     * defaults.
     */
    public static Animate of(View... views) {
        return new Animate(views);
    }

    public static Animate create(View... views) {
        return new Animate(views);
    }

    public static Animate animate(View... views) {
        return new Animate(views);
    }

    public static Animate target(View... views) {
        return new Animate(views);
    }

    public Animate duration(long millis) {
        this.duration = millis;
        return this;
    }

    public Animate fadeIn() {
        return effect("alpha", false, 0f, 1f);
    }

    public Animate fadeOut() {
        return effect("alpha", false, 1f, 0f);
    }

    public Animate enter() {
        return effect("alpha", true, 0f, 1f);
    }

    public Animate translationY(float distance) {
        // Animates from 0 to distance regardless of the view's current translation, so a second
        // run first jumps back to 0.
        return effect("translationY", false, 0f, distance);
    }

    public Animate setStopListener(AnimateListener.Stop listener) {
        this.stopListener = listener;
        return this;
    }

    public void start() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Every view gets the same values; the views' own current values are not read.
            animators.add(ObjectAnimator.ofFloat(view, property, values));
            if (slideIn) {
                // The height is read at start, so a view that is not yet laid out has height 0 and
                // only fades. Example: a 200px view starts 50px low.
                animators.add(ObjectAnimator.ofFloat(view, "translationY", view.getHeight() / 4f, 0f));
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // setDuration on the set overrides each child's own duration.
        set.setDuration(duration);
        if (stopListener != null) {
            // Copied into a final local so the callback keeps the listener that was set when start
            // ran, even if setStopListener is called again.
            final AnimateListener.Stop listener = stopListener;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onStop();
                }
            });
        }
        set.start();
    }

    private Animate effect(String property, boolean slideIn, float... values) {
        this.property = property;
        this.slideIn = slideIn;
        // values is kept by reference; the varargs calls above always pass a fresh array.
        this.values = values;
        return this;
    }
}
