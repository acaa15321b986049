/*
 * Supplies a vlayout block of eight labeled icon entries, each opening an activity when tapped.
 * The icons and labels come from two parallel arrays indexed by adapter position. onBindViewHolder
 * sets both on a single TextView and attaches a click listener that chooses the target activity by
 * that same position. The layout helper is whatever the constructor received.
 */
package bridaren.zibo.com.bridaren.main.recycleadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.ServiceModelActivity;
import bridaren.zibo.com.bridaren.main.subscribemaintain.AutomobileServiceActivity;

public class TwoAdapter extends DelegateAdapter.Adapter<TwoAdapter.MainViewHolder> {

    Context mContext;
    LayoutHelper mLayoutHelper;
    /**
     * Parallel to nameArray: entry i is the icon drawn above label i, so both arrays must stay the
     * same length and order.
     */
    int[] imageID = {
            R.drawable.group1829, R.drawable.group1830, R.drawable.group1831,
            R.drawable.group1832, R.drawable.group1834, R.drawable.group1835,
            R.drawable.group1836, R.drawable.group1833};
    /**
     * Its length sets the item count, so adding a label without a matching icon makes binding fail
     * with an index out of bounds.
     */
    String[] nameArray = {
            "汽车服务", "保险服务", "网上商城",
            "车主服务", "签到", "会员中心",
            "服务中心", "更多"};

    public TwoAdapter(Context context, LayoutHelper helper) {
        mContext = context;
        mLayoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_main_twolayout_item, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {
        Drawable drawable = mContext.getResources().getDrawable(imageID[position]);
        // Intrinsic bounds place the drawable at its own size in the top slot, above the text,
        // with no icon on the other three sides.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        holder.name.setText(nameArray[position]);
        // A new listener replaces the old one on every bind; it captures the position passed to
        // this bind, which is why position is final.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions 1 and 3 open ServiceModelActivity with a title extra equal to the
                // label shown, for example position 3 sends nameArray[3]; positions 0, 2, 4, 5, 6
                // and 7 open AutomobileServiceActivity with no extras. A position outside 0 to 7
                // matches no case and does nothing.
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(mContext, AutomobileServiceActivity.class);
                        mContext.startActivity(intent1);
                        break;
                    case 1:
                        Intent intent4 = new Intent(mContext, ServiceModelActivity.class);
                        intent4.putExtra("title", "保险服务");
                        mContext.startActivity(intent4);
                        break;
                    case 2:
                        Intent intent5 = new Intent(mContext, AutomobileServiceActivity.class);
                        mContext.startActivity(intent5);
                        break;
                    case 3:
                        Intent intent6 = new Intent(mContext, ServiceModelActivity.class);
                        intent6.putExtra("title", "车主服务");
                        mContext.startActivity(intent6);
                        break;
                    case 4:
                        Intent intent7 = new Intent(mContext, AutomobileServiceActivity.class);
                        mContext.startActivity(intent7);
                        break;
                    case 5:
                        Intent intent8 = new Intent(mContext, AutomobileServiceActivity.class);
                        mContext.startActivity(intent8);
                        break;
                    case 6:
                        Intent intent9 = new Intent(mContext, AutomobileServiceActivity.class);
                        mContext.startActivity(intent9);
                        break;
                    case 7:
                        Intent intent10 = new Intent(mContext, AutomobileServiceActivity.class);
                        mContext.startActivity(intent10);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Eight, the length of nameArray; imageID is indexed with the same positions.
        return nameArray.length;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public MainViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
