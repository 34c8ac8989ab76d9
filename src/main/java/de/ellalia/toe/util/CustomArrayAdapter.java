/*
 * Subclasses only implement fillView. Because a recycled row still carries its previous content,
 * fillView has to set every view of the row it uses.
 */
package de.ellalia.toe.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Inflates each row from the given layout and lets fillView bind the element to it.
 */
public abstract class CustomArrayAdapter<T> extends ArrayAdapter<T> {

    private final int layout;

    public CustomArrayAdapter(Context context, int layout, List<T> objects) {
        super(context, layout, objects);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false since the ListView adds the row itself; attaching it to the parent
        // here would throw.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        fillView(view, getItem(position));
        return view;
    }

    protected abstract void fillView(View view, T element);
}
