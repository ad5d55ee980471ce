/*
 * Posts the params map as a Volley form and delivers the response body as text.
 * parseNetworkResponse decodes it on the network thread, then deliverResponse hands the string to
 * the listener.
 */
package com.cn.tc.client.eetopin.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A volley form POST whose answer is the body as text (the service ticket of the account login). */
public class TicketRequest extends Request<String> {

	private final Map<String, String> params;
	private final Response.Listener<String> listener;

	public TicketRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map as the form body of the POST.
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Decoded as UTF-8, then trimmed, so a trailing newline or spaces never become part of the
		// ticket.
		return Response.success(new String(response.data, StandardCharsets.UTF_8).trim(),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
