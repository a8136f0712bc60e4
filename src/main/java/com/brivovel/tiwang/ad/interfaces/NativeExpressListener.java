/*
 * Single callback that reports a native express ad was closed.
 */
package com.brivovel.tiwang.ad.interfaces;

public interface NativeExpressListener {

    void onAdClose();
}
