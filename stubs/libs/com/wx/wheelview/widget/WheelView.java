// Stand-in for wx WheelView (com.wx.wheelview 1.3.x, not served here): a list of the adapter's rows
// in which a tap selects a row; the first row is selected at the start. Skins are not drawn.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    private BaseWheelAdapter<T> wheelAdapter;
    private int selection;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selection = position;
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
    }

    public void setWheelData(List<T> list) {
        wheelAdapter.setData(list);
        selection = 0;
        setItemChecked(0, true);
    }

    public T getSelectionItem() {
        return wheelAdapter.getCount() == 0 ? null : wheelAdapter.getItem(selection);
    }

    public enum Skin {
        Common, Holo, None
    }
}
