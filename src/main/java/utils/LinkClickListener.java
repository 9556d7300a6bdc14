/*
 * Click handler that starts a VIEW intent for the stored URL from the given context. If no app can
 * handle the intent, startActivity throws ActivityNotFoundException.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Oeffnet die URL beim Klick im Browser.
 */
public class LinkClickListener implements View.OnClickListener {
    public final Context context;
    public final String url;

    public LinkClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
