/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: every ad is the app's own placeholder, answered at once, so the app's ad code runs. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int INTERACTION_TYPE_DIAL = 5;
}
