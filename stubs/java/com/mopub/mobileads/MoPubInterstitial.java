/*
 * Stand-in for the MoPub ad SDK's interstitial (an ad service, neither served nor rebuilt here).
 * No ad ever loads: load calls no listener, isReady is false, and show does nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
    }

    /**
     * Nothing is requested, so neither onInterstitialLoaded nor onInterstitialFailed ever comes,
     * unlike the SDK, which reports one of them.
     */
    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
