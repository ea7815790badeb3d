/*
 * Shows the driver's order history as a paged pull-to-refresh list and sends a tapped order either
 * to the finished-trip detail screen or back into navigation. onCreate asks MainHttp for page 1
 * and observes both MainHttp and ServiceHttp, so every reply comes back through update(), which
 * branches on the bundle's http_type. Each order page is wrapped into OrderBeans carrying a
 * 10-character time group and appended to orderChildren, the list the adapter reads. pageNo is
 * shared: the pull handlers move it before requesting, and update() reads it to decide between
 * replacing and appending and to undo a page step that brought nothing.
 */
package com.tordemex.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.adapter.OrderListAdapter;
import com.tordemex.driver.fragment.MeFragment;
import com.tordemex.driver.model.jsonbean.MyOrderBeanBase;
import com.tordemex.driver.model.jsonbean.MyOrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderBeans;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.service.http.ServiceHttp;
import com.tordemex.driver.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OrderListAct extends BaseAct implements Observer, PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView lvOrder;
	private LinearLayout lltBack;
	private TextView tvTitle;
	
	private OrderListAdapter adapter;
	private MainHttp mainHttp;
	/**
	 * ServiceHttp is used only for the arriveOrderServicing call made when an unfinished order of
	 * type 1 is tapped.
	 */
	private ServiceHttp serviceHttp;
	//////////////////////// 分页页码
	private int pageNo = 1;

	/************ Json Data **************/
	private ArrayList<MyOrderBeanList> orderList;

	/////////////// 存放时间和集合
	private List<OrderBeans> orderChildren;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order);
		lvOrder = (PullToRefreshListView) findViewById(R.id.lvOrder);
		lltBack = (LinearLayout) findViewById(R.id.lltBack);
		
		tvTitle =(TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("我的订单");
		
		mainHttp =new MainHttp(this);
		mainHttp.addObserver(this);
		// Requests the first page of 10 orders; every list request from this screen passes 2 as
		// the first argument.
		mainHttp.getAllOrder(2, pageNo, 10);
		
		serviceHttp =new ServiceHttp(this);
		serviceHttp.addObserver(this);
		orderList =new ArrayList<MyOrderBeanList>();

		// The dialog is dismissed in update() when any observed reply arrives.
		dialogLoading.show();
		lvOrder.setOnRefreshListener(this);
		lvOrder.getRefreshableView().setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
		lltBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		orderChildren = new ArrayList<OrderBeans>();
		// The adapter keeps this same list, so orderChildren must be changed in place and followed
		// by notifyDataSetChanged; assigning a new list to the field would leave the adapter
		// showing the old one.
		adapter = new OrderListAdapter(this, orderChildren);
		lvOrder.setAdapter(adapter);
		// Indexes orderChildren by the row id. Statuses 50 and 80 open the detail screen by order
		// ID; any other status fetches the order again, and that reply arrives in update() as
		// order_now.
		lvOrder.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 已完成的订单查看详情，其余订单重新获取订单信息
				if (orderChildren.get((int) id).getOrderBeanList().getOrderStatus() == 50 || orderChildren.get((int) id).getOrderBeanList().getOrderStatus() == 80){
					Intent intent = new Intent(OrderListAct.this, TravelXctoDetailsActivity.class);
					int orderId = orderChildren.get((int) id).getOrderBeanList().getID();
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					
				}else{
					dialogLoading.show();
					// The order_now branch in update() does not check the activityName tag, so
					// this reply is handled here even though it carries MeFragment's name.
					mainHttp.getDriverOrderForOrderId(orderChildren.get((int) id).getOrderBeanList().getID(), MeFragment.class.getSimpleName());
				}
				
			}
		});
		
	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading.isShowing())
			dialogLoading.cancel();
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");

		if (dialogLoading.isShowing())
			dialogLoading.cancel();
		if (lvOrder.isRefreshing())
			lvOrder.onRefreshComplete();

		if (!TextUtils.isEmpty(type)) {
			

			if (type.equals("type_driver_get_order_list_query")) {
				MyOrderBeanBase myOrderBeanBase = (MyOrderBeanBase) bundle
						.getSerializable("response");
				// A later page that fails or comes back empty is not counted, so the next pull-up
				// asks for it again.
				if (pageNo > 1 && (myOrderBeanBase == null || myOrderBeanBase.getCode() != 0
						|| myOrderBeanBase.getValue() == null || myOrderBeanBase.getValue().isEmpty()))
					pageNo--;
				if (myOrderBeanBase != null) {
					if (myOrderBeanBase.getCode() == 0) {
						orderList = (ArrayList<MyOrderBeanList>) myOrderBeanBase.getValue();
						// An empty or null page leaves the list as it was.
						if (orderList != null && orderList.size() > 0)
							orderGroupingAndSort(orderList);
					} else
						ToastUtils.showShortToast(this,
								myOrderBeanBase.getMsg());
				} else
					ToastUtils.showShortToast(this, "获取网络数据错误");
			

			} else if (type.equals("order_now")) {
				// The reply is used only when it holds at least one non-null order item; the order
				// is kept in the order field so the later order_service_arrive reply can navigate
				// with it.
				OrderSingalBeanBase orderSingalBeanBase = (OrderSingalBeanBase) bundle
						.getSerializable("response");
				if (orderSingalBeanBase == null) {
					ToastUtils.showShortToast(this, "网络连接失败，请检查您的网络");
				} else if (orderSingalBeanBase.getCode() == 0) {
					if (orderSingalBeanBase.getValue() != null
							&& orderSingalBeanBase.getValue().getOrderItems() != null
							&& orderSingalBeanBase.getValue().getOrderItems().size() > 0
							&& orderSingalBeanBase.getValue().getOrderItems().get(0) != null){
						order = orderSingalBeanBase.getValue();
						// Orders whose type is not 1 go straight to navigation. A type 1 order
						// goes there directly only at status 60 or 40; otherwise
						// arriveOrderServicing is called with continue_per first, and navigation
						// follows when that reply succeeds.
						if (order.getOrderType() != 1) {
							gotoNavigationAct(order);
						} else {
							if (order.getOrderStatus() == 60
									|| order.getOrderStatus() == 40) {
								gotoNavigationAct(order);
							} else{
								dialogLoading.show();
								serviceHttp.arriveOrderServicing((int) order.getID(), "continue_per", 0, OrderListAct.class.getSimpleName());
							}
						}
					}
					else
						ToastUtils.showShortToast(this,"部分数据丢失，请重试");
				} else
					ToastUtils.showShortToast(this, orderSingalBeanBase.getMsg());

			}else if (type.equals("order_service_arrive")) {
				// arriveOrderServicing was tagged with this class's name, so replies carrying any
				// other tag are ignored.
				if (!TextUtils.isEmpty(bundle.getString("activityName"))
						&& bundle.getString("activityName").equals(
								OrderListAct.class.getSimpleName())) {
					OrderStatusBean orderStatusBean = (OrderStatusBean) bundle
							.getSerializable("response");
					if (orderStatusBean != null) {
						if (orderStatusBean.getCode() == 0) {
							if (order != null)
								gotoNavigationAct(order);
						} else
							ToastUtils.showShortToast(this,
									orderStatusBean.getMsg());
					} else
						ToastUtils.showShortToast(this, "网络连接失败，请检查您的网络");
				}

			} 
		}
	}
	
	/**
	 * Holds the last order received in an order_now reply; the order_service_arrive branch
	 * navigates only when it is set.
	 */
	OrderBeanList order;

	/**
	 * Passes the whole order as input_param_orderinfo, then sets the application-wide driver
	 * status to 4.
	 */
	private void gotoNavigationAct(OrderBeanList order) {
		Intent in = new Intent(this, NavigationAct.class);
		in.putExtra("input_param_orderinfo", order);
		startActivity(in);
		RuLaiApplication.Instance().setDriverStatus(4);
	}
	
	/**
	 * 数据分组并排序
	 */
	private void orderGroupingAndSort(List<MyOrderBeanList> orders) {

		// Only page 1 replaces the list and later pages append, which is why onPullDownToRefresh
		// sets pageNo to 1 before requesting.
		if (pageNo == 1) {
			// 第一页请求，清空历史缓存
			orderChildren.clear();
		}
		
		//////////////////////分组数据
		for (int i = 0; i < orders.size(); i++) {
			// Orders keep the order the server returned them in; nothing here reorders them.
			MyOrderBeanList orderBeanList = orders.get(i);
			OrderBeans orderBeans = new OrderBeans();
			orderBeans.setOrderBeanList(orderBeanList);
				orderBeans.setTimegGroup(getTimeString(orderBeanList.getCreatedTime()));
				// Must run before the add: otherwise the new bean would find its own group in the
				// list and would never be marked as first.
				markFirstOfDate(orderChildren, getTimeString(orderBeanList.getCreatedTime()),orderBeans);
				orderChildren.add(orderBeans);
			
			}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets show only on the first bean of its time group across the whole list, including earlier
	 * pages. For example, two orders with the same 10-character prefix get true and then false,
	 * even when another group sits between them.
	 */
	private void markFirstOfDate(List<OrderBeans> orderChildren , String time ,OrderBeans orderBeans){
		
			orderBeans.setShow(true);
			
			for (OrderBeans child : orderChildren) {
				if (child.getTimegGroup().equals(time)) {
					orderBeans.setShow(false);
					break;
				}
			}
	}
	
	/**
	 * 截取请求数据的前10位
	 */
	private String getTimeString(String time){
		// Throws for a null created time or one shorter than 10 characters, so each order must
		// carry at least 10 characters there.
		return time.substring(0, 10);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// With pageNo at 1, the reply clears orderChildren before the fresh page is added.
		pageNo = 1;
		mainHttp.getAllOrder(2, pageNo, 10);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Raised before the request, because the reply handler reads pageNo to know that this page
		// should be appended.
		pageNo++;
		mainHttp.getAllOrder(2, pageNo, 10);
	}

}
