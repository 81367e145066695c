/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: every ad is the app's own placeholder, answered at once, so the app's ad code runs. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A splash view of the placeholder image; tapping it skips.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final ImageView view;

    TTSplashAd(Context context) {
        view = new ImageView(context);
        view.setImageResource(context.getResources().getIdentifier("bg_placeholder", "drawable", context.getPackageName()));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        // onAdShow fires as soon as the listener is set here, and onAdTimeOver never comes.
        listener.onAdShow(view, 0);
        view.setOnClickListener(v -> listener.onAdSkip());
    }
}
