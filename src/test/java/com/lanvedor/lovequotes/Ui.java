/*
 * Test helpers that act as a user would under Robolectric: click views by their text, read the
 * quote now showing, and send timed touch gestures. Each gesture keeps one down time and moves its
 * event time on in 10 ms steps. The main looper then runs the callbacks that touch handling
 * posted; tap runs it 500 ms ahead so a single tap is confirmed. The last two helpers clear
 * FileProvider's process-wide cache and let Picasso's deliveries through.
 */
package com.lanvedor.lovequotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** What a user does on a screen, for the tests. */
final class Ui {

    /** Clicks the nth view that shows this text. */
    static void click(Activity activity, String text, int nth) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches TextViews whose text contains the search text, ignoring case;
        // fewer than nth+1 matches gives IndexOutOfBoundsException.
        found.get(nth).performClick();
    }

    /**
     * The quote last set on the screen's TextSwitcher. Robolectric's ShadowViewAnimator keeps its
     * own index of the shown child, so under it setText always writes the child that getNextView
     * returns.
     */
    static String quote(Activity activity) {
        TextSwitcher quote = activity.findViewById(R.id.quote);
        // The cast assumes the switcher's children are TextViews.
        return ((TextView) quote.getNextView()).getText().toString();
    }

    /** A quick horizontal fling from one x to another. */
    static void swipe(View view, float fromX, float toX) {
        // Fixed y of 100 over 100 ms, so 10 move events.
        fling(view, fromX, 100, toX, 100, 100);
    }

    /** An even move from one point to another over the given time, in steps of 10 ms. */
    static void fling(View view, float fromX, float fromY, float toX, float toY, long millis) {
        long down = SystemClock.uptimeMillis();
        // Every event of the gesture shares this down time; only the event time advances.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Whole 10 ms steps: 100 ms gives 10 moves, so a swipe from 40 to 200 first moves to 56.
        // Under 10 ms gives none, and the loop never divides by zero.
        long steps = millis / 10;
        for (long step = 1; step <= steps; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / steps, fromY + (toY - fromY) * step / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs the tasks that touch handling posted to the main looper and that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        // Moving the clock 500 ms passes the double-tap timeout, so the gesture detector reports
        // the tap as single.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * FileProvider keeps each authority's roots for the whole process, while every test gets its
     * own data folder; a test that shares a file starts with none kept.
     */
    static void forgetFileRoots() throws ReflectiveOperationException {
        // Reads the private static field by name; if it is renamed, this throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets Picasso deliver: it does so only as the main looper's clock moves. */
    static void settle() throws InterruptedException {
        // 20 rounds move the looper clock 2 s in all; the real 20 ms sleeps let background threads
        // post results between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
