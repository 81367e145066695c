/* Stand-in for AndroidAutoSize (me.jessyan.autosize), not served: screens keep the system's own density. */
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {

    public static void initCompatMultiProcess(Context context) {
    }
}
