/*
 * Checks that a MaterialRadioButton with useMaterialThemeColors set takes its checked tint from
 * the theme's colorControlActivated, while an explicit buttonTint attribute wins. Both buttons are
 * built by the button helper and share one LinearLayout as the activity's content. The activity is
 * driven to visible before either tint list is read.
 */
package app.ui.material;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.tormetra.android.dalteto.admin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {

    /**
     * An enabled, checked state set. With it, getColorForState picks the checked colour; its
     * default 0 matches neither expected colour, so a missing entry fails the test.
     */
    private static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};

    @Test
    public void themeColorsGiveCheckedTintUnlessATintIsGiven() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        MaterialRadioButton themed = button(activity, null);
        MaterialRadioButton tinted = button(activity, "#FF00FF00");
        LinearLayout root = new LinearLayout(activity);
        root.addView(themed);
        root.addView(tinted);
        activity.setContentView(root);
        controller.start().resume().visible();

        assertEquals(activity.getColor(R.color.colorControlActivated),
                themed.getButtonTintList().getColorForState(CHECKED, 0));
        // "#FF00FF00" parses to the ARGB int 0xFF00FF00, opaque green.
        assertEquals(0xFF00FF00, tinted.getButtonTintList().getColorForState(CHECKED, 0));
    }

    private static MaterialRadioButton button(Activity activity, String tint) {
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true");
        if (tint != null) {
            attrs.addAttribute(R.attr.buttonTint, tint);
        }
        return new MaterialRadioButton(activity, attrs.build());
    }
}
