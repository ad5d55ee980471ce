/*
 * Supplies a button look for the ButtonDrawable base: a new filled, rounded GradientDrawable on
 * each call, plus height, text size and padding given in sp and turned into pixels by
 * AppHelper.spToPx.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import app.misc.AppHelper;
import app.resources.DimenIds;
import db.ButtonDrawable;

public final class ButtonStyle extends ButtonDrawable {
    @Override
    public final GradientDrawable createBackground(Context ctx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x88000000);
        // getDimension yields pixels as a float, and the cast drops the fraction before the value
        // is used as the radius.
        drawable.setCornerRadius((int) ctx.getResources().getDimension(DimenIds.button_circle_size));
        return drawable;
    }

    @Override
    public final int getHeight(Context ctx) {
        return (int) AppHelper.spToPx(ctx, 24);
    }

    @Override
    public final float getTextSize(Context ctx) {
        return AppHelper.spToPx(ctx, 14);
    }

    @Override
    public final int getPadding(Context ctx) {
        return (int) AppHelper.spToPx(ctx, 16);
    }
}
