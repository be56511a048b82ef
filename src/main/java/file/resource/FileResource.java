/*
 * Wraps a File as a Glide resource that holds nothing needing release.
 */
package file.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.Objects;

public final class FileResource implements Resource<File> {
    public final File file;

    public FileResource(File file) {
        // A null file fails here with NullPointerException rather than later inside Glide.
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @NonNull @Override public final Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }

    @NonNull @Override public final File get() {
        return file;
    }

    @Override public final int getSize() {
        // A fixed size of 1 is reported, regardless of the file's length on disk.
        return 1;
    }

    @Override public final void recycle() {
        // ignored.
    }
}
