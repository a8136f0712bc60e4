// Stand-in for ViewAnimator (com.github.florent37:viewanimator): describes the animation of some views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private static final long DEFAULT_DURATION = 3000;

    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private int repeatCount;

    AnimationBuilder(View... views) {
        this.views = views;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder fadeIn() {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 0.25f, 1f, 1f));
        }
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder pulse() {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f));
            animators.add(ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f));
        }
        return this;
    }

    public ViewAnimator start() {
        for (Animator animator : animators) {
            ((ObjectAnimator) animator).setRepeatCount(repeatCount);
        }
        return new ViewAnimator(animators, duration).start();
    }
}
