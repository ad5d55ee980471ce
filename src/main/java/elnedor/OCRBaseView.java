package elnedor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the OCR page parts (stage guide, info form, bottom button, liveness guide).
 */
public abstract class OCRBaseView extends BaseLayoutView {
    public OCRBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
