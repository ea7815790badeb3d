/*
 * Looks up a driver's registration by an ID card number and shows the stored record. Pressing btn1
 * checks the typed number and calls getDriverYuyuetime, which shows a progress dialog and starts
 * loader MON. That loader posts the number as IDCard and parses the reply as JsonBeanDaiJian.
 * onLoadFinished then does one of four things: fill the record through suc, show a toast, open
 * DaiJianActivity when the server reports failure, or show a network-error dialog. The loader is
 * destroyed after every result, so the next press sends a new request with the current cardid.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordemex.driver.R;
import com.tordemex.models.bean.Daijianbean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanDaiJian;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class DaiJiaYyActivity extends Activity {

	/**
	 * One click listener shared by back, btn and btn1, built by initlistener.
	 */
	private View.OnClickListener listener;
	private ProgressDialog myDialog = null;
	private ImageButton back;
	private Button btn,btn1;
	private TextView name,idcard,phones,driverNO,drivertime,wrokadd,message,yuyuetime,spcphone;
	private EditText idcard1;
	private LinearLayout layout1,layout2,layout3;
	/**
	 * Set from idcard1 on each btn1 press and read later by onCreateLoader as the IDCard request
	 * parameter.
	 */
	private String cardid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_jia_yy);
		// initview passes the current listener field to setOnClickListener, so the listener must
		// be built first; in the other order all three buttons would get null and ignore clicks.
		initlistener();
		initview();
	}
	
	private void initview(){
		back = (ImageButton)findViewById(R.id.goback);
		idcard1 = (EditText)findViewById(R.id.idcard1);
		name = (TextView)findViewById(R.id.name1);
		phones = (TextView)findViewById(R.id.phone);
		idcard = (TextView)findViewById(R.id.idcard);
		driverNO = (TextView)findViewById(R.id.driverNo);
		drivertime = (TextView)findViewById(R.id.time);
		wrokadd = (TextView)findViewById(R.id.wrokadd);
		message = (TextView)findViewById(R.id.message);
		spcphone = (TextView)findViewById(R.id.spcphone);
		yuyuetime = (TextView)findViewById(R.id.yytime);
		btn = (Button)findViewById(R.id.btn);
		btn1 = (Button)findViewById(R.id.btn1);
		layout1 = (LinearLayout)findViewById(R.id.layout1);
		layout2 = (LinearLayout)findViewById(R.id.layout2);
		layout3 = (LinearLayout)findViewById(R.id.layout3);
		back.setOnClickListener(listener);
		btn.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
	}
	
	private void initlistener(){
		listener = new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.goback:
					DaiJiaYyActivity.this.finish();
					break;
				case R.id.btn1:
					cardid = idcard1.getText().toString();
					// Only the length is checked: exactly 18 characters passes, while 17 or 19
					// shows the toast and sends nothing.
					if (!TextUtils.isEmpty(cardid)&&cardid.length()==18) {
						getDriverYuyuetime();
					}else {
						Toast.makeText(DaiJiaYyActivity.this, "身份证号码错误", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.btn:
					// Returns result code 3 to the caller, the same code DaiJianActivity returns
					// after a successful registration.
					DaiJiaYyActivity.this.setResult(3);
					DaiJiaYyActivity.this.finish();
					break;
				}
			}
		};
	}
	
	/**
	 * Hides the input and other panels, shows layout2 and copies each field of the record into its
	 * TextView.
	 */
	private void suc(Daijianbean bean){
		layout1.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		name.setText(bean.getName());
		phones.setText(bean.getPhoneNumber());
		idcard.setText(bean.getIDCard());
		driverNO.setText(bean.getDriverFileNumber());
		// Keeps the first seven characters, such as the yyyy-MM prefix of a yyyy-MM-dd value.
		drivertime.setText(bean.getDrivingLicenceDate().substring(0, 7));
		wrokadd.setText(bean.getCity());
		message.setText(bean.getMessageSource());
		spcphone.setText(bean.getEmergencyContact());
		
		// replace the 'T' between date and time with a space
		String yuyueDate = bean.getYuyueDate();
		try {
			// With no T in the value, indexOf returns -1 and substring throws; the empty catch
			// then leaves yytime as it was.
			String datePart = yuyueDate.substring(0,yuyueDate.indexOf("T"));
			String timePart = yuyueDate.substring(datePart.length()+1,yuyueDate.length());
			yuyueDate = datePart+" "+timePart;
			yuyuetime.setText(yuyueDate);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Id of the only loader this activity uses; the lookup and its cleanup both refer to it.
	 */
	private int MON = 1;
	
	private void show() {
		myDialog = ProgressDialog.show(this, "", "请等待...", true);
	}
	
	public void getDriverYuyuetime() {
		show();
		// A request starts only when no loader with this id exists; onLoadFinished destroys it, so
		// completed lookups don't block later ones.
		Loader<JsonBeanBase> loader = getLoaderManager().getLoader(MON);
		if (loader == null) {
			getLoaderManager().initLoader(MON, null,
					new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

						@Override
						public Loader<JsonBeanBase> onCreateLoader(int id,
								Bundle args) {
							String url = "https://car.taxi-service.example/api/Driver/GetDriverInfoByIDCard";
							Map<String, String> listParam = new HashMap<String, String>();
												
							listParam.put("IDCard",cardid);
							// The JsonBeanDaiJian class given here is what makes the cast in
							// onLoadFinished match the result type.
							return new BaseLoader(
									DaiJiaYyActivity.this,
									2, url, listParam,
									JsonBeanDaiJian.class);
						}

						@Override
						public void onLoadFinished(Loader<JsonBeanBase> loader,
								JsonBeanBase result) {
							if (DaiJiaYyActivity.this.myDialog != null) {
								DaiJiaYyActivity.this.myDialog.dismiss();
							}
							if (result != null) {
								if (result.isSucc()) {
									JsonBeanDaiJian js = (JsonBeanDaiJian) result;
									String time = js.getValue().getYuyueDate();
									// A successful reply with an empty appointment date shows a
									// toast and leaves the input panel in place.
									if (TextUtils.isEmpty(time)) {
										
										Toast.makeText(DaiJiaYyActivity.this, "当前预约名额已满，请等候~", Toast.LENGTH_SHORT).show();
									}else {
										suc(js.getValue());
									}
								} else {
									// A non-success reply sends the user to the registration form
									// and closes this screen.
									Toast.makeText(DaiJiaYyActivity.this, "您还没有报名，请先报名", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(DaiJiaYyActivity.this,DaiJianActivity.class));
									DaiJiaYyActivity.this.finish();
								}

							} else {
								CommonTools.showInfoDlg(
										DaiJiaYyActivity.this, "提示", "网络错误");
							}
							// Destroying the loader lets a later press create a fresh one that
							// reads the current cardid.
							getLoaderManager().destroyLoader(loader.getId());

						}

						@Override
						public void onLoaderReset(Loader<JsonBeanBase> loader) {

						}
					});
		}
	}

}
