/*
 * Gives the toast look for the ToastStyle base. Paddings and margin are in dp, while text size,
 * line spacing and corner size are in sp. The background is a flat primary app color with zero
 * elevation, and there is no icon or divider, since both return null. Text views are made fresh on
 * each call: pressable ones for primary and secondary text, and a plain AppCompatTextView for the
 * action.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.misc.AppHelper;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.ui.animation.PressableTextView;
import androidx.core.content.ContextCompat;
import style.ToastStyle;

public final class DefaultToastStyle extends ToastStyle {

    @Override
    public final Drawable getIcon() {
        return null;
    }

    @Override
    public final int getHorizontalPadding(Context ctx) {
        return (int) AppHelper.dpToPx(ctx, 2);
    }

    @Override
    public final int getVerticalPadding(Context ctx) {
        return (int) AppHelper.dpToPx(ctx, 2);
    }

    @Override
    public final Drawable getArrowDrawable(Context ctx) {
        // Picks the right-pointing arrow when the configuration's layout direction is
        // right-to-left, and the left-pointing one otherwise.
        return ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ?
                ContextCompat.getDrawable(ctx, DrawableIds.arrows_right_ic) :
                ContextCompat.getDrawable(ctx, DrawableIds.arrows_left_ic);
    }

    @Override
    public final float getTextSize(Context ctx) {
        return AppHelper.spToPx(ctx, 15);
    }

    @Override
    public final int getTitlePadding(Context ctx) {
        return (int) AppHelper.dpToPx(ctx, 14);
    }

    @Override
    public final int getMessagePadding(Context ctx) {
        return (int) AppHelper.dpToPx(ctx, 10);
    }

    @Override
    public final int getActionPadding(Context ctx) {
        return (int) AppHelper.dpToPx(ctx, 10);
    }

    @Override
    public final float getLineSpacing(Context ctx) {
        // Line spacing and corner size both come from 13 sp, unlike the paddings, which are in dp.
        return AppHelper.spToPx(ctx, 13);
    }


    @Override
    public final float getCornerSize(Context ctx) {
        return AppHelper.spToPx(ctx, 13);
    }

    @Override
    public final ColorDrawable getBackground(Context ctx) {
        // A new ColorDrawable on each call, with the color read from the resource at call time.
        return new ColorDrawable(ContextCompat.getColor(ctx, ColorIds.common_primary_color));
    }

    @Override
    public final Drawable getDivider() {
        return null;
    }

    @Override
    public final int getMarginStart(Context ctx) {
        return (int) AppHelper.dpToPx(ctx, 2);
    }

    @Override
    public final int getElevation(Context ctx) {
        return 0;
    }

    @Override
    public final TextView createPrimaryText(final Context ctx) {
        // The null attribute set means no XML attributes are applied to the new view.
        return new PressableTextView(ctx, null);
    }

    @Override
    public final TextView createSecondaryText(final Context ctx) {
        return new PressableTextView(ctx, null);
    }

    @Override
    public final TextView createActionText(final Context ctx) {
        return new AppCompatTextView(ctx, null);
    }
}
