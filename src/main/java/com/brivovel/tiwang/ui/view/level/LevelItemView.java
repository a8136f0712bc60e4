/*
 * Concrete level cell that shows its level number over a background chosen by comparing that level
 * with the user level fixed at construction. initView must run first, because it inflates the
 * layout and finds the image and text that refresh updates. setLevel alone only stores the number,
 * so a refresh must follow it to redraw.
 */
package com.brivovel.tiwang.ui.view.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;

public class LevelItemView extends BLevelItemView {
    private static final String TAG = LevelItemView.class.getSimpleName();
    /**
     * Own copy of the Context; it hides the public field of the same name in the base class.
     */
    private Context context;
    private View itemView;
    private ImageView bgImage;
    private TextView levelText;
    private int level;
    private int userLevel;

    public LevelItemView(Context context, int user_level) {
        super(context);
        this.context = context;
        userLevel = user_level;
    }

    private void updateLevelText() {
        levelText.setText(level + "");
    }

    @Override
    public void initView(int level, int item_width, int item_height) {
        LogUtils.debug(TAG + " initView level=" + level + "  itemheight=" + item_height);
        this.level = level;
        itemView = LayoutInflater.from(context).inflate(R.layout.ogdef_level_itemview, this, true);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        levelText = (TextView) findViewById(R.id.tv_level);
        setLayoutParams(new AbsListView.LayoutParams(item_width, item_height));
        updateLevelText();
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void refresh() {
        updateLevelText();
        // A user level of 1 or less counts as 1, so level 1 is shown as current rather than
        // locked. This also changes what isLevelOpened reports afterwards.
        if (userLevel <= 1) {
            userLevel = 1;
        }
        LogUtils.debug("LevelItemView refresh userLevel=" + userLevel);
        // Example with userLevel 5: level 3 gets the completed style, level 7 the locked style and
        // level 5 the current style. Only the locked style uses the lock text color.
        if (userLevel > this.level) {
            EncryptedAssetImages.setPressedDrawableBackground(bgImage , R.drawable.btn_level_star3_normal,R.drawable.btn_level_star3_press);
            levelText.setTextColor(context.getResources().getColor(R.color.ogtextcolor_level_unlock));
        } else if (userLevel < this.level) {
            EncryptedAssetImages.setPressedDrawableBackground(bgImage , R.drawable.btn_level_lock_normal,R.drawable.btn_level_lock_press);
            levelText.setTextColor(context.getResources().getColor(R.color.ogtextcolor_level_lock));
        } else {
            EncryptedAssetImages.setPressedDrawableBackground(bgImage , R.drawable.btn_level_cur_normal,R.drawable.btn_level_cur_press);
            levelText.setTextColor(context.getResources().getColor(R.color.ogtextcolor_level_unlock));
        }
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean isLevelOpened() {
        boolean isOpened = false;
        // A level is open when it is at or below the user level, so the current level counts as
        // open.
        if (this.userLevel >= this.level) {
            isOpened = true;
        }
        LogUtils.debug(TAG + " isLevelOpened isOpened=" + isOpened + " userCurLevel=" + this.userLevel + "  level=" + level);
        return isOpened;
    }
}
