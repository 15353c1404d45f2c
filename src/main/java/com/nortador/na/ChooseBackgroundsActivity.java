/*
 * Shows one folder of asset pictures in a four-column grid and returns the path of the tapped
 * picture to the caller. onCreate fills the three fields from the intent before the adapter is
 * attached, because getCount reads total. The adapter and the click listener both build paths
 * through assetPath, so the picture a cell shows and the path it returns always match.
 */
package com.nortador.na;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of one asset set: extra pos 1 is the backgrounds (assets/backgrounds), 2 the emoji
 * stickers (assets/emoji), each holding "total" pictures named 1 to total plus "ext". A tap returns
 * RESULT_OK with the picture's asset path as "imgPath".
 */
public class ChooseBackgroundsActivity extends AppCompatActivity {

    String folder;
    String ext;
    int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any pos other than 1 selects emoji; a missing pos defaults to 1, the backgrounds.
        folder = getIntent().getIntExtra("pos", 1) == 1 ? "backgrounds" : "emoji";
        // A missing total gives 0, which leaves the grid empty.
        total = getIntent().getIntExtra("total", 0);
        ext = getIntent().getStringExtra("ext");

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return total;
            }

            @Override
            public Object getItem(int position) {
                return assetPath(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The grid hands back cells this adapter made, and every cell is an ImageView, so
                // the cast holds.
                ImageView picture = convertView == null ? new ImageView(ChooseBackgroundsActivity.this) : (ImageView) convertView;
                // Every cell spans its column and is 160 pixels tall, whatever the picture's own
                // size.
                picture.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The bitmap is loaded from assets again on every call, including for recycled
                // cells; nothing is cached here.
                picture.setImageBitmap(FramesActivity.loadAssetBitmap(ChooseBackgroundsActivity.this, assetPath(position)));
                return picture;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("imgPath", assetPath(position)));
                finish();
            }
        });
        setContentView(grid);
    }

    String assetPath(int position) {
        // Positions start at 0 and file names at 1: with ext ".webp", position 5 in the
        // backgrounds gives "backgrounds/6.webp".
        return folder + "/" + (position + 1) + ext;
    }
}
