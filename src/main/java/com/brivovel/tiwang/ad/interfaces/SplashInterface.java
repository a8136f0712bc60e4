/*
 * One call both loads and shows a splash ad in the container; in CsjSplash, a timeOut of zero or
 * less keeps the previous value.
 */
package com.brivovel.tiwang.ad.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

public interface SplashInterface {

    void showSplash(Activity activity, String appId, String posId, int timeOut, ViewGroup containerView, SplashListener splashListener);

}
