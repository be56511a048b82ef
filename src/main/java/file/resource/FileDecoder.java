package file.resource;

import a1.j;

import androidx.annotation.NonNull;

import java.io.File;

import x0.d_2;
import x0.e_2;

/**
 * Decoder that hands a File back unchanged, wrapped as a resource.
 */
public final class FileDecoder implements e_2<File, File> {
    @Override public final j<File> a(@NonNull File source, int width, int height,
                                      @NonNull d_2 options) {
        // Width, height and options are ignored; the file itself is the decoded result.
        return new FileResource(source);
    }

    @Override public final boolean b(@NonNull File source, @NonNull d_2 options) {
        // Accepts every file regardless of options.
        return true;
    }
}
