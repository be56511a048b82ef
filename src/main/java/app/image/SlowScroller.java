/*
 * Scroller that scales every startScroll duration by scrollFactor and truncates the result to int.
 * A factor of 2.0 turns a 250 ms scroll into 500 ms, while the default 1.0 changes nothing.
 */
package app.image;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class SlowScroller extends Scroller {
    public double scrollFactor = 1.0;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }

}
