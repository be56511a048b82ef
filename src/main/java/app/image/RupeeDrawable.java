/*
 * Drawable that paints the rupee sign as gray, anti-aliased text of size 40, left-aligned at x 0
 * with its baseline at y 15.
 */
package app.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class RupeeDrawable extends Drawable {
    public final Paint paint;
    public final String rupeeSymbol = "\u20B9";

    public RupeeDrawable() {
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setTextSize(40.0F);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Bounds are ignored, so the glyph stays at the canvas origin whatever size the drawable
        // is given.
        canvas.drawText(rupeeSymbol, 0, 15, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        // Translucent, because the glyph leaves most of the area unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
