/* Stand-in for the Umeng analytics SDK (com.umeng), not served: collects and sends nothing. */
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode { LEGACY_AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
