package app.progress;

import android.os.Bundle;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper that tracks read progress and packs it into a message bundle.
 */
public final class ProgressInputStream extends InputStream {
    // Byte distance from the last progress mark below which an update is built
    private static final int MAX_PROGRESS_JUMP = 40 * 1024;

    public final InputStream source;
    public long bytesRead;
    public long progressMark;
    public boolean closed;

    /**
     * Counters start at zero and the stream starts open.
     */
    public ProgressInputStream(BufferedInputStream source) {
        this.source = source;
        this.bytesRead = 0;
        this.progressMark = 0;
        this.closed = false;
    }

    @Override
    public void close() throws IOException {
        // The first close sets the flag and closes the source; any later close throws IOException.
        super.close();
        if(closed){
            throw new IOException("already closed");
        }
        closed = true;
        source.close();
    }

    @Override
    public int read() throws IOException {
        // Progress is reported after every single-byte read, including the -1 that marks end of
        // stream.
        int i = source.read();
        reportProgress(i < 0 ? i : 1);
        return i;
    }

    @Override
    public int read(byte[] bytes, int i, int i1) throws IOException {
        // i and i1 are the offset and length. The value passed on and returned is the count read,
        // or -1 at end of stream.
        i = source.read(bytes, i, i1);
        reportProgress(i);
        return i;
    }

    public void reportProgress(int i) {
        if (i > 0) {
            bytesRead += i;
        }

        long read = bytesRead;
        long mark = progressMark;
        if (read - mark < MAX_PROGRESS_JUMP) {
            Bundle data = new Bundle();
            data.putLong("progress_update", read);
            Message msg = Message.obtain();
            msg.setData(data);
        } else {
            read = mark;
        }
        progressMark = read;
    }
}
