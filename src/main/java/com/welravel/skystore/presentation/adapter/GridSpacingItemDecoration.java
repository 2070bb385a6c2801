package com.welravel.skystore.presentation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;

/**
 * Spacing of the catalogue grids. Items that span the whole row (the hero) sit edge to edge;
 * every other item gets the row spacing above and below and, with includeEdge, the column spacing
 * at both sides.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final BaseGridAdapter adapter;
    private final boolean includeEdge;
    private final int spacingRow;
    private final int spacingColumn;

    public GridSpacingItemDecoration(Context context, BaseGridAdapter adapter, boolean includeEdge) {
        this.adapter = adapter;
        this.includeEdge = includeEdge;
        spacingRow = context.getResources().getDimensionPixelSize(R.dimen.catalog_item_spacing_rows);
        spacingColumn = context.getResources().getDimensionPixelSize(R.dimen.catalog_item_spacing_columns);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || adapter.getSpanSize(position) >= adapter.getNumColumns()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.top = spacingRow;
        outRect.bottom = spacingRow;
        if (includeEdge) {
            outRect.left = spacingColumn;
            outRect.right = spacingColumn;
        }
    }
}
