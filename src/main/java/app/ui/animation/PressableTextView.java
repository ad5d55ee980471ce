/*
 * Draws a text view at half opacity while it is pressed and at full opacity otherwise.
 */
package app.ui.animation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class PressableTextView extends AppCompatTextView {

    public PressableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchSetPressed(boolean pressed) {
        boolean pressed_ = pressed;
        if (pressed_) {
            this.setAlpha(0.5f);
        } else {
            this.setAlpha(1.0f);
        }
    }

}
