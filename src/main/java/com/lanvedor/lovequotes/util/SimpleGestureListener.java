/*
 * Callbacks that TouchListener raises for a horizontal swipe either way or a confirmed single tap.
 */
package com.lanvedor.lovequotes.util;

public interface SimpleGestureListener {
    void onSwipeRight();

    void onSwipeLeft();

    void onSimpleTap();
}
