/*
 * Builds a centered two-button confirm dialog from an inflated layout and slides and fades its
 * content in when shown. The public constructors call init, which finds the text, image and button
 * views, sets the content view and the show animation, applies back-key cancelability and wires
 * both buttons to this dialog. setText and the single setters fill in the texts, and isShowIvTitle
 * toggles the title image. A click on either button reports OK or CANCEL to the listener from
 * setCustomerListener, then dismisses the dialog.
 */
package com.tordemex.driver.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.driver.R;

public class RLConfirmDialog extends Dialog implements DialogInterface,
		View.OnClickListener {

	public static final int CANCEL = 0;
	public static final int OK = 1;
	private TextView btnOk, btnClose, tvContext, tvContext2;
	private ImageView iv_title;
	private View mDialogView;
	private int duration = 500;
	private boolean isCanCancelByBack = true;

	public interface OnOkOrCancelClickListener {
		void onOkClick(int which);

	}

	private OnOkOrCancelClickListener mOkClickListener;

	public RLConfirmDialog(Context context) {
		super(context);
		init(context);
	}

	public RLConfirmDialog(Context context, int theme,
			boolean isCanCancelByBack) {
		super(context, theme);
		// This must be assigned before init runs, because init passes it to setCancelable.
		this.isCanCancelByBack = isCanCancelByBack;
		init(context);
	}

	/**
	 * This overload always makes the dialog impossible to cancel with the back key.
	 */
	public static RLConfirmDialog getInstance(Context context, int theme) {
		return new RLConfirmDialog(context, theme, false);
	}

	public static RLConfirmDialog getInstance(Context context, int theme,
			boolean isCanCancelByBack) {
		return new RLConfirmDialog(context, theme, isCanCancelByBack);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
	}

	public void setCustomerListener(OnOkOrCancelClickListener l) {
		this.mOkClickListener = l;
	}

	public void setText(String title, String title2, String ok, String cancel) {
		tvContext.setText(title);
		tvContext2.setText(title2);
		btnClose.setText(cancel);
		btnOk.setText(ok);
	}

	/**
	 * Returns true only when the image is made visible; GONE also frees the space it took in the
	 * layout.
	 */
	public boolean isShowIvTitle(boolean isshow) {
		boolean result = false;
		if (isshow) {
			iv_title.setVisibility(View.VISIBLE);
			result = true;
		} else {
			iv_title.setVisibility(View.GONE);
		}
		return result;

	}

	public void setListener() {

		btnClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	/**
	 * Unlike the other constructors, this one skips init, so no layout, view fields or click
	 * handling are set up.
	 */
	protected RLConfirmDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	protected void init(Context context) {
		mDialogView = View.inflate(context, R.layout.activity_dialog, null);

		tvContext = (TextView) mDialogView.findViewById(R.id.text1);
		tvContext2 = (TextView) mDialogView.findViewById(R.id.text2);
		iv_title = (ImageView) mDialogView.findViewById(R.id.iv_title);
		btnClose = (TextView) mDialogView.findViewById(R.id.btn1);
		btnOk = (TextView) mDialogView.findViewById(R.id.btn2);
		setContentView(mDialogView);
		// Slide up and fade in the content when the dialog is shown
		OnShowListener listener = new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Both animations start together: translationY runs from 300 to 0 over 500 ms, and
				// alpha runs from 0 to 1 over 500*3/2 = 750 ms, so the fade ends after the slide.
				AnimatorSet mShowAnimationSet = new AnimatorSet();
				mShowAnimationSet
						.playTogether(
								ObjectAnimator
										.ofFloat(mDialogView,
												"translationY", new float[]{
														300f, 0f})
										.setDuration(duration),
								ObjectAnimator
										.ofFloat(mDialogView, "alpha",
												new float[]{0f, 1f})
										.setDuration(duration * 3 / 2));
				mShowAnimationSet.start();

			}
		};
		setOnShowListener(listener);
		// The single-argument constructor leaves the flag at its default of true.
		setCancelable(isCanCancelByBack);
		setListener();
	}

	@Override
	public void cancel() {

		super.cancel();
	}

	public void setContext(String str) {
		this.tvContext.setText(str.toString());
	}

	public void setBtnClose(String str) {
		this.btnClose.setText(str.toString());
	}

	public void setBtnOk(String str) {
		this.btnOk.setText(str.toString());
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			// A listener must be set through setCustomerListener before any button is clicked,
			// since it is called here with no null check.
			mOkClickListener.onOkClick(OK);
		} else {
			mOkClickListener.onOkClick(CANCEL);
		}
		// The dialog closes after either callback, so the listener does not need to dismiss it.
		dismiss();
	}

}
