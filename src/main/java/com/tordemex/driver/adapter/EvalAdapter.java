/*
 * Fills the rows of a ranking list from Ranking beans: rating stars, rank number, masked name and
 * car number, order total, rate and a round avatar. getView reuses rows through a ViewHolder and
 * loads avatars with Universal Image Loader using the application's shared display options. The
 * avatar URL stored as the image view's tag decides whether a recycled row needs a new load.
 */
package com.tordemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.Ranking;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.widget.CircleImageView;

import java.util.List;

public class EvalAdapter extends BaseAdapter {

	/**
	 * Used only to build the LayoutInflater for new rows.
	 */
	private Context context;
	private List<Ranking> rankings;

	public EvalAdapter(Context context, List<Ranking> rankings) {
		super();
		this.context = context;
		this.rankings = rankings;
	}

	public int getCount() {
		return this.rankings.size();
	}

	public Object getItem(int position) {
		return this.rankings.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final Ranking ranking = (Ranking) this.getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_eval, parent, false);
			holder.imgHead = (CircleImageView) convertView
					.findViewById(R.id.imgHead);
			holder.rbEval = (RatingBar) convertView.findViewById(R.id.rbEval);
			holder.tvRanking = (TextView) convertView
					.findViewById(R.id.tvRanking);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCarNum = (TextView) convertView.findViewById(R.id.tvCarNum);
			holder.tvOrderNum = (TextView) convertView
					.findViewById(R.id.tvOrderNum);
			holder.tvRate = (TextView) convertView.findViewById(R.id.tvRate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.rbEval.setRating(ranking.getRating());
		// Rank labels start at 4: position 0 shows "#4" and position 2 shows "#6".
		holder.tvRanking.setText("#" + (position + 4));
		holder.tvName.setText(AppUtils.replaceData(ranking.getRealName()));
		holder.tvCarNum.setText(AppUtils.hideData(ranking.getCarNo()));
		// The order total gets the suffix 单 and the rate gets %, so 12 orders shows "12单" and a
		// rate of 95 shows "95%".
		holder.tvOrderNum
				.setText(new StringBuilder().append(ranking.getOrderTotal())
						.append("单").toString());
		holder.tvRate
				.setText(new StringBuilder().append(ranking.getTurnoverRate())
						.append("%").toString());

		// The avatar URL is kept in the image view's tag. The image loads again only when a
		// recycled row holds a different URL, which stops flicker on scroll. An empty avatar
		// puts the default image back.
		if (!TextUtils.isEmpty(ranking.getAvatar())) {
			if (holder.imgHead.getTag() == null
					|| !holder.imgHead.getTag().equals(ranking.getAvatar())) {
				// Passing false means the loader does not use the view's measured size when sizing
				// the image.
				ImageAware imageAware = new ImageViewAware(holder.imgHead, false);
				ImageLoader.getInstance().displayImage(ranking.getAvatar(),
						imageAware,
						RuLaiApplication.Instance().getOptions());
				// The tag is set as soon as the load starts, so the next bind with the same URL
				// skips the load.
				holder.imgHead.setTag(ranking.getAvatar());
			}
		} else {
			// Cancelling first stops an earlier load still running for this recycled view from
			// replacing the default image later.
			ImageLoader.getInstance().cancelDisplayTask(holder.imgHead);
			holder.imgHead.setImageResource(R.drawable.rulai_icon);
			holder.imgHead.setTag(null);
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView imgHead;
		RatingBar rbEval;
		TextView tvRanking;
		TextView tvName;
		TextView tvCarNum;
		TextView tvOrderNum;
		TextView tvRate;
	}
}
