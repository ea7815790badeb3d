/*
 * Shows each string of the list as one row of the platform's simple_list_item_1 layout.
 */
package com.tordemex.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/** One line per message. */
public class MassageAdapter extends ArrayAdapter<String> {

	public MassageAdapter(Activity activity, List<String> list) {
		super(activity, android.R.layout.simple_list_item_1, list);
	}
}
