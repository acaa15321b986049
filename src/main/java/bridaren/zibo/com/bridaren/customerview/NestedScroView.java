/*
 * Subclass of the support NestedScrollView that only forwards the three standard view
 * constructors, so it can be inflated from XML, and adds no behavior.
 */
package bridaren.zibo.com.bridaren.customerview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class NestedScroView  extends NestedScrollView {
    public NestedScroView(Context context) {
        super(context);
    }

    public NestedScroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
