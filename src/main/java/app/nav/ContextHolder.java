/*
 * Holds one Context reference, fixed at construction.
 */
package app.nav;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }


}
