/*
 * Backs a list of orders in which each row shows an order's start time, its start and end
 * addresses and a status label. The caller supplies the list through setDataList. getView reuses
 * recycled row views by keeping their TextViews in a ViewHolder stored as the view's tag, so each
 * id lookup happens once per inflated row rather than on every bind.
 */
package com.tordemex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.Constants;
import com.tordemex.driver.R;
import com.tordemex.models.bean.OrderBean;

import java.util.ArrayList;

public class MeFragmentListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up here. A null
     * list makes the adapter report zero rows.
     */
    ArrayList<OrderBean> dataList;

    public ArrayList<OrderBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<OrderBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set. Otherwise an out-of-range position throws from
        // ArrayList.get.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay fixed to an order when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // built. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(R.layout.rulai_list_item_order, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.srcAddr = (TextView) convertView.findViewById(R.id.src_addr);
            holder.destAddr = (TextView) convertView.findViewById(R.id.dest_addr);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, including empty ones, so a recycled row never keeps
        // text left over from the order it showed before.
        OrderBean data = dataList.get(position);
        if (!TextUtils.isEmpty(data.getStartDate())) {
            String s = data.getStartDate();
            // Splits the start date at the first T and joins the two parts with a space. For
            // example, a value of the form dateTtime is shown as date time.
            String date = s.substring(0, s.indexOf("T"));
            String time = s.substring(date.length() + 1, s.length());
            holder.date.setText(date+" "+time);
        } else {
            holder.date.setText("");
        }
        if (!TextUtils.isEmpty(data.getStartAddress())) {
            holder.srcAddr.setText(data.getStartAddress());
        } else {
            holder.srcAddr.setText("");
        }
        if (!TextUtils.isEmpty(data.getEndAddress())) {
            holder.destAddr.setText(data.getEndAddress());
        } else {
            holder.destAddr.setText("");
        }
        String strOrderStatus = "";
        // A state that matches no case leaves the label as the empty string set above.
        switch (data.getOrderState()) {

        case Constants.ORDER_STATUS_un_process:
            strOrderStatus = "司机未接单";
            break;
        case Constants.ORDER_STATUS_driver_accept:
            strOrderStatus = "司机已接单";
            break;
        case Constants.ORDER_STATUS_cancel:
            strOrderStatus = "订单已取消";
            break;
        case Constants.ORDER_STATUS_on_car:
            strOrderStatus = "乘客已上车";
            break;
        case Constants.ORDER_STATUS_arrive:
            strOrderStatus = "到达目的地(未支付)";
            break;
        case Constants.ORDER_STATUS_finish:
            strOrderStatus = "已完成";
            break;
        }
        holder.orderStatus.setText(strOrderStatus);
        return convertView;
    }

    private static class ViewHolder {
        TextView date;
        TextView srcAddr;
        TextView destAddr;
        TextView orderStatus;
    }

}
