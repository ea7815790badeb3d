/*
 * Shows the driver's profile tab: balance, name, star score and avatar from the shared user, plus
 * order count, rank, completion rate and a list of recent orders. onCreateView inflates and wires
 * the views, then registers with MainActivity so the activity can call updateHeaderView and
 * updateOrderListView. onResume also calls both, so the tab refreshes each time it becomes
 * visible. Tapping an order opens the service screen for orders still in progress and the bill
 * details screen for all others. Header items open the personal page or web pages.
 */
package com.tordemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.tordemex.Constants;
import com.tordemex.GlobalShare;
import com.tordemex.activity.MainActivity;
import com.tordemex.activity.PersonalActivity;
import com.tordemex.activity.ServiceActivity;
import com.tordemex.activity.ViewListBillDetailsActivity;
import com.tordemex.adapter.MeFragmentListAdapter;
import com.tordemex.driver.R;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.UserBean;
import com.tordemex.service.net.VolleyUtil;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.widget.CircleImageView;

import java.util.ArrayList;

public class MeFragment extends Fragment {

	public static final int Page = 1;
	ListView listView;
	MeFragmentListAdapter adapter;
	TextView billCount, bill, name, rank, star_count, completeRate;
	RelativeLayout balance;
	CircleImageView head;
	RatingBar ratingBar;
	RelativeLayout query;
	private LinearLayout  xingxing, rank_layout, bill_count_layout, complete_rate_layout;
	PushOrderBean order1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rulai_fragment_me_header_old, null);
		initView(v);
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setMeFragment(this);
		return v;
	}

	public void initView(View v) {

		listView = (ListView) v.findViewById(R.id.list);
		bill_count_layout = (LinearLayout) v.findViewById(R.id.bill_count_layout);
		complete_rate_layout = (LinearLayout) v.findViewById(R.id.complete_rate_layout);
		rank_layout = (LinearLayout) v.findViewById(R.id.rank_layout);
		xingxing = (LinearLayout) v.findViewById(R.id.xingxing);

		billCount = (TextView) v.findViewById(R.id.bill_count);

		completeRate = (TextView) v.findViewById(R.id.complete_rate);
		balance = (RelativeLayout) v.findViewById(R.id.balance);
		query = (RelativeLayout) v.findViewById(R.id.query);//查询
		bill = (TextView) v.findViewById(R.id.bill);
		name = (TextView) v.findViewById(R.id.name);
		star_count = (TextView) v.findViewById(R.id.star_count);
		ratingBar = (RatingBar) v.findViewById(R.id.rating);
		head = (CircleImageView) v.findViewById(R.id.head); 
		rank = (TextView) v.findViewById(R.id.rank);

		adapter = new MeFragmentListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				// No header view is added to this list, so position indexes the adapter's data
				// directly.
				OrderBean order = (OrderBean)adapter.getItem(position);
				if(order!=null){
					int orderState = order.getOrderState();					
					// Orders the driver has accepted or whose passenger is on board reopen the
					// live service screen; every other state goes to the read-only details screen.
					if(orderState==Constants.ORDER_STATUS_driver_accept||orderState==Constants.ORDER_STATUS_on_car){
						Intent intent = new Intent(MeFragment.this.getActivity(),
								ServiceActivity.class);
						intent.putExtra(ServiceActivity.ACTIVITY_START_PARAM, order);						
						startActivity(intent);
				}else{
						Intent intent = new Intent(MeFragment.this.getActivity(),
								ViewListBillDetailsActivity.class);
						intent.putExtra("choose_order_type",1);
						intent.putExtra(ViewListBillDetailsActivity.INTENT_ID_ORDER_INFO,order);
						startActivity(intent);
					}
				}
			
			}
			
		});
		// Must run after all the findViewById calls above, since initClickListener attaches the
		// listener to those fields.
		initClickListener();
	}
 
	/**
	 * A single listener picks its action by view id. The rank, completion-rate and bill-count
	 * layouts are registered but have no case, so a tap on them does nothing.
	 */
	public void initClickListener() {
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head: 
					showpage(PersonalActivity.class);
					break;
				case R.id.xingxing:
					// The comment page gets the current driver's id appended, while the rating-bar
					// case opens the same path without it.
					CommonTools.showWebPage(getActivity(), "查询", 
							"http://portal.example/Driver/Comment?DriverID=" + GlobalShare.getUser().getDriverID());
					break;
				case R.id.rating:
					CommonTools.showWebPage(getActivity(), "查询", 
							"http://portal.example/Driver/Comment");
					break;
				case R.id.balance:
					CommonTools.showWebPage(getActivity(), "我的余额", 
							"http://portal.example/Driver/Bal");
					break;
				case R.id.query:
					CommonTools.showWebPage(getActivity(), "查询", 
							"http://portal.example/Driver/Query");
					break;
				}
			}
		};
		balance.setOnClickListener(clickListener); //余额
		query.setOnClickListener(clickListener); //查询
		head.setOnClickListener(clickListener);
		ratingBar.setOnClickListener(clickListener); //评论
		rank_layout.setOnClickListener(clickListener);//排名
		complete_rate_layout.setOnClickListener(clickListener);//完单率
		bill_count_layout.setOnClickListener(clickListener);//接单数
		xingxing.setOnClickListener(clickListener);//星星
	}

	View.OnClickListener clickListener;

	public void updateHeaderView() {
		UserBean usr = GlobalShare.getUser();
		// The balance text is only overwritten when a decoded value exists, so a null keeps what
		// was shown before.
		String decodedBalance = usr.getDecodeBalance();
		if (decodedBalance != null) {
			bill.setText(decodedBalance);
		}

		if (!TextUtils.isEmpty(usr.getName())) {
			name.setText(usr.getName());
		}
		
		// The score is cast to int, so it is cut down rather than rounded: 4.8 shows as 4 stars
		// here and on the rating bar.
		star_count.setText((int) usr.getScore() + "星");

		ratingBar.setRating((int) usr.getScore());
		// Loads the avatar through Volley's ImageLoader without blocking; the default driver icon
		// shows while loading and on error.
		VolleyUtil.getInstance()
				.getImageLoader()
				.get(usr.getHeadPortrait(),
						ImageLoader.getImageListener(head,
								R.drawable.icon_driver01_default,
								R.drawable.icon_driver01_default));
		
	}
	/**
	 * 打开指定页面
	 * @param cls
	 */
	private void showpage(Class cls) {
		Intent intent = new Intent(MeFragment.this.getActivity(), cls);
		startActivity(intent);
		
	}


	public void updateOrderListView() {
		// Shows at most the first 15 orders. For example, 40 orders give a 15-item list while the
		// count text still shows 40. With 15 or fewer, the shared list itself goes to the adapter.
		// A null shared list gives the adapter an empty list and leaves the count text unchanged.
		ArrayList<OrderBean> dataList = GlobalShare.getOrderList();

		ArrayList<OrderBean> list = new ArrayList<OrderBean>();
		if (dataList != null) {
			billCount.setText(dataList.size()+"");
			if(dataList.size() > 15){
				for(int i = 0; i < 15; i++){
					list.add(dataList.get(i)); 
				}
			}else{
				list = dataList;	
			}  		
		}
		adapter.setDataList(list);
		adapter.notifyDataSetChanged();
		// Rewrites the count and fills in the rank and completion-rate texts.
		updateOrderStatics();
	}
	public void updateOrderStatics() {
		// Returns early before the view exists or when no order list has been loaded.
		if (GlobalShare.getOrderList() == null
				|| billCount == null) {
			return;
		}
		billCount.setText(""+GlobalShare.getOrderList().size());
		int completeCount = 0;
		int orderCount = GlobalShare.getOrderList().size();
		if (orderCount != 0) {
			for (int i = 0; i < orderCount; i++) {
				OrderBean order = GlobalShare.getOrderList().get(i);
				if (order.getOrderState() == Constants.ORDER_STATUS_finish || order.getOrderState() == Constants.ORDER_STATUS_arrive) {
					completeCount++;
				}
				if (i == 0 && rank != null) {
					TextUtils.isEmpty(order.getPhb());
				}
			}
			double completeRatio = completeCount / (double) orderCount; 
		}
		// The rank and completion-rate texts come from strings read through
		// GlobalShare.getSPString under these two keys.
		rank.setText(GlobalShare.getSPString(getActivity(), "driver-phb")); 
		completeRate.setText(GlobalShare.getSPString(getActivity(), "driver-cdl")); 
	}
	@Override
	public void onResume(){	
		super.onResume();
		System.out.println("MainFragment MeFragment");
		// Refreshes from the shared user and order list each time the tab resumes, so changes made
		// on other screens show up.
		updateHeaderView();
		updateOrderListView();
		  
	}	
	@Override
	public void onStop() { 
		System.out.println("MainFragment MeFragment");
		super.onStop();
	}

}
