/*
 * Loads car brands with their series from the server and shows them as an expandable list, passing
 * the tapped series back to the caller with result code 6. onCreate binds the list and calls
 * initData, which creates the two parallel lists and starts the loader behind a progress dialog.
 * onLoadFinished dismisses the dialog and fills the lists through addInfo, which then attaches the
 * adapter. group holds one brand name per index and child holds that brand's series names at the
 * same index, which the click handler relies on.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.tordemex.adapter.MyCarAdapter;
import com.tordemex.driver.R;
import com.tordemex.models.bean.CarBeans;
import com.tordemex.models.bean.Series;
import com.tordemex.models.bean.json.JsonBeanArrayValue;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆品牌与车系界面
 */
public class ChooseCar extends Activity {
	private MyCarAdapter adapter;

	/**
	 * Loader id; onCreateLoader ignores the id and always builds the car-info request.
	 */
	private static int CAR = 1;
	private ExpandableListView listView;// 实例化控件
	private List<String> group;// 父布局
	private List<List<String>> child;// 子布局

	private ProgressDialog myDialog = null;

	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car);

		back = (ImageButton) findViewById(R.id.goback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ExpandableListView) this.findViewById(R.id.expandableListView);// 获得对象

		initData();
		// 选中车系后返回"品牌-车系"
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning true marks the click as handled; the joined text and result code 6 are
				// what setResu passes back.
				setResu(6, group.get(groupPosition) + "-" + child.get(groupPosition).get(childPosition));
				return true;
			}

		});
	}

	/**
	 * Puts s under the key text, sets the given result code and closes the screen.
	 */
	private void setResu(int result_code,String s) {
		Intent in = new Intent();
		in.putExtra("text",s);
		setResult(result_code,in);
		finish();
	}

	private void initData() {
		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();
		getCarType();
	}

	/**
	 * Appends to the lists created by initData; a brand with no series still gets an empty child
	 * list, so group and child indexes stay aligned.
	 */
	private void addInfo(List<CarBeans> bean) {
		for (int i = 0; i < bean.size(); i++) {// 将数组数据添加到list
			group.add(bean.get(i).getCarBrandName());
			List<Series> list = bean.get(i).getSeries();
			List<String> lists = new ArrayList<String>();
			for (int j = 0; j < list.size(); j++) {
				lists.add(list.get(j).getCarSeriesName());
			}
			child.add(lists);
		}

		// The adapter is only created once data arrives, so the list stays empty until the load
		// succeeds.
		adapter = new MyCarAdapter(this, group, child);// 为列表绑定数据
		listView.setAdapter(adapter);
	}

	public void getCarType() {
		// This dialog is dismissed first thing in onLoadFinished, on success and failure alike.
		myDialog = ProgressDialog.show(this, "", "请等待...", true);
		// An existing loader with this id (kept over a rotation) is not started again; initLoader
		// hands its result to this screen.
		getLoaderManager().initLoader(CAR, null,
				msgAsyncTaskLoaderCallback);
	}

	protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
		@Override
		public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
			String url = "https://server.example/api/DriverCarInfo/GetCarMessage";
			// Parsed as JsonBeanArrayValue, which onLoadFinished casts back to read the brand
			// list.
			return new BaseLoader(ChooseCar.this, 2, url, null,
					JsonBeanArrayValue.class);
		}

		@Override
		public void onLoadFinished(Loader<JsonBeanBase> loader,
				JsonBeanBase result) {
			if (myDialog != null)
				myDialog.dismiss();
			if (result != null) {
				if (result.isSucc()) {
					JsonBeanArrayValue js = (JsonBeanArrayValue) result;
					addInfo(js.getValue());
				} else {
					CommonTools.showInfoDlg(ChooseCar.this, "提示", result.getErrorMsg());
				}
			} else {
				CommonTools.showInfoDlg(ChooseCar.this, "提示", "网络错误");
			}
			// Removing the finished loader means a later initLoader with CAR fetches again instead
			// of reusing this result.
			getLoaderManager().destroyLoader(loader.getId());
		}

		@Override
		public void onLoaderReset(Loader<JsonBeanBase> loader) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
