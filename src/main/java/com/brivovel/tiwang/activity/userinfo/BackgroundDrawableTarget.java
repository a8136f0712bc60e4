/*
 * Glide target that takes a loaded drawable and sets it as the background of the settings screen's
 * user message row; the transition argument is ignored.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

class BackgroundDrawableTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {

    final SheZhiUserInfoActivity activity;

    BackgroundDrawableTarget(SheZhiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@androidx.annotation.NonNull Drawable resource, @androidx.annotation.Nullable Transition<? super Drawable> transition) {
        activity.userMsgRow.setBackground(resource);
    }
}
