/*
 * Base for framework fragments that inflate their layout once and keep it. onCreate reads the
 * argument bundle and passes it to readArguments. The first onCreateView inflates getLayoutId,
 * then calls setupView, binds views, calls restoreState when saved state exists, then calls
 * initView and initData, in that order. Later onCreateView calls detach the cached root from its
 * old parent and return it without repeating those hooks. Every view helper looks up views in
 * rootView, so the helpers work only after the first onCreateView.
 */
package com.lanrivel.pub.ui.act;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.ViewBinder;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected LayoutInflater inflater;
    protected Bundle arguments;
    protected Context context;

    //添加查找View的方法,不用每次都进行声明
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    protected void setText(int viewId, String text) {
        TextView tv = findView(viewId);
        // Null or empty text hides the view instead of clearing it. Non-empty text does not make a
        // previously hidden view visible again.
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
    }

    protected void invisibleView(int invisibleViewId) {
        findView(invisibleViewId).setVisibility(View.INVISIBLE);
    }

    protected <T extends View> T visibleView(int visibleViewId) {
        View visibleView = findView(visibleViewId);
        visibleView.setVisibility(View.VISIBLE);
        return (T) visibleView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        readArguments(arguments);
    }

    //获取根视图,获取inflater
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            this.inflater = inflater;
            setupView(rootView);
            ViewBinder.bind(this, rootView);
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
            initView(rootView);
            initData();
        } else {
            // The cached root may still be attached to the previous container. It has to be
            // removed first, or adding it to a new parent throws IllegalStateException.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getSerializableArg returns null because the cached bundle is cleared.
        arguments = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    protected <T extends Serializable> T getSerializableArg(String key) {
        // Returns null when there are no arguments or after onDestroy. The cast is unchecked, so a
        // wrong T surfaces as ClassCastException at the caller.
        if (arguments == null) return null;
        return (T) arguments.getSerializable(key);
    }

    /**
     * Unlike setText, empty text leaves both the current text and the visibility untouched.
     */
    protected void setTextIfNotEmpty(int viewId, String text) {
        TextView tv = findView(viewId);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }
    protected <T extends View> T goneView(int id) {

        View view = findView(id);
        view.setVisibility(View.GONE);

        return (T) view;
    }
    /**
     * Falls back to alt for null or empty text. For example, text "" with alt "-" shows "-".
     */
    protected void setTextOrAlt(int viewId, String text, String alt) {
        TextView tv = findView(viewId);
        if (TextUtils.isEmpty(text)) {
            tv.setText(alt);
        } else {
            tv.setText(text);
        }
    }

    /**
     * setupView runs before view binding, so bound fields are not yet set inside it.
     */
    protected void setupView(View rootView) {

    }

    protected void initData() {

    }

    protected void readArguments(Bundle arguments) {

    }

    protected abstract int getLayoutId();


    protected void initView(View rootView) {

    }


    /**
     * Called only when savedInstanceState is non-null, and before initView, so restored values are
     * available there.
     */
    protected void restoreState(Bundle savedInstanceState) {

    }


}
