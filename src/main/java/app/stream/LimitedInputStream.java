/*
 * After mark(readLimit), caps reads and skips at readLimit bytes in total, answering -1 once that
 * budget is spent, and reset lifts the cap again. Until the first mark no cap applies. The budget
 * lives in remaining, with Integer.MIN_VALUE as the no-limit marker.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    public int remaining = Integer.MIN_VALUE;

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (clampRead(1) == -1) {
            return -1;
        }
        int read = super.read();
        consume(1);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Shrinks the request to the budget, e.g. 100 asked for with 10 left reads at most 10.
        int clampRead = (int) clampRead(length);
        if (clampRead == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, clampRead);
        consume((long) read);
        return read;
    }

    public LimitedInputStream(ErrorRecordingInputStream inputStream) {
        super(inputStream);
    }

    public final long clampRead(long requested) {
        int limit = this.remaining;
        if (limit == 0) {
            return -1;
        }
        return (limit == Integer.MIN_VALUE || requested <= ((long) limit)) ? requested : (long) limit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        int limit = this.remaining;
        return limit == Integer.MIN_VALUE ? super.available() : Math.min(limit, super.available());
    }

    public final void consume(long count) {
        int limit = this.remaining;
        // End of stream (-1) and the no-limit marker leave the budget untouched; otherwise 10 left
        // minus 4 consumed leaves 6.
        if (limit != Integer.MIN_VALUE && count != -1) {
            this.remaining = (int) (((long) limit) - count);
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // Setting the budget to readLimit means no more bytes are read past the mark than the
        // wrapped stream promised to keep for reset.
        this.remaining = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        super.reset();
        this.remaining = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long count) throws IOException {
        long clampRead = clampRead(count);
        if (clampRead == -1) {
            // With the budget spent, nothing is skipped.
            return 0;
        }
        long skip = super.skip(clampRead);
        consume(skip);
        return skip;
    }
}
