/*
 * Lets Glide decode a File source into a File resource by wrapping it unchanged in FileResource,
 * ignoring the requested width, height and options.
 */
package file.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileDecoder implements ResourceDecoder<File, File> {
    @Override public final Resource<File> decode(@NonNull File source, int width, int height,
                                      @NonNull Options options) {
        return new FileResource(source);
    }

    @Override public final boolean handles(@NonNull File source, @NonNull Options options) {
        // Claims every File source, whatever its options.
        return true;
    }
}
