/*
 * Binds OrderBeans rows into an order list with an optional group header, a time, start and end
 * addresses, and a status with a colored left bar. Each OrderBeans wraps an order that may be null
 * (getOrderBeanList) plus a flag saying whether this row shows its time-group label. getView
 * reuses rows through a ViewHolder, fills the header and order fields, then picks the status text
 * and colors from the order status code.
 */
package com.tordemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.model.jsonbean.OrderBeans;
import com.tordemex.driver.widget.CircleView;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Needed for the inflater and for reading color resources.
	 */
	private Context context;
	/**
	 * Held by reference, so changes to this list show once the adapter is notified.
	 */
	List<OrderBeans> orderBeans;

	public OrderListAdapter(Context context, List<OrderBeans> orderBeans) {
		super();
		this.context = context;
		this.orderBeans = orderBeans;
	}

	public int getCount() {
		return this.orderBeans.size();
	}

	public Object getItem(int position) {
		return this.orderBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderBeans orderBean = (OrderBeans) this.getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_order, parent, false);
			holder.tvOrderGroup = (TextView) convertView
					.findViewById(R.id.tvOrderGroup);
			holder.tvStartAddr = (TextView) convertView
					.findViewById(R.id.tvStartAddr);
			holder.tvEndAddr = (TextView) convertView
					.findViewById(R.id.tvEndAddr);
			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tvOrderState);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.viewLeftLine = convertView
					.findViewById(R.id.viewLeftLine);
			holder.imgUserAvater = (CircleView) convertView
					.findViewById(R.id.imgUserAvater);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only rows with isShow true show the group label; all others hide it so a recycled header
		// does not stay visible.
		if (orderBean.isShow()) {
			holder.tvOrderGroup.setVisibility(View.VISIBLE);
			holder.tvOrderGroup.setText(orderBean.getTimegGroup());
		} else {
			holder.tvOrderGroup.setVisibility(View.GONE);
		}
		if (orderBean.getOrderBeanList() != null) {
			if (!TextUtils.isEmpty(orderBean.getOrderBeanList()
					.getCreatedTime())) {
				// Takes characters 11 to 18 of the created time, which for a "yyyy-MM-dd HH:mm:ss"
				// string is the HH:mm:ss part; a time shorter than 19 characters throws
				// StringIndexOutOfBoundsException.
				holder.tvTime.setText(orderBean.getOrderBeanList()
						.getCreatedTime().substring(11, 19));
			}
			// Addresses come from the first order item; a null item list, an empty one or a null
			// first item leaves the address views as they were.
			if (orderBean.getOrderBeanList().getOrderItems() != null
					&& orderBean.getOrderBeanList().getOrderItems().size() > 0
					&& orderBean.getOrderBeanList().getOrderItems().get(0) != null) {
				holder.tvStartAddr
						.setText(orderBean.getOrderBeanList().getOrderItems()
								.get(0).getStartAddress());
				holder.tvEndAddr
						.setText(orderBean.getOrderBeanList().getOrderItems()
								.get(0).getEndAddress());

				// An empty address hides its view, so a missing end address leaves only the start
				// line.
				if (TextUtils.isEmpty(orderBean.getOrderBeanList()
						.getOrderItems().get(0).getEndAddress())) {
					holder.tvEndAddr.setVisibility(View.GONE);
				} else {
					holder.tvEndAddr.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(orderBean.getOrderBeanList()
						.getOrderItems().get(0).getStartAddress())) {
					holder.tvStartAddr.setVisibility(View.GONE);
				} else {
					holder.tvStartAddr.setVisibility(View.VISIBLE);
				}
			}
		}
		// A row without its order shows as not completed.
		int orderStatus = orderBean.getOrderBeanList() != null ? orderBean.getOrderBeanList().getOrderStatus() : 0;
		// Status 80 shows 已完成, 50 shows 未支付, and every other code, including 0 for a missing
		// order, shows 未完成.
		if (orderStatus == 80) {   //已完成
			holder.tvOrderState.setText("已完成");
			holder.viewLeftLine
					.setBackgroundColor(context.getResources().getColor(R.color.color_1d1d26));
			holder.tvOrderState.setTextColor(context.getResources().getColor(
					R.color.color_55cfc2));
		} else if (orderStatus == 50) {   //未支付
			holder.tvOrderState.setText("未支付");
			holder.tvOrderState.setTextColor(context.getResources().getColor(
					R.color.color_f15757));
			holder.viewLeftLine
					.setBackgroundColor(context.getResources().getColor(R.color.color_f15757));
		} else {                //未完成
			holder.tvOrderState.setText("未完成");
			holder.tvOrderState.setTextColor(context.getResources().getColor(
					R.color.color_f15757));
			holder.viewLeftLine
					.setBackgroundColor(context.getResources().getColor(R.color.color_f15757));
		}
		// This second check sets the final colors: status 80 ends with the left bar in
		// color_45d7c4 instead of the color_1d1d26 set above, and every other code ends with both
		// bar and text in color_f15757.
		if (orderStatus == 80) {

			holder.viewLeftLine
					.setBackgroundColor(context.getResources().getColor(R.color.color_45d7c4));
		
			holder.tvOrderState.setTextColor(context.getResources().getColor(
					R.color.color_55cfc2));
		} else {
			
				holder.tvOrderState.setTextColor(context.getResources().getColor(
						R.color.color_f15757));
				holder.viewLeftLine.setBackgroundColor(context
						.getResources().getColor(R.color.color_f15757));
		}
	
		return convertView;
	}

	class ViewHolder {
		TextView tvOrderGroup;
		TextView tvStartAddr;
		TextView tvEndAddr;
		TextView tvOrderState;
		TextView tvTime;
		View viewLeftLine;
		CircleView imgUserAvater;
	}
}
