/*
 * Declares the write side of a framed, multiplexed connection. It covers control frames, stream
 * setup and teardown, and data, plus flushing and a limit on data-frame size. Settings travel as
 * Settings2 values, and error codes come from OkHttp's ErrorCode.
 */
package app.spdy;

import com.squareup.okhttp.internal.spdy.ErrorCode;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.Buffer;

public interface FrameWriter extends Closeable {
    void connectionPreface() throws IOException;

    void ping(boolean ack, int payload1, int payload2) throws IOException;

    /**
     * goAway, rstStream, data and flush declare no IOException, so an implementation cannot throw
     * checked I/O errors from them.
     */
    void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData);

    void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

    void synStream(boolean outFinished, boolean inFinished, int streamId, List nameValueBlock)
            throws IOException;

    void rstStream(int streamId, ErrorCode errorCode);

    void data(boolean outFinished, int streamId, Buffer source, int byteCount);

    void settings(Settings2 okHttpSettings) throws IOException;

    void ackSettings(Settings2 peerSettings) throws IOException;

    int maxDataFrameSize();

    void flush();

}
