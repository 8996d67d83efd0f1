/*
 * Sets up and drives Google Mobile Ads banner and interstitial ads for one activity. The caller
 * builds it with an activity, then calls one of the initializeAds overloads. That call stores the
 * ad type, the banner view and the ad unit ids, then posts initializeAdmob to the UI thread to
 * load whichever ads the type selects. The show, visibility, lifecycle and exit methods all read
 * adType and the loaded ad objects, so initializeAds has to run before any of them.
 * CustomAdListener logs load failures and loads a fresh interstitial each time one is closed.
 */
package com.lanvedor.lovequotes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {

    private Activity adActivity;

    /**
     * Banner view cast from the View passed to initializeAds; it stays null when no view was
     * given, and every banner method checks for that.
     */
    private AdView mAdView;
    /**
     * Null until initializeAds runs; every show and init method branches on it.
     */
    private AdType adType;


    /**
     * A null activity is rejected at once with a NullPointerException, because every ad object and
     * UI-thread post needs it.
     */
    public AdsHelper(Activity adActivity) {
        if (adActivity == null) {
            throw new NullPointerException("You must specify activity context for ads.");
        } else {
            this.adActivity = adActivity;
        }
    }

    /**
     * The view is cast to AdView with no null check here, so a non-AdView throws
     * ClassCastException while null passes through. Each id is stored only when the type uses it;
     * for example, Interstitial leaves BANNER_ADS_ID untouched.
     */
    public void initializeAds(AdType adType, View mAdView, String bannerAdId, String interstitialAds) {
        this.adType = adType;


        this.mAdView = (AdView) mAdView;

        if (adType == AdType.Banner || adType == AdType.Both) {
            BANNER_ADS_ID = bannerAdId;
        }

        if (adType == AdType.Interstitial || adType == AdType.Both) {
            INTERSTITIAL_ADS_ID = interstitialAds;
        }

        // With None the fields are still updated, but nothing is loaded.
        if (adType == AdType.None) {
            return;
        }

        // Loading is posted to the UI thread so this method can be called from any thread.
        adActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initializeAdmob();
            }
        });
    }


    /**
     * Same flow as the String overload, except that Banner or Both with a null view throws, and
     * the ids are resolved from string resources first.
     */
    public void initializeAds(AdType adType, View mAdView, int bannerAdIdRes, int interstitialAdIdRes) {
        this.adType = adType;


        if (adType != AdType.None && mAdView == null) {
            if (adType == AdType.Banner || adType == AdType.Both) {
                throw new NullPointerException("Specify a AdView for Banner");
            }
        }

        this.mAdView = (AdView) mAdView;

        if (adType == AdType.Banner || adType == AdType.Both) {
            BANNER_ADS_ID = adActivity.getResources().getString(bannerAdIdRes);
        }

        if (adType == AdType.Interstitial || adType == AdType.Both) {
            INTERSTITIAL_ADS_ID = adActivity.getResources().getString(interstitialAdIdRes);
        }

        if (adType == AdType.None) {
            return;
        }

        adActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initializeAdmob();
            }
        });
    }


    /**
     * Each call builds a new InterstitialAd and replaces the previous one. It runs again from
     * CustomAdListener.onAdClosed so that the next ad is loading after each display.
     */
    private void initializeInterstitial() {
        mInterstitial = new InterstitialAd(adActivity);
        mInterstitial.setAdUnitId(INTERSTITIAL_ADS_ID);
        mInterstitial.setAdListener(new CustomAdListener(adActivity));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }


    private void initializeAdView() {
        if (mAdView != null) {
            // This listener adds one thing to the shared failure logging: it hides the banner, so
            // a failed load leaves no empty space.
            mAdView.setAdListener(new CustomAdListener(adActivity) {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdView.setVisibility(View.GONE);
                }
            });
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Each init has its own try, so in Both an exception from the interstitial still lets the
     * banner load. None falls through to default and loads nothing.
     */
    private void initializeAdmob() {
        switch (adType) {
            case Banner:
                try {
                    initializeAdView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Both:
                try {
                    initializeInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    initializeAdView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Interstitial:
                try {
                    initializeInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows only an ad that has already finished loading; if it hasn't, the call does nothing and
     * nothing waits for it.
     */
    public void showInterstitialAds() {
        if (adType == AdType.Interstitial || adType == AdType.Both) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
            }
        }
    }


    public void showOrHideBannerAds() {
        if (mAdView != null) {
            if (adType == AdType.Banner || adType == AdType.Both) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resume also tries to show a loaded interstitial, but the whole switch only runs when a
     * banner view exists.
     */
    public void setAdViewLifeCycleState(AdViewLifeCycleState lifeCycleState) {
        if (mAdView != null) {
            switch (lifeCycleState) {
                case Destroy:
                    mAdView.destroy();
                    break;
                case Pause:
                    mAdView.pause();
                    break;
                case Resume:
                    mAdView.resume();
                    showInterstitialAds();
                    break;

            }
        }
    }

    /**
     * Replaces the interstitial's listener, so closing this ad finishes the activity instead of
     * loading another ad, and a load failure ends the process. If no ad is loaded yet, the
     * activity finishes at once. For Banner or None types nothing happens.
     */
    public void showInterstitialOnExit() {
        adActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((adType == AdType.Interstitial || adType == AdType.Both)) {

                    mInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            adActivity.finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // exit the app Silently.
                            System.exit(0);
                        }
                    });

                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    } else {
                        adActivity.finish();
                    }
                }
            }
        });
    }


    /**
     * Inner class, so onAdClosed can call the outer initializeInterstitial.
     */
    class CustomAdListener extends AdListener {

        private Context context;

        public CustomAdListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // An error code not in the switch logs this empty string.
            String error = "";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    error = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    error = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    error = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    error = "No fill";
                    break;
            }

            // Logged under the app's package name as the tag.
            Log.d(context.getPackageName(), error);

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            initializeInterstitial();
        }
    }


    public enum AdType {
        Banner,
        Interstitial,
        Both,
        None
    }

    public enum AdViewLifeCycleState {
        Pause,
        Resume,
        Destroy
    }


    /**
     * Public and written only by initializeAds; initializeInterstitial reads INTERSTITIAL_ADS_ID.
     */
    public String BANNER_ADS_ID;

    public String INTERSTITIAL_ADS_ID;


    /**
     * Null until an interstitial is initialized; the show methods dereference it whenever the type
     * includes Interstitial.
     */
    private InterstitialAd mInterstitial;

}
