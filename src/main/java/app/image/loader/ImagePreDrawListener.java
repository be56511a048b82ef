package app.image.loader;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.m_2;

import java.lang.ref.WeakReference;

/**
 * Waits until the target view has a real size, then starts the image request once at exactly that
 * size.
 */
public final class ImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final m_2 requestCreator;
    public final WeakReference<ImageView> imageRef;
    public ImageLoadCallback callback;

    public ImagePreDrawListener(m_2 creator, ImageView target, ImageLoadCallback callback) {
        requestCreator = creator;
        // Held weakly so a pending listener does not keep a discarded view alive.
        imageRef = new WeakReference<>(target);
        this.callback = callback;
        target.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView target = imageRef.get();
        if (target == null) {
            // Returning true lets the current draw go ahead even when the view is gone or the
            // observer is dead.
            return true;
        }

        ViewTreeObserver vto = target.getViewTreeObserver();
        if (!vto.isAlive()) {
            return true;
        }

        int width = target.getWidth();
        int height = target.getHeight();

        // Load only once the view has been measured
        if (width > 0 && height > 0) {
            // Removed before the load starts so the request fires only once per listener.
            vto.removeOnPreDrawListener(ImagePreDrawListener.this);
            requestCreator.c = false;
            requestCreator.b.a(width, height);
                requestCreator.b(target, callback);

        }
        return true;
    }
}
