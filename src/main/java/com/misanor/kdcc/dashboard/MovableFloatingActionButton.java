/*
 * Lets the user drag a floating action button around its parent while a short tap still counts as
 * a click. The constructor makes the button its own touch listener. The down event stores the raw
 * touch point and the view-minus-finger offset in the public fields. Move events place the view at
 * finger plus offset, kept inside the parent minus margins. The up event compares release with
 * press to tell a tap from a drag.
 */
package com.misanor.kdcc.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    public float offsetX;
    public float offsetY;
    public float downX; // Track the initial touch position
    public float downY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Store initial touch position
                downX = event.getRawX();
                downY = event.getRawY();
                offsetX = view.getX() - downX;
                offsetY = view.getY() - downY;
                // Returning true claims the gesture, so the following move and up events reach
                // this listener.
                return true;

            case MotionEvent.ACTION_MOVE:
                final int viewWidth = view.getWidth();
                final int viewHeight = view.getHeight();
                final View viewParent = (View) view.getParent();
                final int parentWidth = viewParent.getWidth();
                final int parentHeight = viewParent.getHeight();

                float newX = event.getRawX() + offsetX;
                newX = Math.max(params.leftMargin, newX);
                // Max runs before min, so if the parent is narrower than the view plus its
                // margins, the right-hand bound wins. E.g. parent 1080, view 168 and right margin
                // 32 cap x at 880.
                newX = Math.min(parentWidth - viewWidth - params.rightMargin, newX);

                float newY = event.getRawY() + offsetY;
                newY = Math.max(params.topMargin, newY);
                newY = Math.min(parentHeight - viewHeight - params.bottomMargin, newY);

                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();

                return true;

            case MotionEvent.ACTION_UP:
                // Calculate the distance moved during the touch event
                final float upX = event.getRawX();
                final float upY = event.getRawY();
                // Threshold example: a release 6 px right and 4 px up of the press counts as a
                // click. A move of 12 px on either axis is a drag, consumed without clicking.
                final float dx = upX - downX;
                final float dy = upY - downY;

                // Check if the distance moved is below a certain threshold
                if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                    // The view has been clicked, so perform the click action
                    return performClick();
                }
                return true;
        }

        return super.onTouchEvent(event);
    }
}
