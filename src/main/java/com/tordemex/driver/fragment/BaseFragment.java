package com.tordemex.driver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tordemex.driver.widget.DialogLoading;

/**
 * Base for fragments: keeps the host activity and a blocking loading dialog.
 */
public class BaseFragment extends Fragment {

	public Activity context;
	public DialogLoading dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This relies on onAttach running before onCreate, which the fragment lifecycle
		// guarantees, so context is already set here.
		dialogLoading = new DialogLoading(context);
		// The dialog cannot be dismissed by the user; only code cancels it.
		dialogLoading.setCancelable(false);
		dialogLoading.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

}
