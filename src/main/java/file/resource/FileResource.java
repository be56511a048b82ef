package file.resource;

import a1.j;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Objects;

/**
 * Resource wrapper around a non-null File.
 */
public final class FileResource implements j<File> {
    public final File file;

    public FileResource(File file) {
        // Null is rejected here with a NullPointerException, so get never returns null.
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @NonNull @Override public final Class<File> d() {
        return (Class<File>) file.getClass();
    }

    @NonNull @Override public final File get() {
        return file;
    }

    @Override public final int c() {
        // Reports a fixed size of one.
        return 1;
    }

    /**
     * Nothing to release; the file is left on disk.
     */
    @Override public final void a() {
        // ignored.
    }
}
