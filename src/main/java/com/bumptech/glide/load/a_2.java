/*
 * Asks a list of header parsers, in list order, for an image's orientation or type, and returns
 * the first known answer. When no parser has one, it returns -1 or UNKNOWN. Both methods wrap a
 * stream without mark support in a RecyclableBufferedInputStream that draws buffers from the array
 * pool. They mark the stream once and reset it after every parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class a_2 {

    /**
     * A null stream or an empty parser list gives -1. With parsers A and B, where A answers -1 and
     * B answers 6, B's 6 is returned.
     */
    public static int a(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Limit on how many bytes a parser may read past the mark before reset may fail.
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; ++i) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            // Every parser starts reading from the marked position
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Runs even when a parser throws, so the stream is back at the mark before the
                // exception leaves this method.
                is.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; ++i) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
