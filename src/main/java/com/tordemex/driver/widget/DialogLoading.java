/*
 * Loading dialog that runs a frame animation from R.drawable.load_dialog while shown and stops it
 * on cancel or dismiss. setLoadText changes the message. The dismiss and cancel listeners put the
 * default loading text back, so the next show starts with it. Outside touches do not close the
 * dialog.
 */
package com.tordemex.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.driver.R;

public class DialogLoading extends Dialog {


	private AnimationDrawable drawable;
	private ImageView imageView;
	private TextView tvLoadText;

	public DialogLoading(Context context) {
		super(context, R.style.BottomDialog);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_load);
		imageView = (ImageView) findViewById(R.id.imgProgress);
		imageView.setImageResource(R.drawable.load_dialog);
		// The animation is taken from the ImageView, so start and stop act on the drawable being
		// shown.
		drawable = (AnimationDrawable) imageView.getDrawable();
		tvLoadText = (TextView) findViewById(R.id.tvLoadText);
		setCanceledOnTouchOutside(false);
		// Dialog keeps one dismiss listener and one cancel listener, so a caller that sets its own
		// replaces this text reset.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				tvLoadText.setText("加载中…");
			}
		});

		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				tvLoadText.setText("加载中…");
			}
		});
	}

	public void setLoadText(String loadText) {
		tvLoadText.setText(loadText);
	}

	@Override
	public void show() {
		if (null != drawable) {
			// Started before super.show so the frames are already running when the window appears.
			drawable.start();
		}
		super.show();
	}

	@Override
	public void cancel() {
		if (null != drawable && drawable.isRunning()) {
			drawable.stop();
		}
		super.cancel();
	}

	@Override
	public void dismiss() {
		if (null != drawable && drawable.isRunning()) {
			drawable.stop();
		}
		super.dismiss();
	}
}
