package styles;

import com.tormetra.android.dalteto.admin.R;

/** Stand-in for Material's R.styleable: the radio button's attributes (0 button tint, 1 useMaterialThemeColors). */
public final class MaterialStyles {

    public static final int[] materialRadioButton = R.styleable.MaterialRadioButton;

    private MaterialStyles() {
    }
}
