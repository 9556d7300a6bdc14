package util;

import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for renamed library helpers: Material colour helpers (a theme colour attribute resolved
 * for a view, and one colour layered over another).
 */
public final class MaterialColors {

    private MaterialColors() {
    }

    /** Resolves a colour attribute of the view's theme; throws when the theme lacks it. */
    public static int getColor(View view, int colorAttributeResId) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(colorAttributeResId, value, true)) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName()
                    + " requires a value for the attribute " + view.getResources().getResourceName(colorAttributeResId));
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /** The overlay colour, its alpha scaled by the given fraction, composited over the background. */
    public static int layer(int backgroundColor, int overlayColor, float overlayAlpha) {
        int alpha = Math.round(((overlayColor >>> 24) & 0xff) * overlayAlpha);
        // Material's layer keeps a translucent background's alpha in the result; here the
        // background is taken as opaque and the result is always opaque.
        int background = backgroundColor | 0xff000000;
        int red = blend((background >> 16) & 0xff, (overlayColor >> 16) & 0xff, alpha);
        int green = blend((background >> 8) & 0xff, (overlayColor >> 8) & 0xff, alpha);
        int blue = blend(background & 0xff, overlayColor & 0xff, alpha);
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }

    private static int blend(int background, int overlay, int alpha) {
        return (overlay * alpha + background * (255 - alpha)) / 255;
    }
}
