/*
 * Shows the bill at the end of a ride and lets the driver add highway, bridge, parking and other
 * fees before confirming payment. On create it reads the order ids from the intent, registers as
 * an observer of the shared MainHttp and a local ServiceHttp, then requests the order. The reply
 * fills the addresses, avatar and price detail list and stores the base fare. Each fee tap updates
 * that fee's counter and then recomputes the displayed total as base fare plus the extras.
 * Confirming sends the four extras to the finish-order call, and a successful reply broadcasts the
 * status change, opens ServiceStopActivity and closes this screen and the navigation screen.
 */
package com.tordemex.driver.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseAct;
import com.tordemex.driver.activity.navigation.NavigationAct;
import com.tordemex.driver.adapter.PriceDetailAdapter;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.OrderStatusBean;
import com.tordemex.driver.model.jsonbean.PriceDetail;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.service.http.ServiceHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.GloabUtils;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.CircleImageView;
import com.tordemex.driver.widget.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer because both HTTP helpers deliver results through update() with a Bundle
 * rather than through callbacks.
 */
public class DeterminetheBillActivity extends BaseAct implements Observer {
    /**
     * Callback run after any fee changes, so that one place rebuilds the total text from the base
     * fare and all extras.
     */
    private interface OnPriceChangedListener {
        void onPriceChanged();
    }

    /**
     * Order id from the "orderId" extra; 0 when the extra is absent, in which case no order is
     * requested and confirming does nothing.
     */
    private int orderId;
    /**
     * Read from the "id" extra (default 0) and sent unchanged to the finish call and to
     * ServiceStopActivity.
     */
    private long orderItemId; //该订单当前被响应司机对应的订单明细id

    private CircleImageView head; // 头像
    private TextView money; // 总费用
    private TextView startaddress; // 出发地
    private TextView endaddress; // 目的地
    private ImageView phone; // 电话
    private Button receivables; // 对勾，确定收款
    /**
     * For each fee, layout1 is the display row with the minus, plus and amount views, and layout2
     * is the edit row with the text field and confirm button; only one of the two is made visible
     * at a time.
     */
    private RelativeLayout hightlayout1,bridgelayout1,stoplayout1,otherlayout1;
    private LinearLayout hightlayout2,bridgelayout2,stoplayout2,otherlayout2;
    private OnPriceChangedListener onPriceChangedListener;
    // 高速费
    private ImageView hightreduce;
    private ImageView hightadd;
    private TextView hightmoney;
    private EditText hightedit;
    private Button hightbtn;
    // 过桥费
    private ImageView bridgereduce;
    private ImageView bridgeadd;
    private TextView bridgemoney;
    private EditText bridgeedit;
    private Button bridgebtn;
    // 停车费
    private ImageView stopreduce;
    private ImageView stopadd;
    private TextView stopmoney;
    private EditText stopedit;
    private Button stopbtn;
    // 其他费用
    private ImageView otherreduce;
    private ImageView otheradd;
    private TextView othermoney;
    private EditText otheredit;
    private Button otherbtn;
    /**
     * Starts at 0 and is only ever read in the shown code; it is still included in every sum, so
     * the formulas hold if it is given a value.
     */
    private int showmoney; // 现在的总费用
    /**
     * Each extra fee is a whole number kept at 0 or above by the minus handlers; these four ints
     * are the values sent to the finish-order call.
     */
    private int showhightmoney;
    private int showbridgemoney;
    private int showstopmoney;
    private int showothermoney;
    /**
     * Pattern "###0.00" always gives two decimals, e.g. 0 gives "0.00" and 7 gives "7.00", which
     * the show methods compare against to print "0元".
     */
    private DecimalFormat df;

    /**
     * First order item from the latest order reply; null until that reply arrives, so the phone
     * button does nothing before then.
     */
    private OrderItemsMoudel currentItemsMoudel;// 当前订单明细

    /**
     * Whole order reply; the confirm button checks it for a non-empty item list before finishing
     * the order.
     */
    private OrderSingalBeanBase orderSingalBeanBase;
    private MainHttp mainHttp;
    private ServiceHttp serviceHttp;

    /**
     * Backing list owned by the adapter; reSetView appends to it and then notifies the adapter.
     */
    private List<PriceDetail> priceDetails;
    private PriceDetailAdapter adapter;
    private MyListView lvPriceDetail;

    /**
     * Observers are registered before the order request, so the reply reaches update(); the price
     * listener is set before any click can reach the fee handlers, which call it without a null
     * check.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_determine_the_bill);

        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        orderItemId = intent.getLongExtra("id", 0);
        serviceHttp = new ServiceHttp(this);
        // MainHttp comes from the application and is shared, which is why its replies are later
        // filtered by activity name.
        mainHttp = RuLaiApplication.Instance().getMainHttp();
        mainHttp.addObserver(this);
        serviceHttp.addObserver(this);
        priceDetails = new ArrayList<PriceDetail>();
        adapter = new PriceDetailAdapter(this, priceDetails);
        initView();
        initListener();
        if (orderId != 0) {
            dialogLoading.show();
            // The class simple name is passed as a tag and checked in update(), so replies
            // requested by other screens are ignored.
            mainHttp.getDriverOrderForOrderId(orderId, DeterminetheBillActivity.class.getSimpleName());
        }

        setOnPriceChangedListener(new OnPriceChangedListener() { // 费用变化时刷新总费用
            @Override
            public void onPriceChanged() {
                // Example: base fare 35.5, highway 10, bridge 2, others 0 gives
                // setTotalPrice(47.5); totalPrice stays 0 until the order reply has been handled.
                setTotalPrice(totalPrice + showmoney + showhightmoney + showbridgemoney + showstopmoney + showothermoney);
            }
        });
    }
    private TextView tvBackToTravel;

    private void initView() {
        tvBackToTravel = (TextView) findViewById(R.id.tvBackToTravel); // 返回行程页面
        head = (CircleImageView) findViewById(R.id.head);
        startaddress = (TextView) findViewById(R.id.startaddress);
        endaddress = (TextView) findViewById(R.id.endaddress);
        phone = (ImageView) findViewById(R.id.phone);
        money = (TextView) findViewById(R.id.money);
        hightreduce = (ImageView) findViewById(R.id.hightreduce);
        hightadd = (ImageView) findViewById(R.id.hightadd);
        hightmoney = (TextView) findViewById(R.id.hightmoney);
        hightedit = (EditText) findViewById(R.id.hightedit);
        hightbtn = (Button) findViewById(R.id.hightbtn);
        hightlayout1 = (RelativeLayout) findViewById(R.id.hightlayout1);
        hightlayout2 = (LinearLayout) findViewById(R.id.hightlayout2);
        bridgereduce = (ImageView) findViewById(R.id.bridgereduce);
        bridgeadd = (ImageView) findViewById(R.id.bridgeadd);
        bridgemoney = (TextView) findViewById(R.id.bridgemoney);
        bridgeedit = (EditText) findViewById(R.id.bridgeedit);
        bridgebtn = (Button) findViewById(R.id.bridgebtn);
        bridgelayout1 = (RelativeLayout) findViewById(R.id.bridgelayout1);
        bridgelayout2 = (LinearLayout) findViewById(R.id.bridgelayout2);
        stopreduce = (ImageView) findViewById(R.id.stopreduce);
        stopadd = (ImageView) findViewById(R.id.stopadd);
        stopmoney = (TextView) findViewById(R.id.stopmoney);
        stopedit = (EditText) findViewById(R.id.stopedit);
        stopbtn = (Button) findViewById(R.id.stopbtn);
        stoplayout1 = (RelativeLayout) findViewById(R.id.stoplayout1);
        stoplayout2 = (LinearLayout) findViewById(R.id.stoplayout2);
        otherreduce = (ImageView) findViewById(R.id.otherreduce);
        otheradd = (ImageView) findViewById(R.id.otheradd);
        othermoney = (TextView) findViewById(R.id.othermoney);
        otheredit = (EditText) findViewById(R.id.otheredit);
        otherbtn = (Button) findViewById(R.id.otherbtn);
        otherlayout1 = (RelativeLayout) findViewById(R.id.otherlayout1);
        otherlayout2 = (LinearLayout) findViewById(R.id.otherlayout2);
        receivables = (Button) findViewById(R.id.receivables);
        df = new DecimalFormat("###0.00");
        lvPriceDetail = (MyListView) findViewById(R.id.lvPriceDetail);
        lvPriceDetail.setAdapter(adapter);


        // Going back restarts the heartbeat and clears its stop flag before finishing, so the
        // previous travel screen gets the heartbeat running again.
        tvBackToTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuLaiApplication.Instance().getHeartTools().reStartHeartBeat();
                RuLaiApplication.Instance().getHeartTools().isStop = false;
                DeterminetheBillActivity.this.finish();
            }
        });
    }

    private View.OnClickListener listener; // 电话、收款按键监听
    private View.OnClickListener hightListener; // 高速费添加减少列表连接事件
    private View.OnClickListener bridgeListener; // 过桥费添加减少列表连接事件
    private View.OnClickListener stopListener; // 停车费添加减少列表连接事件
    private View.OnClickListener otherListener; // 其他费用添加减少列表连接事件

    /**
     * Base fare from the order item's getToalPrice; the extras are never folded into it, so each
     * recompute starts from the same base.
     */
    private float totalPrice; // 原始费用

    /**
     * Builds one click listener for the phone and confirm buttons and one per fee, then attaches
     * each fee listener to that fee's minus, plus, amount text and confirm button.
     */
    private void initListener() {
        listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.phone: //打电话
                        // Calls the phone number of the first order item only once the order reply
                        // has set it.
                        if (currentItemsMoudel != null)
                            GloabUtils.getInstance().call(DeterminetheBillActivity.this, currentItemsMoudel.getTel());
                        break;
                    case R.id.receivables: // 确定收款，订单结束
                        // The order must be loaded with a non-null first item before finishing;
                        // the extras sent are the current counter values.
                        if (orderSingalBeanBase != null && orderSingalBeanBase.getValue() != null && orderSingalBeanBase.getValue().getOrderItems() != null && orderSingalBeanBase.getValue().getOrderItems().size() > 0 && orderSingalBeanBase.getValue().getOrderItems().get(0) != null) {
                            OrderItemsMoudel moudel = orderSingalBeanBase.getValue().getOrderItems().get(0);
                            if (moudel != null) {
                                dialogLoading.show();
                                serviceHttp.finishOrderServicing(orderId, "over", orderItemId, showhightmoney, showbridgemoney, showstopmoney, showothermoney, moudel);
                            }
                        } else {
                            // With no usable order yet, the tap instead requests it again under a
                            // changed loading text, so a later tap can finish the order.
                            if (orderId != 0) {
                                dialogLoading.setLoadText("重新获取订单信息");
                                dialogLoading.show();
                                mainHttp.getDriverOrderForOrderId(orderId, DeterminetheBillActivity.class.getSimpleName());
                            }
                        }
                        break;
                }

            }
        };
        // Every branch ends in the shared price callback after the switch, so the total text is
        // rebuilt from the base fare plus extras even after plus or minus.
        hightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.hightreduce: // 高速费减少
                        hightmoneyreduce();
                        break;
                    case R.id.hightadd: // 高速费增加
                        hightmoneyadd();
                        break;
                    // Tapping the amount swaps to the edit row; the amount is only read when the
                    // confirm button in that row is pressed.
                    case R.id.hightmoney: // 更改高速费
                        hightlayout1.setVisibility(View.GONE);
                        hightlayout2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.hightbtn: // 点击确定显示更改的费用
                        // The trimmed text is parsed as an int; empty input sets the fee to 0, and
                        // Integer.parseInt throws NumberFormatException for text that is not a
                        // whole number, such as "12.5".
                        if (!TextUtils.isEmpty(hightedit.getText().toString().trim())) {
                            showhightmoney = Integer.parseInt(hightedit.getText().toString().trim());
                        } else {
                            showhightmoney = 0;
                        }
                        hightlayout1.setVisibility(View.VISIBLE);
                        hightlayout2.setVisibility(View.GONE);
                        showhightmoney();
                        // showmoney() writes only the sum of extras into the total view; the
                        // callback after it overwrites that view with base fare plus extras, so
                        // the last write wins.
                        showmoney();
                        // The callback is also called again after the switch, so for this button
                        // it runs twice with the same result.
                        onPriceChangedListener.onPriceChanged();
                        break;
                }
                onPriceChangedListener.onPriceChanged();
            }
        };
        // Same flow as the highway listener, applied to the bridge fee fields and counter.
        bridgeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bridgereduce: // 过桥费减少
                        bridgemoneyreduce();
                        break;
                    case R.id.bridgeadd: // 过桥费增加
                        bridgemoneyadd();
                        break;
                    case R.id.bridgemoney: // 更改过桥费
                        bridgelayout1.setVisibility(View.GONE);
                        bridgelayout2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.bridgebtn: // 点击确定显示更改的费用
                        if (!TextUtils.isEmpty(bridgeedit.getText().toString().trim())) {
                            showbridgemoney = Integer.parseInt(bridgeedit.getText().toString().trim());
                        } else {
                            showbridgemoney = 0;
                        }
                        bridgelayout1.setVisibility(View.VISIBLE);
                        bridgelayout2.setVisibility(View.GONE);
                        showbridgemoney();
                        showmoney();
                        break;
                }
                onPriceChangedListener.onPriceChanged();
            }
        };
        // Same flow as the highway listener, applied to the parking fee fields and counter.
        stopListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.stopreduce: // 停车费减少
                        stopmoneyreduce();
                        break;
                    case R.id.stopadd: // 停车费增加
                        stopmoneyadd();
                        break;
                    case R.id.stopmoney: // 更改停车费
                        stoplayout1.setVisibility(View.GONE);
                        stoplayout2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.stopbtn: // 点击确定显示更改的费用
                        if (!TextUtils.isEmpty(stopedit.getText().toString().trim())) {
                            showstopmoney = Integer.parseInt(stopedit.getText().toString().trim());
                        } else {
                            showstopmoney = 0;
                        }
                        stoplayout1.setVisibility(View.VISIBLE);
                        stoplayout2.setVisibility(View.GONE);
                        showstopmoney();
                        showmoney();
                        break;
                }
                onPriceChangedListener.onPriceChanged();
            }
        };
        // Same flow as the highway listener, applied to the other-fee fields and counter.
        otherListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.otherreduce: // 其他费用减少
                        othermoneyreduce();
                        break;
                    case R.id.otheradd: // 其他费用增加
                        othermoneyadd();
                        break;
                    case R.id.othermoney: // 更改其他费用
                        otherlayout1.setVisibility(View.GONE);
                        otherlayout2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.otherbtn: // 点击确定显示更改的费用
                        if (!TextUtils.isEmpty(otheredit.getText().toString().trim())) {
                            showothermoney = Integer.parseInt(otheredit.getText().toString().trim());
                        } else {
                            showothermoney = 0;
                        }
                        otherlayout1.setVisibility(View.VISIBLE);
                        otherlayout2.setVisibility(View.GONE);
                        showothermoney();
                        showmoney();
                        break;
                }
                onPriceChangedListener.onPriceChanged();
            }
        };
        // The amount TextViews also get the fee listeners, which is how tapping an amount opens
        // its edit row.
        phone.setOnClickListener(listener);
        receivables.setOnClickListener(listener);
        hightreduce.setOnClickListener(hightListener);
        hightadd.setOnClickListener(hightListener);
        hightbtn.setOnClickListener(hightListener);
        hightmoney.setOnClickListener(hightListener);
        bridgereduce.setOnClickListener(bridgeListener);
        bridgeadd.setOnClickListener(bridgeListener);
        bridgebtn.setOnClickListener(bridgeListener);
        bridgemoney.setOnClickListener(bridgeListener);
        stopreduce.setOnClickListener(stopListener);
        stopadd.setOnClickListener(stopListener);
        stopbtn.setOnClickListener(stopListener);
        stopmoney.setOnClickListener(stopListener);
        otherreduce.setOnClickListener(otherListener);
        otheradd.setOnClickListener(otherListener);
        otherbtn.setOnClickListener(otherListener);
        othermoney.setOnClickListener(otherListener);
    }

    /**
     * 增加的总费用
     */
    private void showmoney() {
        if (df.format(showmoney + showhightmoney + showbridgemoney + showstopmoney + showothermoney).equals("0.00")) {
            money.setText("0元");
        } else {
            money.setText("" + df.format(showmoney + showhightmoney + showbridgemoney + showstopmoney + showothermoney));
        }
    }

    /**
     * 显示高速费
     */
    private void showhightmoney() {
        if (df.format(showhightmoney).equals("0.00")) {
            hightmoney.setText("0元");
        } else {
            hightmoney.setText(df.format(showhightmoney) + "元");
        }
    }

    /**
     * 显示过桥费
     */
    private void showbridgemoney() {
        if (df.format(showbridgemoney).equals("0.00")) {
            bridgemoney.setText("0元");
        } else {
            bridgemoney.setText(df.format(showbridgemoney) + "元");
        }
    }

    /**
     * 显示停车费
     */
    private void showstopmoney() {
        if (df.format(showstopmoney).equals("0.00")) {
            stopmoney.setText("0元");
        } else {
            stopmoney.setText(df.format(showstopmoney) + "元");
        }
    }

    /**
     * 显示其他费用
     */
    private void showothermoney() {
        if (df.format(showothermoney).equals("0.00")) {
            othermoney.setText("0元");
        } else {
            othermoney.setText(df.format(showothermoney) + "元");
        }
    }

    /**
     * 高速费减少
     */
    private void hightmoneyreduce() {
        if (showhightmoney <= 0) {
            Toast.makeText(DeterminetheBillActivity.this, "金额最少为0元", Toast.LENGTH_SHORT).show();
        } else {
            showhightmoney--;
        }
        if (showhightmoney <= 0) {
            showhightmoney = 0;
        }
        showhightmoney();
        showmoney();
    }

    /**
     * 高速费增加
     */
    private void hightmoneyadd() {
        showhightmoney++;
        showhightmoney();
        showmoney();
    }

    /**
     * 过桥费减少
     */
    private void bridgemoneyreduce() {
        if (showbridgemoney <= 0) {
            Toast.makeText(DeterminetheBillActivity.this, "金额最少为0元", Toast.LENGTH_SHORT).show();
        } else {
            showbridgemoney--;
        }
        if (showbridgemoney <= 0) {
            showbridgemoney = 0;
        }
        showbridgemoney();
        showmoney();
    }

    /**
     * 过桥费增加
     */
    private void bridgemoneyadd() {
        showbridgemoney++;
        showbridgemoney();
        showmoney();
    }

    /**
     * 停车费减少
     */
    private void stopmoneyreduce() {
        if (showstopmoney <= 0) {
            Toast.makeText(DeterminetheBillActivity.this, "金额最少为0元", Toast.LENGTH_SHORT).show();
        } else {
            showstopmoney--;
        }
        if (showstopmoney <= 0) {
            showstopmoney = 0;
        }
        showstopmoney();
        showmoney();
    }

    /**
     * 停车费增加
     */
    private void stopmoneyadd() {
        showstopmoney++;
        showstopmoney();
        showmoney();
    }

    /**
     * 其他费用减少
     */
    private void othermoneyreduce() {
        if (showothermoney <= 0) {
            Toast.makeText(DeterminetheBillActivity.this, "金额最少为0元", Toast.LENGTH_SHORT).show();
        } else {
            showothermoney--;
        }
        if (showothermoney <= 0) {
            showothermoney = 0;
        }
        showothermoney();
        showmoney();
    }

    /**
     * 其他费用增加
     */
    private void othermoneyadd() {
        showothermoney++;
        showothermoney();
        showmoney();
    }

    /**
     * Any reply from either helper first closes the loading dialog, including replies this screen
     * ignores.
     */
    @Override
    public void update(final Observable observable, Object data) {
        if (dialogLoading.isShowing()) dialogLoading.cancel();
        // The data is cast to a Bundle whose "http_type" selects the request; only
        // "order_service_finish" is handled from ServiceHttp.
        if (observable == serviceHttp) {
            Bundle bundle = (Bundle) data;
            String http_type = (String) bundle.get("http_type");
            if (!TextUtils.isEmpty(http_type)) {
                if (http_type.equals("order_service_finish")) { // 完成服务订单
                    OrderStatusBean orderStatusBean = (OrderStatusBean) bundle.getSerializable("response");
                    // A null response means the finish failed and the screen stays open with a
                    // retry toast.
                    if (orderStatusBean != null) {
                        // Broadcasts the order id so other components can react to the status
                        // change before this screen moves on.
                        Intent intentReceiver = new Intent("com.tordemex.driver.receiver_order_status_changed");
                        intentReceiver.putExtra("orderId", orderId);
                        sendBroadcast(intentReceiver);
                        Intent intent = new Intent(DeterminetheBillActivity.this,ServiceStopActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderItemId", orderItemId);
                        startActivity(intent);
                        // Resets the heartbeat data and stores a latitude and longitude of 0, 0
                        // before leaving for the stop screen.
                        RuLaiApplication.Instance().getHeartTools().reSetDate();
                        SpUtils.setLatLng(this, 0, 0);
                        DeterminetheBillActivity.this.finish();
                        // The navigation screen is closed through its static instance when one
                        // exists, so going back does not return to it.
                        if ( NavigationAct.instance != null) {
                            NavigationAct.instance.finish();
                        }
                    } else {
                        ToastUtils.showBottomStaticShortToast(DeterminetheBillActivity.this, "结账失败，请重试");
                    }
                }
            }
        } else if (observable == mainHttp) {
            Bundle bundle = (Bundle) data;
            String http_type = (String) bundle.get("http_type");
            if (!TextUtils.isEmpty(http_type))
                if (http_type.equals("order_now")) {
                    String activityName = bundle.getString("activityName");
                    // Only replies tagged with this class's simple name are handled, since the
                    // shared MainHttp also serves other screens.
                    if (activityName.equals(DeterminetheBillActivity.class.getSimpleName())) {
                        orderSingalBeanBase = (OrderSingalBeanBase) bundle.getSerializable("response");
                        if (orderSingalBeanBase != null) {
                            // reSetView runs before the item checks below, so the price list and
                            // base fare are filled whenever the response is non-null.
                            reSetView(orderSingalBeanBase);
                            if (orderSingalBeanBase.getValue() != null && orderSingalBeanBase.getValue().getOrderItems() != null && orderSingalBeanBase.getValue().getOrderItems().size() > 0) {
                                currentItemsMoudel = orderSingalBeanBase.getValue().getOrderItems().get(0);
                                if (currentItemsMoudel != null) {

                                    // Start text prefers the building name, falls back to the
                                    // address, and hides the view when both are empty; the end
                                    // address below follows the same rule.
                                    if (!TextUtils.isEmpty(currentItemsMoudel.getStartBuilding())) {
                                        startaddress.setText(currentItemsMoudel.getStartBuilding());
                                    } else if (!TextUtils.isEmpty(currentItemsMoudel.getStartAddress())) {
                                        startaddress.setText(currentItemsMoudel.getStartAddress());
                                    } else {
                                        startaddress.setVisibility(View.GONE);
                                    }

                                    // The avatar is loaded only when a URL is present; otherwise
                                    // the head view keeps its layout image.
                                    if (!TextUtils.isEmpty(currentItemsMoudel.getAvatar())) {
                                        ImageLoader.getInstance().displayImage(currentItemsMoudel.getAvatar(), head, RuLaiApplication.Instance().getOptions());
                                    }
                                    if (!TextUtils.isEmpty(currentItemsMoudel.getEndBuilding())) {
                                        endaddress.setText(currentItemsMoudel.getEndBuilding());
                                    } else if (!TextUtils.isEmpty(currentItemsMoudel.getEndAddress())) {
                                        endaddress.setText(currentItemsMoudel.getEndAddress());
                                    } else {
                                        endaddress.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A reply with no order items shows the message from the response.
                                ToastUtils.showStaticShortToast(DeterminetheBillActivity.this, orderSingalBeanBase.getMsg());
                            }
                        } else {
                            // A null response is reported as a network failure.
                            ToastUtils.showStaticShortToast(DeterminetheBillActivity.this, "网络连接失败，请检测您的网络");
                        }
                    }
                }
        }

    }

    /**
     * 重新填充View
     *
     * @param orderSingalBeanBase
     */
    private void reSetView(OrderSingalBeanBase orderSingalBeanBase) {
        // Adds the first item's price detail lines to the list and, when the tip is above 0, one
        // extra line labelled "小费" with that amount, then shows the base fare as the total.
        if (orderSingalBeanBase != null && orderSingalBeanBase.getValue() != null && orderSingalBeanBase.getValue().getOrderItems() != null && orderSingalBeanBase.getValue().getOrderItems().size() > 0 && orderSingalBeanBase.getValue().getOrderItems().get(0) != null) {
            List<PriceDetail> list = orderSingalBeanBase.getValue().getOrderItems().get(0).getPriceDetail();
            if (list != null && list.size() > 0) {
                // Items are appended without clearing the list, so each handled reply adds its
                // lines to those already shown.
                priceDetails.addAll(list);
            }

            if (orderSingalBeanBase.getValue().getOrderItems().get(0).getTipPrice() > 0){//小费判断
                PriceDetail priceDetail = new PriceDetail();
                priceDetail.setDescription("小费");
                priceDetail.setPrice(orderSingalBeanBase.getValue().getOrderItems().get(0).getTipPrice());
                priceDetails.add(priceDetail);
            }

            adapter.notifyDataSetChanged();
            OrderItemsMoudel moudel = orderSingalBeanBase.getValue().getOrderItems().get(0);
            if (moudel != null) {
                // The total shown here is the base fare alone; the extras are added only when a
                // fee callback next runs.
                totalPrice = moudel.getToalPrice();
                setTotalPrice(totalPrice);
            }

        }
    }

    private void setOnPriceChangedListener(OnPriceChangedListener onPriceChangedListener) {
        this.onPriceChangedListener = onPriceChangedListener;
    }

    /**
     * Formatting is done by AppUtils.convertFloatForTwo, and the result replaces whatever
     * showmoney() last wrote into the same view.
     */
    private void setTotalPrice(float price) {
        money.setText(AppUtils.convertFloatForTwo(price));
    }

    /**
     * Removes this screen from the shared MainHttp observers so later replies to other screens do
     * not reach a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHttp.deleteObserver(this);
    }
}
