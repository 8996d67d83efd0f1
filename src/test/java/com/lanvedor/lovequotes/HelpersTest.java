/*
 * Checks the ExtentionsKt helpers through their static Java forms, plus ImageFiles.saveImageToSD,
 * each against the exact values the code yields. A plain Activity serves as the context and as the
 * parent for views and intents. Media store output is captured by registering an output stream for
 * the URI the save writes to. MIME lookups get their mapping added to the MimeTypeMap first.
 */
package com.lanvedor.lovequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.lovequotes.util.ImageFiles;

import dev.leo.roomatch.ExtentionsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * JUnit makes a fresh instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void saveImageToSdWritesTheAssetAsJpegIntoTheMediaStore() {
        // Writes to this URI land in the jpeg stream below, where the test can read them back.
        Uri saved = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(saved, jpeg);
        ImageFiles.Companion.saveImageToSD(RuntimeEnvironment.getApplication(), 1);
        byte[] bytes = jpeg.toByteArray();
        // The first two bytes are the JPEG start-of-image marker, which shows the data was written
        // as JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // The toast text is the save's success message.
        assertEquals("Imágen guardada en la galería.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highlightColoursEveryMatchWithoutOverlap() {
        Spanned text = ExtentionsKt.higligthText("abcab", "ab", Color.RED);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // abcab holds two non-overlapping matches; the second span covers 3 to 5.
        assertEquals(2, spans.length);
        assertEquals(3, text.getSpanStart(spans[1]));
        assertEquals(5, text.getSpanEnd(spans[1]));
        // Counting spans of every type also shows that no other span is added.
        assertEquals(1, ExtentionsKt.higligthText("aaa", "aa", Color.RED).getSpans(0, 3, Object.class).length);
    }

    @Test
    public void letterFilterKeepsLettersAndSpacesOnly() {
        InputFilter filter = ExtentionsKt.getEditTextFilter()[0];
        // Null means the filter accepts the typed text unchanged.
        assertNull(filter.filter("ab c", 0, 4, new SpannableString(""), 0, 0));
        assertEquals("a b", filter.filter("a1 b", 0, 4, new SpannableString(""), 0, 0).toString());
        // A styled source takes the span-copying branch and still drops the dash.
        assertEquals("ab", filter.filter(new SpannableString("a-b"), 0, 3, new SpannableString(""), 0, 0).toString());
    }

    @Test
    public void conversionsAndDates() {
        // Checking the day and hour fields shows the whole pattern was applied.
        DateTime date = ExtentionsKt.toDateTime("2024-02-29 13:05", "yyyy-MM-dd HH:mm");
        assertEquals(29, date.getDayOfMonth());
        assertEquals(13, date.getHourOfDay());
        assertEquals(1, ExtentionsKt.intValue(true));
        assertEquals(0, ExtentionsKt.intValue(false));
        assertTrue(ExtentionsKt.toBoolean(1));
        assertFalse(ExtentionsKt.toBoolean(2));
    }

    @Test
    public void viewsShowHideInflateAndRipple() {
        LinearLayout parent = new LinearLayout(activity);
        View child = ExtentionsKt.inflate(parent, R.layout.textview_quote);
        assertTrue(child instanceof TextView);
        // inflate leaves the child unattached, so the parent stays empty.
        assertEquals(0, parent.getChildCount());
        ExtentionsKt.hide(child);
        assertEquals(View.INVISIBLE, child.getVisibility());
        ExtentionsKt.gone(child);
        assertEquals(View.GONE, child.getVisibility());
        ExtentionsKt.visible(child);
        assertEquals(View.VISIBLE, child.getVisibility());

        ImageView image = new ImageView(activity);
        // The cast below holds only when the ripple branch ran, which needs API 21 or later.
        ExtentionsKt.enableRipple(image, android.R.drawable.ic_menu_more, android.R.color.white, null);
        assertTrue(image.isClickable());
        // Without a mask argument the ripple has no mask layer; with one, it has a mask layer.
        assertNull(((RippleDrawable) image.getDrawable()).findDrawableByLayerId(android.R.id.mask));
        ExtentionsKt.enableRipple(image, android.R.drawable.ic_menu_more, android.R.color.white, android.R.drawable.ic_menu_more);
        assertNotNull(((RippleDrawable) image.getDrawable()).findDrawableByLayerId(android.R.id.mask));
    }

    @Test
    public void takePhotoAndShareFileBuildTheirIntents() throws Exception {
        Ui.forgetFileRoots();
        // takePhoto uses its own fixed authority, so its URI differs in authority from the share
        // intents below.
        Intent photo = ExtentionsKt.takePhoto(activity, new File(activity.getCacheDir(), "images/photo.jpg"));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        assertEquals(Uri.parse("content://com.roomatch.app.fileprovider/images/photo.jpg"),
                photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A null file still gives a capture intent, only without EXTRA_OUTPUT.
        assertFalse(ExtentionsKt.takePhoto(activity, null).hasExtra(MediaStore.EXTRA_OUTPUT));

        // The MIME map knows png only once this mapping is added.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File file = new File(activity.getCacheDir(), "images/card.png");
        ExtentionsKt.shareFile(activity, file, "text", "subject", "title", "com.example.target");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The target package passes through to the inner send intent.
        assertEquals("com.example.target", share.getPackage());
        assertEquals(Uri.parse("content://com.cherry.wlove.fileprovider/images/card.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A name with no extension falls back to the any-type MIME value.
        ExtentionsKt.shareFile(activity, new File(activity.getCacheDir(), "images/card"), "", "", "", null);
        Intent unknown = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", unknown.getType());
    }
}
