/*
 * Wraps a stream and counts the bytes read through it, turning an end of stream that arrives
 * before expectedLength bytes into an IOException instead of a plain -1.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized int read() throws IOException {
        int read = super.read();
        // A successful single-byte read counts as 1; end of stream passes -1 so that the length
        // check runs.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        // Delegates to the three-argument read so that each byte is counted once.
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int read;
        read = super.read(buffer, offset, length);
        onBytesRead(read);
        return read;
    }

    public ContentLengthInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    public final void onBytesRead(int count) throws IOException {
        if (count >= 0) {
            this.bytesRead += count;
        } else if (this.expectedLength - ((long) this.bytesRead) > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.bytesRead);
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized int available() throws IOException {
        // Reports the bytes still expected when the wrapped stream shows fewer, e.g. 1000
        // expected, 400 read and 0 available gives 600.
        return (int) Math.max(this.expectedLength - ((long) this.bytesRead), this.in.available());
    }
}
