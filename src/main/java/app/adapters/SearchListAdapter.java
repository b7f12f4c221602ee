package app.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.items.HomeSection;

/**
 * Search results: the search endpoint answers in home sections, so they are shown, and their rows
 * open, exactly as on the home screen.
 */
public class SearchListAdapter extends HomeAdapter {

    public SearchListAdapter(Context context, ArrayList<HomeSection> items) {
        super(context, items);
    }
}
