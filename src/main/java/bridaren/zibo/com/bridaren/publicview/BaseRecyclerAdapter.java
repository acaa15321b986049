/*
 * Keeps the adapter's own item list, which grows only through addDatas, and reports one extra row
 * at position 0 while a header view is set. Each position maps either to the header, which is
 * shown as it is, or to a data index.
 */
package bridaren.zibo.com.bridaren.publicview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with an optional header view in the first row; subclasses make and bind the data rows,
 * receiving each row's data position (the header not counted) and item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private List<T> mDatas = new ArrayList<>();
    private View mHeaderView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        // Appends the given references and keeps duplicates; a null list throws
        // NullPointerException from addAll.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is TYPE_NORMAL, so subclasses receive TYPE_NORMAL in onCreate
        // unless they override this.
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 maps to data index 2; without one, position and index
        // are the same.
        int pos = mHeaderView == null ? position : position - 1;
        onBind(holder, pos, mDatas.get(pos));
    }

    @Override
    public int getItemCount() {
        // For example, five items plus a header make six rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int pos, T data);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
