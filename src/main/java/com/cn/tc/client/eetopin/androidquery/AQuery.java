package com.cn.tc.client.eetopin.androidquery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.androidquery.callback.BitmapAjaxCallback;
import com.cn.tc.client.eetopin.androidquery.util.AQUtility;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A small android-query: finds a view of an Activity or of a row view (id) and sets its text,
 * visibility, click listener or image; loads images with a memory and a file cache; sends GET or
 * form POST requests (ajax) through HttpClient's okhttp client, answering on the main thread and
 * showing the progress dialog given to progress() meanwhile.
 */
public class AQuery {

	/** Fade the image in always / only when it came from the network. */
	public static final int FADE_IN = -1;
	public static final int FADE_IN_NETWORK = -2;

	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(32);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** The url last requested for each ImageView until a bitmap is set directly; main thread only. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Context context;
	private final Activity activity;
	private final View root;
	private View view;
	private Dialog progress;

	public AQuery(Activity activity) {
		this.activity = activity;
		this.context = activity;
		this.root = null;
	}

	public AQuery(View root) {
		this.activity = null;
		this.root = root;
		this.context = root.getContext();
	}

	/** Makes the view with this id the current one. */
	public AQuery id(int id) {
		view = root != null ? root.findViewById(id) : activity.findViewById(id);
		return this;
	}

	/** Makes view the current one. */
	public AQuery id(View view) {
		this.view = view;
		return this;
	}

	public AQuery text(CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	public AQuery visibility(int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
		return this;
	}

	public AQuery clicked(View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}

	/** Sets the adapter of the current list or grid view. */
	public AQuery adapter(Adapter adapter) {
		if (view instanceof AdapterView) {
			((AdapterView<Adapter>) view).setAdapter(adapter);
		}
		return this;
	}

	/** Sets the item-click listener of the current list or grid view. */
	public AQuery itemClicked(AdapterView.OnItemClickListener listener) {
		if (view instanceof AdapterView) {
			((AdapterView<?>) view).setOnItemClickListener(listener);
		}
		return this;
	}

	public AQuery image(Bitmap bitmap) {
		if (view instanceof ImageView) {
			PENDING.remove(view);
			((ImageView) view).setImageBitmap(bitmap);
		}
		return this;
	}

	/** Shows the dialog while the next ajax request runs. */
	public AQuery progress(Dialog dialog) {
		this.progress = dialog;
		return this;
	}

	/**
	 * Loads url into the current ImageView: preset (or fallbackId) first, then the image from
	 * the caches or the network, faded in per animId; fallbackId stays on failure.
	 */
	public AQuery image(final String url, boolean memCache, final boolean fileCache, int targetWidth,
			final int fallbackId, Bitmap preset, final int animId, float ratio) {
		if (!(view instanceof ImageView)) {
			return this;
		}
		final ImageView iv = (ImageView) view;
		if (preset != null) {
			iv.setImageBitmap(preset);
		} else if (fallbackId != 0) {
			iv.setImageResource(fallbackId);
		}
		loadImage(url, memCache, fileCache, iv, new BitmapAjaxCallback() {
			@Override
			public void callback(String u, ImageView v, Bitmap bm, AjaxStatus status) {
				if (bm == null) {
					if (fallbackId != 0) {
						v.setImageResource(fallbackId);
					}
					return;
				}
				v.setImageBitmap(bm);
				if (animId == FADE_IN || (animId == FADE_IN_NETWORK && status.getCode() == 200)) {
					AlphaAnimation fade = new AlphaAnimation(0f, 1f);
					fade.setDuration(300);
					v.startAnimation(fade);
				}
			}
		});
		return this;
	}

	/** Loads url into the current ImageView and hands the result to callback. */
	public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
			BitmapAjaxCallback callback) {
		if (view instanceof ImageView) {
			loadImage(url, memCache, fileCache, (ImageView) view, callback);
		}
		return this;
	}

	/** The image of url from the memory or the file cache, or null. */
	public Bitmap getCachedImage(String url) {
		Bitmap bm = MEMORY.get(url);
		if (bm == null) {
			File file = getCachedFile(url);
			if (file != null) {
				bm = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		return bm;
	}

	/** The bitmap of a drawable resource. */
	public Bitmap getCachedImage(int resId) {
		String key = "res:" + resId;
		Bitmap bm = MEMORY.get(key);
		if (bm == null) {
			bm = BitmapFactory.decodeResource(context.getResources(), resId);
			if (bm != null) {
				MEMORY.put(key, bm);
			}
		}
		return bm;
	}

	/** The cached file of url, or null when it was not downloaded. */
	public File getCachedFile(String url) {
		File file = AQUtility.getCacheFile(context, url);
		return file.exists() ? file : null;
	}

	/** GET of url; the body is handed to callback as type (String or byte[]). */
	public <T> AQuery ajax(String url, Class<T> type, AjaxCallback<T> callback) {
		send(new Request.Builder().url(url).build(), url, type, callback);
		return this;
	}

	/** Form POST of params to url. */
	public <T> AQuery ajax(String url, Map<String, ?> params, Class<T> type, AjaxCallback<T> callback) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (e.getValue() != null) {
					form.add(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		send(new Request.Builder().url(url).post(form.build()).build(), url, type, callback);
		return this;
	}

	private <T> void send(final Request request, final String url, final Class<T> type,
			final AjaxCallback<T> callback) {
		final Dialog dialog = progress;
		progress = null;
		if (dialog != null) {
			dialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				AjaxStatus status;
				try (Response response = HttpClient.getClient().newCall(request).execute()) {
					byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
					if (response.isSuccessful()) {
						result = type == byte[].class ? body : new String(body, "UTF-8");
						status = new AjaxStatus(response.code(), "OK", null);
					} else {
						status = new AjaxStatus(response.code(), response.message(), new String(body, "UTF-8"));
					}
				} catch (IOException e) {
					status = new AjaxStatus(AjaxStatus.NETWORK_ERROR, "network error", e.getMessage());
				}
				final Object value = result;
				final AjaxStatus st = status;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						callback.callback(url, type.cast(value), st);
					}
				});
			}
		}).start();
	}

	private void loadImage(final String url, final boolean memCache, final boolean fileCache, final ImageView iv,
			final BitmapAjaxCallback callback) {
		PENDING.put(iv, url);
		if (memCache && MEMORY.get(url) != null) {
			callback.callback(url, iv, MEMORY.get(url), new AjaxStatus(0, "memory", null));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				AjaxStatus status;
				File file = AQUtility.getCacheFile(context, url);
				if (fileCache && file.exists()) {
					bm = BitmapFactory.decodeFile(file.getAbsolutePath());
					status = new AjaxStatus(0, "file", null);
				} else {
					try (Response response = HttpClient.getClient()
							.newCall(new Request.Builder().url(url).build()).execute()) {
						byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
						if (response.isSuccessful()) {
							bm = BitmapFactory.decodeByteArray(body, 0, body.length);
							if (fileCache && bm != null) {
								try (FileOutputStream out = new FileOutputStream(file)) {
									out.write(body);
								} catch (IOException e) {
									file.delete();
								}
							}
						}
						status = new AjaxStatus(response.code(), response.message(), null);
					} catch (IOException | IllegalArgumentException e) {
						status = new AjaxStatus(AjaxStatus.NETWORK_ERROR, "network error", e.getMessage());
					}
				}
				if (memCache && bm != null) {
					MEMORY.put(url, bm);
				}
				final Bitmap result = bm;
				final AjaxStatus st = status;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(PENDING.get(iv))) {
							return;
						}
						callback.callback(url, iv, result, st);
					}
				});
			}
		}).start();
	}
}
