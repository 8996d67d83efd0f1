/*
 * Shows a splash layout, then after 2000 ms the SplashHelper timer calls run, which opens
 * RandomQuoteActivity and finishes the splash so back does not return to it. run is called from
 * the helper's Timer thread, not the main thread.
 */
package com.lanvedor.lovequotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvedor.lovequotes.util.SplashHelper;

public class SplashActivity extends Activity implements SplashHelper.StarupAction {

    private SplashHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        helper = new SplashHelper(2000, this);
        helper.setup();
    }

    @Override
    public void run() {
        startActivity(new Intent(SplashActivity.this, RandomQuoteActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        // Applies the fade in place of the default transition as the splash leaves.
        helper.overridePendingTransition(this);
        super.onPause();
    }
}
