/*
 * Marker interface with no members that bounds the presenter's view type.
 */
package com.brivovel.tiwang.mvp.base;

public abstract interface MvpView {
}
