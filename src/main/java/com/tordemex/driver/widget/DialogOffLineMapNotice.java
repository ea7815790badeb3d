/*
 * Offers to download the offline map for the application's current city and then shows the
 * progress. The constructor reads the current city code from RuLaiApplication and registers a
 * progress listener on the given OffLineUtils. OK swaps the prompt for the progress view and
 * starts the download. The pause button switches between pausing and resuming, and the dialog
 * cancels itself when progress reaches 100.
 */
package com.tordemex.driver.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.DownloadCityBean;
import com.tordemex.driver.utils.OffLineUtils;

public class DialogOffLineMapNotice extends Dialog implements View.OnClickListener {
	private TextView tvNotice;
	private LinearLayout lltBottom;
	private RelativeLayout lltDownLoadView;
	private ImageButton btnCancelDialog;
	private Button btnCancel;
	private ImageButton btnPause;
	private Button btnOk;
	private ProgressBar pbDownload;
	private TextView tvProgress;
	private TextView tvCurrentCity;
	/**
	 * Starts true, so the first press of the pause button pauses. It flips after every press and
	 * follows only the presses in this dialog.
	 */
	private boolean isDownLoading = true;
	private OffLineUtils offLineUtils;
	private Context context;
	private int CurrentCityId;

	public DialogOffLineMapNotice(Context context, OffLineUtils offLineUtils) {
		super(context, R.style.BottomDialog);
		this.offLineUtils = offLineUtils;
		this.context = context;
		setContentView(R.layout.dialog_offline_map_notice);
		initView();
		// Read once, so every start and pause call from this dialog uses this code.
		CurrentCityId = RuLaiApplication.Instance().getCurrentCityCode();
		offLineUtils.setOnDownLoadingListener(new OffLineUtils.OnDownLoadingListener() {

			@Override
			public void onDownLoading(DownloadCityBean downloadCityBean) {
				// The ratio is used both as the bar's progress and as the percent label.
				int ratio = downloadCityBean.getElement().ratio;
				pbDownload.setProgress(ratio);
				tvProgress.setText(ratio + "%");
				// Only a ratio of exactly 100 closes the dialog.
				if (ratio == 100) {
					cancel();
				}
			}
		});
	}

	private void initView() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		tvCurrentCity = (TextView) findViewById(R.id.tvCurrentCity);
		tvNotice = (TextView) findViewById(R.id.tvNotice);
		btnPause = (ImageButton) findViewById(R.id.btnPause);
		btnCancelDialog = (ImageButton) findViewById(R.id.btnCancelDialog);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnOk = (Button) findViewById(R.id.btnOk);
		lltBottom = (LinearLayout) findViewById(R.id.lltBottom);
		lltDownLoadView = (RelativeLayout) findViewById(R.id.lltDownLoadView);

		tvCurrentCity.setText("当前下载城市："
				+ RuLaiApplication.Instance().getCurrentCity());
		// The start icon is shown first, matching isDownLoading being true.
		btnPause.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.sel_start_download));
		btnPause.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancelDialog.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			downloadChangeView();
			offLineUtils.startDownLoad(CurrentCityId);
			break;
		case R.id.btnCancel:
			cancel();
			break;
		case R.id.btnPause:
			if (isDownLoading) {
				// While paused, the close button appears so the user can leave without resuming;
				// resuming hides it again.
				btnCancelDialog.setVisibility(View.VISIBLE);
				offLineUtils.pauseDownload(CurrentCityId);
				btnPause.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sel_pause_download));
			} else {
				btnCancelDialog.setVisibility(View.GONE);
				offLineUtils.startDownLoad(CurrentCityId);
				btnPause.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.sel_start_download));
			}
			isDownLoading = isDownLoading ? false : true;
			break;
		case R.id.btnCancelDialog:
			// Closes without resuming a paused download.
			cancel();
			break;

		default:
			break;
		}
	}

	private void downloadChangeView() {
		// Hides the prompt and its buttons and shows the progress view; nothing in this class
		// switches back.
		lltBottom.setVisibility(View.GONE);
		tvNotice.setVisibility(View.GONE);
		lltDownLoadView.setVisibility(View.VISIBLE);
	}
}
