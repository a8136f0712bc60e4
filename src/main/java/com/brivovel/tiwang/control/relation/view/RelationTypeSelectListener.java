/*
 * Keeps the request dialog's chosen relation type in step with a radio group.
 */
package com.brivovel.tiwang.control.relation.view;

import android.widget.RadioGroup;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.relation.model.GuanXiType;

/**
 * The checked radio button picks the relation type asked for, and the rules text follows it.
 */
class RelationTypeSelectListener implements RadioGroup.OnCheckedChangeListener {
    final RelationDialogs.DialogContent dialog;

    RelationTypeSelectListener(RelationDialogs.DialogContent dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // TU_DI has no button here. An id that matches none keeps the previous type, yet
        // refreshRules still runs in every case, so the rules text is redrawn even then.
        if (checkedId == R.id.radio_shifu) {
            dialog.type = GuanXiType.SHI_FU;
        } else if (checkedId == R.id.radio_xiongdi) {
            dialog.type = GuanXiType.XIONG_DI;
        } else if (checkedId == R.id.radio_guimi) {
            dialog.type = GuanXiType.GUI_MI;
        } else if (checkedId == R.id.radio_zhiyou) {
            dialog.type = GuanXiType.ZHI_YOU;
        }
        dialog.refreshRules();
    }
}
