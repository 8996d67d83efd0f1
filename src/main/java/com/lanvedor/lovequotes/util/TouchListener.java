/*
 * Turns raw touches on a view into swipe and tap callbacks. Each event goes to a GestureDetector
 * whose inner GestureListener classifies flings and taps. It then calls the private helpers, which
 * forward to the SimpleGestureListener given at construction. That listener must be non-null,
 * since the helpers call it without a check.
 */
package com.lanvedor.lovequotes.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {

    private final GestureDetector mGestureDetector;
    private SimpleGestureListener mListener;

    public TouchListener(Context context, SimpleGestureListener listener) {
        mGestureDetector = new GestureDetector(context, new GestureListener());
        this.mListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's result, which tells the view whether the event was consumed.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    private void onSwipeRight() {
        this.mListener.onSwipeRight();
    }

    private void onSwipeLeft() {
        this.mListener.onSwipeLeft();
    }

    private void onTap() {
        this.mListener.onSimpleTap();
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 50;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes the view keep receiving the rest of the
            // gesture, without which flings and taps would never be detected.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end,
                               float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = end.getY() - start.getY();
                float diffX = end.getX() - start.getX();
                // Only mostly horizontal flings count, and they need distance above 50 px and
                // speed above 100 px per second; a 120 px rightward fling with 30 px vertical
                // drift at 400 px/s calls onSwipeRight.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                }
                // The fling counts as handled even when it matched no swipe; only an exception
                // leaves it false.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        public boolean onSingleTapConfirmed(MotionEvent event) {
            // This fires only after the detector rules out a double tap, so the tap is reported
            // after that short wait.
            onTap();
            return super.onSingleTapConfirmed(event);
        }
    }
}
