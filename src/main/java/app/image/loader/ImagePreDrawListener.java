/*
 * Holds back a Picasso load until the target ImageView has been measured, then resizes the request
 * to the view's width and height and loads it. The view is held only through a weak reference, so
 * this listener does not keep it alive.
 */
package app.image.loader;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public final class ImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final RequestCreator requestCreator;
    public final WeakReference<ImageView> imageRef;
    public Callback callback;

    public ImagePreDrawListener(RequestCreator creator, ImageView target, Callback callback) {
        requestCreator = creator;
        imageRef = new WeakReference<>(target);
        this.callback = callback;
        // Registered in the constructor, so creating the object is enough to start waiting for the
        // first pre-draw pass.
        target.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView target = imageRef.get();
        if (target == null) {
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
            vto.removeOnPreDrawListener(ImagePreDrawListener.this);
            // The creator is not deferred (no fit()), so it can be resized to the measured size.
            requestCreator.resize(width, height);
                requestCreator.into(target, callback);

        }
        // Each path returns true, so the pending frame is drawn whether or not the load started.
        return true;
    }
}
