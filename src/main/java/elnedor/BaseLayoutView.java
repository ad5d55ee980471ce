package elnedor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view of the OCR pages that inflates its own layout (getLayoutID) into itself when built.
 */
public abstract class BaseLayoutView extends FrameLayout {
    public View rootView;

    public BaseLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(getLayoutID(), this, true);
    }

    public abstract int getLayoutID();
}
