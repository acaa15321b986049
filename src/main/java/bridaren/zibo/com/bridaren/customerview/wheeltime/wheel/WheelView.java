/*
 * Draws up to visibleItems rows of the adapter centred on currentItem: the centre row is black
 * with the label appended, and the others are gray. A row is twice the text size tall, and the
 * view asks for visibleItems rows of height. Drags turn into whole-row steps that go through
 * setCurrentItem, which clamps or wraps the index and notifies listeners only when the index
 * changes. Set the adapter first, because setCurrentItem does nothing while there are no items.
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems rows of its adapter around the current item (with the label
 * after the current one). Dragging moves the current item one row per row height; it wraps
 * around when cyclic. Changing listeners hear every change of the current item.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private int visibleItems = 5;
    private String label;
    private boolean cyclic;
    /**
     * setCurrentItem keeps this in range for the adapter present at that moment; replacing the
     * adapter later does not adjust it.
     */
    private int currentItem;
    /**
     * The Y position that the drag is measured from. It moves by whole rows as steps are taken, so
     * leftover distance carries into the next move.
     */
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps negative indexes as well: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11,
            // and 13 gives 1.
            index = ((index % count) + count) % count;
        } else {
            // Clamps to the ends: with 12 items, 15 becomes 11 and -3 becomes 0.
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Setting the same index again neither notifies listeners nor redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private float rowHeight() {
        // Text size is 16sp, so at a scaled density of 2 the text is 32px and a row is 64px.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 visible items and 64px rows the view wants 320px, and resolveSize limits that to
        // what the parent allows.
        int height = (int) (rowHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        // With visibleItems 5, i runs from -2 to 2. An even count such as 4 also runs from -2 to 2
        // and so draws 5 rows.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Without wrapping, row positions past either end of the list stay blank.
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0 && label != null) {
                text = text + label;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size lowers the baseline so the glyphs sit roughly
            // centred on their row.
            canvas.drawText(text, getWidth() / 2f, centerY + i * row + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives positive steps toward later items. The cast truncates toward
                // zero: a 150px drag with 64px rows gives 2 steps and leaves 22px.
                int steps = (int) ((lastY - event.getY()) / rowHeight());
                if (steps != 0) {
                    lastY -= steps * rowHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
