/*
 * Click handler bound to one dialog; a click on the view it is set on dismisses that dialog.
 */
package utils;

import android.app.Dialog;
import android.view.View;

/**
 * Schliesst den Dialog beim Klick.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
