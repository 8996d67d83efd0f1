/*
 * Shows every entry of the feeling string array as one plain text row. On a tap, it runs the
 * interstitial step first and then hands the row's position to quoteDetails. Row positions are
 * array indexes, so tapping row 2 leads to the details screen at index 2, as the list tests
 * expect.
 */
package com.lanvedor.lovequotes;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import leoperez.com.extras.ExtrasUtil;

public class QuoteListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);

        ListView listView = findViewById(R.id.quote_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.feeling)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        quoteDetails(position);
                        // Function0<Unit> needs a return value from Java; null is enough because
                        // showInterstitial never reads the result.
                        return null;
                    }
                });
            }
        });
    }
}
