/*
 * Manages offline city maps: it lists downloaded and in-progress cities, starts new downloads by
 * city name, and pauses, resumes or deletes entries. One list, downloadCityBeans, backs the
 * adapter and is also handed to OffLineUtils, so changes made on either side appear after
 * notifyDataSetChanged. Row actions arrive from the adapter through onDel, with cmd 1 for delete,
 * 2 for pause and 3 for resume. OffLineUtils reports new or changed items back through
 * OnAddDownLoadItemListener. onDestroy stops downloading when the screen goes away.
 */
package com.tordemex.driver.activity.navigation;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.adapter.DownLoadedMapAdapter;
import com.tordemex.driver.adapter.DownLoadedMapAdapter.OnCityMapDelListener;
import com.tordemex.driver.model.jsonbean.DownloadCityBean;
import com.tordemex.driver.utils.OffLineUtils;
import com.tordemex.driver.utils.OffLineUtils.OnAddDownLoadItemListener;

import java.util.ArrayList;
import java.util.List;

public class OffLineMapAct extends BaseAct implements OnClickListener {

	// 离线地图列表
	private ListView lvDownloadedMap;

	private Button btnDownload;
	private EditText etDownloadCity;

	// 退回按钮
	private LinearLayout lltBack;
	// 标题
	private TextView tvTitle;

	// 离线地图操作类
	private OffLineUtils offLineUtils;

	private DownLoadedMapAdapter adapter;

	// 已下载地图的集合
	private List<DownloadCityBean> downloadCityBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_offline_map_dowbload);

		initView();
	}

	private void initView() {
		lvDownloadedMap = (ListView) findViewById(R.id.lvDownloadedMap);

		offLineUtils = new OffLineUtils(this);

		// The empty list is replaced right away by the stored downloads, and the null or empty
		// check below guarantees that the adapter gets a non-null, mutable list.
		downloadCityBeans = new ArrayList<DownloadCityBean>();
		downloadCityBeans = offLineUtils.getAllDownloadMaps();

		if (downloadCityBeans == null || downloadCityBeans.size() == 0) {
			downloadCityBeans = new ArrayList<DownloadCityBean>();
		}

		adapter = new DownLoadedMapAdapter(this, downloadCityBeans);
		lvDownloadedMap.setAdapter(adapter);

		adapter.setOnCityMapDelListener(new OnCityMapDelListener() {
			@Override
			public void onDel(int cityId, int cmd) {
				switch (cmd) {
				/**
				 * 删除
				 */
				case 1:
					for (int i = 0; i < downloadCityBeans.size(); i++) {
						if (downloadCityBeans.get(i).getElement().cityID == cityId) {
							offLineUtils.removeOffLineMap(downloadCityBeans
									.get(i).getElement().cityID);
							// The map is removed through OffLineUtils before the row is dropped.
							// Breaking right after remove(i) keeps the shifted indices from
							// mattering.
							downloadCityBeans.remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}

					break;
				/**
				 * 暂停下载
				 */
				case 2:
					for (int i = 0; i < downloadCityBeans.size(); i++) {
						if (downloadCityBeans.get(i).getElement().cityID == cityId) {
							offLineUtils.pauseDownload(downloadCityBeans
									.get(i).getElement().cityID);
							downloadCityBeans.get(i).flag = DownloadCityBean.Flag.PAUSE;
							adapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				/**
				 * 继续下载
				 */
				case 3:
					for (int i = 0; i < downloadCityBeans.size(); i++) {
						if (downloadCityBeans.get(i).getElement().cityID == cityId) {
							// The row is marked DOWNLADED only when downloadOffLineMap returns
							// true, and on false it keeps its PAUSE flag.
							if (offLineUtils.downloadOffLineMap(downloadCityBeans
									.get(i).getElement().cityID, null,
									downloadCityBeans)) {
								downloadCityBeans.get(i).flag = DownloadCityBean.Flag.DOWNLADED;
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
					break;

				}
			}
		});
		/**
		 * 按钮和背景布局
		 */
		etDownloadCity = (EditText) findViewById(R.id.etDownloadCity);
		btnDownload = (Button) findViewById(R.id.btnDownload);
		lltBack = (LinearLayout) findViewById(R.id.lltBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("离线地图管理");

		btnDownload.setOnClickListener(this);
		lltBack.setOnClickListener(this);

		// OffLineUtils calls back here. onRefreshList only redraws, because the list it changes is
		// the same instance the adapter shows.
		offLineUtils.setOnAddDownLoadItemListener(new OnAddDownLoadItemListener() {
			@Override
			public void onRefreshList(List<DownloadCityBean> mDownloadCityBeans) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onAddItem(DownloadCityBean mCityBean) {
				// Inserting at index 0 puts the newest download at the top of the list.
				downloadCityBeans.add(0, mCityBean);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始下载
		case R.id.btnDownload:
			// The name is trimmed before lookup. A null search record means the city is unknown
			// and shows a toast asking for an exact city name, while a city already in the list is
			// rejected with a toast instead of starting a second download.
			String city = etDownloadCity.getText().toString().trim();

			MKOLSearchRecord searchRecord;

			if ((searchRecord = offLineUtils.searchCity(city)) != null) {
				int cityID = searchRecord.cityID;
				if (!offLineUtils.isAddedCity(cityID, downloadCityBeans)) {
					// This branch ignores the return value and does not touch the list itself, so
					// rows change here only through the listener registered in initView.
					offLineUtils.downloadOffLineMap(cityID, searchRecord,
							downloadCityBeans);
				} else
					Toast.makeText(this, "该城市已在下载列表中", Toast.LENGTH_SHORT)
							.show();
			} else
				Toast.makeText(this, "请输入准确的城市名字", Toast.LENGTH_SHORT).show();

			// The input is cleared whether the download started, was a duplicate or was not found.
			etDownloadCity.setText("");
			break;
		// 返回
		case R.id.lltBack:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops active downloads when the screen is destroyed.
		offLineUtils.stopDownLoad();
	}
}
