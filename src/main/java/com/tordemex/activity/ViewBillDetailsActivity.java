/*
 * Shows the price breakdown of one order, taken from the PushOrderBean passed in the intent. On
 * create it binds the views, wires the back button and then starts a single loader that asks the
 * server for that order's price details by id. When the reply succeeds, the total goes into the
 * price label and one inflated row for each fee item is appended to the container. On a null or
 * failed reply the screen keeps its layout defaults.
 */
package com.tordemex.activity;

import static com.tordemex.util.CommonTools.getPriceString;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.driver.R;
import com.tordemex.models.bean.PriceDetailsBean;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.service.net.loader.BaseLoader;

import java.util.HashMap;

/**
 * 用于显示一条账单的价格明细。<p/>
 * <p>
 * 这里要插入的数据就是 PushOrderBean 的实例。<br/>
 */
public class ViewBillDetailsActivity extends Activity {

	public static final String INTENT_ID_ORDER_INFO = "INTENT_ID_ORDER_INFO";
	private static final int LOADER_GET_ORDER_PRICE_BY_ID = 1;

	View.OnClickListener clickListener;
	// 组件
	TextView title;
	View goback;
	TextView order_price;
	PushOrderBean orderInfoBean;
	Button finish_to_online, offline;
	LinearLayout price_container;
	// 收起价格明细
	View view_price_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rulai_activity_view_finish_order_detail);

		orderInfoBean = (PushOrderBean) getIntent().getSerializableExtra(INTENT_ID_ORDER_INFO);
		// Without the extra an empty bean is used, so the screen does not crash on null and the
		// request still runs with whatever id a new bean holds.
		if (orderInfoBean == null) {
			orderInfoBean = new PushOrderBean();
		}

		initView();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("查看明细");

		goback = (View) findViewById(R.id.goback);

		order_price = (TextView) findViewById(R.id.order_price);

		price_container = (LinearLayout) findViewById(R.id.price_container);

		// The views are looked up before this because both the click wiring and the loader
		// callback write to them.
		initClickListener();

		// 查询价格详情
		getLastOrderPriceInfo();
	}

	private void getLastOrderPriceInfo() {
		getLoaderManager().initLoader(LOADER_GET_ORDER_PRICE_BY_ID, null, new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

			@Override
			public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("OrderID", String.valueOf(orderInfoBean.getOrderId()));
				String url = "https://car.service.example/api/Order/GetOrderPriceDetailesByDataBase";
				// The Gson TypeToken carries the generic type JsonBeanBaseType<PriceDetailsBean>,
				// which is why onLoadFinished can cast the result to that type.
				return new BaseLoader(ViewBillDetailsActivity.this, 2, url, params,
						new TypeToken<JsonBeanBaseType<PriceDetailsBean>>() {
						}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase data) {
				if (data != null && data.isSucc()) {
					PriceDetailsBean resultPriceInfo = ((JsonBeanBaseType<PriceDetailsBean>) data).getValue();
					double resultPrice = resultPriceInfo.getTotalPrice();
					order_price.setText(resultPrice + "");

					// Start and mileage rows are always added, while low-speed, long-distance and
					// night rows appear only for a positive charge. For example, with low-speed
					// and long-distance at 0 and a night fee above 0, three rows appear: start,
					// mileage, night.
					addPriceInfo("起步费", getPriceString(resultPriceInfo.getStartPrice()));
					addPriceInfo("里程费(" + getPriceString(resultPriceInfo.getMileage()) + "公里)",
							getPriceString(resultPriceInfo.getMileagePrice()));
					if (resultPriceInfo.getDsPrice() > 0)
						addPriceInfo("低速费(" + getPriceString(resultPriceInfo.getDsTime()) + "分钟)",
								getPriceString(resultPriceInfo.getDsPrice()));
					if (resultPriceInfo.getExceMileagePrice() > 0)
						addPriceInfo("远途费(" + getPriceString(resultPriceInfo.getExceMileage()) + "公里)",
								getPriceString(resultPriceInfo.getExceMileagePrice()));
					if (resultPriceInfo.getNightPrice() > 0)
						addPriceInfo("夜间服务费", getPriceString(resultPriceInfo.getNightPrice()));
				}
				// The loader is destroyed after every result, whether or not it succeeded.
				getLoaderManager().destroyLoader(loader.getId());
			}

			@Override
			public void onLoaderReset(Loader<JsonBeanBase> loader) {

			}
		});
	}

	public void addPriceInfo(String priceItem, String price) {
		// Each row is inflated with no parent and then appended, so rows appear in the order
		// addPriceInfo is called.
		View priceView = LayoutInflater.from(this).inflate(R.layout.rulai_price_item, null);
		TextView price_desText = (TextView) priceView.findViewById(R.id.price_des);
		TextView priceText = (TextView) priceView.findViewById(R.id.price);
		price_desText.setText(priceItem);
		priceText.setText(price);

		price_container.addView(priceView);
	}

	public void initClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only goback is given this listener, so the switch has one reachable case.
				switch (v.getId()) {
				case R.id.goback:
					goBack();
					break;
				}
			}
		};
		goback.setOnClickListener(clickListener);
	}

	public void goBack() {
		finish();
	}

}
