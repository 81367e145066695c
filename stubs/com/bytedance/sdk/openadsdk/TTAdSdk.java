/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: every ad is the app's own placeholder, answered at once, so the app's ad code runs. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    public static void init(Context context, String appId) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
