/*
 * Forwards every InputStream call to a replaceable delegate. For read and skip, it stores any
 * IOException in lastError before rethrowing it, so the failure stays inspectable after the
 * exception itself has been handled. available, close, mark and reset pass straight through
 * without recording anything.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

public final class ErrorRecordingInputStream extends InputStream {
    /**
     * Static queue shared by the whole class, created through Glide's Util.createQueue with size
     * 0.
     */
    public static final Queue pool;
    /**
     * Not final, so one wrapper can be pointed at another stream; every method dereferences it
     * without a null check.
     */
    public InputStream delegate;
    /**
     * Holds only the most recent failure; a later successful call does not clear it.
     */
    public IOException lastError;

    static {
        pool = Util.createQueue(0);
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        try {
            return this.delegate.read();
        } catch (IOException e) {
            this.lastError = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        try {
            return this.delegate.read(buffer);
        } catch (IOException e) {
            this.lastError = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return this.delegate.read(buffer, offset, length);
        } catch (IOException e) {
            this.lastError = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.delegate.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        this.delegate.mark(readLimit);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.delegate.markSupported();
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        this.delegate.reset();
    }

    @Override // java.io.InputStream
    public long skip(long count) throws IOException {
        try {
            return this.delegate.skip(count);
        } catch (IOException e) {
            this.lastError = e;
            throw e;
        }
    }
}
