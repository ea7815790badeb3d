/*
 * Settings menu where one shared click listener sends each row to another screen, a web page
 * screen given a path and a title, the update check, or logout. The update check is asynchronous:
 * onCreate registers this activity as an Observer of its LoginHttp, and a tap on the check row
 * sends the app's version code. The reply arrives in update() as a Bundle tagged "update_app".
 * There the server's versionsType either starts UpdateManager with the offered url, description
 * and version or shows a no-update toast; a non-zero code shows the server's message instead.
 */
package com.tordemex.driver.activity.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.BaseSimpleAct;
import com.tordemex.driver.activity.MoreVebViewAct;
import com.tordemex.driver.activity.navigation.OffLineMapAct;
import com.tordemex.driver.model.jsonbean.UpdateBean;
import com.tordemex.driver.service.http.LoginHttp;
import com.tordemex.driver.tools.UpdateManager;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class SettingActivity extends BaseSimpleAct implements Observer{

	private TextView tvPersonalMessage,  tvChangePwd , tvCheckUpdate,
			tvFeedback, tvContactUs, tvAboutUs,
			rl_show_tip_layout, tvOffLineMapMag,logout;
	private View.OnClickListener listener;
	private TextView back;
	private boolean state1 = true, state2 = true;
	private int CODE = 1;
	private ProgressDialog myDialog = null;
	private String url,msg,versionName;
	private int versionCode;
	private LoginHttp loginHttp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		loginHttp=new LoginHttp(this);
		// Registration happens before any click can send a request, so no reply comes back without
		// this screen listening.
		loginHttp.addObserver(this);
		initlistener();
		// initlistener must run before initview, which passes the listener field to each row.
		initview();
	}

	private void initview() {
		back = (TextView) findViewById(R.id.back);
		tvPersonalMessage = (TextView) findViewById(R.id.layout1);
		tvChangePwd = (TextView) findViewById(R.id.layout2);
		tvCheckUpdate = (TextView) findViewById(R.id.layout4);
		tvFeedback = (TextView) findViewById(R.id.layout6);
		tvContactUs = (TextView) findViewById(R.id.layout7);
		tvAboutUs = (TextView) findViewById(R.id.layout8);
		rl_show_tip_layout = (TextView) findViewById(R.id.rl_show_tip_layout);
		tvOffLineMapMag = (TextView) findViewById(R.id.tvOffLineMapMag);
		logout = (TextView) findViewById(R.id.logout);
		
		tvPersonalMessage.setOnClickListener(listener);
		tvChangePwd.setOnClickListener(listener);
		tvCheckUpdate.setOnClickListener(listener);
		tvFeedback.setOnClickListener(listener);
		tvContactUs.setOnClickListener(listener);
		tvAboutUs.setOnClickListener(listener);
		rl_show_tip_layout.setOnClickListener(listener);
		tvOffLineMapMag.setOnClickListener(listener);
		logout.setOnClickListener(listener);
		back.setOnClickListener(listener);
	}
	private void initlistener() {
		listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
					
				case R.id.layout1:
					showpage(PersonalActivity.class);
					break;
					
				case R.id.layout2:
					Intent intentChangePwd = new Intent(SettingActivity.this,
					ChangePwdAct.class);
					startActivity(intentChangePwd);
					break;
				
				case R.id.layout4:
					 ToastUtils.showShortToast(SettingActivity.this, "正在检查更新...");
					 // Only starts the request; the outcome is handled in update().
					 loginHttp.updateApp(AppUtils.getVersionCode(SettingActivity.this));
				     
					break;
					
					
				case R.id.layout6:
					Intent intentHelps = new Intent(SettingActivity.this,
					MoreVebViewAct.class);
					// Each web page row passes a relative path and a title as the url and title
					// extras.
					intentHelps.putExtra("url", "/Passenger/Helps");
					intentHelps.putExtra("title", "意见反馈");
					startActivity(intentHelps);
					break;
				case R.id.layout7:
					Intent intentContacts = new Intent(SettingActivity.this,
					MoreVebViewAct.class);
					intentContacts.putExtra("url", "/Passenger/Contacts");
					intentContacts.putExtra("title", "联系我们");
					startActivity(intentContacts);
					break;
				case R.id.layout8:
					Intent intentVersion = new Intent(SettingActivity.this,
					MoreVebViewAct.class);
					intentVersion.putExtra("url", "/Passenger/Version");
					intentVersion.putExtra("title", "关于我们");
					startActivity(intentVersion);
					  
					break;
				case R.id.tvOffLineMapMag:
					Intent intentOffLineMapMagIntent = new Intent(
							SettingActivity.this, OffLineMapAct.class);
					startActivity(intentOffLineMapMagIntent);
					break;
				case R.id.logout:
					//清除保存的数据
					RuLaiApplication.Instance().cleanAllDate();
					Intent intent =new Intent(SettingActivity.this,LoginActivity.class);
					// CLEAR_TASK with NEW_TASK closes the main screen under the login screen too.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					// The login screen is started with the extra flag set to 112.
					intent.putExtra("flag", 112);
					startActivity(intent);
					// Closing this screen as well leaves the login screen as the task's only
					// screen.
					finish();
					break;
				}
			}
		};
	}

	 
	
	/**
	 * Starts cls with a plain Intent and no extras.
	 */
	private void showpage(Class cls){
		Intent intent=new Intent(this,cls);
		startActivity(intent);
	}

	// 显示为如来广告
	private void chengeShowTipsText(boolean isShow) {
		if (isShow) {
			rl_show_tip_layout.setText("不再显示如来广告");
		} else {
			rl_show_tip_layout.setText("显示如来广告");
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// data must be a Bundle, or the cast throws ClassCastException.
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("type");
		// Replies with an empty type, or a type other than update_app, are ignored.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("update_app")) {
				UpdateBean versionBean = (UpdateBean) bundle.getSerializable("response");
				if (versionBean != null) {
					if (versionBean.getCode() == 0) {
						// With code 0, getValue() is read without a null check, so a reply missing
						// the value object throws here.
						int mType=versionBean.getValue().getVersionsType();
						//判断是不是最新。
						if(mType==1){
							url=versionBean.getValue().getUrl();
							msg=versionBean.getValue().getDescription();
							versionName=versionBean.getValue().getVersionsName();
							versionCode=versionBean.getValue().getVersionsCode();
							UpdateManager manager = new UpdateManager(this,
									url, msg, versionCode);
							// Hands the version name and code to UpdateManager, which was already
							// given the url, description and code.
							manager.updateForServiceDate(versionCode,versionName);
						}else if(mType==0){
							ToastUtils.showShortToast(this, "没有可更新的版本");
						}
					}else {
						ToastUtils.showShortToast(this, versionBean.getMsg());
					}
				}
			}
		}
		
	}

	
	
}
