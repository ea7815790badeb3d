/*
 * Shows the details of one order passed in as the serializable extra "order". The screen has a
 * car-type label, a total price and a list of price lines. Only the first order item is used: its
 * total is formatted with AppUtils.convertFloatForTwo and suffixed with 元. getPrice builds the
 * list from the item's own price details and then adds one row for each positive surcharge.
 */
package com.tordemex.driver.activity.order;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.adapter.PriceDetailAdapter;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.PriceDetail;
import com.tordemex.driver.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAct extends BaseAct {

	/**
	 * 显示车型，总价，详细价格列表
	 */
	private TextView tvCarType, tvTotalPrice, tvTitle;
	private ListView lvPrice;

	private LinearLayout lltBack;

	private PriceDetailAdapter adapter;

	private List<PriceDetail> priceDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_details);

		// The extra may be missing. initView then leaves the labels blank and sets no adapter, so
		// the list stays empty.
		OrderBeanList orderBean = (OrderBeanList) getIntent()
				.getSerializableExtra("order");
		priceDetails = new ArrayList<PriceDetail>();
		initView(orderBean);
	}

	private void initView(OrderBeanList orderBean) {
		lltBack = (LinearLayout) findViewById(R.id.lltBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		lvPrice = (ListView) findViewById(R.id.lvPrice);

		lltBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvTitle.setText("订单详情");

		if (orderBean != null) {
			/*
			 * 设置车型
			 */
			switch (orderBean.getCarType()) {
			case 1:
				tvCarType.setText("舒适型");
				break;
			case 2:
				tvCarType.setText("商务型");
				break;
			case 4:
				tvCarType.setText("豪华型");
				break;
			}
			/*
			 * 设置总价
			 */

			if (orderBean.getOrderItems() != null
					&& !orderBean.getOrderItems().isEmpty()
					&& orderBean.getOrderItems().get(0) != null) {
				// The first order item must be present and non-null before its total is shown and
				// its price list is built.
				tvTotalPrice.setText(new StringBuilder(String
						.valueOf(AppUtils.convertFloatForTwo(orderBean
								.getOrderItems().get(0).getToalPrice())))
						.append("元").toString());

				getPrice(orderBean.getOrderItems().get(0));
			}

		}

	}

	/**
	 * 处理价格列表
	 * 
	 * @param itemMoudel
	 *            订单项
	 */
	private void getPrice(OrderItemsMoudel itemMoudel) {

		// The item's own detail lines come first, then the extra fees in a fixed order: highway,
		// bridge, parking, tip, other.
		if (itemMoudel != null)
			priceDetails.addAll(itemMoudel.getPriceDetail());

		// 高速路费
		if (itemMoudel.getHighRoadPrice() > 0) {
			PriceDetail highRoadPrice = new PriceDetail();
			highRoadPrice.setDescription("高速路费");
			highRoadPrice.setPrice(itemMoudel.getHighRoadPrice());
			priceDetails.add(highRoadPrice);
		}
		// 过桥费
		if (itemMoudel.getRoadBridgePrice() > 0) {
			PriceDetail roadBridgePrice = new PriceDetail();
			roadBridgePrice.setDescription("过桥费");
			roadBridgePrice.setPrice(itemMoudel.getRoadBridgePrice());
			priceDetails.add(roadBridgePrice);
		}
		// 停车费
		if (itemMoudel.getParkingPrice() > 0) {
			PriceDetail parkingPrice = new PriceDetail();
			parkingPrice.setDescription("停车费");
			parkingPrice.setPrice(itemMoudel.getParkingPrice());
			priceDetails.add(parkingPrice);
		}
		// 小费
		if (itemMoudel.getTipPrice() > 0) {
			PriceDetail tipPrice = new PriceDetail();
			tipPrice.setDescription("小费");
			tipPrice.setPrice(itemMoudel.getTipPrice());
			priceDetails.add(tipPrice);
		}
		// 其他费用
		if (itemMoudel.getExtPrice() > 0) {
			PriceDetail extPrice = new PriceDetail();
			extPrice.setDescription("其他费用");
			extPrice.setPrice(itemMoudel.getExtPrice());
			priceDetails.add(extPrice);
		}

		// The adapter is created only on this path, after priceDetails has been filled.
		adapter = new PriceDetailAdapter(this, priceDetails);
		lvPrice.setAdapter(adapter);
	}

}
