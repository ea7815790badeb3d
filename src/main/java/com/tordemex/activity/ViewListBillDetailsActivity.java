/*
 * Shows one order, either from the driver's list or from a cancellation push, with addresses, a
 * phone button and either payment info or a status text. The intent's choose_order_type picks the
 * source. For push messages it reads a PushCancelOrderBean and shows a cancelled state. Otherwise
 * it reads an OrderBean and derives the payment or status display from the order state. Tapping
 * the phone icon asks for confirmation and then dials the passenger, and tapping the price row
 * opens the price detail screen with the order id and type.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordemex.Constants;
import com.tordemex.driver.R;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PushCancelOrderBean;
import com.tordemex.util.CommonTools;

/**
 * <p>
 * 功能包括： <li>点击 “返回”按钮的反馈；</li> <li>拨打乘客电话；</li> <li>查看价格明细；</li>
 * 
 */
public class ViewListBillDetailsActivity extends Activity {

	public static final String INTENT_ID_ORDER_INFO = "INTENT_ID_ORDER_INFO";
	public static final String INTENT_ID_PIRCE = "INTENT_ID_PIRCE";
	private int choose_order_type;
	View.OnClickListener clickListener;
	// 组件
	TextView title;
	View goback;
	TextView src_addr;
	TextView dest_addr;
	TextView order_price;
	OrderBean orderInfoBean;
	Button finish_to_online, offline;

	View view_price_detail;
	String orderid;
	View phone;
	private String phoneNumber;
	View pay_info;
	TextView order_status;
	TextView reason;

	// 取消订单推送
	private PushCancelOrderBean pushCancelBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rulai_activity_view_list_order_detail);
		// Defaults to -1 when absent, which takes the OrderBean path below.
		choose_order_type = getIntent().getIntExtra("choose_order_type", -1);
		// initView must run first, because the listener wiring and both data setters use the views
		// it finds.
		initView();
		initClickListener();
		if (choose_order_type == Constants.MSG_TYPE_PUSH) {
			pushCancelBean = (PushCancelOrderBean) getIntent().getSerializableExtra("pushCancelBean");
			setDataForPush();
		} else {
			orderInfoBean = (OrderBean) getIntent().getSerializableExtra(INTENT_ID_ORDER_INFO);
			// A missing extra is replaced by an empty bean, so setData and callPhone never meet a
			// null order.
			if (orderInfoBean == null) {
				orderInfoBean = new OrderBean();
			}
			orderid = orderInfoBean.getOrderID() + "";
			setData();
		}

	}

	private void setData() {
		// An empty address leaves the layout's own text in place.
		if (!TextUtils.isEmpty(orderInfoBean.getStartAddress())) {
			src_addr.setText(orderInfoBean.getStartAddress());
		}
		if (!TextUtils.isEmpty(orderInfoBean.getEndAddress())) {
			dest_addr.setText(orderInfoBean.getEndAddress());
		}
		processPriceDetail();

	}

	private void setDataForPush() {
		src_addr.setText(pushCancelBean.getStartAddress());
		dest_addr.setText(pushCancelBean.getEndAddress());
		reason.setText("乘客已取消订单");
		// A cancelled push order has no payment to show, so the payment block is hidden.
		pay_info.setVisibility(View.GONE);
	}

	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		view_price_detail = findViewById(R.id.view_price_detail);
		order_price = (TextView) findViewById(R.id.order_price);
		order_status = (TextView) findViewById(R.id.order_status);
		phone = findViewById(R.id.phone);
		src_addr = (TextView) findViewById(R.id.src_addr);
		dest_addr = (TextView) findViewById(R.id.dest_addr);
		reason = (TextView) findViewById(R.id.reason);
		pay_info = findViewById(R.id.pay_info);
		goback = (View) findViewById(R.id.goback);

	}

	/**
	 * 
	 *             <li>已完成订单显示金额和支付状态</li>
	 *             <li>未完成的订单显示订单状态说明</li>
	 * */
	public void processPriceDetail() {
		// Arrive shows the price marked unpaid in red, and finish shows it marked paid in green.
		// Any other state hides the payment block and shows a status line; a state not listed in
		// the switch leaves that line empty.
		int state = orderInfoBean.getOrderState();
		if (state == Constants.ORDER_STATUS_arrive || state == Constants.ORDER_STATUS_finish) {
			pay_info.setVisibility(View.VISIBLE);
			reason.setVisibility(View.GONE);
			order_price.setText(orderInfoBean.getTotlePrice() + "");
			if (state == Constants.ORDER_STATUS_finish) {
				order_status.setText("已支付");
				order_status.setTextColor(Color.rgb(0, 0xff, 0));
			} else {
				order_status.setText("未支付");
				order_status.setTextColor(Color.rgb(0xff, 0, 0));
			}

		} else {
			pay_info.setVisibility(View.GONE);
			reason.setVisibility(View.VISIBLE);
			String mes = "";
			switch (state) {
			case Constants.ORDER_STATUS_driver_accept:
				mes = "司机已接单";
				break;
			case Constants.ORDER_STATUS_on_car:
				mes="司机确认乘客上车";
				break;
			case Constants.ORDER_STATUS_cancel:
				mes = "订单已取消";
				break;
			case Constants.ORDER_STATUS_un_process:
				mes = "司机未接单";
				break;
			}
			reason.setText(mes);

		}

	}

	public void initClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.goback:
					finish();
					break;
				case R.id.view_price_detail:
					viewPriceDetail();
					break;
				case R.id.phone:
					callPhone();
					break;

				}
			}
		};
		view_price_detail.setOnClickListener(clickListener);
		phone.setOnClickListener(clickListener);

		goback.setOnClickListener(clickListener);
	}

	public void callPhone() {
		phoneNumber = "";
		// The number comes from whichever bean onCreate loaded for this order type.
		if (choose_order_type == Constants.MSG_TYPE_PUSH) {
			phoneNumber = pushCancelBean.getPhoneNumber();
		}else{
			phoneNumber=orderInfoBean.getUserPhoneNumber();
		}
		// The number is shown in a confirmation dialog and dialled only on confirm. ACTION_CALL
		// places the call directly, which Android allows only with the call-phone permission.
		CommonTools.showInfoDlgChoice(ViewListBillDetailsActivity.this, "打电话", phoneNumber , new CommonTools.Callback() {

			@Override
			public void onCallback() {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
		});

	}

	public void viewPriceDetail() {
		// Passes the order id as a String, together with the order type this screen received.
		Intent intent=new Intent(ViewListBillDetailsActivity.this, DetailedActivity.class);
		intent.putExtra("orderid", orderid);
		intent.putExtra("ORDER_TYPE", choose_order_type);
		startActivity(intent);

	}

}
