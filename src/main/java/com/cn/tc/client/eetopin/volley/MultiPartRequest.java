/*
 * Sends text fields and files as one multipart/form-data POST through volley and hands the answer,
 * decoded as text, to the listener. Fields and files gather in two maps, from the constructor and
 * the add methods. multipart() builds the body from them once and caches it, so getBodyContentType
 * and getBody use the same boundary. Entries added after that first build never reach the request.
 */
package com.cn.tc.client.eetopin.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

/** A volley multipart/form-data POST of text fields and files whose answer is the body as text. */
public class MultiPartRequest extends Request<String> implements MultiPartRequestInterface {

	/**
	 * Every file part is sent with this generic binary type, whatever the file holds.
	 */
	private static final MediaType OCTET = MediaType.parse("application/octet-stream");

	private final Map<String, File> fileUploads = new HashMap<String, File>();
	private final Map<String, String> stringUploads = new HashMap<String, String>();
	private final Response.Listener<String> listener;
	/**
	 * Null until multipart() first runs, then reused by each content-type and body call.
	 */
	private MultipartBody body;

	public MultiPartRequest(String url, Map<String, File> files, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		// Null maps are allowed and just leave that kind of part empty.
		if (files != null) {
			fileUploads.putAll(files);
		}
		if (params != null) {
			stringUploads.putAll(params);
		}
	}

	@Override
	public void addStringUpload(String mapKey, String mapValue) {
		stringUploads.put(mapKey, mapValue);
	}

	@Override
	public void addFileUpload(String param, File file) {
		fileUploads.put(param, file);
	}

	@Override
	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	@Override
	public Map<String, File> getFileUploads() {
		return fileUploads;
	}

	/** The multipart body of the fields (null values left out) and the files, built once. */
	private MultipartBody multipart() {
		if (body == null) {
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> e : stringUploads.entrySet()) {
				// A null value is left out rather than sent as a field.
				if (e.getValue() != null) {
					builder.addFormDataPart(e.getKey(), e.getValue());
				}
			}
			for (Map.Entry<String, File> e : fileUploads.entrySet()) {
				if (e.getValue() != null) {
					// The part's filename is the file's own name, so /x/a.jpg goes out as a.jpg.
					builder.addFormDataPart(e.getKey(), e.getValue().getName(),
							RequestBody.create(e.getValue(), OCTET));
				}
			}
			body = builder.build();
		}
		return body;
	}

	@Override
	public String getBodyContentType() {
		return multipart().contentType().toString();
	}

	@Override
	public byte[] getBody() {
		Buffer buffer = new Buffer();
		try {
			multipart().writeTo(buffer);
		} catch (IOException e) {
			// getBody cannot throw IOException, so a failed write is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return buffer.readByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Uses the charset named in the response headers, UTF-8 when none is named.
		return Response.success(new String(response.data,
				java.nio.charset.Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
