/*
 * Shows the files in MainActivity.albumDirectory in a grid, newest first, and opens
 * SharePagerActivity with the tapped file's path and position. onCreate wires the toolbar, a
 * banner and the grid adapter, then starts FileLoadTask. The task clears the static filePaths list
 * on the UI thread and lists the directory in the background. It adds each path through progress
 * updates and refreshes the grid once at the end. filePaths is public and static, so
 * PhotoGridAdapter works on this same list.
 */
package com.nortador.na;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ViewFilesActivity extends AppCompatActivity {


    FileLoadTask loadTask;
    PhotoGridAdapter adapter;
    TextView emptyView;
    /**
     * Static reference, set to the latest instance in onCreate.
     */
    public static Activity activity;

    Toolbar toolbar;

    /**
     * Shared with PhotoGridAdapter, which adds and clears entries on FileLoadTask's behalf.
     */
    public static ArrayList<String> filePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_album);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.txtNoPhoto);

        activity = this;
        LinearLayout llAd = findViewById(R.id.llAd);
        MainActivity.adManager.loadBanner(llAd);
        GridView photosGrid = findViewById(R.id.gridview);
        adapter = new PhotoGridAdapter(this);
        photosGrid.setAdapter(adapter);

        loadTask = new FileLoadTask(adapter);
        // Each time the activity is created, the list is cleared and reloaded from disk.
        loadTask.execute();

        photosGrid.setOnItemClickListener(itemClickListener);

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int pos, long id) {

            Intent i = new Intent(ViewFilesActivity.this,
                    SharePagerActivity.class);

            // The path is read at the clicked position, so it follows the grid's newest-first
            // order.
            i.putExtra("IMG_PATH", filePaths.get(pos));
            i.putExtra("pos", pos);

            startActivity(i);

        }
    };

    /**
     * Lists the album off the UI thread and hands each path back through publishProgress, so the
     * adapter list only changes in onProgressUpdate. The empty notice is set on the UI thread.
     */
    public class FileLoadTask extends AsyncTask<Void, String, Void> {

        /**
         * Set in onPreExecute on the UI thread, before the background work reads it.
         */
        File directory;
        PhotoGridAdapter adapter;

        public FileLoadTask(PhotoGridAdapter adapter) {
            this.adapter = adapter;
        }

        protected Void loadFiles(Void... params) {

            // listFiles returns null when the path is not a readable directory, and the empty
            // notice is then shown. An empty directory gives a zero-length array, which hides the
            // notice and adds nothing.
            File[] files = directory.listFiles();

            if(files==null) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });

            }
            else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.GONE);
                    }
                });

                int limit = files.length - 1;

                // newest files first
                Arrays.sort( files, new Comparator()
                {
                    // Sorts by lastModified, descending, so the newer file comes first; equal
                    // times compare as 0 and keep no particular order.
                    public int compare(Object o1, Object o2) {

                        if (((File)o1).lastModified() > ((File)o2).lastModified()) {
                            return -1;
                        } else if (((File)o1).lastModified() < ((File)o2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                });

                // Paths are published one at a time, and each reaches onProgressUpdate on the UI
                // thread in sorted order.
                for (int index = 0; index <= limit; index++) {
                    do {
                        publishProgress(files[index].getAbsolutePath());
                    } while (isCancelled());
                }

            }

            return null;
        }


        @Override
        protected Void doInBackground(Void... params) {
            return loadFiles(params);
        }

        @Override
        protected void onPreExecute() {
            directory = MainActivity.albumDirectory;
            // Runs on the UI thread before the background listing starts, so paths from an earlier
            // load are removed first.
            adapter.clearPaths();
            super.onPreExecute();
        }

        protected void onLoadFinished(Void result) {
            // The grid is refreshed once, after every path has been added; the progress updates
            // only change the list.
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        protected void addPath(String... values) {
            // Each progress call carries exactly one path, so only values[0] is read.
            adapter.addPath(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            addPath(values);
        }
    }
}
