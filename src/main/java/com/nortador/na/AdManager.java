/*
 * Wraps MoPub banner and interstitial ads for the app's screens. The constructor reads both ad
 * unit ids from string resources, picks a random delay and at once starts loading an interstitial.
 * loadBanner fills a given LinearLayout with one banner and rebuilds it whenever a load fails.
 * showInterstitial displays an interstitial only if it has finished loading. The interstitial
 * listener reloads after each failure, display and dismissal, so one is normally being prepared
 * for the next call.
 */
package com.nortador.na;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Random;

public class AdManager {

    Context context;
    Activity activity;

    private MoPubInterstitial interstitial;

    private int bannerWidth = 320;
    private int bannerHeight = 50;
    private MoPubView bannerView;

    String bannerAdUnitId;
    String interstitialAdUnitId;

    MoPubInterstitial.InterstitialAdListener interstitialListener;

    /**
     * Chosen once per instance: nextInt(35 - 18 + 1) yields 0..17, and adding minDelay shifts that
     * to 18..35 inclusive.
     */
    int randomDelay;
    int minDelay = 18;
    int maxDelay = 35;

    public  AdManager(Context ctx, Activity actv){

        this.context = ctx;
        this.activity = actv;

        // [18..35]
        randomDelay  = new Random().nextInt(maxDelay -minDelay+ 1) + minDelay;
        // loadInterstitial on the next lines needs interstitialAdUnitId, so both ids must be read
        // before it is called.
        bannerAdUnitId = context.getResources().getString(R.string.bi);
        interstitialAdUnitId = context.getResources().getString(R.string.ii);

        loadInterstitial();

    }

    /**
     * Replaces whatever the container holds with a fresh banner, destroying the banners it
     * removes. bannerView then refers only to the newest one.
     */
    public void loadBanner(final LinearLayout containerView){

        // Each child is cast to MoPubView, so the container must hold only views this method
        // added; any other view type would throw ClassCastException here.
        for (int i = 0; i < containerView.getChildCount(); i++) {
            ((MoPubView) containerView.getChildAt(i)).destroy();
        }
        containerView.removeAllViews();

        bannerView = new MoPubView(context);

        // Pixel size at the device density; at density 2.0 the 320x50 dp banner gives 640 by 100
        // px.
        int bannerWidthInPixels = dpToPx(bannerWidth);
        int bannerHeightInPixels = dpToPx(bannerHeight);

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {

            @Override
            public void onBannerLoaded(MoPubView moPubView) {

            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

                // A failed load rebuilds the whole banner in the same container, and the loop at
                // the top destroys the failed view first. The retry starts at once and is not
                // counted.
                loadBanner(containerView);

            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });

        bannerView.setLayoutParams(bannerParams);
        bannerView.setAdUnitId(bannerAdUnitId);
        containerView.addView(bannerView);
        bannerView.loadAd();

    }

    public void loadInterstitial(){

        // Each call replaces the previous interstitial, and the listener reloads
        // AdManager.this.interstitial rather than the callback argument, so reloads always target
        // the newest object.
        interstitial = new MoPubInterstitial(activity, interstitialAdUnitId);
        interstitialListener = new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                AdManager.this.interstitial.load();

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {

                AdManager.this.interstitial.load();

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                AdManager.this.interstitial.load();

            }
        };

        interstitial.setInterstitialAdListener(interstitialListener);

        interstitial.load();

    }

    public void showInterstitial(){

        // If the ad is still loading or has failed, nothing is shown and the caller gets no
        // signal; the listener keeps reloading in the background.
        if (interstitial.isReady()) {
            interstitial.show();
        }

    }

    /**
     * Rounds dp times screen density to the nearest pixel; 50 dp at density 1.5 gives 75 px.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

}
