/*
 * Holds the view from attachView until detachView nulls it, and attachView also records the
 * concrete presenter's simple class name in simpleName.
 */
package com.brivovel.tiwang.mvp.base;

public class BasePresenter<T extends MvpView> {

	protected T view;
	public String simpleName = "";

	public void attachView(T v) {
		this.simpleName = getClass().getSimpleName();
		this.view = v;
	}

	public T getView() {
		return this.view;
	}

	public void detachView() {
		if (this.view != null) {
			this.view = null;
		}
	}
}
