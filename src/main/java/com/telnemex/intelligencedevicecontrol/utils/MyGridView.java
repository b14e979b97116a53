/*
 * Lets a GridView grow to the full height of all its rows, so the screen's scrolling parent
 * scrolls the whole list and the grid never scrolls by itself.
 */
package com.telnemex.intelligencedevicecontrol.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The GridView of the contacts, guardians and devices lists, inflated from their layouts, at full height.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows every row: inside a ScrollView a GridView would measure one row only.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits carry the mode; with AT_MOST the grid adds up every row's height, up to that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
