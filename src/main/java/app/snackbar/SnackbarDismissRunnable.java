/*
 * Runnable that, when run, calls e() on the a field of the host given to its constructor.
 */
package app.snackbar;

import com.google.android.material.snackbar.c_2;

public final class SnackbarDismissRunnable implements Runnable {

    public final c_2 host;

    public SnackbarDismissRunnable(final c_2 host) {
        this.host = host;
    }

    @Override public void run() {
        host.a
                .e();
    }
}
