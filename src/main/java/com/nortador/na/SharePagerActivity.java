/*
 * Shows the album's pictures in a ViewPager, starting at the page the intent names, and shares
 * whichever page is shown when the button is pressed.
 */
package com.nortador.na;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Pages through the album's pictures (ViewFilesActivity.filePaths), starting at extra "pos", and
 * shares the one shown.
 */
public class SharePagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pager);
        final ViewPager pager = findViewById(R.id.pager);
        // Reads the static list that ViewFilesActivity fills, so this screen relies on the album
        // having been listed before.
        pager.setAdapter(new ImagePagerAdapter(this, ViewFilesActivity.filePaths));
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is looked up by the current page index when the button is pressed, not
                // when the screen opens, so paging first changes what is sent.
                ShareActivity.share(SharePagerActivity.this,
                        ImagePagerAdapter.paths.get(pager.getCurrentItem()));
            }
        });
    }
}
