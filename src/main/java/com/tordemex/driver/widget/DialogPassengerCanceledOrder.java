/*
 * Lets the driver answer a passenger's cancel request, either by agreeing at once or by switching
 * to a disagree view to pick reasons and confirm. Both answers reach OnDirverConfirmListener:
 * agreeing sends (true, ""), and confirming a disagreement sends (false, reason). The dialog does
 * not dismiss itself, and back presses and outside touches cannot close it.
 */
package com.tordemex.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.utils.ToastUtils;

public class DialogPassengerCanceledOrder extends Dialog {

	private Button btnOk/*同意乘客取消订单*/, btnCancel/*不同意乘客取消订单*/, btnConfirm;
	private LinearLayout lltDisAgree/*不同意按钮之后 */, lltBottom/*同意不同意布局 */;
	private OnDirverConfirmListener onDirverConfirmListener;
	private TextView tvNotice;
	private EditText etReason;
	private ImageButton btnBack/*点击按钮回退*/;
	private RelativeLayout rltBack/*返回布局*/;
	
	private CheckBox cdLie, cdBehaveBadly, cdDisturb;
	private Context context;

	public DialogPassengerCanceledOrder(Context context) {
		super(context,R.style.BottomDialog);
		this.context = context;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		// The content must be set before any findViewById call below, or the lookups find nothing.
		setContentView(R.layout.dialog_passenger_canceled_order);
		btnOk = (Button) findViewById(R.id.btnOk);						//同意
		btnCancel = (Button) findViewById(R.id.btnCancel);				//不同意
		tvNotice = (TextView) findViewById(R.id.tvNotice);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		etReason = (EditText) findViewById(R.id.etReason);
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		lltBottom = (LinearLayout) findViewById(R.id.lltBottom);
		lltDisAgree = (LinearLayout)findViewById(R.id.lltDisAgree);
		rltBack = (RelativeLayout)findViewById(R.id.rltBack);
		cdLie = (CheckBox) findViewById(R.id.cdLie);
		cdBehaveBadly = (CheckBox) findViewById(R.id.cdBehaveBadly);
		cdDisturb = (CheckBox) findViewById(R.id.cdDisturb);
		
		// Returns to the initial view but keeps the checked boxes and the typed text.
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disAgreeBck();
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onDirverConfirmListener != null) {
					onDirverConfirmListener.onDirverConfirmed(true,"");
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disAgreeView();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {			/*不同意乘客取消订单*/
			
			@Override
			public void onClick(View v) {
				// Joins the labels of the checked boxes with commas in a fixed order, then appends
				// the typed text. With Lie and Disturb checked and "late" typed, the result is
				// "Lie,Disturb,late". With a box checked and no text, a trailing comma remains.
				String reasonStr = "";
				if (cdLie.isChecked()) {
					reasonStr = cdLie.getText().toString().trim();
				}
				if (cdBehaveBadly.isChecked()) {
					if (!TextUtils.isEmpty(reasonStr)) {
						reasonStr = reasonStr + ","+ cdBehaveBadly.getText().toString().trim();
					} else {
						reasonStr = cdBehaveBadly.getText().toString().trim();
					}
				}
				
				if (cdDisturb.isChecked()) {
					if (!TextUtils.isEmpty(reasonStr)) {
						reasonStr = reasonStr + "," + cdDisturb.getText().toString().trim();
					} else {
						reasonStr = cdDisturb.getText().toString().trim();
					}
				}
				
				if (!TextUtils.isEmpty(reasonStr)) {
					reasonStr = reasonStr + ","+ etReason.getText().toString().trim();
				} else {
					reasonStr = etReason.getText().toString().trim();
				}
				// The result is empty only when no box is checked and the text is blank; then a
				// toast is shown and the listener is not called.
				if (TextUtils.isEmpty(reasonStr)) {
					ToastUtils.showStaticShortToast(context, "请选择或填写未达成一致的原因");
				} else {
					if (onDirverConfirmListener != null) {
						onDirverConfirmListener.onDirverConfirmed(false, reasonStr);
					}
				}
			}
		});
	}
	
	/**
	 * 不同意视图
	 */
	private void  disAgreeView() {
		// Hides the notice and the agree/disagree row, and shows the reason choices, the back row
		// and the confirm button.
		tvNotice.setVisibility(View.GONE);
		lltDisAgree.setVisibility(View.VISIBLE);
		rltBack.setVisibility(View.VISIBLE);
		btnConfirm.setVisibility(View.VISIBLE);
		lltBottom.setVisibility(View.GONE);
	}
	
	/**
	 * 回退到初始视图
	 */
	private void disAgreeBck() {
		// rltBack becomes INVISIBLE rather than GONE, so its space stays reserved.
		tvNotice.setVisibility(View.VISIBLE);
		lltDisAgree.setVisibility(View.GONE);
		rltBack.setVisibility(View.INVISIBLE);
		btnConfirm.setVisibility(View.GONE);
		lltBottom.setVisibility(View.VISIBLE);
	}
	
	/**
	 * isAgree is true with an empty reason, or false with the comma-joined reason.
	 */
	public interface OnDirverConfirmListener{
		void onDirverConfirmed(boolean isAgree,String reason);
	}
	
	public void setOnDirverConfirmListener(OnDirverConfirmListener onDirverConfirmListener) {
		this.onDirverConfirmListener = onDirverConfirmListener;
	}
}
