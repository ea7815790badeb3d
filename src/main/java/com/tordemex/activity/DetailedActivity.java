/*
 * Shows the fare breakdown of one order. onCreate wires the back-button listener, binds the views,
 * takes the order id from the launching Intent and starts a loader. The loader callback posts that
 * id as its only parameter. On success it fills one row per charge, hiding each row whose amount
 * is below 0.01; on failure it shows an info dialog. The orderid field is the only state passed
 * from view setup to the loader callback, so it must be set before the loader is created.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.models.bean.PushOrderBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanDetailed;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DetailedActivity extends Activity {

    /**
     * Loader id within this activity's LoaderManager; showdetailed starts the loader under it and
     * onLoadFinished destroys the loader by the same id.
     */
    private int DETAILED = 1;

    /**
     * Row containers switched between GONE and VISIBLE, one per charge; the TextView fields below
     * hold the quantity labels and amounts shown inside these rows.
     */
    private LinearLayout
            ll_start_price_layout,
            ll_distance_price_layout,
            ll_time_price_layout,
            ll_far_price_layout,
            ll_night_price_layout,
            ll_low_df_price_layout,
            ll_coupon_price_layout,
            ll_pay_type_layout,
            ll_low_time_price_layout,
            ll_high_layout,
            ll_road_layout,
            ll_stop_layout,
            ll_other_layout, ll_system_get_price_layout,
            ll_order_total_price_layout;

    private TextView
            tv_total_price,
            tv_start_price,
            tv_all_distance,
            tv_distance_price,
            tv_now_time,
            tv_now_price,
            tv_low_time,
            tv_low_price,
            tv_far_distance,
            tv_far_price,
            tv_pay_type,
            tv_coupon_price,
            tv_pay_price,
            tv_night_price,
            tv_night_distance,
            tv_surplus_price,
            tv_high_price,
            tv_road_price,
            tv_stop_price,
            tv_other_price;


    private ImageButton back;

    private View.OnClickListener imbtn_listener;
    private String orderid;
    private TextView platform_cut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        // Must run before initview, which attaches imbtn_listener to the back button; in the other
        // order the button would be given a null listener and do nothing when tapped.
        initlistener();
        initview();
    }

    /**
     * 初始化空件
     */
    private void initview() {


        back = (ImageButton) findViewById(R.id.deiveradd_carmassage_goback);

        tv_total_price = (TextView) findViewById(R.id.textview1);
        tv_start_price = (TextView) findViewById(R.id.textview2);
        tv_all_distance = (TextView) findViewById(R.id.textview3);
        tv_distance_price = (TextView) findViewById(R.id.textview4);
        tv_now_time = (TextView) findViewById(R.id.textview5);
        tv_now_price = (TextView) findViewById(R.id.textview6);
        tv_low_time = (TextView) findViewById(R.id.tv_low_time);
        tv_low_price = (TextView) findViewById(R.id.tv_low_price);
        tv_far_distance = (TextView) findViewById(R.id.textview7);
        tv_far_price = (TextView) findViewById(R.id.textview8);
        tv_pay_type = (TextView) findViewById(R.id.textview9);
        tv_coupon_price = (TextView) findViewById(R.id.textview10);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_night_price = (TextView) findViewById(R.id.tv_night_price);
        tv_night_distance = (TextView) findViewById(R.id.tv_night_distance);
        tv_surplus_price = (TextView) findViewById(R.id.tv_surplus_price);
        tv_high_price = (TextView) findViewById(R.id.tv_high_price);

        tv_road_price = (TextView) findViewById(R.id.tv_road_price);
        tv_stop_price = (TextView) findViewById(R.id.tv_stop_price);
        tv_other_price = (TextView) findViewById(R.id.tv_other_price);

        ll_start_price_layout = (LinearLayout) findViewById(R.id.ll_start_price_layout);
        ll_distance_price_layout = (LinearLayout) findViewById(R.id.ll_distance_price_layout);
        ll_time_price_layout = (LinearLayout) findViewById(R.id.ll_time_price_layout);
        ll_far_price_layout = (LinearLayout) findViewById(R.id.ll_far_price_layout);
        ll_night_price_layout = (LinearLayout) findViewById(R.id.ll_night_price_layout);
        ll_low_df_price_layout = (LinearLayout) findViewById(R.id.ll_low_df_price_layout);
        ll_coupon_price_layout = (LinearLayout) findViewById(R.id.ll_coupon_price_layout);
        ll_pay_type_layout = (LinearLayout) findViewById(R.id.ll_pay_type_layout);
        ll_low_time_price_layout = (LinearLayout) findViewById(R.id.ll_low_price_layout);
        ll_high_layout = (LinearLayout) findViewById(R.id.ll_high_layout);
        ll_road_layout = (LinearLayout) findViewById(R.id.ll_road_layout);
        ll_stop_layout = (LinearLayout) findViewById(R.id.ll_stop_layout);
        ll_other_layout = (LinearLayout) findViewById(R.id.ll_other_layout);

        back.setOnClickListener(imbtn_listener);

        // ORDER_TYPE 1 means the caller passed the id as a plain string extra. Any other value,
        // including the -1 default when the extra is absent, expects a serialized PushOrderBean
        // whose order id is turned into a string with String.valueOf.
        Intent intent = getIntent();
        if (intent.getIntExtra("ORDER_TYPE", -1) == 1) {
            orderid = intent.getStringExtra("orderid");
        } else {
            PushOrderBean pob = (PushOrderBean) getIntent().getSerializableExtra("INTENT_ID_ORDER_INFO");
            orderid = String.valueOf(pob.getOrderId());
        }

        // Called last so that orderid is already set when onCreateLoader reads it into the
        // request.
        showdetailed();

    }

    /**
     * 按钮监听器
     */
    private void initlistener() {

        imbtn_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailedActivity.this.finish();
            }
        };
    }

    /**
     * Starts the fetch, or takes over the loader with this id that is still running (also one kept
     * across a rotation), so a second call while a request is in flight starts no other.
     */
    public void showdetailed() {
        getLoaderManager().initLoader(DETAILED, null, msgAsyncTaskLoaderCallback);
    }

    /**
     * Callbacks for the order-price loader; LoaderManager runs them on the main thread, so they
     * update the views directly.
     */
    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            String url = "https://car.example/api/Order/GetOrderPriceDetailesByDataBase";
            // The single request parameter is the order id, read when the loader is created; a
            // loader that is taken over by initLoader keeps the id it was built with.
            Map<String, String> listParam = new HashMap<String, String>();
            listParam.put("OrderID", orderid);

            // The response is parsed into JsonBeanDetailed, which onLoadFinished casts back from
            // JsonBeanBase.
            return new BaseLoader(DetailedActivity.this, 2, url, listParam, JsonBeanDetailed.class);
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            // Casting before the null check does not throw: a null result casts to null, and jd is
            // only read after result is known to be non-null.
            JsonBeanDetailed jd = (JsonBeanDetailed) result;
            double total;
            if (result != null) {
                if (result.isSucc()) {
                    if (jd != null) {
                        total = jd.getValue().getTotalPrice();

                        //路费
                        if (jd.getValue().getMileagePrice() < 0.01) {
                            ll_distance_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_distance_price_layout.setVisibility(View.VISIBLE);
                            // The quantity goes in parentheses with its unit, next to the amount
                            // in the same row.
                            tv_all_distance.setText("(" + jd.getValue().getMileage() + "公里)");
                            tv_distance_price.setText(jd.getValue().getMileagePrice() + "");
                        }

                        //时时费
                        if (jd.getValue().getTimePrice() < 0.01) {
                            ll_time_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_time_price_layout.setVisibility(View.VISIBLE);
                            tv_now_time.setText("(" + jd.getValue().getTime() + "分钟)");
                            tv_now_price.setText(jd.getValue().getTimePrice() + "");
                        }

                        //慢行费用
                        if (jd.getValue().getDsPrice() < 0.01) {
                            ll_low_time_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_low_time_price_layout.setVisibility(View.VISIBLE);
                            // Slow-driving time and fee are separate fields from the regular time
                            // charge shown just above.
                            tv_low_time.setText("(" + jd.getValue().getDsTime() + "分钟)");
                            tv_low_price.setText(jd.getValue().getDsPrice() + "");
                        }

                        //远途费
                        if (jd.getValue().getExceMileagePrice() < 0.01) {
                            ll_far_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_far_price_layout.setVisibility(View.VISIBLE);
                            tv_far_distance.setText("(" + jd.getValue().getExceMileage() + "公里)");
                            tv_far_price.setText(jd.getValue().getExceMileagePrice() + "");
                        }

                        //夜间加成
                        if (jd.getValue().getNightPrice() < 0.01) {
                            ll_night_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_night_price_layout.setVisibility(View.VISIBLE);
                            tv_night_distance.setText("(" + jd.getValue().getMileage() + "公里)");
                            tv_night_price.setText(jd.getValue().getNightPrice() + "");
                        }

                        // Shown only when this amount reaches 0.01; the row has no quantity label,
                        // only the amount.
                        if (jd.getValue().getBzprice() < 0.01) {
                            ll_low_df_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_low_df_price_layout.setVisibility(View.VISIBLE);
                            tv_surplus_price.setText(jd.getValue().getBzprice() + "");
                        }

                        //优惠券金额
                        if (jd.getValue().getDiscountMoney() < 0.01) {
                            ll_coupon_price_layout.setVisibility(View.GONE);
                        } else {
                            ll_coupon_price_layout.setVisibility(View.VISIBLE);
                            tv_coupon_price.setText(jd.getValue().getDiscountMoney() + "");
                        }

                        //支付方式
                        if (jd.getValue().getPayMoney() < 0.01) {
                            // This row's visibility depends on the paid amount, not on the pay
                            // type; when shown, the row gets both the pay-type text and the
                            // amount.
                            ll_pay_type_layout.setVisibility(View.GONE);
                        } else {
                            ll_pay_type_layout.setVisibility(View.VISIBLE);
                            tv_pay_type.setText(jd.getValue().getPayType());
                            tv_pay_price.setText(jd.getValue().getPayMoney() + "");
                        }

                        // Same threshold rule, amount only, with no quantity label.
                        if (jd.getValue().getHighPrice() < 0.01) {
                            ll_high_layout.setVisibility(View.GONE);
                        } else {
                            ll_high_layout.setVisibility(View.VISIBLE);
                            tv_high_price.setText(jd.getValue().getHighPrice() + "");
                        }

                        //路桥费

                        if (jd.getValue().getRoadPrice() < 0.01) {
                            ll_road_layout.setVisibility(View.GONE);
                        } else {
                            ll_road_layout.setVisibility(View.VISIBLE);
                            tv_road_price.setText(jd.getValue().getRoadPrice() + "");
                        }

                        //泊车费
                        if (jd.getValue().getStopPrice() < 0.01) {
                            ll_stop_layout.setVisibility(View.GONE);
                        } else {
                            ll_stop_layout.setVisibility(View.VISIBLE);
                            tv_stop_price.setText(jd.getValue().getStopPrice() + "");
                        }

                        // Last of the threshold rows; the start price and total after it are
                        // written without any threshold.
                        if (jd.getValue().getOtherPrice() < 0.01) {
                            ll_other_layout.setVisibility(View.GONE);
                        } else {
                            ll_other_layout.setVisibility(View.VISIBLE);
                            tv_other_price.setText(jd.getValue().getOtherPrice() + "");
                        }

                        //起步价
                        tv_start_price.setText(jd.getValue().getStartPrice() + "");
                        // The start price above is always written, even when zero. The total is
                        // the only value formatted to two decimals, e.g. 12.5 becomes 12.50, while
                        // every other amount prints as Java renders the double.
                        tv_total_price.setText(new DecimalFormat("0.00").format(total));
                    }
                } else {
                    // The server answered but reported failure: its own error message is shown,
                    // and no row is updated.
                    CommonTools.showInfoDlg(DetailedActivity.this, "提示", result.getErrorMsg());
                }
            } else {
                // A null result is treated as a network failure and gets a generic message.
                CommonTools.showInfoDlg(DetailedActivity.this, "提示", "网络错误");
            }
            // Runs on every outcome so that a later initLoader with this id builds a new loader
            // and sends a fresh request instead of redelivering this result.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
