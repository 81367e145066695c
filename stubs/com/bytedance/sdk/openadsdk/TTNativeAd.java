/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: every ad is the app's own placeholder, answered at once, so the app's ad code runs. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A house ad whose image is the app's own placeholder; clicks on the registered views reach the listener.
 */
public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final TTImage image;
    private final String codeId;

    TTNativeAd(Context context, AdSlot slot) {
        this.image = new TTImage("android.resource://" + context.getPackageName() + "/drawable/bg_placeholder");
        this.codeId = slot.getCodeID();
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Sample ad";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public TTImage getIcon() {
        return image;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            if (!clickViews.contains(view)) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        // onAdShow fires at registration in this stub, while the SDK waits until the ad is
        // actually shown on screen.
        listener.onAdShow(this);
    }
}
