/*
 * A scratchpad overlay where the user draws on a FreeDrawView and can clear, undo, redo, close or
 * save the drawing. Saving snapshots the canvas into a bitmap and hands it to CQDraftSaveCallback
 * through a storage permission request. The package-private saved flag is shared with that
 * callback and with CQDraftChangeListener, which clear it when a save fails or the drawing
 * changes. show must run before a save, because it supplies the activity used for the permission
 * request.
 */
package com.brivovel.tiwang.crazyqa.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.ToastUtils;

import com.rm.freedrawview.FreeDrawView;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

public class CQDraftView extends RelativeLayout {
    @BindView(R.id.free_draw_view)
    FreeDrawView freeDrawView;
    @BindView(R.id.rl_clear)
    RelativeLayout clearLayout;
    @BindView(R.id.rl_reback)
    RelativeLayout rebackLayout;
    @BindView(R.id.rl_redo)
    RelativeLayout redoLayout;
    @BindView(R.id.rl_close)
    RelativeLayout closeLayout;
    Context context;
    private Activity activity;
    /**
     * True once a save has started for the current drawing. It blocks a second save of the same
     * content until an undo or redo count change, or a failed save, resets it.
     */
    boolean saved = false;
    private com.rm.freedrawview.PathRedoUndoCountChangeListener undoRedoListener = new CQDraftChangeListener(this);

    public CQDraftView(Context context) {
        super(context);
        init(context);
    }

    public CQDraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @OnClick({R.id.rl_clear, R.id.rl_reback, R.id.rl_redo, R.id.rl_close, R.id.rl_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clear:
                clearDrawing();
                break;
            case R.id.rl_reback:
                freeDrawView.undoLast();
                break;
            case R.id.rl_redo:
                freeDrawView.redoLast();
                break;
            case R.id.rl_close:
                hide();
                break;
            case R.id.rl_save:
                saveDraft();
                break;
        }
    }

    private void saveDraft() {
        // An undo count of zero means the history holds no stroke, so there is nothing to save.
        if (freeDrawView.getUndoCount() == 0) {
            ToastUtils.showShortToast(getContext(), "草稿纸上空空如也，无法保存");
            return;
        }
        if (saved) {
            ToastUtils.showShortToast(getContext(), "您已经保存过同样的图片了");
            return;
        }
        // The white background is applied only while the cache is built, so the captured image is
        // opaque, and is removed right after. The cache stays enabled because the bitmap is still
        // in use until the callback disables it.
        freeDrawView.setBackgroundColor(Color.WHITE);
        freeDrawView.setDrawingCacheEnabled(true);
        Bitmap bitmap = freeDrawView.getDrawingCache();
        freeDrawView.setBackgroundResource(0);
        if (bitmap == null) {
            freeDrawView.setDrawingCacheEnabled(false);
            return;
        }
        // Set before the asynchronous request so that repeated taps are rejected while it is
        // pending; the callback clears it again if saving fails.
        saved = true;
        PermissionReqUtil.requestSaveImage(activity, new CQDraftSaveCallback(this, bitmap));
    }

    private void init(Context context) {
        this.context = context;
        ViewBinder.bind(this, LayoutInflater.from(context).inflate(R.layout.viewcq_draft, this, true));
        freeDrawView.setPathRedoUndoCountChangeListener(undoRedoListener);
        freeDrawView.setPaintColor(getResources().getColor(R.color.black));
    }

    public void show(Activity act) {
        activity = act;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void clearDrawing() {
        freeDrawView.clearDrawAndHistory();
    }

    public CQDraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
