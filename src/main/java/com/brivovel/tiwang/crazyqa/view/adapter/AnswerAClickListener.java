/*
 * Click listener for the first answer layout of a row. It passes the tap to the adapter's
 * selectOption as option 0, together with that row's holder.
 */
package com.brivovel.tiwang.crazyqa.view.adapter;

import android.view.View;

class AnswerAClickListener implements View.OnClickListener {

    final OtherListAdapter adapter;
    final OtherListAdapter.ViewHolder holder;

    AnswerAClickListener(OtherListAdapter adapter, OtherListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectOption(0, holder);
    }
}
