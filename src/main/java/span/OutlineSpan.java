package span;

import android.graphics.Paint;

import com.cn.tc.client.eetopin.utils.ImageResultHandler;

/**
 * Span that draws text with a stroked outline and an optional fill color.
 */
@SuppressWarnings("unused")
public final class OutlineSpan extends StrokedTextSpan {

	public OutlineSpan(ImageResultHandler view) {
		super(view);
	}

	/**
	 * Scratch paint reused by every draw and reset from the layout paint each time.
	 */
	public final Paint paint = new Paint();

	// stroked

	public int strokeColor, strokeWidth;

	// fill color; 0 skips the fill pass

	public int fillColor;
}
