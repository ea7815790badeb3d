/*
 * Dialog that collects a complaint: three check boxes, whose labels become the body, and a
 * free-text reason. On OK, the checked labels are joined by commas in a fixed order and the
 * trimmed reason is read. If both are empty, a prompt toast is shown and the dialog stays open;
 * otherwise both strings go to the listener. OK never closes the dialog itself, so the listener
 * must do it; Cancel closes it.
 */
package com.tordemex.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tordemex.driver.R;
import com.tordemex.driver.utils.ToastUtils;

public class DialogComplain extends Dialog implements View.OnClickListener {

	private Context context;
	private CheckBox cdLie;
	private CheckBox cdBehaveBadly;
	private CheckBox cdDisturb;
	private EditText etReason;
	private Button btnCancel;
	private Button btnOk;
	private OnOkClickListener listener;

	public DialogComplain(Context context) {
		super(context, R.style.BottomDialog);
		this.context = context;
		// The back key and outside touches do not close the dialog; only btnCancel does.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_complain);
		initView();
	}

	private void initView() {
		cdLie = (CheckBox) findViewById(R.id.cdLie);
		cdBehaveBadly = (CheckBox) findViewById(R.id.cdBehaveBadly);
		cdDisturb = (CheckBox) findViewById(R.id.cdDisturb);
		etReason = (EditText) findViewById(R.id.etReason);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnOk = (Button) findViewById(R.id.btnOk);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			String body = "";
			// A comma is added only after a non-empty body, so checking the first and third boxes
			// gives "label1,label3" with no leading comma.
			if (cdLie.isChecked()) {
				body = cdLie.getText().toString().trim();
			}
			if (cdBehaveBadly.isChecked()) {
				if (!TextUtils.isEmpty(body)) {
					body += "," + cdBehaveBadly.getText().toString().trim();
				} else {
					body = cdBehaveBadly.getText().toString().trim();
				}
			}
			if (cdDisturb.isChecked()) {
				if (!TextUtils.isEmpty(body)) {
					body += "," + cdDisturb.getText().toString().trim();
				} else {
					body = cdDisturb.getText().toString().trim();
				}
			}
			String extData = "";
			if(!TextUtils.isEmpty(extData)){
				extData += ","+etReason.getText().toString().trim();
			}else{
				extData = etReason.getText().toString().trim();
			}
			// Both strings are trimmed, so a reason of only spaces counts as empty when no box is
			// checked.
			if(TextUtils.isEmpty(extData)&&TextUtils.isEmpty(body))
			{
				ToastUtils.showStaticShortToast(context, "请选择或填写投诉原因");
				return;
			}
			// With no listener set, a valid OK press does nothing and the dialog stays open.
			if(listener != null){
				listener.onClicked(body,extData);
			}
			break;
		case R.id.btnCancel:
			cancel();
			break;
		default:
			break;
		}
	}

	public void setOnOkClickListener(OnOkClickListener listener) {
		this.listener = listener;
	}

	public interface OnOkClickListener {
		void onClicked(String body, String extData);
	}
}
