/*
 * End-to-end start-up under Robolectric. The application, created before the test, must already
 * have listed the image assets, set up the image loader and registered itself with Utils. The
 * splash screen, once set up, starts nothing at first, then after its timer opens
 * RandomQuoteActivity and finishes.
 */
package com.lanvedor.lovequotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.lanvedor.lovequotes.util.ImageFiles;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appSetsUpItsLibrariesAndSplashOpensMainScreen() throws Exception {
        // The cast holds only if the manifest names BadabingApp, whose onCreate has run by now.
        BadabingApp app = (BadabingApp) RuntimeEnvironment.getApplication();
        // Only the app's images of the asset listing, not the platform's asset folders.
        assertArrayEquals(new String[]{"img001.jpg", "img002.jpg", "img003.jpg", "img004.jpg", "img005.jpg"},
                ImageFiles.Companion.getFileNames());
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(app, Utils.getApp());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started during setup, so the later start can only come from the delayed
        // timer.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The timer's thread starts the main screen, then finishes the splash.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            // Polls for up to 50 × 100 ms = 5 s of real time, because the timer runs on its own
            // thread.
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        // Unlike peek above, this takes the recorded intent off the shadow's queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RandomQuoteActivity.class.getName(), next.getComponent().getClassName());
    }
}
