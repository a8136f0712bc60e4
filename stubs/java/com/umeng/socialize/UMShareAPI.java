// Stand-in for Umeng share (com.umeng.umsdk:share-core): receives the activity results of a share.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Shares here report their outcome when the system share sheet opens, so no result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
