/*
 * Swipe callback for one conversation row that, only once the row has fully opened, binds the
 * delete action to the row's text view; the other swipe phases are ignored.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import android.widget.TextView;

import com.brivovel.tiwang.control.singlechat.view.SwipeLayoutConv;

class ConversationSwipeListener implements SwipeLayoutConv.SwipeListener {
    /**
     * Index into the adapter's convList captured at bind time; DeleteConversationClickListener
     * removes the entry at this index.
     */
    final int position;
    final SConvListAdapter adapter;
    final TextView textView;

    ConversationSwipeListener(SConvListAdapter parent, TextView view, int pos) {
        adapter = parent;
        textView = view;
        position = pos;
    }

    @Override
    public void onStartOpen(SwipeLayoutConv layout) {

    }

    @Override
    public void onOpen(SwipeLayoutConv layout) {
        // Each open installs a fresh listener, which replaces any earlier one, and until the first
        // open no delete listener has been set on this view.
        textView.setOnClickListener(new DeleteConversationClickListener(this));
    }

    @Override
    public void onStartClose(SwipeLayoutConv layout) {

    }

    @Override
    public void onClose(SwipeLayoutConv layout) {

    }

    @Override
    public void onMove(SwipeLayoutConv layout, float x, float y) {

    }

    @Override
    public void onUpdate(SwipeLayoutConv layout, int left, int top) {

    }
}
