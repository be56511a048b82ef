/*
 * Picasso listener that ignores image load failures, so a failed load triggers no further work.
 */
package app.image;

import android.net.Uri;

import com.squareup.picasso.Picasso;

public final class NoopPicassoListener implements Picasso.Listener {
    @Override
    public final void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {}
}
