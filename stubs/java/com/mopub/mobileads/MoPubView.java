/*
 * Stand-in for the MoPub ad SDK's banner view (an ad service, neither served nor rebuilt here).
 * It is an empty view where the banner would be: no ad ever fills, and loadAd calls no listener.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    /**
     * The listener is dropped, unlike the SDK's banner, which keeps it for load results.
     */
    public void setBannerAdListener(BannerAdListener listener) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad fills, and no callback comes. */
    public void loadAd() {
    }

    /** Holds no ad resources to release. */
    public void destroy() {
    }
}
