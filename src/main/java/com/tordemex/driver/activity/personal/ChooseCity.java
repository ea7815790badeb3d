/*
 * Fills a list from the city_list array resource. The screen ends on either a tap or the back
 * view, and only a tap sets a result.
 */
package com.tordemex.driver.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordemex.driver.R;
import com.tordemex.driver.activity.BaseSimpleAct;

/**
 * City picker: a tap returns RESULT_OK with the city name in the "text" extra.
 */
public class ChooseCity extends BaseSimpleAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		final String[] cities = getResources().getStringArray(R.array.city_list);
		ListView lvCity = (ListView) findViewById(R.id.lvCity);
		lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The name comes from the same array the adapter shows, so the position indexes it
				// directly.
				intent.putExtra("text", cities[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
				finish();
			}
		});
	}
}
