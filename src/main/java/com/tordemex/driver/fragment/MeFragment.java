/*
 * Shows the driver's profile header (avatar, name, rank, order count, rating, balance and a
 * paid-order badge) above a pull-to-refresh list of the driver's orders, requested with status 4
 * and ten per page. The fragment observes the MainHttp and ServiceHttp instances it creates, so
 * every reply arrives in update(), which dispatches on the bundle's "http_type". List pages fill
 * orderList. A tapped row first fetches the full order, and that reply either opens navigation at
 * once or sends an arrive request whose own reply then opens navigation. The order field carries
 * the chosen order between these calls, and pageNo is shared between the refresh handlers and
 * update(). The fragment registers itself with MainActivity, and setDriverInfo, resetAvater and
 * removeOrder are its public entry points for outside updates.
 */
package com.tordemex.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.activity.order.OrderListAct;
import com.tordemex.driver.adapter.MeFragmentListAdapter;
import com.tordemex.driver.model.jsonbean.DriverInfo;
import com.tordemex.driver.model.jsonbean.OrderBeanBase;
import com.tordemex.driver.model.jsonbean.OrderBeanList;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.model.jsonbean.UserBean;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.service.http.ServiceHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.CircleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements OnRefreshListener2 to get separate pull-down and pull-up callbacks, and Observer to
 * receive HTTP replies.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 ,Observer{
	private PullToRefreshListView lv_fragment_me;
	private CircleView civ_driver_header;
	private TextView tv_driver_name;
	private LinearLayout ll_my_balance_layout;
	private LinearLayout ll_my_bill_count_layout;
	private TextView tv_my_balance_unm;
	private TextView tv_my_bill_count;
	private LinearLayout ll_query_layout;
	private MeFragmentListAdapter adapter;
	private TextView tv_rank_num;
	private TextView tv_bill_count;
	private RatingBar rb_driver_score;
	private TextView tv_my_balance_num;
	private DriverInfo driviceInfo;
	private MainHttp mainHttp;
	private ServiceHttp serviceHttp;
	/**
	 * One-based page last requested. When it is 1, update() replaces the list instead of appending
	 * to it.
	 */
	private int pageNo = 1;
	/**
	 * The same instance is handed to the adapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderBeanList> orderList;
	/**
	 * Order last tapped or fetched. It is read again when the arrive reply comes back, so it must
	 * stay set between the two requests.
	 */
	private OrderBeanList order;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rulai_fragment_me, null);
		initView(v);
		// Observers are added right after each helper is built, before any request goes out, so no
		// reply can bypass update().
		mainHttp = new MainHttp(getActivity());
		mainHttp.addObserver(this);
		serviceHttp = new ServiceHttp(getActivity());
		serviceHttp.addObserver(this);
		// The cast assumes the host is MainActivity; any other host throws ClassCastException
		// here.
		MainActivity mainActivity = (MainActivity)getActivity();
		mainActivity.setMeFragment(this);
		return v;
	}
	/**
	 * Hands the string to ImageLoader unchanged; unlike initView, no base path is added.
	 */
	public void resetAvater(String avater){
		ImageLoader.getInstance().displayImage(avater, civ_driver_header, RuLaiApplication.Instance().getOptions());
	}
	/**
	 * May run before the views exist, which is why each view is null-checked. getValue() itself is
	 * not checked, so callers must pass info with a value. A ranking of zero or below shows
	 * placeholder text instead of a number.
	 */
	public void setDriverInfo(DriverInfo driviceInfo){
		this.driviceInfo = driviceInfo;
		if(driviceInfo.getValue().getRanking()>0){
			if(tv_rank_num !=null){
				tv_rank_num.setText("总排行："+driviceInfo.getValue().getRanking());
			}
			
		}else{
			if(tv_rank_num !=null){
				tv_rank_num.setText("总排行："+"暂无排名");
			}
		}
		if(tv_bill_count !=null){
			tv_bill_count.setText("订单数："+driviceInfo.getValue().getOrderCount());
		}
		
		if(rb_driver_score !=null){
			rb_driver_score.setRating(driviceInfo.getValue().getRating());
		}
		if(tv_my_balance_num !=null){
			// The balance is formatted by AppUtils.convertFloatForTwo. With no wallet the previous
			// text stays.
			if(driviceInfo.getValue().getWallet() != null){
				tv_my_balance_num.setText(AppUtils.convertFloatForTwo(driviceInfo.getValue().getWallet().getBalance()));
			}
		}
		
		if(tv_my_bill_count !=null){
			// The badge shows only for a positive count. INVISIBLE keeps its space in the layout,
			// so neighbours do not shift.
			if(driviceInfo.getValue().getPayOrderCount()>0){
				tv_my_bill_count.setText(driviceInfo.getValue().getPayOrderCount()+"");
				tv_my_bill_count.setVisibility(View.VISIBLE);
			}else{
				tv_my_bill_count.setVisibility(View.INVISIBLE);
			}
			
		}
	}
	private void initView(View v) {
		lv_fragment_me = (PullToRefreshListView) v.findViewById(R.id.lv_fragment_me);
		// The header becomes a list child, so it needs AbsListView layout params rather than the
		// inflated defaults.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View header = layoutInflater.inflate(R.layout.rulai_fragment_me_header,lv_fragment_me, false);
		header.setLayoutParams(layoutParams);
		// Passing false for isSelectable stops taps on the header from reaching the item click
		// listener.
		lv_fragment_me.getRefreshableView().addHeaderView(header, null, false);

		UserBean userBean = RuLaiApplication.Instance().getUserBean();
		civ_driver_header = (CircleView)header.findViewById(R.id.civ_driver_header);
		// An avatar that already contains the file base path is used as is. Otherwise it is
		// appended to that path, so "abc.jpg" becomes the base path plus "abc.jpg".
		if(userBean !=null && !TextUtils.isEmpty(userBean.getAvatar())){
			if(userBean.getAvatar().contains("http://api.driverapp.example/file/")){
				ImageLoader.getInstance().displayImage(userBean.getAvatar(), civ_driver_header,RuLaiApplication.Instance().getOptions());
			}else{
				ImageLoader.getInstance().displayImage("http://api.driverapp.example/file/"+userBean.getAvatar(), civ_driver_header,RuLaiApplication.Instance().getOptions());
			}
		}
		
		tv_driver_name = (TextView) header.findViewById(R.id.tv_driver_name);
		if(userBean !=null){
			tv_driver_name.setText(userBean.getDriverName());
		}else{
			tv_driver_name.setText("unName");
		}
		
		tv_rank_num =(TextView)header.findViewById(R.id.tv_rank_num);
		tv_bill_count =(TextView)header.findViewById(R.id.tv_bill_count);
		rb_driver_score =(RatingBar)header.findViewById(R.id.rb_driver_score);
		tv_my_balance_num =(TextView)header.findViewById(R.id.tv_my_balance_num);
		ll_my_balance_layout = (LinearLayout) header.findViewById(R.id.ll_my_balance_layout);
		ll_my_bill_count_layout = (LinearLayout) header.findViewById(R.id.ll_bill_count_layout);
		ll_query_layout = (LinearLayout) header.findViewById(R.id.ll_query_layout);
		tv_my_balance_unm = (TextView) header.findViewById(R.id.tv_my_balance_num);
		tv_my_bill_count = (TextView) header.findViewById(R.id.tv_my_bill_count);
		// The list is created before the adapter so both hold the same instance.
		orderList = new ArrayList<>();
		adapter = new MeFragmentListAdapter(getActivity(),orderList);
		lv_fragment_me.setAdapter(adapter);
		lv_fragment_me.setOnRefreshListener(this);
		ll_my_balance_layout.setOnClickListener(this);
		ll_my_bill_count_layout.setOnClickListener(this);
		ll_query_layout.setOnClickListener(this);
		lv_fragment_me.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id is used as the index into orderList. The full order is then requested
				// by its ID and tagged with this fragment's simple name.
				order = orderList.get((int) id);
				dialogLoading.show();
				mainHttp.getDriverOrderForOrderId((int)order.getID(), MeFragment.class.getSimpleName());
			}
		});
	}
	
	/**
	 * Sends the order in the "input_param_orderinfo" extra. After starting the activity it sets
	 * the application's driver status to 4, the same number used as the list filter.
	 */
	private void gotoNavigationAct(OrderBeanList orderBeanList){
		Intent in = new Intent(getActivity(), NavigationAct.class);
		in.putExtra("input_param_orderinfo", orderBeanList);
		startActivity(in);
		RuLaiApplication.Instance().setDriverStatus(4);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mainHttp is normally set in onCreateView; the application's instance is only a fallback.
		// This loads page 1 of 10 while pageNo is still 1, so update() replaces the list.
		if(mainHttp == null){
			mainHttp = RuLaiApplication.Instance().getMainHttp();
		}
		mainHttp.getDriverOrderListForStatus(4, 1, 10);
	}
	@Override
	public void onClick(View v) {
		// Both web pages pass a relative route in "url" and use the same title text.
		switch (v.getId()) {
		case R.id.ll_my_balance_layout:
			Intent intentBalance = new Intent(getActivity(),MoreVebViewAct.class);
				intentBalance.putExtra("url", "/Driver/Balance");
				intentBalance.putExtra("title", "查询");
				startActivity(intentBalance);
			break;
			
		case R.id.ll_bill_count_layout:
			Intent intentOrdersList = new Intent(getActivity(),OrderListAct.class);
			getActivity().startActivity(intentOrdersList);
			break;
			
		case R.id.ll_query_layout:
			Intent intentQuery = new Intent(getActivity(),MoreVebViewAct.class);
			intentQuery.putExtra("url", "/Driver/Query");
			intentQuery.putExtra("title", "查询");
			startActivity(intentQuery);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Restarting at page 1 makes update() clear the list before adding the reply.
		pageNo = 1;
		if(dialogLoading !=null){
			dialogLoading.show();
		}
		mainHttp.getDriverOrderListForStatus(4,pageNo, 10);
		
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// update() takes pageNo back when this page fails or returns nothing. The reply is
		// appended to the pages already shown.
		pageNo++;
		mainHttp.getDriverOrderListForStatus(4,pageNo, 10);
	}
	@Override
	public void update(Observable observable, Object data) {
		// The data is assumed to be a Bundle. The loading dialog and the refresh spinner are
		// closed for every reply type, before dispatch.
		Bundle bundle = (Bundle)data;
		String  mType = bundle.getString("http_type");
		if(dialogLoading.isShowing()){
			dialogLoading.cancel();
		}
		if(lv_fragment_me.isRefreshing()){
			lv_fragment_me.onRefreshComplete();
		}
		if(!TextUtils.isEmpty(mType)){
			if(mType.equals(MainHttp.TYPE_DRIVER_GET_ORDER_LIST_ALL_UNFINISHED)){
				OrderBeanBase orderBeanBase = (OrderBeanBase)bundle.getSerializable("response");
				if(orderBeanBase == null){
					ToastUtils.showShortToast(context, "获取网络数据错误");
				}else if(orderBeanBase.getCode() == 0){
					List<OrderBeanList> orderBeanList = orderBeanBase.getValue();
					// Page 1 replaces the list and later pages append. An empty or null page
					// changes nothing, but the adapter is still notified.
					if(pageNo == 1){
						orderList.clear();
					}
					if(orderBeanList !=null && orderBeanList.size()>0){
						orderList.addAll(orderBeanList);
					}
					adapter.notifyDataSetChanged();
				}
				// A later page that fails or comes back empty is not counted, so the next pull-up
				// asks for it again.
				if(pageNo > 1 && (orderBeanBase == null || orderBeanBase.getCode() != 0
						|| orderBeanBase.getValue() == null || orderBeanBase.getValue().isEmpty()))
					pageNo--;
			}else if(mType.equals(ServiceHttp.TYPE_ORDER_SERVICE_ARRIVE)){
				// Only arrive replies tagged with this fragment's name are handled, so requests
				// sent under other names are ignored here.
				if(!TextUtils.isEmpty(bundle.getString("activityName")) && bundle.getString("activityName").equals(MeFragment.class.getSimpleName())){
					OrderStatusBean orderStatusBean = (OrderStatusBean)bundle.getSerializable("response");
					if(orderStatusBean == null){
						ToastUtils.showShortToast(context, "获取网络数据错误");
					}else if(orderStatusBean.getCode() == 0){
						// order was set in the TYPE_DRIVER_GET_ORDER_NOW branch before the arrive
						// request was sent.
						if(order !=null){
							gotoNavigationAct(order);
						}
					}else{
						ToastUtils.showShortToast(context, orderStatusBean.getMsg());
					}
				}
			}else if(mType.equals(MainHttp.TYPE_DRIVER_GET_ORDER_NOW)){
				OrderSingalBeanBase orderSingalBeanBase = (OrderSingalBeanBase)bundle.getSerializable("response");
				if(orderSingalBeanBase == null){
					ToastUtils.showShortToast(context, "获取网络数据错误");
				}else if(orderSingalBeanBase.getCode() ==0){
						// Requires a value with at least one order item whose first entry is
						// non-null. Otherwise the user is told data is missing.
						if(orderSingalBeanBase.getValue() !=null 
								&& orderSingalBeanBase.getValue().getOrderItems() !=null 
										&& orderSingalBeanBase.getValue().getOrderItems().size()>0 
												&& orderSingalBeanBase.getValue().getOrderItems().get(0)!=null){
							order = orderSingalBeanBase.getValue();
							// For order type 1 with any status other than 60 or 40, navigation
							// waits for the arrive request (with "continue_per" and 0) to succeed.
							// Status 60 or 40, and any other type, go straight to navigation.
							if(order.getOrderType() == 1){
								if(order.getOrderStatus() != 60 && order.getOrderStatus() != 40){
									 dialogLoading.show();
									 serviceHttp.arriveOrderServicing((int)order.getID(), "continue_per", 0, MeFragment.class.getSimpleName());
								}else{
									//直接进入到导航界面
									gotoNavigationAct(order);
								}
							}else{
								gotoNavigationAct(order);
							}
							
						}else{
							ToastUtils.showShortToast(context,"部分数据丢失，请重试");
						}
					
				}else{
					ToastUtils.showShortToast(context, orderSingalBeanBase.getMsg());
				}
			}
		}else{
			// A reply without "http_type" is treated as a network error.
			ToastUtils.showShortToast(context, "获取网络数据错误");
		}
	}

	/**
	 * Linear search comparing IDs cast to int. Only the first match is removed and the adapter
	 * refreshed; an unknown ID changes nothing.
	 */
	public void removeOrder(int orderId) {
		if(orderList != null && orderList.size()>0){
			for(int i = 0; i<orderList.size();i++){
				if((int)orderList.get(i).getID() == orderId){
					orderList.remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
	}
}
