package com.valnerix.mobileportal;

import android.content.Context;

/**
 * A line between the rows of a list, horizontal for a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * Only forwards to the support class, which does the drawing.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
