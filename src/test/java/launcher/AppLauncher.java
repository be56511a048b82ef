/*
 * Launch harness run as a single Robolectric test with native graphics. It prepares the device,
 * optionally marks it registered, launches the package's launcher intent through
 * TestDevice.launch, and then reports what the reached activity shows. The text dump walks the
 * decor view tree recursively, and the same view is drawn into a bitmap saved as a PNG.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.TestDevice;

/**
 * The start: `mvn -q test -Dtest=AppLauncher` (README). Starts the bank server stand-in, gives
 * the device's part (signing certificate, a ready SIM, granted permissions), then launches the
 * app as a phone's launcher does and lets it route itself. Prints the screen it reaches with its
 * visible texts and writes target/screenshots/start.png. -Dapp.registered=true starts it on a
 * device that a registration has left registered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestDevice.prepare();
        // Boolean.getBoolean reads a system property, so only the value true turns this on; any
        // other value, or none, leaves the device unregistered.
        if (Boolean.getBoolean("app.registered")) {
            TestDevice.registered();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The wait defaults to 20 seconds, can be changed with -Dapp.seconds, and is converted to
        // milliseconds here.
        Activity screen = TestDevice.launch(launch, Long.getLong("app.seconds", 20) * 1000);
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children, so hidden subtrees
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, each indented and tagged with its
        // simple class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
