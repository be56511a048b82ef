/*
 * Page transformer that hides pages more than one page from center. Pages within range shrink
 * toward 90% as they move off center, are shifted back toward the middle, and fade toward half
 * opacity.
 */
package app.dashboard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FadeScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (position < -1.0f) {
            view.setAlpha(0.0f);
        } else if (position <= 1.0f) {
            float max = Math.max(0.9f, 1.0f - Math.abs(position));
            float shrink = 1.0f - max;
            float verticalMargin = (((float) height) * shrink) / 2.0f;
            float horizontalMargin = (((float) width) * shrink) / 2.0f;
            if (position < 0.0f) {
                view.setTranslationX(horizontalMargin - (verticalMargin / 2.0f));
            } else {
                view.setTranslationX((-horizontalMargin) + (verticalMargin / 2.0f));
            }
            view.setScaleX(max);
            view.setScaleY(max);
            // Maps scale 0.9 to 1.0 onto alpha 0.5 to 1.0. At position 0.05 the scale is 0.95 and
            // alpha is 0.75; from a distance of 0.1 on, both settle at 0.9 and 0.5.
            view.setAlpha(((max - 0.9f) / 0.100000024f * 0.5f) + 0.5f);
        } else {
            view.setAlpha(0.0f);
        }
    }
}
