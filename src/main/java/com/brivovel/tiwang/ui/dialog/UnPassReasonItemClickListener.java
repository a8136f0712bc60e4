/*
 * Toggles the checked flag of the tapped reason in the edit dialog's reasons list, then hands the
 * whole list back to the adapter to redraw.
 */
package com.brivovel.tiwang.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class UnPassReasonItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleShengHeDialog.EditDialog dialog;

    UnPassReasonItemClickListener(ArticleShengHeDialog.EditDialog editDialog) {
        this.dialog = editDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes reasons directly, so the adapter's rows must follow the list's
        // order.
        ArticleShengHeDialog.UnPassReason unPassReason = this.dialog.reasons.get(position);
        this.dialog.reasons.get(position).checked = !unPassReason.checked;
        this.dialog.adapter.setReasons(this.dialog.reasons);
    }
}
