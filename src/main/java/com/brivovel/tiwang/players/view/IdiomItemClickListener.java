/*
 * Opens the idiom detail dialog for a tapped row, reading the idiom at that position from the list
 * view's idioms list and using its activity as the dialog context.
 */
package com.brivovel.tiwang.players.view;

import android.view.View;
import android.widget.AdapterView;

class IdiomItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final  PassIdiomListView listView;
    IdiomItemClickListener(PassIdiomListView passIdiomListView) {
        listView = passIdiomListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String idiom = listView.idioms.get(position);
        IdiomDialogs.showIdiomDialog(listView.activity, idiom);
    }
}
