/*
 * Shows one bundled asset image full screen, chosen by the integer "Index" extra of the launching
 * intent, and closes with a fade when closeFullScreen is called.
 */
package com.lanvedor.lovequotes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lanvedor.lovequotes.util.ImageFiles;

public class FullScreenImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        Intent data = getIntent();
        if (data != null) {
            // A missing extra falls back to 0, the first file name; the index must lie within the
            // ImageFiles array or the lookup throws.
            int imageIndex = data.getIntExtra("Index", 0);
            ImageView image = findViewById(R.id.image);
            Picasso
                    .with(this)
                    .load("file:///android_asset/" + ImageFiles.Companion.getFileNames()[imageIndex])
                    .into(image);
        }
    }

    public void closeFullScreen(View btn) {
        finish();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so the fade replaces the default transition as this screen
        // leaves.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();
    }
}
