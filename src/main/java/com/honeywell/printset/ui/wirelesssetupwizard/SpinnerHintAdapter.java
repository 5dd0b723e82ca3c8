/*
 * Array adapter for a spinner whose first entry is a hint. The drop-down draws that entry in gray
 * and reports it as disabled, so it cannot be picked, while every later entry is black and
 * selectable.
 */
package com.honeywell.printset.ui.wirelesssetupwizard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerHintAdapter extends ArrayAdapter<String> {
    public SpinnerHintAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public SpinnerHintAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast below needs the row view itself to be a TextView, which holds when the layout
        // resource's root is a TextView.
        View view = super.getDropDownView(position, convertView, parent);
        // set item text color
        ((TextView) view).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
