/*
 * Every undo or redo count change resets the owning CQDraftView's saved flag, whatever the new
 * count. This lets saveDraft's repeat-save check pass again.
 */
package com.brivovel.tiwang.crazyqa.view;

// 绘制内容变化后允许再次保存
class CQDraftChangeListener implements com.rm.freedrawview.PathRedoUndoCountChangeListener {
    final CQDraftView draftView;

    CQDraftChangeListener(CQDraftView draftView) {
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
