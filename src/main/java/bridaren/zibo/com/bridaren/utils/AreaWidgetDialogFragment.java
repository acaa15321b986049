/*
 * Lets the user pick a region level by level and returns the chosen path to an OnChooseLinstener.
 * On view creation it requests the top level with parent_id 1. Each row tap records that region,
 * renames the current tab to it, adds a placeholder tab and requests the row's children by
 * region_id. Network callbacks go through the Handler, which hides the loading overlay, fills the
 * list and stores each level's list as the tag of tab CNT, so tapping an earlier tab restores its
 * rows. A successful reply with no data means the chosen path is complete: bean is delivered and
 * the dialog closes. Dismissal resets CNT and bean.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.ProvinceCityList;

/**
 *   地区选择器
 */


@SuppressWarnings({"ResultOfMethodCallIgnored", "FieldCanBeLocal"})
public class AreaWidgetDialogFragment extends DialogFragment {

    // Both constants are used as Message.what values; the request code passes through NetTools and
    // comes back in onResponse.
    public static final int ERROR = 1001;
    public static final int RequestProvinceCityCode = 1004;
    OnChooseLinstener onChooseLinstener;
    ListViewAdapter listViewAdapter;
    TabLayout tabLayout;
    ProvinceCityList pc;
    LoadingFragment dialog;
    // Index of the tab that the next successful response's list is attached to.
    int CNT = 0;
    /**
     * 返回整个List
     */
    List<ProvinceCityList.DataBean> bean = new ArrayList<>();

    public void setOnChooseLinstener(OnChooseLinstener onChooseLinstener) {
        this.onChooseLinstener = onChooseLinstener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.area_widget, container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the path so a dialog shown again starts from nothing.
        CNT = 0;
        bean.clear();
    }

    @Override
    public void onDestroy() {
        // Drops queued replies so a late response cannot touch the destroyed fragment's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or error, ends the loading overlay shown by requestService.
            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;

                //获取省市区信息
                case RequestProvinceCityCode:
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    pc = gson.fromJson(json, ProvinceCityList.class);
                    // An error value of 0 means success; anything else shows the server's message
                    // and leaves the tabs unchanged.
                    if (pc.getError() == 0) {
                        if (pc.getData() != null) {
                            listViewAdapter.setData(pc.getData());
                            // Trace: on open, the first reply tags tab 0 and CNT becomes 1.
                            // Tapping a row on tab 0 sets CNT to 1 before requesting, so the reply
                            // tags the new tab 1 and CNT becomes 2.
                            if (tabLayout.getTabAt(CNT) != null) {
                                tabLayout.getTabAt(CNT).setTag(pc.getData());
                                CNT++;
                            } else {
                                LogUtils.e("---abLayout.getTabAt(CNT)为null->");
                            }
                        } else {
                            // No child data means the last pick was the deepest level, so bean
                            // holds the full path.
                            if (onChooseLinstener != null) {
                                onChooseLinstener.onFinish(bean);
                            }
                            dismiss();
                        }
                    } else {
                        //错误提示
                        Toast.makeText(getContext(), pc.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("请选择"), 0);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextView commit = (TextView) view.findViewById(R.id.commit);
        // Closing through commit never calls onFinish; onDismiss still clears the path.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        listViewAdapter = new ListViewAdapter(getContext());
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //请求服务器数据
                int tabPosition = tabLayout.getSelectedTabPosition();

                int toRemovePosition = tabPosition + 1;
                int tabCount = tabLayout.getTabCount();
                // Picking on an earlier tab discards every deeper level. Trace: with 3 tabs and
                // bean of size 2, picking on tab 0 removes tab 2 with bean[1], then tab 1 with
                // bean[0]. Only tab 0 remains and is renamed below. Picking on the last
                // (placeholder) tab removes nothing.
                if (tabCount - 1 != tabPosition) {

                    for (int i = tabCount; i > toRemovePosition; i--) {
                        tabLayout.removeTabAt(i - 1);
                        bean.remove(i - 2);
                    }
                }

                ListViewAdapter listViewAdapter1 = (ListViewAdapter) parent.getAdapter();
                ProvinceCityList.DataBean dataBean = (ProvinceCityList.DataBean) listViewAdapter1.getItem(position);
                String str = dataBean.getRegion_name();
                // The tab that showed the placeholder now shows the chosen name, matching the bean
                // entry added next.
                tabLayout.getTabAt(tabPosition).setText(str);
                bean.add(dataBean);

                TabLayout.Tab tab2 = tabLayout.newTab();
                tab2.setText("请选择");
                tabLayout.addTab(tab2, toRemovePosition);
                // Selecting the new untagged tab leaves the old rows on screen until the children
                // arrive.
                tab2.select();
                // Makes the coming reply attach its list to the tab just added.
                CNT = toRemovePosition;
                //请求数据
                Map<String, String> map = new HashMap<>();
                // The session's token and logincode accompany every region request.
                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                map.put("parent_id", dataBean.getRegion_id());
                requestService(RequestProvinceCityCode, Constant.Region, map);

            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        map.put("parent_id", "1");
        requestService(RequestProvinceCityCode, Constant.Region, map);
        // Registered after the first tab is added, so only user-driven and later selections swap
        // list data.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tag is the child list stored by the Handler; an untagged tab keeps the current
            // rows.
            Object o = tab.getTag();
            if (o != null) {
                listViewAdapter.setData((List<ProvinceCityList.DataBean>) o);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    public void requestService(final int RequestCode, String url, Map<String, String> map) {
        // A new overlay is created per request and the field keeps only the latest, which the
        // Handler dismisses.
        dialog = new LoadingFragment();
        dialog.show(getChildFragmentManager(), "");
        NetTools.getInstance().postRequest(RequestCode, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                //错误提示
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                // The result travels as msg.obj with the request code as what, so parsing and view
                // updates happen in handleMessage.
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);

            }
        });
    }


    static class ListViewAdapter extends BaseAdapter {
        Context context;
        /**
         * Starts empty so getCount() returns 0 until the first reply calls setData.
         */
        List<ProvinceCityList.DataBean> listBean = new ArrayList<ProvinceCityList.DataBean>() {
        };

        public void setData(List<ProvinceCityList.DataBean> listBean) {
            // Keeps the given list itself and redraws the rows from it.
            this.listBean = listBean;
            notifyDataSetChanged();
        }

        public ListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return listBean.size();
        }

        @Override
        public Object getItem(int position) {
            return listBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions and carry no region id; callers read getItem() instead.
            return position;
        }

        public class ViewHolder {
            TextView name;
            ImageView icon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View inflate;
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                holder = new ViewHolder();
                inflate = LayoutInflater.from(context).inflate(R.layout.
                        area_widget_dialogfragment_item, parent, false);
                holder.name = (TextView) inflate.findViewById(R.id.name);
                holder.icon = (ImageView) inflate.findViewById(R.id.icon);
                inflate.setTag(holder);
            } else {
                inflate = convertView;
                holder = (ViewHolder) inflate.getTag();
            }

            ProvinceCityList.DataBean dataBean = listBean.get(position);
            holder.name.setText(dataBean.getRegion_name());
            // The check icon follows each bean's getIscheck flag, and GONE frees its space when
            // unchecked.
            if (dataBean.getIscheck()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            return inflate;
        }
    }

    // Receives the dialog's own bean list, which onDismiss clears, so a receiver that keeps the
    // path must copy it.
    public interface OnChooseLinstener {
        void onFinish(List<ProvinceCityList.DataBean> area);
    }

}
