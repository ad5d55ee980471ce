/*
 * Routes the many public entry points, nearly all thin aliases, into one private send. send turns
 * a URL string, a FormParams or its UrlJson into an okhttp Request, picks GET or a POST body, and
 * enqueues the request on a client derived from one shared OkHttpClient. okhttp answers on a
 * background thread, and deliver posts the result to a main-thread Handler, which closes the
 * optional progress dialog before calling the ResponseCallback. Timeout, retry and tag are set per
 * request, and the tag is what cancelByTag matches in the shared dispatcher. The only state is the
 * lazily built client and the Handler.
 */
package com.cn.tc.client.eetopin.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.volley.ErrorCode;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP client of the older screens, over okhttp. A request is a GET of a URL (methods whose
 * name says get, fetch or Url, and any request given as a plain URL string) or a form POST of its
 * parameters (multipart when files go along). A request object is a URL string, a RequestParams
 * holding its URL, or the JSON form of one. The callback runs on the main thread with the body;
 * an empty body, an HTTP error or a network failure goes to onResponseFail. Given an Activity, a
 * progress dialog shows while the request runs. The trailing options are those of volley's
 * RequestUtils: toast the failure, timeout in ms (0 or less: 8000), no retry, and a tag for
 * cancelByTag.
 */
public class HttpClient {

	/** The tag of the requests sent by postWithTag and postTagged. */
	public static final String REQUEST_TAG = "request_tag";
	/**
	 * Used whenever a caller passes a timeout of 0 or less, as the -1 of most overloads does; it
	 * bounds the whole call, not just connecting.
	 */
	private static final int TIMEOUT_MILLI = 8000;
	/**
	 * Content type of a body passed already encoded through the formBody overloads.
	 */
	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
	/**
	 * Content type of every file part, whether it comes from a File or from bytes.
	 */
	private static final MediaType OCTET = MediaType.parse("application/octet-stream");

	/**
	 * Built on first use by getClient, and every request runs on a client derived from it.
	 */
	private static OkHttpClient client;
	/**
	 * Bound to the main looper so dialog, toast and callback work all run on the UI thread,
	 * whatever thread okhttp answers on.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** The shared okhttp client. */
	public static synchronized OkHttpClient getClient() {
		// synchronized makes concurrent first calls build only one client.
		if (client == null) {
			client = new OkHttpClient.Builder().build();
		}
		return client;
	}

	// ---- GET ----

	public static void get(Object request, ResponseCallback callback) {
		get(null, request, callback);
	}

	public static void get(Context context, Object request, ResponseCallback callback) {
		// Defaults shared by the plain get overloads: toast on failure, timeout -1 and so 8000 ms,
		// retry allowed, no tag.
		send(context, true, request, null, null, callback, true, -1, false, null);
	}

	public static void getJson(Context context, Object request, ResponseCallback callback) {
		get(context, request, callback);
	}

	public static void getWithContext(Context context, Object request, ResponseCallback callback) {
		get(context, request, callback);
	}

	public static void getWithoutContext(Object request, ResponseCallback callback) {
		get(null, request, callback);
	}

	public static void getRequest(Object request, ResponseCallback callback) {
		get(null, request, callback);
	}

	public static void getRequest(Context context, Object request, ResponseCallback callback) {
		get(context, request, callback);
	}

	public static void fetch(Object request, ResponseCallback callback) {
		get(null, request, callback);
	}

	public static void requestUrl(Object request, ResponseCallback callback) {
		get(null, request, callback);
	}

	public static void requestUrl(Context context, Object request, ResponseCallback callback) {
		get(context, request, callback);
	}

	public static void requestUrlWithContext(Context context, Object request, ResponseCallback callback) {
		get(context, request, callback);
	}

	// ---- POST of a request object (a plain URL string is fetched with GET) ----

	public static void request(Object request, ResponseCallback callback) {
		request((Context) null, request, callback);
	}

	public static void request(Context context, Object request, ResponseCallback callback) {
		// Although this is the POST path, send still fetches a bare URL string with GET, since
		// nothing is given to post.
		send(context, false, request, null, null, callback, true, -1, false, null);
	}

	public static void requestWithContext(Context context, Object request, ResponseCallback callback) {
		request(context, request, callback);
	}

	public static void requestWithParams(Context context, Object request, ResponseCallback callback) {
		request(context, request, callback);
	}

	public static void requestWithoutContext(Object request, ResponseCallback callback) {
		request((Context) null, request, callback);
	}

	public static void send(Object request, ResponseCallback callback) {
		request((Context) null, request, callback);
	}

	public static void send(Context context, Object request, ResponseCallback callback) {
		request(context, request, callback);
	}

	public static void sendRequest(Object request, ResponseCallback callback) {
		request((Context) null, request, callback);
	}

	public static void sendRequest(Context context, Object request, ResponseCallback callback) {
		request(context, request, callback);
	}

	public static void sendWithContext(Context context, Object request, ResponseCallback callback) {
		request(context, request, callback);
	}

	public static void execute(Object request, ResponseCallback callback) {
		request((Context) null, request, callback);
	}

	public static void post(Object request, ResponseCallback callback) {
		request((Context) null, request, callback);
	}

	public static void postRequest(Context context, Object request, ResponseCallback callback) {
		request(context, request, callback);
	}

	public static void postTagged(Context context, Object request, ResponseCallback callback, boolean showToast) {
		// Tagged with REQUEST_TAG so cancelByTag(REQUEST_TAG) can stop it; showToast is the only
		// option the caller sets.
		send(context, false, request, null, null, callback, showToast, -1, false, REQUEST_TAG);
	}

	// ---- POST of a URL and its parameters ----

	public static void post(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void post(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback, true, -1, false);
	}

	public static void post(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		post(context, url, params, callback, showToast, -1, false);
	}

	public static void post(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout, boolean noRetry) {
		// The URL goes in as the request object and params as the fields; a non-null params map
		// makes this a POST even when the map is empty.
		send(context, false, url, params, null, callback, showToast, timeout, noRetry, null);
	}

	/** POST of a body already encoded as a form (k=v&...). */
	public static void post(Context context, String url, String formBody, ResponseCallback callback) {
		// A String in the extra slot is sent as the raw body with the form content type, and no
		// field encoding is done.
		send(context, false, url, null, formBody, callback, true, -1, false, null);
	}

	public static void request(Context context, String url, String formBody, ResponseCallback callback) {
		post(context, url, formBody, callback);
	}

	public static void requestWithParams(Context context, String url, String formBody, ResponseCallback callback) {
		post(context, url, formBody, callback);
	}

	public static void requestUrl(String url, JSONObject params, ResponseCallback callback) {
		// toMap flattens the JSON to strings, which are posted as an ordinary form; a null json
		// gives an empty map and so an empty POST.
		post(null, url, toMap(params), callback);
	}

	public static void postForm(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void postFormWithContext(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postInBackground(String url, Map<String, String> params, ResponseCallback callback) {
		// With no context there is no dialog, and showToast false leaves onResponseFail as the
		// only sign of a failure.
		post(null, url, params, callback, false, -1, false);
	}

	public static void sendBackgroundRequest(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback, false, -1, false);
	}

	public static void postNoContext(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void postWithoutContext(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void sendWithoutContext(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void requestWithoutContext(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void request(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void send(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void postRequest(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void postRequest(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void request(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void request(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void requestWithContext(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void requestWithParams(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void requestWithParams(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void requestWithUrl(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void requestWithOption(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void sendRequest(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void sendRequest(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout, boolean noRetry) {
		post(context, url, params, callback, showToast, timeout, noRetry);
	}

	public static void sendRequestToUrl(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void sendUrlRequest(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void sendWithDialog(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void sendPost(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postToUrl(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postWithContext(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postRequestWithContext(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postWithActivity(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postWithDialog(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postWithTag(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		// Same as the four-argument post, but tagged with REQUEST_TAG for cancelByTag.
		send(context, false, url, params, null, callback, true, -1, false, REQUEST_TAG);
	}

	public static void postWithFlag(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void postWithLoading(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void postWithOption(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void postWithTimeout(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void postWithTimeout(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout) {
		// noRetry is false here, so okhttp may retry after a connection failure within the given
		// timeout.
		post(context, url, params, callback, showToast, timeout, false);
	}

	public static void postWithTimeout(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout, boolean noRetry) {
		post(context, url, params, callback, showToast, timeout, noRetry);
	}

	public static void requestWithTimeout(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout, boolean noRetry) {
		post(context, url, params, callback, showToast, timeout, noRetry);
	}

	public static void requestWithOptions(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout, boolean noRetry, String tag) {
		// The one overload that exposes every option, including a caller-chosen tag.
		send(context, false, url, params, null, callback, showToast, timeout, noRetry, tag);
	}

	public static void send(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		post(context, url, params, callback);
	}

	public static void sendUrlRequest(String url, Map<String, String> params, ResponseCallback callback) {
		post(null, url, params, callback);
	}

	public static void requestWithOption(Context context, String url, Map<String, String> params,
			ResponseCallback callback, boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void postToUrl(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void postWithDialog(Context context, String url, Map<String, String> params,
			ResponseCallback callback, boolean showToast) {
		post(context, url, params, callback, showToast);
	}

	public static void postWithTag(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast, int timeout, boolean noRetry, String tag) {
		send(context, false, url, params, null, callback, showToast, timeout, noRetry, tag);
	}

	/** GET of url with params as its query. */
	public static void get(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		// params are copied into a FormParams so send can append them to url as an encoded query;
		// params must not be null, since putAll rejects it. Example: url "/list?a=1" with {b=2}
		// becomes "/list?a=1&b=2".
		FormParams request = new FormParams(url);
		request.putAll(params);
		send(context, true, request, null, null, callback, showToast, -1, false, null);
	}

	// ---- multipart uploads ----

	public static void upload(String url, Map<String, String> params, Map<String, File> files, ResponseCallback callback) {
		postFiles(null, url, params, files, callback);
	}

	public static void uploadFiles(String url, Map<String, String> params, Map<String, File> files, ResponseCallback callback) {
		postFiles(null, url, params, files, callback);
	}

	public static void postFiles(Context context, String url, Map<String, String> params, Map<String, File> files,
			ResponseCallback callback) {
		// The file map travels in the extra slot, so body builds a multipart request with params
		// as its text parts.
		send(context, false, url, params, files, callback, true, -1, false, null);
	}

	// ---- cancelling ----

	/** Cancels the queued and running requests sent with tag; their callbacks are not called. */
	public static void cancelByTag(String tag) {
		// Queued and running calls are both checked because a call can be in either. The
		// per-request clients built in send share this dispatcher, so their calls are found here.
		// tag must not be null.
		for (Call call : getClient().dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : getClient().dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public static void cancelRequests(String tag) {
		cancelByTag(tag);
	}

	// ---- the request itself ----

	/**
	 * Sends one request. request is the URL string, a FormParams or its UrlJson; params,
	 * when given, are posted to it; extra is a Map of file parts or an encoded form body.
	 */
	private static void send(final Context context, boolean get, Object request, Map<String, String> params,
			Object extra, final ResponseCallback callback, final boolean showToast, int timeout, boolean noRetry,
			Object tag) {
		String url;
		// Params given by the caller take precedence over the fields held in a FormParams or
		// UrlJson request.
		Map<String, String> fields = params;
		// Only a Map in extra is taken as file parts; a String extra is the raw form body used
		// below.
		Map<String, ?> files = extra instanceof Map ? (Map<String, ?>) extra : null;
		if (request instanceof FormParams) {
			FormParams rp = (FormParams) request;
			// For GET the fields become the query of the URL; for POST the bare URL is used and
			// the fields go in the body.
			url = get ? rp.toUrl() : rp.getUrl();
			if (!get && fields == null) {
				fields = rp;
			}
			// File parts held in the FormParams replace any file Map passed in extra; an empty set
			// leaves extra's files in place.
			if (!rp.getFileParams().isEmpty()) {
				files = rp.getFileParams();
			}
		} else if (request instanceof FormParams.UrlJson) {
			FormParams.UrlJson json = (FormParams.UrlJson) request;
			// The URL is kept in the UrlJson field, not among the JSON keys, so toMap never sends
			// it as a parameter.
			url = json.url;
			// For GET the JSON values are wrapped in a FormParams only to build the query string.
			if (get) {
				FormParams rp = new FormParams(url);
				rp.putAll(toMap(json));
				url = rp.toUrl();
			} else if (fields == null) {
				fields = toMap(json);
			}
		} else {
			// Any other request must be a String; any other type fails this cast before a call is
			// made.
			url = (String) request;
			// A bare URL with neither params nor extra is fetched with GET, even through the POST
			// entry points.
			if (params == null && extra == null) {
				get = true;
			}
		}
		// okhttp checks the URL here and throws on a malformed one, in the caller's thread, before
		// any dialog is shown.
		Request.Builder builder = new Request.Builder().url(url);
		if (tag != null) {
			builder.tag(tag);
		}
		if (!get) {
			// extra is the raw body only when it is a String; otherwise body chooses multipart or
			// form from the files.
			builder.post(body(fields, files, extra instanceof String ? (String) extra : null));
		}
		// Example: a timeout of -1 or 0 gives 8000 ms, and a timeout of 15000 gives 15000 ms.
		int millis = timeout <= 0 ? TIMEOUT_MILLI : timeout;
		// newBuilder shares the connection pool and dispatcher with the shared client, so per-call
		// settings add no new pools and cancelByTag still sees the call.
		OkHttpClient c = getClient().newBuilder()
				.callTimeout(millis, TimeUnit.MILLISECONDS)
				.retryOnConnectionFailure(!noRetry)
				.build();
		// Created before enqueueing so it covers the whole request; null unless context is a live
		// Activity.
		final ProgressDialog dialog = showProgress(context);
		c.newCall(builder.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A cancelled call only closes its dialog; no callback method and no toast runs.
				if (call.isCanceled()) {
					dismiss(dialog);
					return;
				}
				// Timeout is tested first because SocketTimeoutException is itself an
				// InterruptedIOException, and okhttp's call timeout also surfaces as one.
				// Connection and DNS failures map to the no-network code, and anything else to the
				// generic failure code.
				String msg = e instanceof SocketTimeoutException || e instanceof java.io.InterruptedIOException
						? ErrorCode.CONNECTION_TIMEOUT
						: e instanceof UnknownHostException || e instanceof java.net.ConnectException
								? ErrorCode.IS_NOT_NETWORK : ErrorCode.GET_DATA_FAIL;
				deliver(context, dialog, callback, null, msg, showToast);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String text;
				try {
					// The body is read on okhttp's thread; a read failure goes through onFailure
					// so it gets the same error mapping.
					text = response.body() == null ? "" : response.body().string();
				} catch (IOException e) {
					response.close();
					onFailure(call, e);
					return;
				}
				// Closed once the text is in hand, which releases the connection before delivery.
				response.close();
				// An HTTP error status wins over the body text, which is dropped; a success status
				// with an empty or missing body fails with a fixed message.
				if (!response.isSuccessful()) {
					deliver(context, dialog, callback, null, ErrorCode.SERVER_ERROR, showToast);
				} else if (text.isEmpty()) {
					deliver(context, dialog, callback, null, "网络错误", showToast);
				} else {
					// Success never toasts, and the callback alone decides what the body means.
					deliver(context, dialog, callback, text, null, false);
				}
			}
		});
	}

	private static RequestBody body(Map<String, String> fields, Map<String, ?> files, String formBody) {
		// A ready-encoded body wins, and fields and files are ignored when it is given.
		if (formBody != null) {
			return RequestBody.create(formBody, FORM);
		}
		// Any file part switches the whole request to multipart, with each non-null field sent as
		// a text part.
		if (files != null && !files.isEmpty()) {
			MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
			if (fields != null) {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					if (e.getValue() != null) {
						mb.addFormDataPart(e.getKey(), e.getValue());
					}
				}
			}
			for (Map.Entry<String, ?> e : files.entrySet()) {
				Object v = e.getValue();
				// Values that are neither File nor byte[] are skipped.
				if (v instanceof File) {
					File f = (File) v;
					mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(f, OCTET));
				} else if (v instanceof byte[]) {
					// Bytes carry no file name, so the field name plus .jpg is used: field "photo"
					// goes out as photo.jpg.
					mb.addFormDataPart(e.getKey(), e.getKey() + ".jpg", RequestBody.create((byte[]) v, OCTET));
				}
			}
			return mb.build();
		}
		// Without files, the non-null fields become a url-encoded form; with no fields the form
		// body is empty.
		FormBody.Builder fb = new FormBody.Builder();
		if (fields != null) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (e.getValue() != null) {
					fb.add(e.getKey(), e.getValue());
				}
			}
		}
		return fb.build();
	}

	private static Map<String, String> toMap(JSONObject json) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (json != null) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each value is read as a string through optString, so numbers go out as their
				// text.
				map.put(key, json.optString(key));
			}
		}
		return map;
	}

	private static ProgressDialog showProgress(final Context context) {
		// Only a live Activity can host the dialog; any other context, or none, gets no dialog.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		// The back key may close it, but a touch outside may not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// Showing is posted to the main thread because send can be called off it; finishing is
		// checked again because the Activity may have finished before the post runs.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!((Activity) context).isFinishing()) {
					dialog.show();
				}
			}
		});
		// Returned at once, possibly before it shows, so deliver and dismiss have the same object
		// to close.
		return dialog;
	}

	private static void dismiss(final ProgressDialog dialog) {
		if (dialog != null) {
			// Posted after any pending show, because the Handler runs posts in order; isShowing
			// covers a dialog that never showed.
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	private static void deliver(final Context context, final ProgressDialog dialog, final ResponseCallback callback,
			final String body, final String error, final boolean toast) {
		// Runs on the main thread so callbacks can touch views directly.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// The dialog closes before the callback, so the callback may open its own UI.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A non-null body means success, and error is then ignored.
				if (body != null) {
					callback.onResponseSuccess(body);
					return;
				}
				// The application context keeps the toast valid even after the Activity has
				// finished; with no context there is no toast.
				if (toast && context != null) {
					Toast.makeText(context.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				}
				// onResponseFail gets the same message the toast showed, such as one of the
				// ErrorCode values.
				callback.onResponseFail(error);
			}
		});
	}
}
