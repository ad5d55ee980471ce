/*
 * Wraps PopupWindow so that showing and dismissing notify added listeners and, while shown, dim
 * the Activity found by unwrapping the context. The constructor takes the base dismiss callback
 * once: it restores alpha 1, then notifies the dismiss listeners. The show overrides return early
 * when already shown; otherwise they dim and notify the show listeners. ActivityWatcher, added as
 * both kinds of listener, registers for its activity's lifecycle while the popup is up and
 * dismisses the popup when that activity is destroyed.
 */
package widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window with show and dismiss listeners; while shown it dims the activity behind it by
 * backgroundDimAmount.
 */
public class CustomPopupWindow extends PopupWindow {

    /** Told after the popup is shown. */
    public interface OnShowListener {
        void onShow(CustomPopupWindow popupWindow);
    }

    /** Told after the popup is dismissed. */
    public interface OnDismissListener {
        void onDismiss(CustomPopupWindow popupWindow);
    }

    /**
     * Used only to find the Activity whose window is dimmed; a context that wraps no Activity
     * makes every alpha change a no-op.
     */
    private final Context context;
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private float backgroundDimAmount;

    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        // The callback restores full opacity before notifying, so dismiss listeners already see
        // the activity undimmed.
        super.setOnDismissListener(() -> {
            setActivityAlpha(1.0F);
            // Iterates a copy, so a listener that adds another listener during the callback does
            // not break the loop with a ConcurrentModificationException.
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    /** 0 leaves the activity as it is; 1 darkens it fully while the popup shows. */
    public void setBackgroundDimAmount(float dimAmount) {
        backgroundDimAmount = dimAmount;
        // Stored for the next show, and applied at once when already visible; for example, 0.4
        // sets the activity alpha to 0.6.
        if (isShowing()) {
            setActivityAlpha(1.0F - dimAmount);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A second show call while visible returns before the base call, so no duplicate show
        // notifications fire.
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        onShown();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isShowing()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        onShown();
    }

    private void onShown() {
        // Only a positive amount touches the window, so the default 0 leaves the alpha as it is.
        if (backgroundDimAmount > 0) {
            setActivityAlpha(1.0F - backgroundDimAmount);
        }
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    private void setActivityAlpha(float alpha) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Writes back only on a change, so a dismiss at alpha 1.0 on an undimmed activity does not
        // reapply the window attributes.
        if (params.alpha != alpha) {
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Follows getBaseContext through the ContextWrapper chain until an Activity turns up; reaching
     * a context that is not a wrapper gives null.
     */
    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Dismisses the popup when its activity is destroyed, so the window never outlives it.
     */
    public static final class ActivityWatcher implements OnShowListener, OnDismissListener,
            Application.ActivityLifecycleCallbacks {
        /**
         * Must be set before the popup shows; while it is null the watcher registers nothing and
         * so never dismisses.
         */
        public Activity activity;
        private CustomPopupWindow popupWindow;

        @Override
        public void onShow(CustomPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
            if (activity != null) {
                activity.registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onDismiss(CustomPopupWindow popupWindow) {
            // Cleared first, so a destroy that arrives after dismissal has nothing to dismiss.
            this.popupWindow = null;
            if (activity != null) {
                activity.unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity && popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }

    /**
     * Holds a popup's settings until the window is made; once it exists (isCreated) each setter
     * also applies to it.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        public final Context context;
        public final Activity activity;
        public CustomPopupWindow popupWindow;
        public View contentView;
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.START | Gravity.TOP;
        public int animStyle = -1;
        public float backgroundDimAmount;
        public boolean outsideTouchable;
        public final List<OnShowListener> showListeners = new ArrayList<>();
        public final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
            // Null when the context wraps no Activity.
            this.activity = findActivity(context);
        }

        public boolean isCreated() {
            return popupWindow != null;
        }

        public B setWidth(int width) {
            this.width = width;
            if (isCreated()) {
                popupWindow.setWidth(width);
            }
            // The unchecked cast lets subclass setters chain with their own type, provided B is
            // that subclass.
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            if (isCreated()) {
                popupWindow.setHeight(height);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }
    }
}
