package com.tordemex.adapter;

import com.tordemex.GlobalShare;

/** Rows of the main tab: the driver's orders as last loaded. */
public class MainFragmentListAdapter extends MeFragmentListAdapter {

	@Override
	public int getCount() {
		// Rebinds to the global order list on every count, so the rows always follow the latest
		// load.
		setDataList(GlobalShare.getOrderList());
		return super.getCount();
	}
}
