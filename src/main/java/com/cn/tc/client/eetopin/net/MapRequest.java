package com.cn.tc.client.eetopin.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A volley form POST whose answer is the response headers (Location, X-captchaId, ...), as the
 * login of the medical cloud account reads them.
 */
public class MapRequest extends Request<Map<String, String>> {

	private final Map<String, String> params;
	private final Response.Listener<Map<String, String>> listener;

	public MapRequest(String url, Map<String, String> params, Response.Listener<Map<String, String>> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<Map<String, String>> parseNetworkResponse(NetworkResponse response) {
		return Response.success(response.headers, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Map<String, String> response) {
		listener.onResponse(response);
	}
}
