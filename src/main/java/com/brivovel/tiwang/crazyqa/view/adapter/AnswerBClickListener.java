/*
 * Click listener for the second answer layout of a row. It passes the tap to the adapter's
 * selectOption as option 1, together with that row's holder.
 */
package com.brivovel.tiwang.crazyqa.view.adapter;

import android.view.View;

class AnswerBClickListener implements View.OnClickListener {

    final OtherListAdapter adapter;
    final OtherListAdapter.ViewHolder holder;

    AnswerBClickListener(OtherListAdapter adapter, OtherListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectOption(1, holder);
    }
}
