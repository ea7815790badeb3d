/*
 * Shows a guide menu: a WebView loads a fixed home page, and nine tappable rows plus a back button
 * share one click listener that picks an action from the tapped view's id. Eight rows open a
 * titled web page through CommonTools.showWebPage, with SimpleWebActivity as the screen that shows
 * it. One row starts CaiNiaoActivity, and the back button finishes the activity. onCreate must
 * build the listener before the views are looked up, because each view receives the listener
 * field's value at the moment it is registered.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tordemex.driver.R;
import com.tordemex.util.CommonTools;

public class ZhiNanActivity extends Activity {

    /**
     * Single handler shared by the back button and all nine rows. It is assigned in initlistener
     * and must be non-null before initview runs.
     */
    private View.OnClickListener listener;
    private RelativeLayout layout0;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private RelativeLayout layout6;
    private RelativeLayout layout7;
    private RelativeLayout layout8;
    private ImageButton back;
    private WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinan);
        // Runs before initview because setOnClickListener takes the field's current value.
        // Swapping the two calls would register null and leave the back button and every row
        // unresponsive.
        initlistener();
        initview();
    }

    private void initview() {
        // The casts assume the layout declares these ids with these view types. A mismatch fails
        // here at creation rather than on a later tap.
        back = (ImageButton) findViewById(R.id.goback);
        layout0 = (RelativeLayout) findViewById(R.id.layout0);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        layout4 = (RelativeLayout) findViewById(R.id.layout4);
        layout5 = (RelativeLayout) findViewById(R.id.layout5);
        layout6 = (RelativeLayout) findViewById(R.id.layout6);
        layout7 = (RelativeLayout) findViewById(R.id.layout7);
        layout8 = (RelativeLayout) findViewById(R.id.layout8);
        webview = (WebView) findViewById(R.id.webview);
        // Loads the page shown inside this screen. The rows below open their pages in a separate
        // activity, not in this WebView.
        webview.loadUrl("http://car.driverguide.example/Driver/ZN_Home");
        back.setOnClickListener(listener);
        layout0.setOnClickListener(listener);
        layout1.setOnClickListener(listener);
        layout2.setOnClickListener(listener);
        layout3.setOnClickListener(listener);
        layout4.setOnClickListener(listener);
        layout5.setOnClickListener(listener);
        layout6.setOnClickListener(listener);
        layout7.setOnClickListener(listener);
        layout8.setOnClickListener(listener);
    }

    private void initlistener() {
        listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Every view given this listener in initview has a matching case, so each tap
                // leads to exactly one action.
                switch(v.getId()){
                case R.id.goback:
                    finish();
                    break;
                case R.id.layout0:
                    // Passes the current activity as context, the target screen class, the page
                    // title and the page address. The remaining web rows follow the same pattern
                    // with their own title and address.
                    CommonTools.showWebPage(ZhiNanActivity.this,SimpleWebActivity.class, "如来专车司机服务准则", "http://car.driverguide.example/Driver/Zhunze");
                    break;
                case R.id.layout1:
                    CommonTools.showWebPage(ZhiNanActivity.this,SimpleWebActivity.class, "专车指南", "http://car.driverguide.example/Driver/ZN_Zhuanche");
                    break;
                case R.id.layout2:
                    CommonTools.showWebPage(ZhiNanActivity.this,SimpleWebActivity.class, "代驾指南", "http://car.driverguide.example/Driver/ZN_Daijia");
                    break;
                case R.id.layout3:
                    CommonTools.showWebPage(ZhiNanActivity.this,SimpleWebActivity.class, "出租车指南", "http://car.driverguide.example/Driver/ZN_Chuzuche");
                    break;
                case R.id.layout4:
                    // This is the only row that opens a native screen instead of a web page, and
                    // it passes no extras.
                    Intent intent =new Intent(ZhiNanActivity.this,CaiNiaoActivity.class);
                    ZhiNanActivity.this.startActivity(intent);                   
                    break;
                case R.id.layout5:
                    CommonTools.showWebPage(ZhiNanActivity.this, SimpleWebActivity.class, "账户提现", "http://car.driverguide.example/Driver/TixianSM");
                    break;
                case R.id.layout6:
                    CommonTools.showWebPage(ZhiNanActivity.this, SimpleWebActivity.class, "作弊处罚", "http://car.driverguide.example/Driver/ZN_Chufa");
                    break;
                case R.id.layout7:
                    CommonTools.showWebPage(ZhiNanActivity.this, SimpleWebActivity.class, "成交后取消率", "http://car.driverguide.example/Driver/ZN_CancelDeal");
                    break;
                case R.id.layout8:
                    CommonTools.showWebPage(ZhiNanActivity.this, SimpleWebActivity.class, "服务监督", "http://car.driverguide.example/Driver/ZN_ServerJiandu");
                    break;
                }
            }

        };
        
    }

}
