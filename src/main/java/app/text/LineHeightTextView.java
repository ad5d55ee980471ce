/*
 * A TextView that, whenever a text appearance is applied, also applies that appearance's line
 * height if the theme allows it.
 */
package app.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.Attrs;
import app.resources.Styleable;

import androidx.core.widget.TextViewCompat;

// 支持自定义行高的TextView
public final class LineHeightTextView extends AppCompatTextView {

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The flag defaults to true when the theme does not define it, so line heights apply
        // unless a theme turns them off.
        if (com.google.android.material.resources.MaterialAttributes.resolveBoolean(
                context,
                Attrs.textAppearanceLineHeightEnabled,
                true)) {
            TypedArray typedArray  = context.getTheme().obtainStyledAttributes(resId, Styleable.MaterialTextAppearance);
            // The platform lineHeight attribute is tried before the library one; -1 means neither
            // gave a size, and then the current line height is kept.
            int lineHeight = resolveDimensionPixelSize(
                    getContext(),
                    typedArray,
                    Styleable.MaterialTextAppearance_android_lineHeight,
                    Styleable.MaterialTextAppearance_lineHeight);
            typedArray.recycle();
            if (lineHeight >= 0) {
                TextViewCompat.setLineHeight(this, lineHeight);
            }
        }

    }

    /**
     * Tries each attribute in order and stops at the first non-negative size; a value that
     * references a theme attribute is resolved through the current theme. Example: with attrs {a,
     * b}, if a is unset it yields -1 and b is read; if both fail the result is -1.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray attributes, int... attrs) {
        int result = -1;
        for (int i = 0; i < attrs.length && result < 0; i++) {
            int attr = attrs[i];
            TypedValue tv = new TypedValue();
            if (attributes.getValue(attr, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
                result = ta.getDimensionPixelSize(0, -1);
                ta.recycle();
            } else {
                result = attributes.getDimensionPixelSize(attr, -1);
            }
        }
        return result;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
