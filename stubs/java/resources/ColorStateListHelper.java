package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/** Stand-in for Material's MaterialResources.getColorStateList: a colour or colour list from styled attributes. */
public final class ColorStateListHelper {

    private ColorStateListHelper() {
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        // Skips Material's AppCompatResources lookup by resource ID.
        return attributes.getColorStateList(index);
    }
}
