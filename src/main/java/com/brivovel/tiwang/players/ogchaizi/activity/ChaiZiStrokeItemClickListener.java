/*
 * Forwards taps on the stroke list grid to the stroke view, so tapping a list position selects or
 * deselects the stroke at that same index in the drawn character.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import android.view.View;
import android.widget.AdapterView;

class ChaiZiStrokeItemClickListener implements AdapterView.OnItemClickListener {
    final ChaiZiGameActivity activity;

    ChaiZiStrokeItemClickListener(ChaiZiGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.strokeView.toggleStroke(position);
    }
}
