package com.tordemex.service.net.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.JavaHttpAPI;

import java.lang.reflect.Type;
import java.util.Map;

/** Loads one request of the older API in the background: method 1 = POST, 2 = GET; a callback replaces the request. */
public class BaseLoader extends AsyncTaskLoader<JsonBeanBase> {

	public interface AsynCallback {
		JsonBeanBase onCallback();
	}

	private final int method;
	private final String url;
	private final Map<String, String> params;
	private final Type type;
	private AsynCallback callback;

	/** type: the response class or a TypeToken type. */
	public BaseLoader(Context context, int method, String url, Map<String, String> params, Type type) {
		super(context);
		this.method = method;
		this.url = url;
		this.params = params;
		this.type = type;
	}

	public void setCallback(AsynCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onStartLoading() {
		// An AsyncTaskLoader does not run by itself on start. This forces a new load each time the
		// loader starts, and no earlier result is returned instead.
		forceLoad();
	}

	@Override
	public JsonBeanBase loadInBackground() {
		// A set callback takes over completely, and method, url, params and type are then ignored.
		return callback != null ? callback.onCallback() : JavaHttpAPI.doRequest(method, url, params, type);
	}
}
