/*
 * Rotates the given crop view by 90 degrees on each click; four clicks return it to its starting
 * orientation.
 */
package com.misanor.kdcc.utils;

import android.view.View;

import com.edmodo.cropper.CropImageView;

public final class RotateClickListener implements View.OnClickListener {

    public final CropImageView cropImageView;

    public RotateClickListener(CropImageView crop) {
        cropImageView = crop;
    }

    @Override
    public void onClick(final View v) {
        cropImageView.rotateImage(90);
    }

}
