/*
 * Builds a CustomPopupWindow around the permission description layout and exposes its message
 * TextView. Each setting is stored in a builder field and, once the window has been created, also
 * applied to it directly, so the builder works both before and after creation. Size and gravity
 * are first taken from the inflated layout params. Width is then forced to match parent and height
 * to wrap content, with dialog animation, a 0.1 background dim and outside touches enabled.
 */
package pay.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import widget.CustomPopupWindow;

public final class PasswordPopupBuilder extends CustomPopupWindow.Builder<PasswordPopupBuilder> {

    public final TextView messageView;

    public PasswordPopupBuilder(Context context) {
        super(context);

        final PasswordPopupBuilder passwordPopupBuilder = this;

        // Inflating against a throwaway FrameLayout without attaching gives the view FrameLayout
        // layout params built from its XML, which the size and gravity steps below read.
        View view = LayoutInflater.from(passwordPopupBuilder.context)
                .inflate(LayoutRes.permission_description_popup, new FrameLayout(passwordPopupBuilder.context), false);
        // A null view stops construction here, since every later step needs the content view.
        if (view == null) {
            throw new IllegalArgumentException("are you ok?");
        }
        passwordPopupBuilder.contentView = view;
        if (isCreated()) {
            passwordPopupBuilder.popupWindow.setContentView(view);
        } else {
            // Take size and gravity from the inflated layout params while they are still defaults
            ViewGroup.LayoutParams layoutParams = passwordPopupBuilder.contentView.getLayoutParams();
            // -2 is WRAP_CONTENT, so the layout's size is adopted only while both dimensions are
            // still wrap content.
            if (null != layoutParams && passwordPopupBuilder.width == -2 && passwordPopupBuilder.height == -2) {
                passwordPopupBuilder.setWidth(layoutParams.width);
                passwordPopupBuilder.setHeight(layoutParams.height);
            }

            // Gravity.TOP | Gravity.START is the untouched default, so a gravity set
            // earlier is never overridden by the layout.
            if (passwordPopupBuilder.gravity == (Gravity.TOP | Gravity.START)) {
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    int gravity = ((FrameLayout.LayoutParams)layoutParams).gravity;
                    // -1 means no gravity was set on FrameLayout params.
                    if (gravity != -1) {
                        passwordPopupBuilder.setGravity(gravity);
                    }
                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                    int gravity = ((LinearLayout.LayoutParams)layoutParams).gravity;
                    if (gravity != 0) {
                        passwordPopupBuilder.setGravity(gravity);
                    }
                }

                // If no gravity was found, the popup falls back to Gravity.CENTER.
                if (passwordPopupBuilder.gravity == 0) {
                    passwordPopupBuilder.setGravity(Gravity.CENTER);
                }
            }
        }

        // Width -1 (match parent) and a wrap-content height replace any size adopted from the
        // layout above.
        passwordPopupBuilder.setWidth(-1);
        passwordPopupBuilder.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        passwordPopupBuilder.animStyle = android.R.style.Animation_Dialog;
        if (isCreated()) {
            passwordPopupBuilder.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }

        passwordPopupBuilder.backgroundDimAmount = 0.1F;
        if (isCreated()) {
            passwordPopupBuilder.popupWindow.setBackgroundDimAmount(0.1F);
        }

        // Touchable has no builder field, so it reaches only a window that has already been
        // created.
        if (isCreated()) {
            passwordPopupBuilder.popupWindow.setTouchable(true);
        }

        passwordPopupBuilder.outsideTouchable = true;
        if (isCreated()) {
            passwordPopupBuilder.popupWindow.setOutsideTouchable(true);
        }

        final int tv_permission_description_message = ResourceIds.tv_permission_description_message;
        View d = passwordPopupBuilder.contentView;
        if (d == null) {
            throw new IllegalStateException("are you ok?");
        }
        // Null if the layout has no view with this id.
        messageView = (TextView)d.findViewById(tv_permission_description_message);
    }
}
