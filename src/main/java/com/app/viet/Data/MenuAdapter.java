/*
 * Binds MenuItem rows for a list view. getView reuses the recycled row when the list offers one,
 * otherwise it inflates the layout id kept from the constructor, then fills the row from the item
 * at that position.
 */
package com.app.viet.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.viet.learningenglishhandbook.R;

import java.util.ArrayList;

/**
 * Shows each MenuItem with its icon, title and description in the given row layout.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {
    private ArrayList<MenuItem> items;
    private int textViewResourceId;

    public MenuAdapter(Context context, int textViewResourceId, ArrayList<MenuItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied here; the list attaches the returned view itself.
            v = vi.inflate(textViewResourceId, null);
        }
        MenuItem item = items.get(position);
        // A null entry leaves the row untouched, so a recycled row keeps whatever texts and icon
        // it showed before.
        if (item != null) {
            ((TextView) v.findViewById(R.id.txtTitle)).setText(item.text);
            ((TextView) v.findViewById(R.id.txtDesc)).setText(item.description);
            ((ImageView) v.findViewById(R.id.icon)).setImageResource(item.image);
        }
        return v;
    }
}
