/*
 * Shows the driver's home tab: a list whose header sums up today's date, the size of the shared
 * order list, online time, today's total bill and the car category. onCreateView inflates the
 * layout and builds the header and adapter through initView. It then registers itself with the
 * host activity, which must be a MainActivity or the cast throws. updateHeaderView reads from
 * GlobalShare and MainActivity on every call, so the host can call it again whenever those values
 * change.
 */
package com.tordemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.Constants;
import com.tordemex.GlobalShare;
import com.tordemex.activity.MainActivity;
import com.tordemex.adapter.MainFragmentListAdapter;
import com.tordemex.driver.R;
import com.tordemex.models.bean.OrderBean;
import com.tordemex.util.CommonTools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainFragment extends Fragment {

	ListView listView;
	MainFragmentListAdapter adapter;
	TextView headerDate, headerBillCount, headerBill, cartype;
	/**
	 * Holds the last known order count, so it keeps its old value (0 at first) when the shared
	 * list is null.
	 */
	int billCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rulai_fragment_main_old, null);
		initView(v);
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setMainFragment(this);
		return v;
	}

	public void initView(View v) {

		listView = (ListView) v.findViewById(R.id.list);

		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View header = layoutInflater.inflate(
				R.layout.rulai_fragment_mian_header, listView, false);
		listView.addHeaderView(header); //要在setAdapter前调用

		
		headerDate = (TextView) header.findViewById(R.id.date);
		headerBillCount = (TextView) header.findViewById(R.id.statis);
		headerBill = (TextView) header.findViewById(R.id.bill);
		cartype = (TextView) header.findViewById(R.id.cartype);
		
		adapter = new MainFragmentListAdapter();
		listView.setAdapter(adapter);

		// Fills the header at once so it is not blank until the first outside refresh.
		updateHeaderView();
	}
	public void updateHeaderView() {
		// headerDate is only set in initView, so a call that comes before the view exists does
		// nothing.
		if (headerDate != null) {
			headerDate.setText(CommonTools.getTodayString());

			ArrayList<OrderBean> orderList = GlobalShare.getOrderList();
			if (orderList != null) {
				billCount = orderList.size();
			}
			MainActivity mainActivity = (MainActivity) getActivity();
			int onlineSecond = mainActivity.getOnlineSecond();
			// Whole hours, then minutes left over within the hour; e.g. 3725 seconds gives 1 hour
			// and 62 % 60 = 2 minutes, and the remaining seconds are dropped.
			int hour = onlineSecond / 3600;
			int minute = onlineSecond / 60 % 60;
			String strStatis = "接单" + billCount + "单 " + "在线" + hour + "时"
					+ minute + "分";
			headerBillCount.setText(strStatis);

			// Always shows two decimals, e.g. 12.5 becomes 12.50.
			headerBill.setText(new DecimalFormat("0.00")
					.format(mainActivity.todayTotalBill));

			int valution = GlobalShare.getUser().getValuation();

			if (!TextUtils.isEmpty(valution + "")) {
				// The three special-car constants share one label and the two driver-service
				// constants share another; any other value leaves cartype's previous text.
				switch (valution) {
				case Constants.CAR_TYPE_special_comfortable:
				case Constants.CAR_TYPE_special_business:
				case Constants.CAR_TYPE_special_luxury:
					cartype.setText("专车");
					break;
				case Constants.CAR_TYPE_taxi:
					cartype.setText("出租车");
					break;
				case Constants.CAR_TYPE_instead_city: 
				case Constants.CAR_TYPE_instead_business:
					cartype.setText("代驾");
					break;
				default:
					break;
				}
			}
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		System.out.println("MainFragment onResume");
	}
	@Override
	public void onStop() { 
		System.out.println("MainFragment onStop");
		super.onStop();
	}
}
