package app.debitcard.control;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks pages next to the centre one to at least 90% and dims them. Pages beyond one page away
 * become invisible.
 */
public final class CarouselPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(final View page, float pos) {
        int w = page.getWidth();
        int h = page.getHeight();
        if (pos < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
        } else if (pos <= 1) {// [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(0.9f, 1 - Math.abs(pos));
            float vertMargin = h * (1 - scaleFactor) / 2;
            float horzMargin = w * (1 - scaleFactor) / 2;
            if (pos < 0) {
                // Example: with w=1000, h=1600 and scale 0.9, the margins are 50 and 80, so the
                // page shifts 10px toward the centre.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the page down (between 0.9 and 1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            page.setAlpha(0.5f + (scaleFactor - 0.9f) / (1 - 0.9f) * 0.5f);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }

}
