/*
 * Feeds a ViewPager with one full-size ImageView per image file path. instantiateItem decodes the
 * file at that position with decodeSampledBitmap, scaled down toward 440 by 600, and adds the view
 * at index 0 of the pager. destroyItem removes that same view. isViewFromObject can compare by
 * identity because the view itself is returned as the page key. The path list is a static field,
 * so every instance shares the list from the latest constructor call.
 */
package com.nortador.na;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter  {

    /**
     * Static: each constructor call replaces the list for all instances.
     */
    public static ArrayList<String> paths;
    Activity activity;

    public ImagePagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.paths = imagePaths;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // CENTER does not scale, so the sampled bitmap shows at its decoded pixel size and is
        // cropped if it is larger than the page.
        imageView.setScaleType(ImageView.ScaleType.CENTER);

            // Decoding runs on the calling thread each time a page is created. A null result from
            // an unreadable file leaves the view without an image.
            imageView.setImageBitmap(decodeSampledBitmap(paths.get(position),440, 600));

        ((ViewPager) container).addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Reads the file twice: a bounds-only pass reads its size without allocating pixels, then a
     * second pass decodes it with a power-of-two sample size. Returns null when either pass hits
     * an IOException.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // Calculate inSampleSize
        int inSampleSize = 1;

        Bitmap bm = null;

        try {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(path);
            // Returns null, sizes are in the options variable
            BitmapFactory
                    .decodeStream(fis,null, options);
            fis.close();

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // halved width and height at least the requested width and height.
            while (options.outWidth / inSampleSize / 2 >= reqWidth
                    && options.outHeight / inSampleSize / 2 >= reqHeight) {
                // Example: a 3000x4000 file with 440x600 requested. 1500/2000 passes, giving 2;
                // 750/1000 passes, giving 4; 375 is below 440, so the loop stops at 4 and decodes
                // a 750x1000 bitmap.
                inSampleSize *= 2;
            }

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = inSampleSize;
            // A new stream is opened because the first one was consumed and closed by the bounds
            // pass.
            fis = new FileInputStream(path);
            bm = BitmapFactory.decodeStream(fis, null,
                    sampleOptions);
            fis.close();
        }
        catch (IOException e) {

            // missing or unreadable file: no bitmap

        }

        return bm;
    }


}
