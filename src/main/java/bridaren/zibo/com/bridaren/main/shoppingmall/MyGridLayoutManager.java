/*
 * Keeps GridLayoutManager's layout as it is and only gates canScrollVertically behind a flag that
 * starts true.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭纵向滚动的网格布局（放在 ScrollView 里时由外层滚动）。
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold: with the flag false this returns false even for a vertical
        // grid, and setting the flag true cannot make a horizontal grid scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
