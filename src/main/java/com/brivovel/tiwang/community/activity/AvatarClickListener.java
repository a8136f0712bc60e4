/*
 * Handles taps on the community avatar. If the community has an image URL, that single image opens
 * in the activity's image watcher. Otherwise, and only for the creator, CmuMessageActivity opens
 * with the community under key_community and request code 9991, and a hint toast follows.
 */
package com.brivovel.tiwang.community.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brivovel.tiwang.util2.CommonUtil;

class AvatarClickListener implements View.OnClickListener {
    final CmuDetailActivity activity;

    AvatarClickListener(CmuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.activity.communityInfo.getImgUrl())) {
            CommonUtil.showImages(this.activity.imageWatcher, new String[]{this.activity.communityInfo.getImgUrl()});
        } else if (this.activity.communityInfo.isCreater()) {
            Intent intent = new Intent(this.activity.activity, CmuMessageActivity.class);
            intent.putExtra("key_community", this.activity.communityInfo);
            this.activity.startActivityForResult(intent, 9991);
            this.activity.showToast("点击右上角信息按钮可以修改头像哟");
        }
    }
}
