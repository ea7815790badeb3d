/*
 * Binds each DownloadCityBean of an offline-map list to a row showing the city name, download
 * progress and one action button whose label follows the bean's flag. getView builds or reuses the
 * row through a ViewHolder, then sets a click listener that turns the current flag into a numeric
 * state code for OnCityMapDelListener. The listener field is read only when a button is clicked,
 * so setOnCityMapDelListener has to run before the user can press one.
 */
package com.tordemex.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.navigation.OffLineMapAct;
import com.tordemex.driver.model.jsonbean.DownloadCityBean;
import com.tordemex.driver.model.jsonbean.DownloadCityBean.Flag;

import java.util.List;

/**
 * 已下载界面的listview适配器
 * 
 * 
 */

public class DownLoadedMapAdapter extends BaseAdapter {
	/**
	 * Typed as OffLineMapAct but used here only to get a LayoutInflater for new rows.
	 */
	private OffLineMapAct context;
	/**
	 * Held by reference, so the row count and positions follow whatever the caller puts in this
	 * list.
	 */
	private List<DownloadCityBean> updateElements;

	public DownLoadedMapAdapter(OffLineMapAct context,
			List<DownloadCityBean> updateElements) {
		super();
		this.context = context;
		this.updateElements = updateElements;
	}

	public int getCount() {
		return this.updateElements.size();
	}

	public Object getItem(int position) {
		return this.updateElements.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final DownloadCityBean cityBean = (DownloadCityBean) this
				.getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_downloaded_map, parent, false);
			holder.tvCityName = (TextView) convertView
					.findViewById(R.id.tvCityName);
			holder.btnDel = (Button) convertView.findViewById(R.id.btnDel);
			holder.pbDownload = (ProgressBar) convertView
					.findViewById(R.id.pbDownload);
			holder.tvProgress = (TextView) convertView
					.findViewById(R.id.tvProgress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCityName.setText(cityBean.getElement().cityName);
		// A downloaded city removes the bar entirely but only makes the percentage text INVISIBLE,
		// so that text still takes its space in the row.
		if (cityBean.flag == Flag.DOWNLADED) {
			holder.pbDownload.setVisibility(View.GONE);
			holder.tvProgress.setVisibility(View.INVISIBLE);
			holder.btnDel.setText("删除");
		} else {
			holder.pbDownload.setVisibility(View.VISIBLE);
			holder.tvProgress.setVisibility(View.VISIBLE);
			holder.pbDownload.setProgress(cityBean.getElement().ratio);
			holder.tvProgress.setText(new StringBuilder().append(
					cityBean.getElement().ratio).append("%").toString());
			// Only these three flags set the label; any other flag keeps the text a recycled row
			// had before.
			if (cityBean.flag == Flag.DOWNLADING) {
				holder.btnDel.setText("暂停");
			} else if (cityBean.flag == Flag.PAUSE) {
				holder.btnDel.setText("下载");
			} else if (cityBean.flag == Flag.WAITING) {
				holder.btnDel.setText("等待");
			}
		}

		// A new listener is set on every bind so a recycled button acts on the bean now at this
		// position, not an earlier one.
		holder.btnDel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// State codes are 1 for a downloaded city, 2 for one downloading or waiting, and 3
				// for a paused one; for example a WAITING city sends (cityID, 2).
				if (cityBean.flag == Flag.DOWNLADED) {
					onCityMapDelListener.onDel(cityBean.getElement().cityID, 1); // 删除
				} else if (cityBean.flag == Flag.DOWNLADING
						|| cityBean.flag == Flag.WAITING) {
					onCityMapDelListener.onDel(cityBean.getElement().cityID, 2); // 暂停
				} else if (cityBean.flag == Flag.PAUSE) {
					onCityMapDelListener.onDel(cityBean.getElement().cityID, 3); // 下载
				}
			}
		});
		return convertView;
	}

	public void setOnCityMapDelListener(
			OnCityMapDelListener onCityMapDelListener) {
		this.onCityMapDelListener = onCityMapDelListener;
	}

	public OnCityMapDelListener onCityMapDelListener;

	public interface OnCityMapDelListener {
		void onDel(int cityId, int state);
	}

	class ViewHolder {
		TextView tvCityName;
		Button btnDel;
		ProgressBar pbDownload;
		TextView tvProgress;
	}
}
