package com.cn.tc.client.eetopin.net;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form parameters of one request, with the URL they go to when the builder was given one; file
 * parts (File, byte[], Bitmap) are kept apart and go out as multipart. HttpClient sends them.
 */
public class FormParams extends HashMap<String, String> {

	private String url;
	private final HashMap<String, Object> fileParams = new HashMap<String, Object>();

	public FormParams() {
	}

	public FormParams(String url) {
		this.url = url;
	}

	/** The URL given to the builder, or null. */
	public String getUrl() {
		return url;
	}

	/** File parts: File, byte[] or Bitmap values by field name. */
	public Map<String, Object> getFileParams() {
		return fileParams;
	}

	/** Puts a number, a file part or any other value as its text; null stays null. */
	public void put(String key, Object value) {
		if (value instanceof File || value instanceof byte[]) {
			fileParams.put(key, value);
		} else if (value instanceof Bitmap) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 100, out);
			fileParams.put(key, out.toByteArray());
		} else {
			super.put(key, value == null ? null : String.valueOf(value));
		}
	}

	/** Puts a list as key[0], key[1], ... (the upfile[i] form the server reads). */
	public void putList(String key, List<String> values) {
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.size(); i++) {
			super.put(key + "[" + i + "]", values.get(i));
		}
	}

	/** The parameters as a query string, null values left out. */
	public String toQuery() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.toString();
	}

	/** The GET URL (url?query), or the query alone when no URL was given. */
	public String toUrl() {
		String query = toQuery();
		if (url == null) {
			return query;
		}
		return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	/** The parameters as a JSON object that keeps the URL, null values left out. */
	public JSONObject toJson() {
		UrlJson json = new UrlJson(url);
		try {
			for (Map.Entry<String, String> e : entrySet()) {
				if (e.getValue() != null) {
					json.put(e.getKey(), e.getValue());
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		return json;
	}

	/** Parameters built as JSON, with the URL they are sent to. */
	public static class UrlJson extends JSONObject {
		public final String url;

		public UrlJson(String url) {
			this.url = url;
		}
	}

}
