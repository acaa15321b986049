/*
 * getItemOffsets reserves the gaps around each item, and onDraw paints only the bottom gap. Both
 * use the same verticalSpace, so the painted strip fills that gap exactly.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size, filled with the given colour, below every item of a vertical
 * list (left and right gaps may be given too).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;
    private Paint paint = new Paint();

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no top gap, so the first item sits against the list's top edge. The left and
        // right gaps are never painted and show whatever lies behind.
        outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip spans only the child's width: with verticalSpace 8, an item ending at
            // y=100 gets a strip from 100 to 108.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace, paint);
        }
    }
}
