/*
 * Opens a product URL with an ACTION_VIEW intent through the adapter's context. If no installed
 * app can handle the URI, startActivity throws ActivityNotFoundException, which is caught here and
 * shown to the user as an "Invalid Url" toast.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misanor.kdcc.utils.AppUtils;

/**
 * Holds the adapter only to reach its context when clicked.
 */
public final class UrlClickListener implements View.OnClickListener {

    public final ProductsAdapter adapter;
    public final String url;

    public UrlClickListener(ProductsAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            adapter.context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            e.getMessage();
            AppUtils.showToast(adapter.context, "Invalid Url");
        }
    }
}
