/*
 * Lists orders as rows with a type label, the start and end place of the first item, and a phone
 * button. getView reuses rows through a ViewHolder and reads only the first entry of each order's
 * item list for the addresses and the phone number. setDataList swaps the backing list without
 * notifying the view, so callers must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.tordemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.utils.GloabUtils;

import java.util.ArrayList;

public class MeFragmentListAdapter extends BaseAdapter {

    /**
     * Set from the parent's context each time a new row is created, not in the constructor.
     */
    private LayoutInflater mInflater;
    private ArrayList<OrderBeanList> dataList;
    /**
     * Kept for the phone call started from a row's button.
     */
    private Context mContext;

    public MeFragmentListAdapter(Context context, ArrayList<OrderBeanList> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    public ArrayList<OrderBeanList> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrderBeanList> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem returns null instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            mInflater = LayoutInflater.from(parent.getContext());
            // Inflated with no root, so the layout_ attributes on the row's root element are not
            // turned into layout params here.
            convertView = mInflater.inflate(R.layout.item_order_list, null);

            holder.tv_order_title = (TextView) convertView.findViewById(R.id.tv_order_title);
            holder.tv_order_start_addr = (TextView) convertView.findViewById(R.id.tv_order_start_addr);
            holder.tv_order_end_addr = (TextView) convertView.findViewById(R.id.tv_order_end_addr);
            holder.iv_order_user_phone = (ImageView) convertView.findViewById(R.id.iv_order_user_phone);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final OrderBeanList data = dataList.get(position);
        // Type 0 is labelled 实时单 and type 1 预约单, each in its own color; any other type keeps the
        // label and color of a recycled row.
        if (data.getOrderType() == 0) {
            holder.tv_order_title.setText("实时单");
            holder.tv_order_title.setTextColor(0xFF51DEB7);
        } else if (data.getOrderType() == 1) {
            holder.tv_order_title.setText("预约单");
            holder.tv_order_title.setTextColor(0xFFFF7A37);
        }

        // An order with no items leaves both address views as a recycled row left them.
        if(data.getOrderItems().size() > 0)
        {
            // Each end shows the building if set, else the address, else its view is hidden; an
            // empty building with a set address shows the address.
            if(!TextUtils.isEmpty(data.getOrderItems().get(0).getStartBuilding()))  //设置起点
            {
                holder.tv_order_start_addr.setText(data.getOrderItems().get(0).getStartBuilding());
                holder.tv_order_start_addr.setVisibility(View.VISIBLE);
            }
            else if(!TextUtils.isEmpty(data.getOrderItems().get(0).getStartAddress()))
            {
                holder.tv_order_start_addr.setText(data.getOrderItems().get(0).getStartAddress());
                holder.tv_order_start_addr.setVisibility(View.VISIBLE);
            }
            else{
                holder.tv_order_start_addr.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(data.getOrderItems().get(0).getEndBuilding()))  //设置终点
            {
                holder.tv_order_end_addr.setText(data.getOrderItems().get(0).getEndBuilding());
                holder.tv_order_end_addr.setVisibility(View.VISIBLE);
            }
            else if(!TextUtils.isEmpty(data.getOrderItems().get(0).getEndAddress()))
            {
                holder.tv_order_end_addr.setText(data.getOrderItems().get(0).getEndAddress());
                holder.tv_order_end_addr.setVisibility(View.VISIBLE);
            }
            else{
                holder.tv_order_end_addr.setVisibility(View.GONE);
            }
        }

        // The listener is set again on each bind so the button calls the number of the order now
        // in that row.
        holder.iv_order_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the first item's phone number; an order without items has none to call.
                if (data.getOrderItems().size() > 0)
                    GloabUtils.getInstance().call(MeFragmentListAdapter.this.mContext, data.getOrderItems().get(0).getTel());
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        TextView tv_order_title, tv_order_start_addr, tv_order_end_addr;
        ImageView iv_order_user_phone;

    }
}
