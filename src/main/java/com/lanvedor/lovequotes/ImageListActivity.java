/*
 * Lists every bundled asset image in a grid and shows how many there are. The adapter loads each
 * cell with Picasso from the android_asset path of its file name, reusing a recycled cell when the
 * grid offers one. A tap does not open the image directly: it hands ExtrasUtil.showInterstitial a
 * callback, and that callback passes the tapped position to imageDetails.
 */
package com.lanvedor.lovequotes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvedor.lovequotes.util.ImageFiles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import leoperez.com.extras.ExtrasUtil;

public class ImageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        GridView gridView = findViewById(R.id.image_grid);
        ImageAdapter adapter = new ImageAdapter(this, ImageFiles.Companion.getFileNames());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,final View v, final int position, long id) {
                // Function0<Unit> is how Java passes a Kotlin function; invoke runs imageDetails
                // for the tapped cell whenever ExtrasUtil calls it, and position is final so the
                // anonymous class can capture it.
                ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        imageDetails(position);
                        return null;
                    }
                });
            }
        });
        TextView count = findViewById(R.id.image_count);
        // The count is the length of the file name array given to the adapter.
        count.setText(String.valueOf(adapter.getCount()));
    }

    /**
     * Grid adapter over an array of asset file names, in which each position doubles as the item
     * id.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private String[] mImages;

        public ImageAdapter(Context c, String[] images) {
            mContext = c;
            mImages = images;
        }

        public int getCount() {
            return mImages.length;
        }

        public Object getItem(int position) {
            return ImageFiles.Companion.getFileNames()[position];
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A reused view keeps the FIT_XY scale type it got when first inflated, so only new
            // views need it set.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                imageView = (ImageView) inflater.inflate(R.layout.list_item_image, null);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = (ImageView) convertView;
            }


            // The load also runs for recycled cells, so Picasso replaces whatever image the reused
            // view showed with the one for this position.
            Picasso.with(mContext).load("file:///android_asset/" + getItem(position)).into(imageView);

            return imageView;
        }
    }
}
