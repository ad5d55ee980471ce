// Stand-in for SmartRefreshLayout v1 (the PathsDrawable vector drawable); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws SVG path data, scaled to fit its bounds, filled with the given colours (one per path; the
 * last colour serves the rest).
 */
public class PathsDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<>();
    private int[] colors = {0xff666666};

    public void parserColors(int... colors) {
        this.colors = colors;
        invalidateSelf();
    }

    public void parserPaths(String... data) {
        paths.clear();
        for (String d : data) {
            paths.add(PathParser.createPathFromPathData(d));
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF all = new RectF();
        for (Path p : paths) {
            RectF r = new RectF();
            p.computeBounds(r, true);
            all.union(r);
        }
        Rect b = getBounds();
        if (all.isEmpty() || b.isEmpty()) {
            return;
        }
        Matrix m = new Matrix();
        m.setRectToRect(all, new RectF(b), Matrix.ScaleToFit.CENTER);
        for (int i = 0; i < paths.size(); i++) {
            Path p = new Path(paths.get(i));
            p.transform(m);
            paint.setColor(colors.length == 0 ? 0xff666666 : colors[Math.min(i, colors.length - 1)]);
            canvas.drawPath(p, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return 24;
    }

    @Override
    public int getIntrinsicHeight() {
        return 24;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
