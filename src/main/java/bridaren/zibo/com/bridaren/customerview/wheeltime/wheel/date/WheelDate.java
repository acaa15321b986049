/*
 * Drives five wheel views (year, month, day, hour and minute) found in a given root view, and
 * reads back the chosen moment as text. Setup runs as one chain from the constructor. initView
 * finds the wheels, initData builds the item arrays and turns on cycling, and setParam sets
 * visible count, labels and cycling. setData then sets adapters, selects the current time and only
 * after that registers listeners. The day wheel's items depend on the selected year and month, so
 * a change to either rebuilds them, and getDate formats the five current selections into one
 * string.
 */
package bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.date;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.ArrayWheelAdapter;
import bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.OnWheelChangedListener;
import bridaren.zibo.com.bridaren.customerview.wheeltime.wheel.WheelView;

/**
 * 时间选择器，该类包括日期、时间的设置
 *
 */

public class WheelDate extends WheelDateDao {

    private WheelView yearWV = null;
    private WheelView monthWV = null;
    private WheelView dayWV = null;
    private WheelView hourWV = null;
    private WheelView minuWv = null;

    private String[] dayArrayString;
    /**
     * Snapshot taken once in initData; setOriTime takes the starting selection from it.
     */
    private Calendar c = null;
    private String[] yearArrayString;
    private String[] monthArrayString;
    private String[] hourArrayString;
    private String[] minuteArrayString;
    /**
     * Last parsed year and month, written by both updateDayWv and setOriTime.
     */
    private int year, month;

    public WheelDate(Context context, View root) {
        initView(root);
    }

    @Override
    protected void initView(View root) {
        yearWV = (WheelView) root.findViewById(R.id.time_year);
        monthWV = (WheelView) root.findViewById(R.id.time_month);
        dayWV = (WheelView) root.findViewById(R.id.time_day);
        hourWV = (WheelView) root.findViewById(R.id.time_hour);
        minuWv = (WheelView) root.findViewById(R.id.time_minute);
        initData();
    }

    @Override
    protected void initData() {
        c = Calendar.getInstance();

        // Year and month entries must be numeric text, since updateDayWv and setOriTime parse the
        // selected entry with Integer.parseInt.
        yearArrayString = WheelUtil.getYEARArray(2010, 19);
        monthArrayString = WheelUtil.getDayArray(12);
        hourArrayString = WheelUtil.getHourArray(WheelUtil.HourType.HOUR_TYPE_24);
        minuteArrayString = WheelUtil.getMinute();

        // Must precede setParam, which copies this flag into every wheel.
        setWheelCyclic(true);//设置为自动循环
        setParam();

    }

    @Override
    protected void setParam() {
        yearWV.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        monthWV.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        dayWV.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        hourWV.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        minuWv.setVisibleItems(DEFAULT_VISIBLE_ITEMS);

        yearWV.setLabel("年");
        monthWV.setLabel("月");
        dayWV.setLabel("日");
        hourWV.setLabel("时");
        minuWv.setLabel("分");

        yearWV.setCyclic(getWheelCyclic());
        monthWV.setCyclic(getWheelCyclic());
        dayWV.setCyclic(getWheelCyclic());
        hourWV.setCyclic(getWheelCyclic());
        minuWv.setCyclic(getWheelCyclic());

        setData();
    }

    @Override
    protected void setData() {
        // No day adapter is set here; setOriTime builds it once year and month are selected.
        yearWV.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        monthWV.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
        hourWV.setAdapter(new ArrayWheelAdapter<String>(hourArrayString));
        minuWv.setAdapter(new ArrayWheelAdapter<String>(minuteArrayString));

        // setOriTime runs before setListener, so no listener is registered while the initial
        // selections are made; that is why setOriTime builds the day wheel itself.
        setOriTime();
        setListener();

    }

    /**
     * 滚轮滑动监听
     */
    @Override
    protected void setListener() {
        yearWV.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDayWv();
            }
        });

        monthWV.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDayWv();
            }
        });
    }

    /**
     * Parses the selected year and month text, rebuilds the day items from WheelUtil.getDay for
     * them and swaps in a new adapter. If the day index is now past the end, for example index 30
     * with 30 entries, it is moved to 29, the last entry, so getDate's lookup stays inside
     * dayArrayString.
     */
    private void updateDayWv() {
        year = Integer.parseInt(yearArrayString[yearWV.getCurrentItem()]);
        month = Integer.parseInt(monthArrayString[monthWV.getCurrentItem()]);
        dayArrayString = WheelUtil.getDayArray(WheelUtil.getDay(year, month));
        dayWV.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
        if (dayWV.getCurrentItem() >= dayArrayString.length) {
            dayWV.setCurrentItem(dayArrayString.length - 1);
        }
    }

    private void setOriTime() {
        yearWV.setCurrentItem(WheelUtil.getNumData("" + c.get(Calendar.YEAR), yearArrayString));
        // Calendar.MONTH is zero-based, hence the +1 before matching against the month items. Each
        // field is passed as text with its array to getNumData, whose result becomes the wheel
        // index.
        monthWV.setCurrentItem(WheelUtil.getNumData("" + (c.get(Calendar.MONTH) + 1), monthArrayString));
        // The day wheel is built for the year and month just set, as updateDayWv does.
        year = Integer.parseInt(yearArrayString[yearWV.getCurrentItem()]);
        month = Integer.parseInt(monthArrayString[monthWV.getCurrentItem()]);
        dayArrayString = WheelUtil.getDayArray(WheelUtil.getDay(year, month));
        dayWV.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
        // The day is selected only after the day adapter exists for the chosen year and month.
        dayWV.setCurrentItem(WheelUtil.getNumData("" + c.get(Calendar.DAY_OF_MONTH), dayArrayString));
        hourWV.setCurrentItem(WheelUtil.getNumData("" + c.get(Calendar.HOUR_OF_DAY), hourArrayString));
        minuWv.setCurrentItem(WheelUtil.getNumData("" + c.get(Calendar.MINUTE), minuteArrayString));
    }

    /**
     * Each part is the selected entry of its array, so any padding comes from the arrays, and
     * seconds are always 00. dayArrayString is set during construction, so this can be called any
     * time afterwards.
     */
    public String getDate() {
        return createDate(yearArrayString[yearWV.getCurrentItem()],
                monthArrayString[monthWV.getCurrentItem()],
                dayArrayString[dayWV.getCurrentItem()],
                hourArrayString[hourWV.getCurrentItem()],
                minuteArrayString[minuWv.getCurrentItem()]);
    }

    private String createDate(String year, String month, String day, String hour, String minu) {
        return String.format("%s-%s-%s %s:%s:00", year, month, day, hour, minu);
    }

}
