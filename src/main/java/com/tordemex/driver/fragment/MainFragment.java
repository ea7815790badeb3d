package com.tordemex.driver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.MainActivity;
import com.tordemex.driver.adapter.MainFragmentListAdapter;
import com.tordemex.driver.model.jsonbean.BaseBean;
import com.tordemex.driver.model.jsonbean.DriverInfo;
import com.tordemex.driver.model.jsonbean.MessageBean;
import com.tordemex.driver.service.http.MainHttp;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.TimeUtils;
import com.tordemex.driver.utils.ToastUtils;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

/**
 * 司机端Main 首页碎片
 */
public class MainFragment extends BaseFragment implements Observer {
    private ListView lv_fragment_main;

    /**
     * 时间
     */
    private TextView tv_now_time;

    /**
     * 今日接单数
     */
    private TextView tv_bill_count;
    /**
     * 在线时长
     */
    private TextView tv_online_time;
    /**
     * 流水
     */
    private TextView tv_today_water;
    /**
     * 成交率
     */
    private TextView tv_closing;
    /**
     * 客服电话
     */
    private TextView tv_service_phone_btn;

    /**
     * 数据适配器
     */
    private MainFragmentListAdapter adapter;
    /**
     * 消息集合
     */
    private LinkedList<MessageBean.UnreadMessage> unreadMessageList;

    private MainHttp mainHttp;

    private int removePostion;

    private DriverInfo driverInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.rulai_fragment_main, null);

        initView(v);

        // Registers as an observer of the shared MainHttp; replies come back through update() for
        // every request type until onDestroyView unregisters it.
        mainHttp = RuLaiApplication.Instance().getMainHttp();
        mainHttp.addObserver(this);
        mainHttp.getUnReadMagList();

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setMainFragment(this);
        mainActivity
                .setRefreshNoticeListener(new MainActivity.RefreshNoticeListener() {

                    @Override
                    public void refreshNotice(MessageBean.UnreadMessage unreadMessage) {
                        // New pushed notices go to the front, so the list stays newest first.
                        unreadMessageList.addFirst(unreadMessage);
                        adapter.notifyDataSetChanged();
                    }
                });

        return v;
    }

    @Override
    public void onDestroyView() {
        mainHttp.deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * 更新状态
     * 
     * @param driverInfo
     */
    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;

        // The views may not exist yet if this is called before onCreateView, so each one is
        // null-checked.
        if (tv_bill_count != null) {

            tv_bill_count.setText("今日接单"
                    + driverInfo.getValue().getTodayOrderCount() + "单");
        }

        // The wallet is checked for null, but the value shown is getCharge().
        if (tv_today_water != null &&  driverInfo.getValue().getWallet()!=null) {
            
            tv_today_water.setText(AppUtils.convertFloatForTwo(driverInfo
                    .getValue().getCharge())+"元");
        }

        if (tv_closing != null) {
            // The turnover rate is a fraction; for example 0.85 × 100 is shown as "85" followed by
            // "%" after two-decimal formatting.
            tv_closing.setText(AppUtils.convertFloatForTwo(driverInfo.getValue()
                    .getTurnoverRate() * 100)
                    + "%");
        }
        if (tv_online_time != null)
        {
            // Zero or negative online time falls back to a literal "0分钟" instead of calling
            // convertTime.
            if (driverInfo.getValue().getOnlineTime() > 0) {
                tv_online_time.setText(AppUtils.convertTime(driverInfo.getValue()
                        .getOnlineTime()));
            } else {
                tv_online_time.setText("0分钟");
            }
        }
    }

    private void initView(View v) {

        lv_fragment_main = (ListView) v.findViewById(R.id.lv_fragment_main);
        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.rulai_fragment_main_header,
                lv_fragment_main, false);
        header.setLayoutParams(mLayoutParams);
        // Not selectable, so header taps are not treated as list item clicks.
        lv_fragment_main.addHeaderView(header, null, false);
        tv_now_time = (TextView) header.findViewById(R.id.tv_now_time);
        tv_now_time.setText(TimeUtils.getTodyWeek());

        tv_bill_count = (TextView) header.findViewById(R.id.tv_bill_count);
        tv_online_time = (TextView) header.findViewById(R.id.tv_online_time);
        tv_today_water = (TextView) header.findViewById(R.id.tv_today_water);
        tv_closing = (TextView) header.findViewById(R.id.tv_closing);
        tv_service_phone_btn = (TextView) header
                .findViewById(R.id.tv_service_phone_btn);

        unreadMessageList = new LinkedList<MessageBean.UnreadMessage>();
        adapter = new MainFragmentListAdapter(getActivity(), unreadMessageList);
        lv_fragment_main.setAdapter(adapter);

        tv_service_phone_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:0000-0000000"));
                // NEW_TASK starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        adapter.setOnItemDeleteListener(new MainFragmentListAdapter.OnItemDeleteListener() {

            @Override
            public void onDelete(int position, int id) {
                // Only one pending removal position is kept; a second delete before the reply
                // arrives overwrites it.
                removePostion = position;
                // The blocking dialog is shown until update() receives a reply.
                dialogLoading.show();
                mainHttp.setMsgIsReaded(id);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {

        Bundle bundle = (Bundle) data;
        // Any reply closes the loading dialog, whatever its type.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        String type = bundle.getString("http_type");

        if (!TextUtils.isEmpty(type)) {
            if (type.equals(MainHttp.TYPE_GET_UN_READ_MSG)) {
                MessageBean messageBean = (MessageBean) bundle
                        .getSerializable("response");
                if (messageBean != null) {
                    if (messageBean.getCode() == 0 && messageBean.getValue() != null) {
                        // Unread messages are appended after any notices already pushed to the
                        // front.
                        unreadMessageList.addAll(messageBean.getValue());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getActivity(),
                                messageBean.getMsg());
                    }
                } else {
                    ToastUtils.showShortToast(getActivity(),
                            "网络连接失败，请检查您的网络");
                }
            }
            if (type.equals(MainHttp.TYPE_SET_MSG_READED)) {
                BaseBean baseBean = (BaseBean) bundle
                        .getSerializable("response");
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        // Removes by the remembered position; the list must not have changed
                        // between the request and this reply, or the wrong row is removed.
                        unreadMessageList.remove(removePostion);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(getActivity(),
                                baseBean.getMsg());
                    }
                } else {
                    ToastUtils.showShortToast(getActivity(),
                            "网络连接失败，请检查您的网络");
                }
            }
        }
    }
}
