package com.quarivia.wallpaper.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid layout manager that the list screens share.
 */
public class GridLayoutManagerWrapper extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }
}
