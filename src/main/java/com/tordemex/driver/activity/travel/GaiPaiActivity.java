/*
 * Lets the driver hand an order off for reassignment from a dialog-sized window. The checked
 * reasons and the typed text are joined into one remark and sent through ServiceHttp, which
 * reports back to this activity as its Observer. onCreate registers the observer and reads the
 * order and item ids before the submit button can be used. On a success code, the heartbeat tools
 * are stopped, the stored order message is cleared and the window closes; otherwise a toast shows
 * the server message or a network error.
 */
package com.tordemex.driver.activity.travel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.model.jsonbean.CancelOrderBean;
import com.tordemex.driver.service.http.ServiceHttp;
import com.tordemex.driver.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 改派
 */

public class GaiPaiActivity extends BaseAct implements Observer {

	private ServiceHttp serviceHttp;
	private EditText edittext;
	private Button btn;
	private CheckBox cdTrafficAccident,cdTrafficJam,cdNoTime;
	private ImageView back;
	/**
	 * Both ids come from the Intent as strings and are parsed with Integer.parseInt at submit
	 * time, so they must hold decimal integers.
	 */
	private String orderId,itemId;
	private View.OnClickListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaipai);
		serviceHttp=new ServiceHttp(this);
		serviceHttp.addObserver(this);
		initData();
		initView();
		initListener();
		// 设置宽度为屏宽的0.9、居中显示
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080 px wide display gives a 972 px window; the height is left unchanged.
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
		// 设置背景半透明
		p.dimAmount = 0.5f;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
	}

	private void initData() {
		orderId = getIntent().getStringExtra("orderId");
		itemId = getIntent().getStringExtra("itemId");
	}

	private void initView() {
		back=(ImageView) findViewById(R.id.back);
		cdTrafficAccident = (CheckBox) findViewById(R.id.cdTrafficAccident);
		cdTrafficJam = (CheckBox) findViewById(R.id.cdTrafficJam);
		cdNoTime = (CheckBox) findViewById(R.id.cdNoTime);
		edittext = (EditText) findViewById(R.id.edittext);
		btn=(Button) findViewById(R.id.btn);
	}
	private void initListener() {
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				 case R.id.back:
					 GaiPaiActivity.this.finish();
					 break;
				case R.id.btn:
					submitDispatchRemark();
					break;
				default:
					break;
				}
			}
		};
		back.setOnClickListener(listener);
		btn.setOnClickListener(listener);
	}

	/**
	 * Reasons are added in a fixed order: accident, jam, no-time, then the typed text, with a
	 * comma before each part after the first. For example, jam checked and "late" typed gives
	 * "<jam label>,late". A checked box with empty text leaves a trailing comma. The request is
	 * sent only when the joined remark is non-empty; otherwise a prompt asks for a reason.
	 */
	private void submitDispatchRemark() {
		String cancelTxt = edittext.getText().toString();
		String cancelRemark ="";
		if (cdTrafficAccident.isChecked()) {
			cancelRemark = cdTrafficAccident.getText().toString().trim();
		}
		if (cdTrafficJam.isChecked()) {
			if (TextUtils.isEmpty(cancelRemark)) {
				cancelRemark = cdTrafficJam.getText().toString().trim();
			}else{
				cancelRemark = cancelRemark+","+cdTrafficJam.getText().toString().trim();
			}
		}
		if (cdNoTime.isChecked()) {
			if (TextUtils.isEmpty(cancelRemark)) {
				cancelRemark = cdNoTime.getText().toString().trim();
			}else{
				cancelRemark = cancelRemark+","+cdNoTime.getText().toString().trim();
			}
		}
		if (TextUtils.isEmpty(cancelRemark)) {
			cancelRemark=cancelTxt;
		}else{
			cancelRemark = cancelRemark+","+cancelTxt;
		}

		if (!TextUtils.isEmpty(cancelRemark)) {
			dialogLoading.show();
			// The loading dialog shown here is dismissed in update when any notification arrives.
			serviceHttp.cancelOrderServicing(Integer.parseInt(orderId), "cancel", Integer.parseInt(itemId), cancelRemark);
		} else {
			ToastUtils.showShortToast(this, "请输入改派原因后在提交，谢谢");
		}
	}
	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading.isShowing())
			dialogLoading.cancel();
		final Bundle bundle = (Bundle) data;
		if (bundle.getString("http_type").equals("order_service_finish")) {
			CancelOrderBean statusBean = (CancelOrderBean) bundle.getSerializable("response");
			if (statusBean != null) {
				if (statusBean.getCode() == 0) {
					// 改派成功
					ToastUtils.showShortToast(this, "订单改派成功");
					// Sets isStop on the application's heartbeat tools and clears its stored order
					// message before the window closes.
					RuLaiApplication.Instance().getHeartTools().isStop = true;
					RuLaiApplication.Instance().cleanOrderMsg();
					finish();
				} else {
					ToastUtils.showShortToast(this, statusBean.getMsg());
				}
			} else {
				ToastUtils.showShortToast(this, "网络连接失败");
			}
		}
	}
}
