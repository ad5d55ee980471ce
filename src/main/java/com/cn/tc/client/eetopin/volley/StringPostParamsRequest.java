package com.cn.tc.client.eetopin.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

/** A volley form POST of params whose answer is the body as text (UTF-8 unless the server names a charset). */
public class StringPostParamsRequest extends StringRequest {

	private final Map<String, String> params;

	public StringPostParamsRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
		return Response.success(new String(response.data, Charset.forName(charset)),
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
