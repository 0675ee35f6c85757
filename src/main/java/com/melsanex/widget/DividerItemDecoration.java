/*
 * Draws 1dp dividers between RecyclerView items by spacing the items apart and painting the canvas
 * in the divider color beneath them. Each item gets half a divider above and below, so neighbors
 * share a full gap. The first item's top and the last item's bottom get a full divider.
 */
package com.melsanex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float dividerSize;

    public DividerItemDecoration(Context context) {
        // One dip converted to pixels for the current density; at density 2.0 this is 2 pixels.
        dividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition != RecyclerView.NO_POSITION) {
            int totalCount = state.getItemCount();
            float top = dividerSize / 2;
            float bottom = dividerSize / 2;

            if (itemPosition == 0) {
                top = top + dividerSize / 2;
            } else {
                // A single-item list takes the position-0 branch, so its bottom stays at half a
                // divider.
                if (totalCount > 0 && itemPosition == totalCount - 1) {
                    bottom = bottom + dividerSize / 2;
                }
            }
            // Truncating to int drops fractions: at density 3.0 the half is 1.5 and becomes 1, so
            // the gap between neighbors is 2 pixels, not 3.
            outRect.set(0,(int) top,0,(int) bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Fills the canvas before the children are drawn, so the color shows wherever the items
        // leave it uncovered, such as the offset gaps.
        c.drawColor(getDividerColor(parent));
    }

    private int getDividerColor(View view) {
        final Resources.Theme theme = view.getContext().getTheme();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return view.getResources().getColor(R.color.divider, theme);
        } else {
            return view.getResources().getColor(R.color.divider);
        }
    }
}
