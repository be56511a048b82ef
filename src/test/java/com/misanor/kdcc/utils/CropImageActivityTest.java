/*
 * Robolectric tests of the profile photo flow, run with native graphics so bitmaps hold real
 * pixels. picture() writes a 200 by 200 blue JPEG into the app's files directory and returns its
 * file URI. The first test drives CropImageActivity alone, where Done stays disabled until Crop
 * has produced croppedBitmap. The second follows the whole path: the login screen's profile image,
 * the gallery choice and its result, then the cropper and its result back to LoginActivity. It
 * ends with the picture saved at the path SecurePrefs returns.
 */
package com.misanor.kdcc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.registration.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.image.SecurePrefs;
import testsupport.TestDevice;

/** The profile photo: picked, cut to a circle by the cropper (Done only after Crop), and stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** A blue picture in a file of the app, as a camera or the gallery leaves it. */
    private static Uri picture(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(photo);
    }

    @Test
    public void cropCutsThePictureToACircleAndEnablesDone() throws Exception {
        // The cropper reads the picture location from the imageUri string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("imageUri", picture("profile.jpg").toString());

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Idling lets the activity finish loading the source bitmap before the buttons are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crop.findViewById(R.id.buttonDone).isEnabled());

        crop.findViewById(R.id.Button_crop).performClick();

        // Crop turns Done on and Crop off, so a picture is cropped only once.
        assertTrue(crop.findViewById(R.id.buttonDone).isEnabled());
        assertFalse(crop.findViewById(R.id.Button_crop).isEnabled());
        Bitmap circle = crop.croppedBitmap;
        // The circle keeps the source width. The corner pixel at 0,0 lies outside the circle, so
        // its alpha is 0.
        assertEquals(crop.sourceBitmap.getWidth(), circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
    }

    @Test
    public void aGalleryPictureCroppedOnTheLoginScreenBecomesTheProfilePicture() throws Exception {
        // The device is prepared and registered, and an MPIN length is saved, before LoginActivity
        // starts.
        TestDevice.prepare();
        TestDevice.registered();
        SecurePrefs.getInstance().saveMpinLength("4");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ShadowActivity screen = shadowOf(login);

        login.findViewById(R.id.iv_profile).performClick();
        // Tapping the profile image shows a chooser dialog whose item 1 is the gallery.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Choose from Gallery", choices.getAdapter().getItem(1).toString());
        choices.performItemClick(null, 1, 1);
        // The gallery request is taken from the shadow's record and answered with RESULT_OK and
        // the picture's URI as data, as a gallery app returns it.
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture("gallery.jpg")));

        // Handling that result makes LoginActivity start the cropper for a result, and the cropper
        // is built from that exact intent.
        Intent cropping = screen.getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        crop.findViewById(R.id.Button_crop).performClick();
        crop.findViewById(R.id.buttonDone).performClick();
        assertTrue(crop.isFinishing());
        // The cropper's result code and intent are fed back to the login screen; idling lets it
        // save the picture and show the snackbar.
        screen.receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Profile picture updated",
                ((TextView) login.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The file at the path SecurePrefs returns decodes to a bitmap as wide as the cropped one.
        Bitmap saved = BitmapFactory.decodeFile(SecurePrefs.getInstance().getXwe());
        assertEquals(crop.croppedBitmap.getWidth(), saved.getWidth());
    }
}
