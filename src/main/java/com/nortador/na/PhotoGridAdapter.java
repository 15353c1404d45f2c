/*
 * Backs the album GridView with the static path list owned by ViewFilesActivity, so adding or
 * clearing here changes what that activity and its click handler see. getView inflates grid_item
 * only when no recycled view is given and caches the picture ImageView in a view tag. It then asks
 * Ion to load the file at that position asynchronously, with placeholder and error drawables.
 */
package com.nortador.na;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

public class PhotoGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    public PhotoGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The grid does not refresh by itself; FileLoadTask calls notifyDataSetChanged once loading
     * finishes.
     */
    void addPath(String path) {
        ViewFilesActivity.filePaths.add(path);
    }

    void clearPaths() {
        ViewFilesActivity.filePaths.clear();
    }

    @Override
    public int getCount() {
        return ViewFilesActivity.filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    public String getPath(int position) {
        return ViewFilesActivity.filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list is reordered or reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, parent, false);
            // The child is stored under R.id.picture so recycled views skip findViewById.
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
        }

        ImageView picture = (ImageView)view.getTag(R.id.picture);
        // load the image with preview and error drawables
        Ion.with(picture).placeholder(R.drawable.icon_preview).error(R.drawable.icon_error).load(getPath(position));

        return view;
    }
}
