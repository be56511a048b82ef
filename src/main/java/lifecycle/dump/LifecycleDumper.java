package lifecycle.dump;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.PrintWriter;

/**
 * Dumps the lifecycle state of an owner that is both a LifecycleOwner and a ViewModelStoreOwner.
 */
public abstract class LifecycleDumper {

    /**
     * The intersection bound lets one argument supply both the lifecycle and its view model store.
     */
    public static <T extends LifecycleOwner & ViewModelStoreOwner> LifecycleDumper of(T owner) {
        return new DumperImpl(owner, owner.getViewModelStore());
    }

    /**
     * @param prefix for each dumped line
     * @param writer to dump into
     */
    @Deprecated
    public abstract void dump(String prefix, PrintWriter writer);

}
