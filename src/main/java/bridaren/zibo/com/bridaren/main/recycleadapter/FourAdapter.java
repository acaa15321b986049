/*
 * Supplies a vlayout block whose items each hold a horizontal, scrolling row of five cards. The
 * outer adapter returns the constructor's layout helper and count. When each outer holder is
 * created, it finds its nested RecyclerView and gives it a fresh MyRecyclerViewAdapter and a
 * horizontal LinearLayoutManager. Neither adapter binds data, so the cards show their layout's own
 * content, with the old price struck through.
 */
package bridaren.zibo.com.bridaren.main.recycleadapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import bridaren.zibo.com.bridaren.R;

public class FourAdapter extends DelegateAdapter.Adapter<FourAdapter.MainViewHolder>
{
    Context mContext;
    int mCount;
    LayoutHelper mLayoutHelper;

    public FourAdapter(Context context, LayoutHelper layoutHelper, int count) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.four_adapter_view, parent, false);

        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mCount;
    }


    class MainViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;

        public MainViewHolder(View itemView) {
            super(itemView);
            // The nested list is wired once per created holder, not per bind, so rebinding a
            // recycled holder does not replace its adapter or layout manager.
            recyclerView=itemView.findViewById(R.id.four_recyclerView);
            recyclerView.setAdapter(new MyRecyclerViewAdapter());
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }


    }



    /**
     * An inner, non-static class so that it can inflate with the outer adapter's mContext; one
     * instance is created per outer holder.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.RecyclerViewHolder>
    {

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.miaosha_item, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The card count is fixed at five regardless of mCount or any data.
            return 5;
        }


        class RecyclerViewHolder extends RecyclerView.ViewHolder{

            TextView newPrice;
            TextView oldPrice;
            public RecyclerViewHolder(View view) {
                super(view);
                // Both views must exist in miaosha_item; findViewById returns null otherwise and
                // the paint call below fails.
                newPrice=view.findViewById(R.id.new_price);
                oldPrice=view.findViewById(R.id.old_price);
                // Strike-through is added to the paint's existing flags.
                oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
