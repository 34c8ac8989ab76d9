package de.ellalia.toe.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Uses the platform's spinner item layouts, whose text view is android.R.id.text1, and lets
 * fillView bind the element to both the shown item and the drop-down rows.
 */
public abstract class CustomSpinnerArrayAdapter<T> extends ArrayAdapter<T> {

    public CustomSpinnerArrayAdapter(Context context, List<T> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        fillView(view, getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        fillView(view, getItem(position));
        return view;
    }

    protected abstract void fillView(View view, T element);
}
