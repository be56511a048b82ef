package com.misanor.kdcc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The profile photo: Crop cuts the picture to a circle and only then enables Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropCutsThePictureToACircleAndEnablesDone() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profile.jpg");
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("imageUri", Uri.fromFile(photo).toString());

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crop.findViewById(R.id.buttonDone).isEnabled());

        crop.findViewById(R.id.Button_crop).performClick();

        assertTrue(crop.findViewById(R.id.buttonDone).isEnabled());
        assertFalse(crop.findViewById(R.id.Button_crop).isEnabled());
        Bitmap circle = crop.croppedBitmap;
        assertEquals(crop.sourceBitmap.getWidth(), circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
    }
}
