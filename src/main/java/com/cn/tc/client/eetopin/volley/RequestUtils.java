/*
 * Sends POST, GET and multipart POST requests through Volley queues held by the application
 * object, with a progress dialog, debug logging and error-file logging around each before the
 * result reaches a RequestResultListener. The CreatePostRequest overloads chain down to the
 * seven-argument form, filling in a null context, toast on, default timeout and retry allowed.
 * Each callback closes the dialog first. An empty body counts as a failure with a toast, and any
 * other body goes to onResponseSuccess. Errors become a message via Utils.checkErrorType, are
 * written to the error file unless there was no connection, and are passed to onResponseFail.
 */
package com.cn.tc.client.eetopin.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.LogErrUtils;
import com.mellanix.base.utils.LogUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {
	/**
	 * Every request built here gets this tag, so Volley's cancelAll(TAG) on the same queue would
	 * reach all of them at once.
	 */
	public static final String TAG = "RequestUtils";
	/**
	 * Per-attempt timeout: used for every GET and multipart request, and for a POST whose timeout
	 * argument is zero or negative.
	 */
	private static final int TIMEOUT_MILLI = 8000;

	public static void CreatePostRequest(final String url,
			final Map<String, String> params,
			final RequestResultListener listener) {
		CreatePostRequest(null, url, params, listener);
	}

	public static void CreatePostRequest(final Context con, final String url,
			final Map<String, String> params,
			final RequestResultListener listener) {
		CreatePostRequest(con, url, params, listener, true);
	}

	public static void CreatePostRequest(final Context con, final String url,
			final Map<String, String> params,
			final RequestResultListener listener, final Boolean showtoast) {
		// -1 is only a marker; the check before the retry policy turns any non-positive value into
		// TIMEOUT_MILLI.
		CreatePostRequest(con, url, params, listener, showtoast, -1);
	}

	public static void CreatePostRequest(final Context con, final String url,
			final Map<String, String> params,
			final RequestResultListener listener, final Boolean showtoast,
			int timeout_mil) {
		CreatePostRequest(con, url, params, listener, showtoast, timeout_mil,
				false);
	}

	public static void CreatePostRequest(final Context con, final String url,
			final Map<String, String> params,
			final RequestResultListener listener, final Boolean showtoast,
			int timeout_mili, boolean notryAgain) {
		LogUtils.d("RequestUtils-post", "[begin] url=" + url);
		// params must be non-null, since toString() is called on it here and again in both
		// callbacks.
		LogUtils.d("RequestUtils-post", "[begin] params=" + params.toString());

		EETOPINApplication.getInstance().showProgressDlg(con, true);
		final StringPostParamsRequest request = new StringPostParamsRequest(
				url, params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						EETOPINApplication.getInstance().showProgressDlg(con,
								false);

						showlog("RequestUtils-post", url, response);
						saveErrLogFileIfNeed("post", url, params.toString(),
								response);
						// TextUtils.isEmpty treats null and "" alike, so the listener's fail path
						// may receive either of them as its message.
						if (TextUtils.isEmpty(response)) {
							EETOPINApplication.showToast("网络错误");
							listener.onResponseFail(response);
						} else {
							listener.onResponseSuccess(response);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						EETOPINApplication.getInstance().showProgressDlg(con,
								false);
						// showtoast is a boxed Boolean, so a null value would throw on unboxing
						// here.
						if (showtoast) {
							EETOPINApplication.showToast(Utils
									.checkErrorType(error));
						}
						String errmsg = Utils.checkErrorType(error);
						showerrlog("RequestUtils-post", url, errmsg);
						// A NoConnectionError is still shown and passed to the listener but is not
						// written to the error log file.
						if (!(error instanceof NoConnectionError))
							saveErrLog("post", url, params.toString(), errmsg);
						listener.onResponseFail(errmsg);
					}
				});
		// Example: a timeout of 0 or -1 becomes 8000, while 15000 stays 15000.
		timeout_mili = timeout_mili <= 0 ? TIMEOUT_MILLI : timeout_mili;
		// notryAgain true gives zero retries (one attempt); false gives one retry, and with a
		// backoff multiplier of 1.0 Volley doubles the timeout for it, e.g. 8000 ms then 16000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(timeout_mili,
				notryAgain ? 0 : 1, 1.0f));
		request.setTag(TAG);

		EETOPINApplication.getInstance().getRequestQueue().add(request);
	}

	public static void CreateGetRequest(final String url,
			final RequestResultListener listener) {
		CreateGetRequest(null, url, listener);
	}

	/**
	 * Unlike POST there is no showtoast switch: every error is toasted, and "" is logged as the
	 * parameter string.
	 */
	public static void CreateGetRequest(final Context con, final String url,
			final RequestResultListener listener) {
		LogUtils.d("RequestUtils-get", "[begin] url=" + url);

		EETOPINApplication.getInstance().showProgressDlg(con, true);
		// The two-listener StringRequest constructor issues a GET.
		final StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						EETOPINApplication.getInstance().showProgressDlg(con,
								false);
						showlog("RequestUtils-get", url, response);
						saveErrLogFileIfNeed("get", url, "", response);
						if (TextUtils.isEmpty(response)) {
							EETOPINApplication.showToast("网络错误");
							listener.onResponseFail(response);
						} else {
							listener.onResponseSuccess(response);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						EETOPINApplication.getInstance().showProgressDlg(con,
								false);
						String errmsg = Utils.checkErrorType(error);
						showerrlog("RequestUtils-get", url, errmsg);
						if (!(error instanceof NoConnectionError))
							saveErrLog("get", url, "", errmsg);
						EETOPINApplication.showToast(errmsg);
						listener.onResponseFail(errmsg);
					}
				});
		// Fixed policy: 8000 ms with one retry, so the retry waits up to 16000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLI, 1, 1.0f));
		request.setTag(TAG);
		EETOPINApplication.getInstance().getRequestQueue().add(request);
	}

	public static void CreateFilePostRequest(final String url,
			final Map<String, String> params,
			final Map<String, File> fileUploads,
			final RequestResultListener listener) {
		CreateFilePostRequest(null, url, params, fileUploads, listener);
	}

	public static void CreateFilePostRequest(final Context con,
			final String url, final Map<String, String> params,
			final Map<String, File> fileUploads,
			final RequestResultListener listener) {
		LogUtils.d("RequestUtils-file", "[begin] url=" + url);
		LogUtils.d("RequestUtils-file", "[begin] params=" + params.toString());

		EETOPINApplication.getInstance().showProgressDlg(con, true);
		// The file map comes before the string params in this constructor, the reverse of this
		// method's own argument order.
		MultiPartRequest request = new MultiPartRequest(url, fileUploads,
				params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						EETOPINApplication.getInstance().showProgressDlg(con,
								false);
						showlog("RequestUtils-file", url, response);
						saveErrLogFileIfNeed("file_post", url,
								params.toString(), response);
						if (TextUtils.isEmpty(response)) {
							EETOPINApplication.showToast("网络错误");
							listener.onResponseFail(response);
						} else {
							listener.onResponseSuccess(response);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						EETOPINApplication.getInstance().showProgressDlg(con,
								false);
						String errmsg = Utils.checkErrorType(error);
						showerrlog("RequestUtils-file", url, errmsg);
						if (!(error instanceof NoConnectionError))
							saveErrLog("file_post", url, params.toString(),
									errmsg);
						EETOPINApplication.showToast(errmsg);
						listener.onResponseFail(errmsg);
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLI, 1, 1.0f));
		request.setTag(TAG);

		// Multipart uploads go to a separate queue from the one used for plain GET and POST.
		EETOPINApplication.getInstance().getMultiPartRequestQueue()
				.add(request);
	}

	// Writes an error log entry when the response is empty or not parseable as JSON
	protected static void saveErrLogFileIfNeed(String http_type,
			String api_url, String api_param, String api_response) {
		// This runs on every success callback, so a non-empty body that fails to parse is logged
		// here and still reaches onResponseSuccess.
		if (TextUtils.isEmpty(api_response)) {
			saveErrLog(http_type, api_url, api_param, api_response);
		} else {
			JSONObject o = DecryptionUtils.transtoObject(api_response);
			if (o == null) {
				saveErrLog(http_type, api_url, api_param, api_response);
			}
		}
	}

	/**
	 * Single funnel into LogErrUtils.write, keeping the order type, url, params, response.
	 */
	private static void saveErrLog(String http_type, String api_url,
			String api_param, String api_response) {
		LogErrUtils.write(http_type, api_url, api_param, api_response);
	}

	/**
	 * Logs "null" for an empty body, the parsed object's toString() when
	 * DecryptionUtils.transtoObject succeeds, otherwise the raw body.
	 */
	private static void showlog(String tag, String url, String response) {
		LogUtils.d(tag, "[end] url=" + url);
		String msg = "null";
		if (!TextUtils.isEmpty(response)) {
			JSONObject o = DecryptionUtils.transtoObject(response);
			if (o != null) {
				msg = o.toString();
			} else {
				msg = response;
			}
		}

		LogUtils.d(tag, "return=" + msg);
	}

	/**
	 * Same "[end]"/"return=" format as showlog, but with the error message in place of a body.
	 */
	private static void showerrlog(String tag, String url, String msg) {
		LogUtils.d(tag, "[end] url=" + url);
		LogUtils.d(tag, "return=" + msg);
	}
}
