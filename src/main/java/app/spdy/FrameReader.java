/*
 * Declares a closeable frame source, with a preface read and a per-frame read that reports to a
 * Handler.
 */
package app.spdy;

import java.io.Closeable;

public interface FrameReader extends Closeable {
    void readConnectionPreface();

    boolean readFrame(Handler handler);

    static interface Handler {
    }
}
