/*
 * Tests the image grid and quote list screens, the interstitial gate in front of a tap, and the
 * Back action on list and details screens. assertOpensDetails reads the next started activity. It
 * checks that the activity targets DetailsActivity with the TYPE and CONTENT extras the tap should
 * carry.
 */
package com.lanvedor.lovequotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import leoperez.com.extras.ExtrasUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @After
    public void noFill() {
        // The fill flag is static, so it is reset after every test to keep a filled ad from
        // leaking into the next one.
        InterstitialAd.fillsForTest = false;
    }

    private static void assertOpensDetails(Activity list, String type, int index) {
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(type, details.getStringExtra("TYPE"));
        assertEquals(index, details.getIntExtra("CONTENT", -1));
    }

    @Test
    public void imageListShowsEveryImageInSquareCellsAndOpensTheTappedOne() {
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.image_grid);
        // The grid holds five images, and the count label shows the same 5.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("5", ((TextView) list.findViewById(R.id.image_count)).getText().toString());
        assertTrue(grid.getAdapter().getView(0, null, grid) instanceof SquareImageView);

        // Position 3 opens details with IMAGE at index 3.
        grid.performItemClick(null, 3, 3);
        assertOpensDetails(list, "IMAGE", 3);
    }

    @Test
    public void quoteListShowsEveryQuoteAndOpensTheTappedOne() {
        QuoteListActivity list = Robolectric.buildActivity(QuoteListActivity.class).setup().get();
        ListView quotes = list.findViewById(R.id.quote_list);
        ListAdapter adapter = quotes.getAdapter();
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = (String) adapter.getItem(i);
        }
        // Rows equal the feeling array in order, so list positions are array indexes.
        assertArrayEquals(list.getResources().getStringArray(R.array.feeling), shown);

        quotes.performItemClick(null, 2, 2);
        assertOpensDetails(list, "QUOTE", 2);
    }

    @Test
    public void tapWaitsForALoadedInterstitialToClose() {
        InterstitialAd.fillsForTest = true;
        // With fill on, initManager's first load succeeds, so the tap below finds a loaded ad.
        ExtrasUtil.Companion.initManager(RuntimeEnvironment.getApplication(), "ad");
        QuoteListActivity list = Robolectric.buildActivity(QuoteListActivity.class).setup().get();
        ListView quotes = list.findViewById(R.id.quote_list);

        quotes.performItemClick(null, 1, 1);
        // At the tap the ad is shown and the action waits, so no activity has started yet.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Once the main looper is idle, the ad has closed and the pending action has opened
        // details at index 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensDetails(list, "QUOTE", 1);
    }

    @Test
    public void backClosesListAndDetailsScreens() {
        Intent image = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("TYPE", "IMAGE").putExtra("CONTENT", 0);
        // The quote intent copies the image one and overrides only TYPE.
        Intent quote = new Intent(image).putExtra("TYPE", "QUOTE");
        Activity[] screens = {
                Robolectric.buildActivity(ImageListActivity.class).setup().get(),
                Robolectric.buildActivity(QuoteListActivity.class).setup().get(),
                Robolectric.buildActivity(DetailsActivity.class, image).setup().get(),
                Robolectric.buildActivity(DetailsActivity.class, quote).setup().get()};
        for (Activity screen : screens) {
            // Each screen's Back item finishes it.
            Ui.click(screen, "Back", 0);
            assertTrue(screen.isFinishing());
        }
    }
}
