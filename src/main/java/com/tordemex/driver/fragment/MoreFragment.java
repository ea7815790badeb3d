/*
 * Shows a menu of six buttons, each of which opens another screen. initView looks up every button
 * and then wires all of them to this fragment's onClick, which switches on the view id. Three
 * buttons open MoreVebViewAct with a relative "url" route and a "title". The others start the
 * ranking list, the traffic screen and the settings screen.
 */
package com.tordemex.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.activity.RankingListAct;
import com.tordemex.driver.activity.TrafficAct;
import com.tordemex.driver.activity.personal.SettingActivity;

public class MoreFragment extends Fragment implements View.OnClickListener {

	private TextView tv_recommend_btn;
	private TextView tv_message_btn;
	private TextView tv_guide_btn;
	private TextView tv_setting_btn;
	private TextView tv_road_condition_btn;
	private TextView tv_rank_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rulai_fragment_more, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		tv_recommend_btn = (TextView) v.findViewById(R.id.tv_recommend_btn);
		tv_message_btn = (TextView) v.findViewById(R.id.tv_message_btn);
		tv_guide_btn = (TextView) v.findViewById(R.id.tv_guide_btn);
		tv_setting_btn = (TextView) v.findViewById(R.id.tv_setting_btn);
		tv_road_condition_btn = (TextView) v
				.findViewById(R.id.tv_road_condition_btn);
		tv_rank_btn = (TextView) v.findViewById(R.id.tv_rank_btn);
		// Runs after every lookup because each setOnClickListener call needs its view already
		// found. A missing id in the layout would throw here.
		initListeners();
	}

	private void initListeners() {
		tv_recommend_btn.setOnClickListener(this);
		tv_message_btn.setOnClickListener(this);
		tv_guide_btn.setOnClickListener(this);
		tv_setting_btn.setOnClickListener(this);
		tv_rank_btn.setOnClickListener(this);
		tv_road_condition_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The ids handled here must match the six views registered in initListeners. Any other id
		// falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.tv_recommend_btn:
			Intent intentRecommend = new Intent(getActivity(),
					MoreVebViewAct.class);
			// The route is relative; MoreVebViewAct receives only this path and the page title.
			intentRecommend.putExtra("url", "/Driver/Recommend");
			intentRecommend.putExtra("title", "推荐");
			startActivity(intentRecommend);
			break;

		case R.id.tv_rank_btn:
			Intent intentRankingList = new Intent(getActivity(),
					RankingListAct.class);
			startActivity(intentRankingList);
			break;

		case R.id.tv_road_condition_btn:
			Intent intentTraffic = new Intent(getActivity(), TrafficAct.class);
			startActivity(intentTraffic);
			break;

		case R.id.tv_message_btn:
			Intent intentMessage = new Intent(getActivity(),
					MoreVebViewAct.class);
			intentMessage.putExtra("url", "/Driver/Message");
			intentMessage.putExtra("title", "我的消息");
			startActivity(intentMessage);
			break;

		case R.id.tv_guide_btn:
			Intent intentGuide = new Intent(getActivity(), MoreVebViewAct.class);
			intentGuide.putExtra("url", "/Driver/Guide");
			intentGuide.putExtra("title", "如来使用指南");
			startActivity(intentGuide);
			break;
		case R.id.tv_setting_btn:
			// Settings goes through showpage because it needs no extras.
			showpage(SettingActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Starts the given activity class from this fragment with an empty intent.
	 */
	private void showpage(Class cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}
}
