package overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.tormetra.android.dalteto.admin.R;

/** Stand-in for Material's MaterialThemeOverlay: applies the style's materialThemeOverlay, if it names one. */
public final class MaterialThemeOverlay {

    private MaterialThemeOverlay() {
    }

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, new int[] {R.attr.materialThemeOverlay}, defStyleAttr, defStyleRes);
        int overlay = a.getResourceId(0, 0);
        a.recycle();
        // Unlike Material, this neither skips an already overlaid context nor re-applies
        // android:theme.
        return overlay == 0 ? context : new ContextThemeWrapper(context, overlay);
    }
}
