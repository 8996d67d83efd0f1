/*
 * Main screen that shows a random quote and a random bundled image, each of which can be stepped
 * forward or back with wraparound at both ends. Swipes on the image or quote container step to the
 * neighbouring entry, and a tap opens details for the current index. imageIndex and quoteIndex
 * hold the current positions that steps and taps read. The public next and prev methods take a
 * View argument they ignore, and the gesture callbacks pass null.
 */
package com.lanvedor.lovequotes;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.squareup.picasso.Picasso;
import com.lanvedor.lovequotes.util.ImageFiles;
import com.lanvedor.lovequotes.util.SimpleGestureListener;
import com.lanvedor.lovequotes.util.TouchListener;

import java.util.Random;

import leoperez.com.extras.ExtrasUtil;

public class RandomQuoteActivity extends BaseActivity {
    private LinearLayout mImageContainer;
    private LinearLayout mQuoteContainer;
    private TextSwitcher mQuote;
    private ImageView mImage;
    private String[] allQuotes;
    private String[] allImages;
    /**
     * Current image position, kept within allImages by setupImage after each step.
     */
    private int imageIndex;
    private int quoteIndex;
    private String quote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_quote);

        initializeBadabing();
        initializeAds();

        //Setup the gesture listener
        mImageContainer = findViewById(R.id.image_container);
        mImageContainer.setOnTouchListener(new TouchListener(this, new SimpleGestureListener() {
            @Override
            public void onSwipeRight() {
                prevImage(null);
            }

            @Override
            public void onSwipeLeft() {
                nextImage(null);
            }

            @Override
            public void onSimpleTap() {
                imageDetails(imageIndex);
            }
        }));

        mQuoteContainer = findViewById(R.id.quote_container);
        mQuoteContainer.setOnTouchListener(new TouchListener(this, new SimpleGestureListener() {
            @Override
            public void onSwipeRight() {
                prevQuote(null);
            }

            @Override
            public void onSwipeLeft() {
                nextQuote(null);
            }

            @Override
            public void onSimpleTap() {
                quoteDetails(quoteIndex);
            }
        }));

        mQuote = findViewById(R.id.quote);
        // A TextSwitcher needs two child views to switch between before setText works; both come
        // from the same quote layout.
        mQuote.addView(getLayoutInflater().inflate(R.layout.textview_quote, null));
        mQuote.addView(getLayoutInflater().inflate(R.layout.textview_quote, null));

        mImage = findViewById(R.id.image);
        allQuotes = getResources().getStringArray(R.array.feeling);
        allImages = ImageFiles.Companion.getFileNames();

        // Both arrays must be loaded above before these picks, since the picks read their lengths.
        randomQuote(null);
        randomImage(null);

        ExtrasUtil.Companion.rathisApp(this);
    }

    private void randomImage(View v) {
        Random random = new Random();
        // nextInt(length) yields 0 to length-1, so the start is always valid; an empty array would
        // make nextInt throw.
        imageIndex = random.nextInt(allImages.length);
        setupImage(imageIndex);
    }

    public void nextImage(View v) {
        // The raw increment may pass the end; setupImage wraps it and writes back the corrected
        // index.
        imageIndex++;
        setupImage(imageIndex);
    }

    public void prevImage(View v) {
        imageIndex--;
        setupImage(imageIndex);
    }

    public void nextQuote(View v) {
        // Animations are set before the text changes so the new quote slides in from the right and
        // the old one out to the left.
        mQuote.setInAnimation(this, R.anim.in_from_right);
        mQuote.setOutAnimation(this, R.anim.out_to_left);
        setupQuote(quoteIndex + 1);
    }

    public void prevQuote(View v) {
        mQuote.setInAnimation(this, R.anim.in_from_left);
        mQuote.setOutAnimation(this, R.anim.out_to_right);
        setupQuote(quoteIndex - 1);
    }

    private void randomQuote(View v) {
        Random qr = new Random();
        quoteIndex = qr.nextInt(allQuotes.length);
        setupQuote(quoteIndex);
    }

    private void setupImage(int index) {
        // Wraps in both directions: with 10 images, index 10 becomes 0 and -1 becomes 9.
        if (index >= allImages.length) index = 0;
        if (index < 0) index = allImages.length - 1;

        imageIndex = index;
        Picasso
                .with(RandomQuoteActivity.this)
                .load("file:///android_asset/" + ImageFiles.Companion.getFileNames()[imageIndex])
                .into(mImage);
    }

    private void setupQuote(int index) {
        if(index >= allQuotes.length) index = 0;
        if(index < 0) index = allQuotes.length - 1;

        quoteIndex = index;
        quote = allQuotes[index];
        // Wraps the quote in curly quotation marks; the TextSwitcher shows it on its other child
        // using the animations set just before.
        mQuote.setText("“" + quote + "”");
    }
}
