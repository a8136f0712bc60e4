/*
 * Glide target that, once the image has loaded, sets the drawable as the background of the author
 * center activity's userMsgLayout.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 加载用户中心背景图
 */
class AuthorBackgroundTarget extends SimpleTarget<Drawable> {
    final AuthorCenterActivity activity;

    AuthorBackgroundTarget(AuthorCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> glideAnimation) {
        // Only the success path is overridden, so the layout keeps its current background until a
        // drawable arrives.
        activity.userMsgLayout.setBackground(drawable);
    }
}
