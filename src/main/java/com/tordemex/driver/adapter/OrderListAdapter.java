package com.tordemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.model.jsonbean.MyOrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderBeans;
import com.tordemex.driver.widget.CircleView;

import java.util.List;

/**
 * Order history adapter; rows can carry a time group header and show a status color by order
 * status.
 */
public class OrderListAdapter extends BaseAdapter {
	private Context context;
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

		final OrderBeans orderBeans = (OrderBeans) this.getItem(position);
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
		// The group header shows only on rows flagged isShow, which marks the first row of each
		// group.
		if (orderBeans.isShow()) {
			holder.tvOrderGroup.setVisibility(View.VISIBLE);
			holder.tvOrderGroup.setText(orderBeans.getTimegGroup());
		} else {
			holder.tvOrderGroup.setVisibility(View.GONE);
		}
		if (orderBeans.getOrderBeanList() != null) {
			if (!TextUtils.isEmpty(orderBeans.getOrderBeanList()
					.getCreatedTime())) {
				// substring(11, 19) takes the time part of a timestamp like "yyyy-MM-dd HH:mm:ss",
				// for example "2000-01-01 08:30:00" gives "08:30:00". Shorter strings throw.
				holder.tvTime.setText(orderBeans.getOrderBeanList()
						.getCreatedTime().substring(11, 19));
			}
			if (orderBeans.getOrderBeanList().getOrderItems() != null
					&& orderBeans.getOrderBeanList().getOrderItems().size() > 0
					&& orderBeans.getOrderBeanList().getOrderItems().get(0) != null) {
				holder.tvStartAddr
						.setText(((MyOrderItemsMoudel) orderBeans.getOrderBeanList().getOrderItems()
								.get(0)).getStartAddress());
				holder.tvEndAddr
						.setText(((MyOrderItemsMoudel) orderBeans.getOrderBeanList().getOrderItems()
								.get(0)).getEndAddress());

				if (TextUtils.isEmpty(((MyOrderItemsMoudel) orderBeans.getOrderBeanList()
						.getOrderItems().get(0)).getEndAddress())) {
					holder.tvEndAddr.setVisibility(View.GONE);
				} else {
					holder.tvEndAddr.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(((MyOrderItemsMoudel) orderBeans.getOrderBeanList()
						.getOrderItems().get(0)).getStartAddress())) {
					holder.tvStartAddr.setVisibility(View.GONE);
				} else {
					holder.tvStartAddr.setVisibility(View.VISIBLE);
				}
			}
		}
		// A row without its order shows as not completed.
		int type = orderBeans.getOrderBeanList() != null ? orderBeans.getOrderBeanList().getOrderStatus() : 0;
		// Status 80 shows as completed and 50 as unpaid; every other status shows as not
		// completed.
		if (type == 80) {   //已完成
			holder.tvOrderState.setText("已完成");
			holder.viewLeftLine
					.setBackgroundColor(context.getResources().getColor(R.color.color_1d1d26));
			holder.tvOrderState.setTextColor(context.getResources().getColor(
					R.color.color_55cfc2));
		} else if (type == 50) {   //未支付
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
		// This second block overrides the line and text colors set above. Completed rows end with
		// color_45d7c4 on the left line, and all other rows with color_f15757.
		if (type == 80) {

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
