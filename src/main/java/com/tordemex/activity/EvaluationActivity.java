/*
 * Loads the driver's evaluations through a BaseLoader with loader id 1 and shows each one as a
 * single text row. A missing or unsuccessful response brings up an info dialog instead and leaves
 * the list as it was. The empty view stays visible until rows arrive.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.driver.R;
import com.tordemex.models.bean.CommentBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

/** The passengers' ratings and comments on the driver's orders. */
public class EvaluationActivity extends Activity implements LoaderManager.LoaderCallbacks<JsonBeanBase> {
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		list = (ListView) findViewById(R.id.evaluationlist);
		list.setEmptyView(findViewById(R.id.empty));
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// initLoader with an existing id reuses that loader, so the request is not repeated when
		// the activity is recreated after a configuration change.
		getLoaderManager().initLoader(1, null, this);
	}

	public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
		return new BaseLoader(this, 2, "https://car.service.example/api/Driver/GetDriverEvaluation", null,
				new TypeToken<JsonBeanBaseType<ArrayList<CommentBean>>>() {
				}.getType());
	}

	@SuppressWarnings("unchecked")
	public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
		// A null result is reported as a network error; otherwise the server's own error message
		// is shown.
		if (result == null || !result.isSucc()) {
			CommonTools.showInfoDlg(this, "提示", result == null ? "网络错误" : result.getErrorMsg());
			return;
		}
		List<String> rows = new ArrayList<String>();
		// Each row is the star value cast to int, which drops any fraction (4.5 shows as 4星), then
		// the comment text, then the creation time on a second line.
		for (CommentBean c : ((JsonBeanBaseType<ArrayList<CommentBean>>) result).getValue())
			rows.add((int) c.getCommentStar() + "星  " + c.getCommentText() + "\n" + c.getCreateTime());
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	public void onLoaderReset(Loader<JsonBeanBase> loader) {
	}
}
