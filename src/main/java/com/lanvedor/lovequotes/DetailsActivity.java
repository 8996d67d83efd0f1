/*
 * Shows one item from a list and lets the user step through it. In image mode the items are asset
 * file names from ImageFiles; in any other mode they are quotes from the feeling string array. The
 * Intent extras TYPE and CONTENT pick the mode and the starting position. Both modes share the
 * data and index fields: next, prev and swipe handlers change index and then call updateIndex to
 * wrap it into range, so stepping past either end cycles around. Button actions run only inside
 * the Function0 callback passed to ExtrasUtil.Companion.showInterstitial. The image menu saves the
 * shown bitmap with tempDonwLoad and offers it to other apps through a FileProvider URI, and the
 * quote menu copies the current quote to the clipboard. onCreate ends by calling initializeAds.
 */
package com.lanvedor.lovequotes;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.squareup.picasso.Picasso;
import com.lanvedor.lovequotes.util.ImageFiles;
import com.lanvedor.lovequotes.util.SimpleGestureListener;
import com.lanvedor.lovequotes.util.TouchListener;

import dev.leo.roomatch.ExtentionsKt;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import leoperez.com.extras.ExtrasUtil;

public class DetailsActivity extends BaseActivity {

    /**
     * Position in data of the item on screen; updateIndex keeps it within 0 to data.length - 1.
     */
    private int index;
    /**
     * Asset file names in image mode, quote texts in quote mode.
     */
    private String[] data;
    private TextView mSendView;
    /**
     * File from the last save; reused while tempIndex still equals index.
     */
    private File temp;
    private int tempIndex;
    /**
     * Saves the displayed image into a "love" folder on external storage and caches the file.
     * Later calls return that same file while the same image is shown. Returns null if the save
     * throws, for example when the drawable is not a BitmapDrawable.
     */
    private File tempDonwLoad() {
        // The cache holds only while the same index is shown. Stepping to another image and back
        // saves a new file.
        if (temp != null && tempIndex == index) {
            return temp;
        }
        File mRootFolder = new File(Environment.getExternalStorageDirectory() + "/love");
        if (!mRootFolder.exists()) {
            mRootFolder.mkdir();
        }

        // The current time in milliseconds makes each saved name unique, giving names of the form
        // love/temp.jpeg<millis>.jpeg, so a new save never overwrites an earlier file.
        String tempPath = mRootFolder.getAbsoluteFile() + "/" +
                "temp.jpeg" +
                System.currentTimeMillis() +
                ".jpeg";

        try {
            // The cast fails unless Picasso has put a BitmapDrawable into the view; that failure
            // lands in the catch and the method returns null.
            ImageUtils.save(((BitmapDrawable) ((ImageView) findViewById(R.id.image)).getDrawable()).getBitmap(), new File(tempPath), Bitmap.CompressFormat.JPEG);
            temp = new File(tempPath);
            tempIndex = index;
            return temp;
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            // Exactly "IMAGE" selects image mode; any other TYPE value selects quote mode. With a
            // null Intent no layout is set at all.
            if(intent.getStringExtra("TYPE").equals("IMAGE")){
                setContentView(R.layout.activity_image_details);
                mSendView = findViewById(R.id.send_by);
                ImageView next = findViewById(R.id.next);
                ImageView prev = findViewById(R.id.prev);
                ImageView mMenu = findViewById(R.id.more_actions);
                data = ImageFiles.Companion.getFileNames();
                // CONTENT must be a valid position in data, because data[index] reads it at once;
                // it defaults to 0.
                index = intent.getIntExtra("CONTENT",0);
                String current = data[index];
                mMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                PopupMenu popupMenu = new PopupMenu(DetailsActivity.this, mMenu);
                                popupMenu.inflate(R.menu.menu_image_options);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (item.getItemId() == R.id.set_as_wallpaper_action) {
                                            // The image is written to external storage before it
                                            // is shared, so write permission is checked first.
                                            // Without it, the app asks for the permission with
                                            // request code 23 and does nothing more here.
                                            int result = ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            if(result == PackageManager.PERMISSION_GRANTED){

                                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                File file = tempDonwLoad();
                                                // A null file means the save failed, and the chooser
                                                // is skipped.
                                                if(file != null){
                                                    Uri uri = FileProvider.getUriForFile(DetailsActivity.this,
                                                            getString(R.string.authority),
                                                            file);
                                                    intent.setDataAndType(uri, "image/*");
                                                    intent.putExtra("mimeType", "image/*");
                                                    // Every activity that can take the ATTACH_DATA
                                                    // intent gets read access to the content URI, so
                                                    // whichever one the user picks in the chooser can
                                                    // open the file.
                                                    List<ResolveInfo> resInfoList=getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                                    for (ResolveInfo resolveInfo : resInfoList) {
                                                        String packageName = resolveInfo.activityInfo.packageName;
                                                        grantUriPermission(packageName, uri,
                                                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    }
                                                    startActivity(Intent.createChooser(intent,"Set as:"));
                                                }



                                            }else{
                                                ActivityCompat.requestPermissions(DetailsActivity.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},23);
                                            }
                                        }
                                        if (item.getItemId() == R.id.view_on_fullscreen_action) {
                                            Intent intent1 = new Intent(DetailsActivity.this,FullScreenImageActivity.class);
                                            // Passes the current position so the full-screen view
                                            // opens on the same image.
                                            intent1.putExtra("Index",index);
                                            startActivity(intent1);
                                        }
                                        return true;
                                    }
                                });
                                popupMenu.show();
                                return null;
                            }
                        });
                    }
                });
                ImageView mImage = findViewById(R.id.image);
                mSendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Sharing the bitmap is gated on the same write permission and
                                // request code as the wallpaper action.
                                int result = ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if(result == PackageManager.PERMISSION_GRANTED){
                                    // Shares the bitmap currently in the ImageView, not a file
                                    // read from assets.
                                    ExtentionsKt.shareBitMap(DetailsActivity.this,((BitmapDrawable) mImage.getDrawable()).getBitmap(),"", "", "Share", null);
                                }else{
                                    ActivityCompat.requestPermissions(DetailsActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},23);
                                }
                                return null;
                            }
                        });

                    }
                });

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // ++index changes the field before updateIndex, which writes back
                                // the wrapped value. With 5 images at index 4, the field becomes
                                // 5, and updateIndex(5) sets it to 0, the first image.
                                updateIndex(++index);
                                String current = data[index];
                                Picasso.with(DetailsActivity.this).load("file:///android_asset/"+ current).into(mImage);
                                // In image mode the send view's tag holds the integer position; in
                                // quote mode it holds the quote text instead.
                                mSendView.setTag(index);
                                return null;
                            }
                        });
                    }
                });



                prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // With index 0, --index gives -1, and updateIndex sets it to
                                // data.length - 1, the last image.
                                updateIndex(--index);
                                String current = data[index];
                                Picasso.with(DetailsActivity.this).load("file:///android_asset/"+ current).into(mImage);
                                mSendView.setTag(index);
                                return null;
                            }
                        });
                    }
                });

                // Swipes move through the images the same way as the buttons, but run directly
                // instead of through the showInterstitial callback. A right swipe goes back and a
                // left swipe goes forward.
                mImage.setOnTouchListener(new TouchListener(this, new SimpleGestureListener() {
                    @Override
                    public void onSwipeRight() {
                        updateIndex(--index);
                        String current = data[index];
                        Picasso.with(DetailsActivity.this).load("file:///android_asset/"+ current).into(mImage);
                        mSendView.setTag(index);
                    }

                    @Override
                    public void onSwipeLeft() {
                        updateIndex(++index);
                        String current = data[index];
                        Picasso.with(DetailsActivity.this).load("file:///android_asset/"+ current).into(mImage);
                        mSendView.setTag(index);
                    }

                    @Override
                    public void onSimpleTap() {


                    }
                }));

                Picasso.with(this).load("file:///android_asset/"+ current).into(mImage);
                mSendView.setTag(index);
            }
            else{

                setContentView(R.layout.activity_quote_details);
                mSendView = findViewById(R.id.send_by);
                ImageView next = findViewById(R.id.next);
                ImageView prev = findViewById(R.id.prev);
                ImageView mMenu = findViewById(R.id.more_actions);
                // Quote mode always reads the feeling array, whatever the TYPE value was.
                data = getResources().getStringArray(R.array.feeling);
                index = intent.getIntExtra("CONTENT",0);
                String current = data[index];
                mMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                PopupMenu popupMenu = new PopupMenu(DetailsActivity.this, mMenu);
                                popupMenu.inflate(R.menu.menu_quote_options);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.copy_to_clipboard_action:
                                                try {
                                                    ClipboardManager clipboard = (ClipboardManager)DetailsActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                                    // Copies the quote at the current index, so it
                                                    // follows any steps the user has taken. An exception
                                                    // makes the menu click return false instead of true.
                                                    ClipData clip = ClipData.newPlainText("FRASE", data[index]);
                                                    clipboard.setPrimaryClip(clip);
                                                    return true;
                                                }
                                                catch (Exception e) {
                                                    return false;
                                                }
                                        }
                                        return true;
                                    }
                                });
                                popupMenu.show();
                                return null;
                            }
                        });

                    }
                });

                TextSwitcher mQuote = findViewById(R.id.quote);
                // A TextSwitcher switches between two child views, so exactly two copies of the
                // quote TextView are added before setText is used.
                mQuote.addView(getLayoutInflater().inflate(R.layout.textview_details_quote, null));
                mQuote.addView(getLayoutInflater().inflate(R.layout.textview_details_quote, null));

                LinearLayout quoteLayout = findViewById(R.id.quote_container);
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // The animations are set before setText so that this switch slides
                                // in from the right and out to the left; prev sets the opposite
                                // pair.
                                mQuote.setInAnimation(DetailsActivity.this, R.anim.in_from_right);
                                mQuote.setOutAnimation(DetailsActivity.this, R.anim.out_to_left);
                                updateIndex(++index);
                                String current = data[index];
                                // The quote is shown wrapped in typographic double quotes, while
                                // the tag keeps the raw text.
                                mQuote.setText("“"+ current+ "”");
                                mSendView.setTag(current);
                                return null;
                            }
                        });
                    }
                });



                prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                mQuote.setInAnimation(DetailsActivity.this, R.anim.in_from_left);
                                mQuote.setOutAnimation(DetailsActivity.this, R.anim.out_to_right);
                                updateIndex(--index);
                                String current = data[index];
                                mQuote.setText("“"+ current+ "”");
                                mSendView.setTag(current);
                                return null;
                            }
                        });
                    }
                });

                // Swipes are caught on the surrounding container rather than on the TextSwitcher.
                // They pick the same animations and index steps as prev and next, without the
                // showInterstitial callback.
                quoteLayout.setOnTouchListener(new TouchListener(DetailsActivity.this, new SimpleGestureListener() {
                    public void onSwipeRight() {
                        mQuote.setInAnimation(DetailsActivity.this, R.anim.in_from_left);
                        mQuote.setOutAnimation(DetailsActivity.this, R.anim.out_to_right);
                        updateIndex(--index);
                        String current = data[index];
                        mQuote.setText("“"+ current+ "”");
                        mSendView.setTag(current);
                    }

                    public void onSwipeLeft() {
                        mQuote.setInAnimation(DetailsActivity.this, R.anim.in_from_right);
                        mQuote.setOutAnimation(DetailsActivity.this, R.anim.out_to_left);
                        updateIndex(++index);
                        String current = data[index];
                        mQuote.setText("“"+ current+ "”");
                        mSendView.setTag(current);
                    }

                    public void onSimpleTap() {

                    }
                }));

                // Sets the first quote; the animations are not yet set at this point.
                mQuote.setText("“"+ current+ "”");
                mSendView.setTag(current);
            }
        }

        // Initialize admob part.
        initializeAds();
    }

    /**
     * The parameter shadows the field. Out-of-range values wrap to the other end and in-range
     * values are stored unchanged. With length 3: 3 becomes 0, -1 becomes 2, and 1 stays 1.
     */
    private void updateIndex(int index) {
        if (index >= this.data.length)
            index = 0;
        else if (index < 0)
            index = this.data.length - 1;
        this.index = index;
    }
}
