package com.lanvedor.lovequotes.util;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a StarupAction once, after a delay in milliseconds.
 */
public class SplashHelper {
    /**
     * The constructor always overwrites this default.
     */
    private int splashDelayTime = 2000;
    private StarupAction action;

    public SplashHelper(int delayTime, StarupAction action) {
        this.splashDelayTime = delayTime;
        this.action = action;
    }

    public void setup() {
        // Each setup call creates a new Timer, and the task runs on that Timer's thread, which it
        // ends as it runs.
        final Timer t = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                // With a null action the timer fires and does nothing.
                if (action != null) {
                    action.run();
                }
            }
        };

        t.schedule(task, splashDelayTime);
    }

    public void overridePendingTransition(final Activity activity) {
        // Meant to be called from onPause, before super.onPause.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public interface StarupAction {
        void run();
    }


}
