/*
 * Pairs loadExpressAd, which takes an activity, a target container, posId and from, with a
 * matching destroy; both method bodies are empty.
 */
package com.brivovel.tiwang.ad.gdt;

import android.app.Activity;
import android.view.ViewGroup;

public class NativeExpress {
    private static final String tag = "ad-manager-gdt-" + NativeExpress.class.getSimpleName();

    public NativeExpress() {
    }

    public void loadExpressAd(Activity activity, ViewGroup container, String posId, String from) {

    }

    public void destroy() {
    }
}
