/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: every ad is the app's own placeholder, answered at once, so the app's ad code runs. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The real SDK asks for the phone-state permission here; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
