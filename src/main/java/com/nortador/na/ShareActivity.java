/*
 * Decodes the saved picture from the path in the intent and shows it, and its button passes the
 * same path to share. share is static, so SharePagerActivity sends its current page through the
 * same code.
 */
package com.nortador.na;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture that FramesActivity saved (extra "ImagePath") and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        final String imagePath = getIntent().getStringExtra("ImagePath");
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ShareActivity.this, imagePath);
            }
        });
    }

    /**
     * Offers the PNG file to other apps through a chooser.
     */
    static void share(Activity activity, String imagePath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The stream is a file Uri built from the path, and the type is always image/png, whatever
        // the file holds.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        // The chooser wraps the send intent, which it carries as Intent.EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(share, "Share"));
    }
}
