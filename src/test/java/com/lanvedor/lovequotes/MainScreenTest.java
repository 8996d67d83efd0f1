/*
 * Tests RandomQuoteActivity, the screen whose image and quote each step with Prev, Next and swipes
 * and open details on a tap. tapIndex reads the index the details screen opens at, which is how
 * the test learns what is shown without access to the screen's fields. Other tests cover the
 * rating prompt, the banner's lifecycle calls, closing with and without a loaded interstitial,
 * sharing the app, and the more-apps link.
 */
package com.lanvedor.lovequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void noFill() {
        // The static fill flag is reset so a test that fills ads does not affect the next one.
        InterstitialAd.fillsForTest = false;
    }

    /** Taps the view and returns the index that the details screen is opened at. */
    private static int tapIndex(RandomQuoteActivity activity, int container) {
        Ui.tap(activity.findViewById(container));
        // A tap opens details; CONTENT holds the index being shown, or -1 when the extra is
        // absent.
        return shadowOf(activity).getNextStartedActivity().getIntExtra("CONTENT", -1);
    }

    @Test
    public void stepsThroughImagesAndQuotesWithWraparound() throws Exception {
        RandomQuoteActivity activity = Robolectric.buildActivity(RandomQuoteActivity.class).setup().get();
        Ui.settle();
        assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());

        // The start index varies, so Prev is pressed one time more than it: from 2, three presses
        // go to 1, then 0, then wrap to 4.
        int image = tapIndex(activity, R.id.image_container);
        for (int i = 0; i <= image; i++) {
            Ui.click(activity, "Prev", 0);
        }
        assertEquals(4, tapIndex(activity, R.id.image_container));
        // From 4, Next wraps to 0, and the forward swipe after it gives 1.
        Ui.click(activity, "Next", 0);
        assertEquals(0, tapIndex(activity, R.id.image_container));
        Ui.swipe(activity.findViewById(R.id.image_container), 200, 40);
        assertEquals(1, tapIndex(activity, R.id.image_container));
        Ui.swipe(activity.findViewById(R.id.image_container), 40, 200);
        assertEquals(0, tapIndex(activity, R.id.image_container));

        // The quote side repeats the pattern: from any start, one extra Prev lands on the last
        // quote.
        String[] quotes = activity.getResources().getStringArray(R.array.feeling);
        int quote = tapIndex(activity, R.id.quote_container);
        assertEquals("“" + quotes[quote] + "”", Ui.quote(activity));
        for (int i = 0; i <= quote; i++) {
            Ui.click(activity, "Prev", 1);
        }
        assertEquals("“" + quotes[quotes.length - 1] + "”", Ui.quote(activity));
        // The quote view has an in animation set for its changes.
        assertNotNull(((TextSwitcher) activity.findViewById(R.id.quote)).getInAnimation());
        Ui.click(activity, "Next", 1);
        assertEquals("“" + quotes[0] + "”", Ui.quote(activity));
        Ui.swipe(activity.findViewById(R.id.quote_container), 200, 40);
        assertEquals("“" + quotes[1] + "”", Ui.quote(activity));
        Ui.swipe(activity.findViewById(R.id.quote_container), 40, 200);
        // From 1, the backward swipe returns to 0.
        assertEquals(0, tapIndex(activity, R.id.quote_container));
    }

    @Test
    public void ratePromptOpensStorePageAndStopsAskingOnceRated() {
        // The first screen shows the prompt, and Not now closes it without storing anything.
        Robolectric.buildActivity(RandomQuoteActivity.class).setup();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        ShadowAlertDialog.reset();
        RandomQuoteActivity activity = Robolectric.buildActivity(RandomQuoteActivity.class).setup().get();
        // Nothing is rated yet, so this screen asks again and starts nothing before the answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.cherry.wlove", store.getDataString());

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(RandomQuoteActivity.class).setup();
        // Once rated, a new screen shows no prompt, since preferences persist within a test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Records what reaches the banner. */
    @Implements(AdView.class)
    public static class RecordingAdView extends ShadowView {
        /**
         * The list is static, so it is cleared at the start of the test that reads it.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void pause() {
            calls.add("pause");
        }

        @Implementation
        protected void resume() {
            calls.add("resume");
        }

        @Implementation
        protected void destroy() {
            calls.add("destroy");
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the recording shadow to the ads package's
     * AdView.
     */
    @Test
    @Config(shadows = RecordingAdView.class, instrumentedPackages = "com.google.android.gms.ads")
    public void bannerThatDoesNotFillIsHiddenAndGetsPauseResumeAndDestroy() {
        RecordingAdView.calls.clear();
        ActivityController<RandomQuoteActivity> controller = Robolectric.buildActivity(RandomQuoteActivity.class).setup();
        // The banner never fills here, so it stays GONE.
        assertEquals(View.GONE, controller.get().findViewById(R.id.adView).getVisibility());
        controller.pause().resume().pause().stop().destroy();
        // setup gives the first resume; pause, resume and pause follow; stop adds nothing; destroy
        // ends the list.
        assertEquals(List.of("resume", "pause", "resume", "pause", "destroy"), RecordingAdView.calls);
    }

    @Test
    public void closeFinishesAtOnceWithoutAdAndAfterALoadedInterstitialCloses() {
        RandomQuoteActivity plain = Robolectric.buildActivity(RandomQuoteActivity.class).setup().get();
        // Without a fill, Close finishes the screen at once.
        Ui.click(plain, "Close", 0);
        assertTrue(plain.isFinishing());

        InterstitialAd.fillsForTest = true;
        RandomQuoteActivity withAd = Robolectric.buildActivity(RandomQuoteActivity.class).setup().get();
        Ui.click(withAd, "Close", 0);
        // With a loaded interstitial, Close waits for it: the screen finishes only after the main
        // looper runs.
        assertFalse(withAd.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withAd.isFinishing());
    }

    @Test
    public void shareAppSharesTheStoreLink() {
        RandomQuoteActivity activity = Robolectric.buildActivity(RandomQuoteActivity.class).setup().get();
        Ui.click(activity, "Share", 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser wrapping a text/plain send of the store link for the app's
        // package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.cherry.wlove",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensThePublishersList() {
        RandomQuoteActivity activity = Robolectric.buildActivity(RandomQuoteActivity.class).setup().get();
        Ui.click(activity, "More apps", 0);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, list.getAction());
        // More apps opens the URL held in the more_apps_url string.
        assertEquals(activity.getString(R.string.more_apps_url), list.getDataString());
    }
}
