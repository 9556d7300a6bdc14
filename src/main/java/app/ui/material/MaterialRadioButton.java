/*
 * A radio button that wraps its context in a Material theme overlay and reads two style
 * attributes: an explicit button tint and a flag for Material theme colours. When the flag is set
 * and no tint was given, the view builds a colour state list from the theme on attach. That list
 * is cached in materialTintList and reused afterwards.
 */
package app.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.tormetra.android.dalteto.admin.R;

import overlay.MaterialThemeOverlay;

import resources.ColorStateListHelper;

import styles.MaterialStyles;

import theme.ThemeEnforcement;

import util.MaterialColors;

public class MaterialRadioButton extends AppCompatRadioButton {

  // Order matches the colours built in getMaterialThemeColorsTintList()
  public static final int[][] stateColors = {
    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };

  /**
   * Filled on the first getMaterialThemeColorsTintList call and reused after that, so later
   * changes to the theme colours are not picked up.
   */
  public ColorStateList materialTintList;

  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        MaterialThemeOverlay.wrap(
            context,
            attrs,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs,
        R.attr.radioButtonStyle);

    // getContext() returns the overlay-wrapped context, so the attributes below resolve against
    // the Material theme and not the caller's context.
    context = getContext();

    final TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            MaterialStyles.materialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

    // Index 0 of the styleable array holds an explicit tint, which is applied only when present.
    if (a.hasValue(0)) {
      setButtonTintList(ColorStateListHelper.getColorStateList(context, a, 0));
    }

    useMaterialThemeColors = a.getBoolean(1, false);

    // The TypedArray has to be recycled once values have been read from it.
    a.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Runs at attach time so that theme colours resolve against the view; an explicit tint from
    // XML takes precedence.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;

    // Passing false clears the tint to null, which also removes a tint set from XML.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList != null) {
      return materialTintList;
    }

    int colorControlActivated =
        MaterialColors.getColor(this, R.attr.colorControlActivated);
    int colorOnSurface =
        MaterialColors.getColor(this, R.attr.colorOnSurface);
    int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

    int[] colors = new int[stateColors.length];

    // Each state colour is layered over the surface colour: the activated colour at full opacity
    // for enabled and checked, on-surface at 54% for enabled and unchecked, and on-surface at 38%
    // for both disabled states.
    colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
    colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
    colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
    colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

    materialTintList = new ColorStateList(stateColors, colors);
    return materialTintList;
  }
}
