/*
 * Extends RootBeer so all of its checks stay available, and adds hasAnyPath, which returns true at
 * the first path that exists; an empty list gives false.
 */
package rootcheck;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.util.ArrayList;

/**
 * RootBeer (its binary search is checkForBinary) plus a test for files a rooted device has.
 */
public final class RootChecker extends RootBeer {

    public RootChecker(Context context) {
        super(context);
    }

    /** True when any of the files or folders exists. */
    public boolean hasAnyPath(ArrayList<String> paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
