package com.brivovel.tiwang.ui.icon;

import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;

/**
 * Puts a game's icon on its list item; a game without its own icon shows the default one.
 */
public class GameIconBinder {

    public static void bind(View itemView, int icon, int defaultIcon) {
        View iconView = itemView.findViewById(R.id.icon_game_item);
        if (iconView != null) {
            EncryptedAssetImages.setBackgroundFromResource(iconView, icon != 0 ? icon : defaultIcon);
        }
    }
}
