/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it serves no ads, it lets the app's ad code run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    public static void init(Context context, String appId) {
        manager = new TTAdManager(context.getApplicationContext());
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
