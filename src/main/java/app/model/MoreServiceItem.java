/*
 * Plain holder of one service row's text and icon, with public fields and no logic.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the more-services list; the click listener routes by title.
 */
public class MoreServiceItem {
    public String title;
    public String description;
    public Drawable icon;
}
