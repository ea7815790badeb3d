/*
 * Collects a joining driver's vehicle details: city, plate number and car brand. The city starts
 * as the current location's city name with a trailing 市 removed. City and brand can both be
 * replaced by picking from a chooser screen, whose reply comes back through onActivityResult. The
 * next button copies the three values into the shared join bean and opens the personal-details
 * step; when that step returns a result, this screen sets result 1 and closes too.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.tordemex.GlobalShare;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.R;
import com.tordemex.driver.activity.personal.ChooseCity;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.util.CommonTools;

/**
 * 司机车辆信息界面
 * 
 */
public class JoinCarMassgerActivity extends Activity {
	private RelativeLayout add_city_layout,add_car_brand_layout;
	private TextView add_city_massage, add_car_brand;
	private ImageView add_car_massage_back;
	private Button add_car_next;
	private JoindriverBean joinbean;
	protected boolean flags;
	private EditText add_car_no;
	private View.OnClickListener listener;
	private String carid, city, carbrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd_car_massage);
		initlistener();
		initview();
	}

	/**
	 * 初始化View
	 */
	private void initview() {
		String citys="";
		BDLocation currentLocation = RuLaiApplication.Instance().getCurrentLocation();
		if (currentLocation != null) {
			citys = currentLocation.getCity();
			// Only a trailing 市 is cut, so 北京市 becomes 北京, while a name without it stays whole.
			if (!TextUtils.isEmpty(citys) && citys.substring(citys.length() - 1, citys.length()).equals("市")) {
				citys = citys.substring(0, citys.length() - 1);
			}
		}
		add_car_massage_back = (ImageView) findViewById(R.id.deiveradd_carmassage_goback);
		add_city_massage = (TextView) findViewById(R.id.add_car_city);
		add_car_no = (EditText) findViewById(R.id.add_car_no);
		add_car_brand = (TextView) findViewById(R.id.add_car_brand);
		add_car_next = (Button) findViewById(R.id.add_car_next);
		add_city_layout=(RelativeLayout) findViewById(R.id.add_city_layout);
		add_car_brand_layout=(RelativeLayout) findViewById(R.id.add_car_brand_layout);
		add_car_next.setOnClickListener(listener);
		add_car_massage_back.setOnClickListener(listener);
		add_city_layout.setOnClickListener(listener);
		add_car_brand_layout.setOnClickListener(listener);
		add_city_massage.setText(citys);
	}

	/**
	 * 初始化监听器
	 */
	private void initlistener() {
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// All three values are read on every click, before the id switch, so the next
				// branch sees what is shown now.
				city = add_city_massage.getText().toString();
				carid = add_car_no.getText().toString().toUpperCase();
				carbrand = add_car_brand.getText().toString();
				switch (v.getId()) {
				case R.id.deiveradd_carmassage_goback:
					finish();
					break;
				case R.id.add_city_layout:
					initintent(ChooseCity.class, 2);
					break;
				case R.id.add_car_brand_layout:
					initintent(ChooseCar.class, 6);
					break;
				case R.id.add_car_next:
					// flags keeps its previous value when the plate is empty; it is false until a
					// plate has passed the check.
					if (!TextUtils.isEmpty(carid)) {
						flags = CommonTools.isCarnumberNO(carid);
					}
					if (flags) {
						// With a valid plate, an empty city or brand makes the tap do nothing,
						// with no message.
						if (!city.equals("")&& !carid.equals("")&&!carbrand.equals("")) {
							joinbean = GlobalShare.getjoinBean();
							joinbean.setCity(city);
							joinbean.setCartNumber(carid);
							joinbean.setCartPP(carbrand);
							
							initintent(JoinPersonalMassageActivity.class, 3);	
						}
					} else {
						Toast.makeText(JoinCarMassgerActivity.this, "车牌号不正确",
								Toast.LENGTH_SHORT).show();}
					
					break;
				}

			}
		};
	}

	private void initintent(Class<?> activity, int code) {
		startActivityForResult(new Intent(this, activity), code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen changes nothing; each request code maps to the screen it started: 2
		// for city, 6 for brand, 3 for the next step.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 2:
				add_city_massage.setText(data.getStringExtra("text"));
				break;
			case 3:
				setResult(1);
				finish();
				break;
			case 6:
				add_car_brand.setText(data.getStringExtra("text"));
				break;
			}
		}
	}
}
