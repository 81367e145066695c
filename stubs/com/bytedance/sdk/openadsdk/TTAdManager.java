/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it serves no ads, it lets the app's ad code run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final Context context;

    TTAdManager(Context context) {
        this.context = context;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The real SDK asks for the phone-state permission here; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
