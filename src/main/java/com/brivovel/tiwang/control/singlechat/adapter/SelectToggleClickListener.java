/*
 * Flips the selection flag of one chat when its row is tapped and shows the matching selected or
 * unselected icon in that row's holder.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.singlechat.model.SChat;

class SelectToggleClickListener implements View.OnClickListener {
    final SChat chat;
    final SChatListAdapter.ViewHolder holder;
    final SChatListAdapter adapter;

    SelectToggleClickListener(SChatListAdapter parent, SChat SChat, SChatListAdapter.ViewHolder viewHolder) {
        adapter = parent;
        chat = SChat;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The flag lives on the SChat model rather than the view, so it is not lost when the row's
        // views are reused and copyNew carries it over.
        chat.isSelected = !chat.isSelected;
        holder.selectIcon.setImageResource(chat.isSelected ? R.drawable.scicon_item_selected : R.drawable.scicon_item_unselect);
    }
}
