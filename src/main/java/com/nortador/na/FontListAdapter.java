/*
 * Supplies the font gallery in TextActivity with one label per font family name. The names array
 * is kept in a static field, so the adapter built last replaces it for every instance. getCount
 * reads that array's length, and getView builds a white-on-black, centered, single-line label for
 * the given position.
 */
package com.nortador.na;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontListAdapter extends BaseAdapter{

    /**
     * Static, so it is shared by all instances and overwritten by each constructor call.
     */
    public static String[] families;
    Context context;
    public TextView textView;

    public FontListAdapter(Context context, String[] fontFamilies){
        this.context = context;
        this.families = fontFamilies;
    }

    public final int getCount(){
        return families.length;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new TextView is built on every call and also stored in the public textView field,
        // which therefore holds the label built most recently.
        textView = new TextView(context);
        if(convertView == null)
        {
            textView.setText(families[position]);
            textView.setPadding(6,6,6,6);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setSingleLine();
            textView.setWidth(250);
            textView.setHeight(150);
            return textView;

        } else {
            return null;
        }
    }
}
