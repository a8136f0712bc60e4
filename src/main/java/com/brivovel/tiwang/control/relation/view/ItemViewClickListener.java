/*
 * Click handler set on each head row by MyViewHolder. It turns a row click into the adapter's
 * OnItemClickListener callback, passing the holder's current adapter position.
 */
package com.brivovel.tiwang.control.relation.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemViewClickListener implements View.OnClickListener {
    final UserGuanXiInfosView.RecyclerViewAdapter.MyViewHolder holder;
    final UserGuanXiInfosView.RecyclerViewAdapter adapter;

    ItemViewClickListener(UserGuanXiInfosView.RecyclerViewAdapter.MyViewHolder myViewHolder, UserGuanXiInfosView.RecyclerViewAdapter recyclerViewAdapter) {
        this.holder = myViewHolder;
        this.adapter = recyclerViewAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Clicks are dropped while no item listener is set. The position is read at click time, so
        // it reflects rows that moved after binding.
        if (this.adapter.itemClickListener != null) {
            int adapterPosition = this.holder.getAdapterPosition();
            // NO_POSITION is returned while the holder is being removed or the data was just
            // reset, so no callback is made then.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                this.adapter.itemClickListener.onItemClick(adapterPosition);
            }
        }
    }
}
