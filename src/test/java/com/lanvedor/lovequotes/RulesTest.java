/*
 * Robolectric checks on small app helpers: which touch gestures count as swipes or taps, the delay
 * before a splash action runs, the square measuring of a custom image view, and which ads the ad
 * helper sets up for each type. Each test gets a fresh instance and so a fresh activity, and
 * gestures are sent through Ui's timed touch sequences.
 */
package com.lanvedor.lovequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import com.lanvedor.lovequotes.util.SimpleGestureListener;
import com.lanvedor.lovequotes.util.SplashHelper;
import com.lanvedor.lovequotes.util.TouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * setup() takes the activity through create, start and resume, so views built on it have a
     * live context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void touchListenerTellsSwipesByDirectionAndThresholdsFromTaps() {
        List<String> heard = new ArrayList<>();
        View view = new View(activity);
        view.setOnTouchListener(new TouchListener(activity, new SimpleGestureListener() {
            public void onSwipeRight() {
                heard.add("right");
            }

            public void onSwipeLeft() {
                heard.add("left");
            }

            public void onSimpleTap() {
                heard.add("tap");
            }
        }));
        // 40 to 200 and 200 to 40 are quick 160 px moves, the two the assertion below expects to
        // be heard.
        Ui.swipe(view, 40, 200);
        Ui.swipe(view, 200, 40);
        // A 40 px move, a mostly vertical one (80 across, 260 down) and a slow one (120 px over
        // 1.6 s) must all go unheard, since the list holds only right and left.
        Ui.swipe(view, 100, 140);
        Ui.fling(view, 100, 40, 180, 300, 100);
        Ui.fling(view, 200, 100, 80, 100, 1600);
        assertEquals(List.of("right", "left"), heard);
        // The tap is checked on its own because it is confirmed only after Ui.tap moves the clock
        // past the double-tap wait; the swipes above gave no tap.
        Ui.tap(view);
        assertEquals(List.of("right", "left", "tap"), heard);
    }

    @Test
    public void splashHelperRunsItsActionOnceTheDelayHasPassed() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        long start = System.nanoTime();
        new SplashHelper(300, ran::countDown).setup();
        // Still 1 right after setup, so the action did not run inline; the test thread then blocks
        // in await, so only another thread can count down.
        assertEquals(1, ran.getCount());
        assertTrue(ran.await(3, TimeUnit.SECONDS));
        // Proves the 300 ms delay was kept, not just that the action ran.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
    }

    @Test
    public void squareImageViewTakesItsWidthAsHeight() {
        SquareImageView view = new SquareImageView(activity);
        // Exactly 120 wide and exactly 300 high: the 300 is overridden by the width.
        view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        assertEquals(120, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
    }

    @Test
    public void adsHelperCreatesNoAdForNoneAndRefusesABannerWithoutView() {
        AdsHelper none = new AdsHelper(activity);
        // With None and a null view, both show calls do nothing and the exit call leaves the
        // activity running.
        none.initializeAds(AdsHelper.AdType.None, null, R.string.banner_ads_id, R.string.interstitial_ads_id);
        none.showInterstitialAds();
        none.showInterstitialOnExit();
        assertFalse(activity.isFinishing());

        // Banner and Both need a view: a null one ends in a NullPointerException.
        assertThrows(NullPointerException.class, () -> new AdsHelper(activity)
                .initializeAds(AdsHelper.AdType.Banner, null, R.string.banner_ads_id, 0));
        assertThrows(NullPointerException.class, () -> new AdsHelper(activity)
                .initializeAds(AdsHelper.AdType.Both, null, R.string.banner_ads_id, R.string.interstitial_ads_id));
        AdsHelper interstitial = new AdsHelper(activity);
        // Interstitial needs no view; the banner id is passed as 0, and its field stays null while
        // the interstitial id comes from the string resource.
        interstitial.initializeAds(AdsHelper.AdType.Interstitial, null, 0, R.string.interstitial_ads_id);
        assertEquals(activity.getString(R.string.interstitial_ads_id), interstitial.INTERSTITIAL_ADS_ID);
        assertNull(interstitial.BANNER_ADS_ID);
    }
}
