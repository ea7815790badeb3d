/*
 * Two-button notice dialog. Title and message from the constructor replace the layout's text only
 * when non-empty, so the no-text constructor shows the layout's own text. The left button cancels.
 * The right button only calls the listener, which must close the dialog. The back key and outside
 * touches do not close it.
 */
package com.tordemex.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordemex.driver.R;

/**
 * 默认是标题+提示
 *
 */
public class DialogNotice extends Dialog implements View.OnClickListener {

	private TextView tvDialogTitle;
	private TextView tvDialogNotice;
	private Button btnDialogLeft;
	private Button btnDialogRight;
	private String dialogTitle;
	private String dialogNotice;
	private OnRightBtnClickListener listener;

	public DialogNotice(Context context) {
		super(context, R.style.BottomDialog);
		initView();
	}

	public DialogNotice(Context context, String dialogTitle, String dialogNotice) {
		super(context, R.style.BottomDialog);
		this.dialogTitle = dialogTitle;
		this.dialogNotice = dialogNotice;
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_notice);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
		tvDialogNotice = (TextView) findViewById(R.id.tvDialogNotice);
		btnDialogLeft = (Button) findViewById(R.id.btnDialogLeft);
		btnDialogRight = (Button) findViewById(R.id.btnDialogRight);

		btnDialogLeft.setOnClickListener(this);
		btnDialogRight.setOnClickListener(this);

		// Null or empty values leave the text from the layout in place.
		if (!TextUtils.isEmpty(dialogTitle)) {
			tvDialogTitle.setText(dialogTitle);
		}
		if (!TextUtils.isEmpty(dialogNotice)) {
			tvDialogNotice.setText(dialogNotice);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnDialogLeft:
				cancel();
				break;
			case R.id.btnDialogRight:
				// With no listener set, the right button does nothing.
				if (listener != null) {
					listener.onRightBtnClick();
				}
				break;

			default:
				break;
		}
	}

	public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
		this.listener = listener;
	}

	public interface OnRightBtnClickListener {
		void onRightBtnClick();
	}
}
