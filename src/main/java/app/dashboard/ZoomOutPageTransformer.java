/*
 * Page transformer that keeps pages within one page of center fully opaque while they shrink
 * toward 60% as they slide away. Pages farther out are hidden and preset to 60% scale, so they
 * start at that size when they come back into range.
 */
package app.dashboard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (position < -1.0f) {
            view.setAlpha(0.0f);
            view.setScaleX(0.6f);
            view.setScaleY(0.6f);
        } else if (position <= 1.0f) {
            // Scale is one minus the distance from center, with a floor of 0.6. At position -0.25
            // it is 0.75, so the shrink factor is 0.25.
            float max = Math.max(0.6f, 1.0f - Math.abs(position));
            float shrink = 1.0f - max;
            float verticalMargin = (((float) height) * shrink) / 2.0f;
            float horizontalMargin = (((float) width) * shrink) / 2.0f;
            if (position < 0.0f) {
                // A page left of center moves right by half the width it lost minus a quarter of
                // the height it lost, pulling it toward the middle. Pages to the right move the
                // mirror way.
                view.setTranslationX(horizontalMargin - (verticalMargin / 2.0f));
            } else {
                view.setTranslationX((-horizontalMargin) + (verticalMargin / 2.0f));
            }
            view.setScaleX(max);
            view.setScaleY(max);
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.0f);
            view.setScaleX(0.6f);
            view.setScaleY(0.6f);
        }
    }
}
