/*
 * Shows the More tab: a menu whose entries lead to recommendation, honor, traffic, guide, message
 * and settings screens. Each entry appears twice in the layout, once plain and once with a "2"
 * suffix. onCreateView inflates the layout, and initView looks up all twelve views and attaches
 * one shared click listener to each. Unlike the other tabs, this fragment does not register with
 * MainActivity and keeps no data.
 */
package com.tordemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordemex.activity.MassageActivity;
import com.tordemex.activity.SettingActivity;
import com.tordemex.activity.ZhiNanActivity;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.activity.TrafficAct;
import com.tordemex.util.CommonTools;

public class MoreFragment extends Fragment {

	/**
	 * Each plain view and its "2" partner lead to the same destination.
	 */
	View layout_recommend, layout_honor, layout_traffic, layout_guide,
			layout_message, layout_setting, layout_recommend2, layout_honor2,
			layout_traffic2, layout_guide2, layout_message2, layout_setting2;
	View.OnClickListener clickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rulai_fragment_more_old, null);
		initView(v);
		return v;
	}

	public void initView(View v) {
		layout_recommend = v.findViewById(R.id.layout_recommend);
		layout_honor = v.findViewById(R.id.layout_honor);
		layout_traffic = v.findViewById(R.id.layout_traffic);
		layout_guide = v.findViewById(R.id.layout_guide);
		layout_message = v.findViewById(R.id.layout_message);
		layout_setting = v.findViewById(R.id.layout_setting);

		layout_recommend2 = v.findViewById(R.id.layout_recommend2);
		layout_honor2 = v.findViewById(R.id.layout_honor2);
		layout_traffic2 = v.findViewById(R.id.layout_traffic2);
		layout_guide2 = v.findViewById(R.id.layout_guide2);
		layout_message2 = v.findViewById(R.id.layout_message2);
		layout_setting2 = v.findViewById(R.id.layout_setting2);
 
		initClickListener();
	}
	public void initClickListener() {
		// Both ids of a pair fall through to one case, so the two copies of an entry behave the
		// same.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_recommend2: 
				case R.id.layout_recommend://这里设置推荐页跳转activity
					// Passes a relative path and a title as extras; MoreVebViewAct is left to turn
					// the path into a page.
					startActivity(new Intent(getActivity(), MoreVebViewAct.class).putExtra("url", "/Driver/Recommend").putExtra("title", "推荐"));
					break;
				case R.id.layout_honor2: 
				case R.id.layout_honor:
					// Unlike the recommend entry, this opens a full address through
					// CommonTools.showWebPage.
					CommonTools.showWebPage(getActivity(), "荣誉榜", 
							"http://portal.example/Driver/Rongyu");
					break;
				case R.id.layout_traffic2: 
				case R.id.layout_traffic://这里设置导航跳转activity
					showpage(TrafficAct.class);
						
					break;
				case R.id.layout_guide2: 
				case R.id.layout_guide://这里设置指南跳转activity
					// Starts the guide activity directly with a plain intent, which has the same
					// effect as showpage.
					Intent intent= new Intent(getActivity(),ZhiNanActivity.class);
					startActivity(intent); 
					break;
				case R.id.layout_message2: 
				case R.id.layout_message: //这里设置消息跳转activity
					showpage(MassageActivity.class); 
					break;
				case R.id.layout_setting2: 
				case R.id.layout_setting:
					showpage(SettingActivity.class);
					break;
				}
			}
		};
		// findViewById returns null for an id missing from the inflated layout, and that would
		// throw here, so every id above must exist in that layout.
		layout_recommend.setOnClickListener(clickListener);
		layout_honor.setOnClickListener(clickListener);
		layout_traffic.setOnClickListener(clickListener);
		layout_guide.setOnClickListener(clickListener);
		layout_message.setOnClickListener(clickListener);
		layout_setting.setOnClickListener(clickListener);

		layout_recommend2.setOnClickListener(clickListener);
		layout_honor2.setOnClickListener(clickListener);
		layout_traffic2.setOnClickListener(clickListener);
		layout_guide2.setOnClickListener(clickListener);
		layout_message2.setOnClickListener(clickListener);
		layout_setting2.setOnClickListener(clickListener);

	}
	/**
	 * Opens the given activity class with a plain intent that carries no extras.
	 */
	private void showpage(Class cls) {
		Intent intent = new Intent(MoreFragment.this.getActivity(), cls);
		startActivity(intent);
		
	}
	public void testHint(int statue) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
