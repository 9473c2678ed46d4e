/*
 * Reads a ByteBuffer's remaining bytes as an InputStream. Each read and skip advances the buffer's
 * own position, so anyone sharing the buffer sees that progress, and mark and reset save and
 * restore that position.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    public int markPosition = -1;

    @Override // java.io.InputStream
    public int read() {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Masks to 0..255 so that byte 0xFF comes back as 255 rather than -1, which would signal
        // end of stream.
        return this.buffer.get() & 255;
    }

    @Override // java.io.InputStream
    public int read(byte[] bytes, int offset, int length) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Copies at most what remains, e.g. 100 requested with 30 remaining returns 30.
        int min = Math.min(length, available());
        this.buffer.get(bytes, offset, min);
        return min;
    }

    public ByteBufferInputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override // java.io.InputStream
    public int available() {
        return this.buffer.remaining();
    }

    @Override // java.io.InputStream
    public synchronized void mark(int readLimit) {
        // readLimit is ignored; the saved mark stays valid however much is read after it.
        this.markPosition = this.buffer.position();
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return true;
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        int position = this.markPosition;
        if (position != -1) {
            ((Buffer) this.buffer).position(position);
            return;
        }
        throw new IOException("Cannot reset to unset mark position");
    }

    @Override // java.io.InputStream
    public long skip(long count) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Skips at most the remaining bytes by moving the position directly.
        long min = Math.min(count, available());
        ByteBuffer byteBuffer = this.buffer;
        ((Buffer) byteBuffer).position((int) (((long) byteBuffer.position()) + min));
        return min;
    }
}
