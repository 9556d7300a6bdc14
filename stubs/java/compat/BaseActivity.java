package compat;

import android.app.Activity;

/** Stand-in for AppCompat's AppCompatActivity, the base of both activities: a plain framework Activity. */
public class BaseActivity extends Activity {
}
