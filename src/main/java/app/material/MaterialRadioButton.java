/*
 * Radio button that, when attached, installs a theme-derived button tint if tinting is enabled and
 * no tint is set yet. The four rows of STATE_COLORS pair by index with four colours built by
 * AppHelper.blendAlpha from colorSurface and colorControlActivated or colorOnSurface. The result
 * is cached in buttonTint for later attaches.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.misc.AppHelper;
import app.resources.ThemeAttrs;
import app.resources.Attrs;
import app.resources.Styles;
import app.tint.ButtonTintHelper;
import app.widget.BaseRadioButton;

public final class MaterialRadioButton extends BaseRadioButton
{
  public static final int	DEFAULT_STYLE = Styles.Widget_MaterialComponents_CompoundButton_RadioButton;
  public boolean         tintEnabled;
  public ColorStateList buttonTint;
  /**
   * A negative entry requires that state to be absent; ColorStateList uses the first row that
   * matches, so row order matters.
   */
  public static final int[][] STATE_COLORS = { { 16842910, 16842912 }, { 16842910, -16842912 }, { -16842910, 16842912 }, { -16842910, -16842912 } };

  public MaterialRadioButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A tint already present through ButtonTintHelper is left in place, so one set elsewhere wins.
    if (this.tintEnabled && ButtonTintHelper.getButtonTint(this) == null) {
      tintEnabled = true;
      if (this.buttonTint == null) {
        int colorControlActivated = AppHelper.resolveViewThemeInt(this, ThemeAttrs.colorControlActivated);
        int colorOnSurface = AppHelper.resolveViewThemeInt(this, Attrs.colorOnSurface);
        int colorSurface = AppHelper.resolveViewThemeInt(this, Attrs.colorSurface);
        int[] stateColors = new int[MaterialRadioButton.STATE_COLORS.length];
        stateColors[0]= AppHelper.blendAlpha(colorSurface, 1.0F, colorControlActivated);
        stateColors[1]= AppHelper.blendAlpha(colorSurface, 0.54F, colorOnSurface);
        stateColors[2]= AppHelper.blendAlpha(colorSurface, 0.38F, colorOnSurface);
        stateColors[3]= AppHelper.blendAlpha(colorSurface, 0.38F, colorOnSurface);
        this.buttonTint = new ColorStateList(STATE_COLORS, stateColors);
      }
      ButtonTintHelper.setButtonTint(this, this.buttonTint);
    }
  }
}
