package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** Stand-in for AppCompat's AppCompatRadioButton: the framework RadioButton with a default style attribute. */
public class AppCompatRadioButton extends RadioButton {

    /**
     * Only this constructor exists here; AppCompat's class also has one- and two-argument
     * constructors.
     */
    public AppCompatRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
