/*
 * Draws the span text twice: first as an outline using the OutlineSpan's own paint, then, if
 * fillColor is non-zero, as a fill using the caller's paint. The x position is recomputed from the
 * TextView's gravity and width. getSize measures the width and copies font metrics for layout.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.utils.ImageResultHandler;

public abstract class StrokedTextSpan extends AlignedSpan {

	public StrokedTextSpan(ImageResultHandler view) {
		super(view);
	}
	// text

	public float textWidth;

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end,
	                       float x, int top, int y, int bottom, Paint paint) {
		int alpha = paint.getAlpha();
		// Alpha is forced to full for both passes and restored at the end.
		if (alpha != 255) paint.setAlpha(255);
		final float textWidth = paint.measureText(text, start, end);
		final TextView view = (TextView) this.view.source;
		// Width available for text inside the TextView's horizontal padding.
		final float vw = canvas.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int gravity = view.getGravity();
		boolean alignLayoutDirection = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		// LEFT and START keep the given x. RIGHT uses vw - textWidth unclamped, while END and
		// center clamp at 0. Example: vw 300 and width 100 center at x 100.
		if (hasFlag(gravity, Gravity.LEFT) && !hasFlag(gravity, Gravity.RELATIVE_LAYOUT_DIRECTION)) {
			// left
		}
		// rights
		else if (hasFlag(gravity, Gravity.RIGHT) && !hasFlag(gravity, Gravity.RELATIVE_LAYOUT_DIRECTION))
			x = vw - textWidth;
		else if ((alignLayoutDirection && hasFlag(gravity, Gravity.END)) || (!alignLayoutDirection && hasFlag(gravity, Gravity.START))) {
			// left
		} else if ((alignLayoutDirection && hasFlag(gravity, Gravity.START)) || (!alignLayoutDirection && hasFlag(gravity, Gravity.END)))
			x = Math.max(vw - textWidth, 0);
		else if (hasFlag(gravity, Gravity.CENTER) || hasFlag(gravity, Gravity.CENTER_HORIZONTAL))
			x = Math.max((vw - textWidth) / 2f, 0);
		// This cast requires the runtime class to be OutlineSpan.
		OutlineSpan span = (OutlineSpan) this;
		Paint tp = span.paint;
		// paint
		tp.set(paint);
		// After the caller's settings are copied, the shader is cleared so the outline uses the
		// flat strokeColor.
		tp.setShader(null);
		tp.setAntiAlias(true);
		tp.setDither(true);
		tp.setTextSize(paint.getTextSize());
		// stroke
		tp.setStrokeWidth(span.strokeWidth);
		tp.setStyle(Paint.Style.STROKE);
		tp.setColor(span.strokeColor);
		canvas.drawText(text, start, end, x, y, tp);
		// fill
		int fillColor = span.fillColor;
		if (fillColor != 0) {
			// Only alpha is restored afterwards, so the caller's paint keeps fillColor.
			paint.setColor(fillColor);
			canvas.drawText(text, start, end, x, y, paint);
		}
		paint.setAlpha(alpha);
	}

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end,
	                         Paint.FontMetricsInt fm) {
		// Stores the width in the field, although draw measures again on its own.
		this.textWidth = paint.measureText(text, start, end);
		Paint.FontMetricsInt fm2 = paint.getFontMetricsInt();
		// fm is filled only when the caller supplies one.
		if (fm != null) {
			fm.top = fm2.top;
			fm.ascent = fm2.ascent;
			fm.descent = fm2.descent;
			fm.bottom = fm2.bottom;
		}
		// Truncates toward zero, so 99.7 becomes 99.
		return (int) this.textWidth;
	}
}
