/*
 * Base for the date picker. Subclasses implement the five setup steps, and the shared cyclic flag
 * must be set before it is read in setParam; five items are visible by default.
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.date;

import android.view.View;

/**
 * abstract class for the initialization
 */
public abstract class WheelDateDao {

    protected final int DEFAULT_VISIBLE_ITEMS = 5;

    protected abstract void initView(View root);

    protected abstract void initData();

    protected abstract void setParam();

    protected abstract void setData();

    protected abstract void setListener();

    /**
     * Defaults to false; WheelDate turns it on in initData.
     */
    protected boolean mWheelCyclic = false;

    protected boolean getWheelCyclic() {
        return mWheelCyclic;
    }

    protected void setWheelCyclic(boolean wheelCyclic) {
        this.mWheelCyclic = wheelCyclic;
    }


}
