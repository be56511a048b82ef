/*
 * Lets the user crop an image to a square and cut it to a circle, then writes the result as JPEG
 * to the URI the caller passed and returns that URI. onCreate loads the source bitmap from the
 * optional galleryUri extra, or else from imageUri itself, and wires the rotate, exit, crop and
 * done buttons to one CropImageView. Crop shows the circular cut and enables Done; Done cuts
 * again, saves and finishes with RESULT_OK. The aspect ratio fields are saved and restored across
 * recreation, and each user interaction calls the session timer restart.
 */
package com.misanor.kdcc.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /** The bundle tag of the image URI. */
    private static final String IMAGE_URI_TAG = "imageUri";

    /** The bundle tag of the aspect ratio X. */
    private static final String ASPECT_RATIO_X_TAG = "ASPECT_RATIO_X";

    /** The bundle tag of the aspect ratio Y. */
    private static final String ASPECT_RATIO_Y_TAG = "ASPECT_RATIO_Y";

    /** The uncropped image. */
    public Bitmap sourceBitmap;

    /** The cropped image. */
    public Bitmap croppedBitmap;

    /** The URI the cropped image is written to. */
    public Uri imageUri;

    /** The URI of the gallery image, if any. */
    public Uri galleryUri;

    /** The saved aspect ratio X. */
    public int aspectRatioX = 10;

    /** The saved aspect ratio Y. */
    public int aspectRatioY = 10;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropview);
        Bundle extras = getIntent().getExtras();
        // The imageUri extra is required, because it is both the fallback source and the
        // destination of the saved crop.
        imageUri = Uri.parse(extras.getString("imageUri"));
        if (extras.getString("galleryUri") != null)
        {
            galleryUri = Uri.parse(extras.getString("galleryUri"));
            try {
                // If loading fails, the screen closes without a result.
                sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), galleryUri);
            } catch (IOException ex) {
                // A gallery image that cannot be read ends the screen before the layout is set up,
                // with no result set.
                finish();
                return;
            }
        }
        else
        {
            // Here a load failure is ignored, leaving sourceBitmap null when the view receives it.
            try {
                sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException ex) {
            }
        }

        final Button buttonDone = (Button) findViewById(R.id.buttonDone);
        final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(sourceBitmap);
        // The fixed 10:10 ratio keeps the crop square.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(0);
        cropImageView.setAspectRatio(10, 10);
        ((Button) findViewById(R.id.Button_rotate)).setOnClickListener(new RotateClickListener(cropImageView));
        ((Button) findViewById(R.id.buttonExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Button buttonCrop = (Button) findViewById(R.id.Button_crop);
        buttonCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop shows the circular result in place, and Done becomes usable only after this
                // runs.
                croppedBitmap = getCroppedCircleImage(cropImageView);
                cropImageView.setImageBitmap(croppedBitmap);
                buttonDone.setEnabled(true);
                buttonCrop.setEnabled(false);
                buttonDone.setBackgroundResource(R.drawable.gradient_button_background);
                buttonDone.setTextColor(getResources().getColor(R.color.colorTextPrimaryDashboard));
                buttonCrop.setBackgroundResource(R.drawable.selected_button_background);
                buttonCrop.setTextColor(getResources().getColor(R.color.colorButtonDrawableColor));
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view may already show the circle from Crop, and this cuts from its current
                // image again before saving.
                croppedBitmap = getCroppedCircleImage(cropImageView);
                cropImageView.setImageBitmap(croppedBitmap);
                final Intent intent = new Intent();
                Bitmap myBitmap = croppedBitmap;
                try {
                    // The stream is closed after the image is written.
                    OutputStream outputStream = getContentResolver().openOutputStream(imageUri);
                    if (outputStream != null) {
                        // JPEG at quality 50 has no alpha channel, so the transparent corners are
                        // not stored as transparency; a failed open or write is ignored and
                        // RESULT_OK is still returned with imageUri.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                        outputStream.close();
                    }
                } catch (IOException e)
                {

                }
                intent.putExtra(IMAGE_URI_TAG, imageUri.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The crop of the view, cut to the circle that fills it; outside the circle is transparent.
     */
    public static Bitmap getCroppedCircleImage(CropImageView cropImageView) {
        Bitmap bitmap = cropImageView.getCroppedImage();
        // Draws an opaque circle, then paints the crop with SRC_IN so only the pixels under the
        // circle remain. Example: a 200x100 crop gives a circle of radius 50 centred at (100, 50),
        // leaving the left and right 50-pixel strips transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Initializes on restore instance state.
     * @param state the most recent saved instance state
     */
    @Override
    public void onRestoreInstanceState(final Bundle state) {
        super.onRestoreInstanceState(state);
        // Restores the ratio saved in onSaveInstanceState under the same tags; a missing key reads
        // as 0.
        this.aspectRatioX = state.getInt(ASPECT_RATIO_X_TAG);
        this.aspectRatioY = state.getInt(ASPECT_RATIO_Y_TAG);
    }

    /**
     * Save instance state.
     * @param state the instance state
     */
    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt(ASPECT_RATIO_X_TAG, this.aspectRatioX);
        state.putInt(ASPECT_RATIO_Y_TAG, this.aspectRatioY);
    }

    @Override
    public void onUserInteraction() {
        // Called for each key, touch or trackball event the activity receives, so any use of this
        // screen restarts the session timer.
        SessionTimeOutService.restartTimer();
    }
}
