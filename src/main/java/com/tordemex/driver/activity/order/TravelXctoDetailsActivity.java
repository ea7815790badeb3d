/*
 * Shows one finished order: total, payment state, passenger avatar and rating, route, contact
 * number and review comments, and lets the driver file a complaint or open the fare breakdown.
 * onCreate requests the order named by the orderId extra, tagged with this activity's name.
 * update() fills the views through initData once a reply holding at least one order item arrives.
 * The loaded orderBeanList is shared state: the complaint and fare-detail handlers act only after
 * it is set, and the call button only after initData has stored userPhone. Complaint results
 * return through the same observer as type_drive_complaint.
 */
package com.tordemex.driver.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.CircleImageView;
import com.tordemex.driver.widget.DialogComplain;

import java.util.Observable;
import java.util.Observer;

/**
 * 行程完成详情
 */
public class TravelXctoDetailsActivity extends BaseAct implements Observer, View.OnClickListener {
	private MainHttp mainHttp;
	/**
	 * Set only from a successful order_now reply that has items, and null until then.
	 */
	private OrderBeanList orderBeanList;
	private TextView tvTotalMoney, tvAlreadyPaid, tvStartAddr, tvEndAddr,
	                 tvCustomComment ,priceDetails, tvComment;
	//乘客号码
	 private String  userPhone;
	private CircleImageView passengerHead;
	private RatingBar passengerScore;
	private ImageView passengerPhone;
	private LinearLayout back, lltComplaint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_xc_to_details);
		initView();
		// Defaults to 0 when the extra is missing; the request is still sent with that ID.
		int orderID = getIntent().getIntExtra("orderId", 0);
		// Uses the application-wide MainHttp, so replies tagged for other screens also arrive
		// here; update() filters on activityName. onDestroy removes this observer.
		mainHttp = RuLaiApplication.Instance().getMainHttp();
		mainHttp.addObserver(this);
		dialogLoading.show();
		mainHttp.getDriverOrderForOrderId(orderID, TravelXctoDetailsActivity.class.getSimpleName());
	}
	
	 private void initView(){
		 tvTotalMoney =(TextView) findViewById(R.id.tvTotalMoney);
		 priceDetails = (TextView) findViewById(R.id.priceDetails);
		 // Html.fromHtml draws the label underlined.
		 priceDetails.setText(Html.fromHtml("<u>车费明细</u>"));
		 tvAlreadyPaid = (TextView) findViewById(R.id.tvAlreadyPaid);
		 passengerHead =(CircleImageView) findViewById(R.id.passengerHead);
		 passengerScore =(RatingBar) findViewById(R.id.passengerScore);
		 passengerPhone =(ImageView) findViewById(R.id.passengerPhone);
		 tvStartAddr =(TextView) findViewById(R.id.tvStartAddr);
		 tvCustomComment =(TextView) findViewById(R.id.tvCustomComment);
		 tvComment =(TextView) findViewById(R.id.tvComment);
		 tvEndAddr = (TextView) findViewById(R.id.tvEndAddr);
		 back =(LinearLayout) findViewById(R.id.back);
		 lltComplaint = (LinearLayout) findViewById(R.id.lltComplaint);
		 
		 priceDetails.setOnClickListener(this);
		 back.setOnClickListener(this);
		 lltComplaint.setOnClickListener(this);
		 passengerPhone.setOnClickListener(this);
	 }

	 private void initData(){
		 // Assumes at least one item, which update() checks before calling. An order not yet
		 // reviewed has no review model and shows as an empty review.
		 OrderItemsMoudel orderItemsMoudel = orderBeanList.getOrderItems().get(0);
		 if (orderItemsMoudel.getReviewModel() == null)
			 orderItemsMoudel.setReviewModel(new OrderItemsMoudel.MReviewModel());
		 
		 //订单金额
		 tvTotalMoney.setText(AppUtils.convertFloatForTwo(orderItemsMoudel.getToalPrice()));
		 // The avatar uses the application's shared image display options.
		 ImageLoader.getInstance().displayImage(orderItemsMoudel.getAvatar(), passengerHead,
				 RuLaiApplication.Instance().getOptions());
		 //订单状态
		 if(orderBeanList.getOrderStatus() ==80){
			 // Status 80 is shown as paid and 50 as awaiting payment; any other status leaves the
			 // label's layout text.
			 tvAlreadyPaid.setText("支付成功");
		 }else if(orderBeanList.getOrderStatus() ==50){
			 tvAlreadyPaid.setText("等待支付");
		 }
		 //评分
		passengerScore.setRating(orderItemsMoudel.getReviewModel().getRating());
		//订单路径
		if (TextUtils.isEmpty(orderItemsMoudel.getStartBuilding())) {
			// The building name is preferred and the plain address is the fallback; the view is
			// hidden when both are empty. The end address below follows the same rule.
			if (!TextUtils.isEmpty(orderItemsMoudel.getStartAddress())) {
				tvStartAddr.setText(orderItemsMoudel.getStartAddress());
			} else {
				tvStartAddr.setVisibility(View.GONE);
			}
		}else {
			tvStartAddr.setText(orderItemsMoudel.getStartBuilding());
		}
		if (TextUtils.isEmpty(orderItemsMoudel.getEndBuilding())) {
			if (!TextUtils.isEmpty(orderItemsMoudel.getEndAddress())) {
				tvEndAddr.setText(orderItemsMoudel.getEndAddress());
			} else {
				tvEndAddr.setVisibility(View.GONE);
			}
		}else {
			tvEndAddr.setText(orderItemsMoudel.getEndBuilding());
		}
		//passengerPhone
		userPhone =orderItemsMoudel.getTel();
		//评论
       if(TextUtils.isEmpty(orderItemsMoudel.getReviewModel().getCustomComment())){
    	   // An empty custom comment shows nothing at all, rather than the passenger-comment
    	   // prefix with nothing after it.
    	   tvCustomComment.setText("");
       }else{
    	   tvCustomComment.setText("乘客评论："+orderItemsMoudel.getReviewModel().getCustomComment());
       }
	   // The second comment is set only when present; otherwise tvComment keeps its layout text.
	   if(!TextUtils.isEmpty(orderItemsMoudel.getReviewModel().getComment())){
			   tvComment.setText(orderItemsMoudel.getReviewModel().getComment());
		   }
		 
	 }

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading.isShowing())
			dialogLoading.cancel();
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");

		if (!TextUtils.isEmpty(type)) {
			// An order_now reply counts only when tagged with this class's name; a reply with no
			// order item is treated as a failure.
			if (type.equals("order_now")
					&& bundle.getString("activityName").equals(TravelXctoDetailsActivity.class.getSimpleName())) {
				OrderSingalBeanBase orderSingalBeanBase = (OrderSingalBeanBase) bundle
						.getSerializable("response");
				if (orderSingalBeanBase != null) {
					if (orderSingalBeanBase.getCode() == 0) {
						if (orderSingalBeanBase.getValue() != null
								&& orderSingalBeanBase.getValue().getOrderItems() != null
								&& orderSingalBeanBase.getValue().getOrderItems().size() > 0) {
							orderBeanList = orderSingalBeanBase.getValue();
							initData();
						}else
							ToastUtils.showStaticShortToast(this, "获取网络数据失败");
					} else
						ToastUtils.showStaticShortToast(this, "获取网络数据失败");
				} else
					ToastUtils.showStaticShortToast(this, "网络连接失败，请检查您的网络");

			} else if (type.equals("type_drive_complaint")) {
				// Complaint replies are not filtered by activityName, so any type_drive_complaint
				// reply that reaches this observer shows its toast here.
				BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
				if(baseBean != null){
					if(baseBean.getCode() == 0)
						ToastUtils.showStaticShortToast(this, "投诉成功，待客服人员核实处理");
					else
						ToastUtils.showStaticShortToast(this, "获取网络数据失败");
				}else
					ToastUtils.showStaticShortToast(this, "网络连接失败，请检查您的网络");
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.lltComplaint:
			// A new dialog is built on every tap.
			DialogComplain dialog = new DialogComplain(TravelXctoDetailsActivity.this);
			dialog.setOnOkClickListener(new DialogComplain.OnOkClickListener() {
			
				@Override
				public void onClicked(String body, String extData) {
					// The dialog stays open unless the order and its first item both have positive
					// IDs. get(0) relies on orderBeanList having been set only after a check for
					// at least one item.
					if(orderBeanList != null && orderBeanList.getID() >0 && orderBeanList.getOrderItems() !=null && orderBeanList.getOrderItems().get(0) != null
							&& orderBeanList.getOrderItems().get(0).getID() >0){
					dialog.cancel();
					dialogLoading.show();
					// Sends the complaint text and extra data with the order ID and its first
					// item's ID; the result arrives in update() as type_drive_complaint.
					mainHttp.driveComplaint(body , extData , orderBeanList.getID(), orderBeanList.getOrderItems().get(0).getID());
					}
				}
			});
			
			dialog.show();
			break;
		case R.id.priceDetails:
			if(orderBeanList != null){
			 		Intent intentOrderDetails = new Intent(this, OrderDetailsAct.class);
			 	    // OrderDetailsAct receives the whole loaded order as the order extra.
			 	    intentOrderDetails.putExtra("order", orderBeanList);
			 		startActivity(intentOrderDetails);
			 		}
			break;
		case R.id.passengerPhone:	//和乘客联系的按钮
		if (!TextUtils.isEmpty(userPhone)) {
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed; the number comes from initData.
			Intent intentCallUser = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + userPhone));
			intentCallUser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentCallUser);
		}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The application-wide MainHttp outlives this activity and would otherwise keep calling
		// update() on it after it is destroyed.
		mainHttp.deleteObserver(this);
	}
	
	
	
		
}
