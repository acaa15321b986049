/*
 * Supplies a vlayout block of identical full-width items: the layout helper and item count come
 * from the constructor and are handed back unchanged to the DelegateAdapter, and each created view
 * is inflated from one layout and sized to the screen width. Binding does nothing, so every item
 * shows only what the layout itself holds.
 */
package bridaren.zibo.com.bridaren.main.recycleadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

public class FixAdapter extends DelegateAdapter.Adapter<FixAdapter.MainViewHolder>
{
    Context mContext;
    int mCount;
    LayoutHelper mLayoutHelper;

    public FixAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this.mContext = context;
        this.mCount = count;
        this.mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_fixayout_item, parent, false);
        // Width is the display width in pixels from SystemInfo; -1 is the value of MATCH_PARENT,
        // so the height follows the parent.
        view.setLayoutParams(new VirtualLayoutManager.LayoutParams(SystemInfo.getDisplayWidth(mContext),-1));

        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at construction; nothing in this adapter changes it or notifies the list.
        return mCount;
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
