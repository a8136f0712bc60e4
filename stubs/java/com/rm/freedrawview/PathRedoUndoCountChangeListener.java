// Stand-in for FreeDrawView (com.rm:freedrawview): told when the counts of undoable and redoable strokes change.
package com.rm.freedrawview;

public interface PathRedoUndoCountChangeListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
