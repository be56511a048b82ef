/*
 * Wraps a drawable, null at construction, and holds a shadow offset and radius; setOffset stores a
 * new offset only when either coordinate differs from the current one.
 */
package app.graphics;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public final class ShadowLayer extends DrawableWrapper {

    public static final int STATE_DEFAULT = 0;



    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public float offsetX;
    public float offsetY;

    public float radius;

    public final void setOffset(float offsetX, float offsetY) {
        if (offsetX == this.offsetX && offsetY == this.offsetY) {
            return;
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    protected ShadowLayer() {
        super(null);
    }
}
