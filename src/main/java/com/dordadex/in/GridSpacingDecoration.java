/*
 * Adds the same pixel gap on all four sides of every RecyclerView cell, so neighbouring cells sit
 * two gaps apart and the outer edge one gap in.
 */
package com.dordadex.in;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an even thin gap around each grid cell.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    GridSpacingDecoration(Context context) {
        // One dp rounded to pixels: density 1.5 gives 2 and density 1.0 gives 1.
        gap = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
