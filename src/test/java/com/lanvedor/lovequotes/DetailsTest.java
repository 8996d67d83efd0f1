/*
 * Tests DetailsActivity, which reads a TYPE extra of IMAGE or QUOTE and a CONTENT index. The
 * helpers build the screen from those extras, read the shown index from the send button's tag, and
 * pick a popup menu item by calling the popup's listener directly. The tests cover stepping with
 * wraparound, the storage permission request that image actions make first, and the intents for
 * sending, wallpaper and full screen. They also cover quote sending and copying, and closing the
 * full-screen view.
 */
package com.lanvedor.lovequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DetailsActivity details(String type, int index) {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("TYPE", type).putExtra("CONTENT", index);
        // setup runs create, start and resume, so the screen is showing before the test touches
        // it.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static Object tag(Activity details) {
        // The tag holds the index currently shown as an Integer, which is why it is compared to
        // int literals.
        return details.findViewById(R.id.send_by).getTag();
    }

    private static void menu(Activity details, int item) {
        details.findViewById(R.id.more_actions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click on more_actions only builds the popup; the chosen item then goes straight to
        // its click listener, as a tap on that row would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void imageDetailsStepWithWraparound() throws Exception {
        // Index 4 is the last of the five images, so next wraps to 0 and prev wraps back to 4.
        DetailsActivity details = details("IMAGE", 4);
        Ui.settle();
        assertNotNull(((ImageView) details.findViewById(R.id.image)).getDrawable());
        assertEquals(4, tag(details));
        details.findViewById(R.id.next).performClick();
        assertEquals(0, tag(details));
        details.findViewById(R.id.prev).performClick();
        assertEquals(4, tag(details));
        // The swipe from 200 to 40 steps forward like next, and the one from 40 to 200 steps back
        // like prev.
        Ui.swipe(details.findViewById(R.id.image), 200, 40);
        assertEquals(0, tag(details));
        Ui.swipe(details.findViewById(R.id.image), 40, 200);
        assertEquals(4, tag(details));
    }

    @Test
    public void imageActionsAskForStorageFirst() {
        DetailsActivity details = details("IMAGE", 1);
        details.findViewById(R.id.send_by).performClick();
        // No storage permission is granted in this test, so send asks for WRITE_EXTERNAL_STORAGE
        // with request code 23 instead of sharing.
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The wallpaper action goes through the same request, with the same code.
        menu(details, R.id.set_as_wallpaper_action);
        assertEquals(23, shadowOf(details).getLastRequestedPermission().requestCode);
    }

    @Test
    public void imageSendsSetsAsWallpaperAndOpensFullScreen() throws Exception {
        Ui.forgetFileRoots();
        // With the permission granted, the image actions go on to build their intents.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailsActivity details = details("IMAGE", 2);
        Ui.settle();

        details.findViewById(R.id.send_by).performClick();
        // Each image action starts a chooser; the intent that matters is its EXTRA_INTENT.
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the fixed share.jpg in the images path, the one file shareBitMap always
        // writes.
        assertEquals(Uri.parse("content://com.cherry.wlove.fileprovider/images/share.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(details, R.id.set_as_wallpaper_action);
        Intent wallpaper = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals("image/*", wallpaper.getType());
        // Only the start of the data is checked: a temp.jpeg under the love path.
        assertTrue(wallpaper.getDataString().startsWith("content://com.cherry.wlove.fileprovider/love/temp.jpeg"));
        details.findViewById(R.id.next).performClick();
        Ui.settle();
        menu(details, R.id.set_as_wallpaper_action);
        Intent next = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // After next, the wallpaper intent points at different data, so the second image is not
        // sent under the first one's URI.
        assertNotEquals(wallpaper.getData(), next.getData());

        menu(details, R.id.view_on_fullscreen_action);
        Intent full = shadowOf(details).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        // Index 2 stepped once with next gives 3, which reaches the full-screen screen as its
        // Index extra.
        assertEquals(3, full.getIntExtra("Index", -1));
    }

    @Test
    public void quoteDetailsStepWithWraparoundSendAndCopy() {
        DetailsActivity details = details("QUOTE", 0);
        String[] quotes = details.getResources().getStringArray(R.array.feeling);
        // The screen shows the quote inside curly quote marks; the raw array entry is what gets
        // sent and copied.
        assertEquals("“" + quotes[0] + "”", Ui.quote(details));
        details.findViewById(R.id.prev).performClick();
        // From index 0, prev wraps around to the last quote.
        assertEquals("“" + quotes[quotes.length - 1] + "”", Ui.quote(details));
        details.findViewById(R.id.next).performClick();
        assertEquals("“" + quotes[0] + "”", Ui.quote(details));
        Ui.swipe(details.findViewById(R.id.quote_container), 200, 40);
        assertEquals("“" + quotes[1] + "”", Ui.quote(details));

        details.findViewById(R.id.send_by).performClick();
        // Quote sending starts ACTION_SEND directly, not through a chooser, with the plain quote
        // as EXTRA_TEXT.
        Intent send = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(quotes[1], send.getStringExtra(Intent.EXTRA_TEXT));

        menu(details, R.id.copy_to_clipboard_action);
        // The clipboard's first item holds the same plain quote, index 1 after the swipe.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quotes[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fullScreenShowsTheImageAtIndexAndCloses() throws Exception {
        // The full-screen screen reads its image index from the Index extra.
        Intent intent = new Intent(app, FullScreenImageActivity.class).putExtra("Index", 3);
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        Ui.settle();
        assertNotNull(((ImageView) full.findViewById(R.id.image)).getDrawable());
        Ui.click(full, "Close", 0);
        assertTrue(full.isFinishing());
    }
}
