/*
 * Makes the free-text field of ArticleTypeDialogs visible only while the checked button's
 * ArticleType tag is QI_TA, and hides it for every other type. The button is found in the dialog
 * by the id the RadioGroup reports.
 */
package com.brivovel.tiwang.circle.view.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.circle.model.ArticleType;

import java.util.Objects;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ArticleTypeDialogs.EditDialog dialog;

    RadioCheckListener(ArticleTypeDialogs.EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        LogUtils.debug("onCheckedChanged   " + radioButtonId);
        // A cleared selection reports an id that finds no view, so the method logs and leaves the
        // field's visibility as it was.
        RadioButton radioButton = dialog.findViewById(radioButtonId);
        if (Objects.isNull(radioButton)) {
            LogUtils.debug("onCheckedChanged   radioButton is null");
            return;
        }
        ArticleType type = (ArticleType) radioButton.getTag();
        if (type == ArticleType.QI_TA) {
            dialog.contentEdit.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the field's space in the layout, so the dialog does not change
            // height when the type changes.
            dialog.contentEdit.setVisibility(View.INVISIBLE);
        }
    }
}
