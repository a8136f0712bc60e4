/*
 * Marks the owning draft view as unsaved whenever the drawing's undo or redo count changes, so the
 * next save is not refused as a duplicate.
 */
package com.brivovel.tiwang.zhengba.view;

import com.rm.freedrawview.PathRedoUndoCountChangeListener;

class DraftPathListener implements PathRedoUndoCountChangeListener {
    final DraftView draftView;

    DraftPathListener(DraftView draftView) {
        this.draftView = draftView;
    }

    @Override
    public void onUndoCountChanged(int count) {
        draftView.saved = false;
    }

    @Override
    public void onRedoCountChanged(int count) {
        draftView.saved = false;
    }
}
