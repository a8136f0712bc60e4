package com.brivovel.tiwang.activity.userinfo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.f;

/**
 * Glide target that sets the loaded drawable as the background of userMsgRow once the image is
 * ready.
 */
class BackgroundDrawableTarget extends com.bumptech.glide.request.a.p<Drawable> {

    final SheZhiUserInfoActivity activity;

    BackgroundDrawableTarget(SheZhiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@androidx.annotation.G Drawable resource, @androidx.annotation.H f<? super Drawable> transition) {
        activity.userMsgRow.setBackground(resource);
    }
}
