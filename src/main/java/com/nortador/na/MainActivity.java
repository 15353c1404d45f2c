/*
 * Sets up the home screen and the shared state that later screens read. It points saveDirectory
 * and albumDirectory at one path on external storage, creates the static AdManager, asks for write
 * permission and wires the Create and Album buttons. Create starts TextActivity with request code
 * 1, and its result comes back through onActivityResult, which starts FramesActivity. Other
 * screens should read the static fields only after this onCreate has run.
 */
package com.nortador.na;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Home screen and the app's start. Create asks TextActivity for a name and hands its result to
 * FramesActivity; Album opens ViewFilesActivity. It owns the AdManager that every screen uses.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so every screen reaches the same instance; it is replaced each time this activity is
     * created.
     */
    public static AdManager adManager;

    /**
     * The one folder that FramesActivity saves into and ViewFilesActivity lists.
     */
    public static File saveDirectory;
    /**
     * The same File object as saveDirectory, so the album lists exactly the folder that saves go
     * into.
     */
    public static File albumDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The resource string is appended directly to the storage root's path, so it has to begin
        // with its own separator.
        saveDirectory = new File(Environment.getExternalStorageDirectory()
                + getResources().getString(R.string.app_file_path));
        albumDirectory = saveDirectory;

        adManager = new AdManager(this, this);
        adManager.loadBanner(findViewById(R.id.llAd));

        // The permission request also uses code 1, but its answer goes to
        // onRequestPermissionsResult, not to onActivityResult, so the two codes do not clash.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, TextActivity.class), 1);
            }
        });

        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ViewFilesActivity.class));
            }
        });

        // randomDelay is in seconds; multiplying by 1000L turns it into the milliseconds
        // postDelayed takes, so 5 becomes 5000.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adManager.showInterstitial();
            }
        }, adManager.randomDelay * 1000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TextActivity's extras (text, textTypeface, textColor) go on to the frame editor; a
        // cancelled TextActivity opens nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent frames = new Intent(this, FramesActivity.class);
            // Copies every extra of the result, so new extras from TextActivity reach
            // FramesActivity without changes here.
            frames.putExtras(data);
            startActivity(frames);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
