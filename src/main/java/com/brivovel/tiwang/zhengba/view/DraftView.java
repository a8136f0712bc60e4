/*
 * A drawing sheet overlay lets the user sketch, undo, redo, clear, save to the gallery and close,
 * and it stays open after a save. One handler routes all button clicks. The saved flag blocks
 * saving the same drawing twice. The path listener resets it on any undo or redo count change, and
 * the save callback resets it when storing does not happen. show sets the activity that the
 * permission request uses.
 */
package com.brivovel.tiwang.zhengba.view;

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
import com.rm.freedrawview.PathRedoUndoCountChangeListener;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.util.appstore.PermissionReqUtil;

/**
 * 草稿纸功能,点击保存按钮，草稿纸不会退出，如果需要退出，点击关闭按钮
 */
public class DraftView extends RelativeLayout {


    @BindView(R.id.free_draw_view)
    FreeDrawView freeDrawView;
    @BindView(R.id.rl_clear)
    RelativeLayout clearLayout;
    @BindView(R.id.rl_close)
    RelativeLayout closeLayout;
    @BindView(R.id.rl_reback)
    RelativeLayout rebackLayout;
    @BindView(R.id.rl_redo)
    RelativeLayout redoLayout;
    Context context;
    private Activity activity;
    boolean saved = false;

    private PathRedoUndoCountChangeListener pathListener = new DraftPathListener(this);

    public DraftView(Context context) {
        super(context);
        init(context);
    }

    public DraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void clear() {
        freeDrawView.clearDrawAndHistory();
    }


    private void saveDraft() {
        // An undo count of zero means there are no strokes to save.
        if (freeDrawView.getUndoCount() == 0) {
            ToastUtils.showShortToast(getContext(), "草稿纸上空空如也，无法保存");
            return;
        }

        if (saved) {
            ToastUtils.showShortToast(getContext(), "您已经保存过同样的图片了");
            return;
        }
        // The white background is set only while the cache is captured, so the saved image is not
        // transparent. It is removed again right after the capture.
        freeDrawView.setBackgroundColor(Color.WHITE);
        freeDrawView.setDrawingCacheEnabled(true);
        Bitmap bmp = freeDrawView.getDrawingCache();
        freeDrawView.setBackgroundResource(0);
        // If no bitmap could be produced, the cache is turned off again and nothing is requested.
        if (null == bmp) {
            freeDrawView.setDrawingCacheEnabled(false);
            return;
        }
        // The flag is set before the permission result arrives, so a second tap while waiting is
        // refused. The callback clears it if storing fails.
        saved = true;
        //申请存储权限
        PermissionReqUtil.requestSaveImage(activity, new DraftSaveCallback(this, bmp));
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @OnClick({R.id.rl_clear, R.id.rl_close, R.id.rl_redo, R.id.rl_save, R.id.rl_reback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clear:
                clear();
                break;
            case R.id.rl_save:
                this.saveDraft();
                break;
            case R.id.rl_close:
                this.hide();
                break;
            case R.id.rl_redo:
                this.freeDrawView.redoLast();
                break;
            case R.id.rl_reback:
                this.freeDrawView.undoLast();
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_draft, this, true);
        ViewBinder.bind(this, view);

        // The listener is registered at setup, so every later undo or redo count change resets the
        // saved flag.
        freeDrawView.setPathRedoUndoCountChangeListener(pathListener);
        freeDrawView.setPaintColor(getResources().getColor(R.color.black));
    }

    public void show(Activity activity) {
        this.activity = activity;
        setVisibility(View.VISIBLE);
    }
}
