/*
 * Exercises the input-stream wrappers and one map. `LimitedInputStream` caps reads and skips at
 * the mark's read limit until `reset`. `ErrorRecordingInputStream` forwards to its delegate and
 * keeps the last IOException. `ContentLengthInputStream` fails when the data ends before the
 * declared length. `ByteBufferInputStream` reads by moving the wrapped buffer's own position.
 * `CachedHashMap` is checked to recompute its hash after a change.
 */
package app.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class StreamsTest {

    /**
     * Stacks a `LimitedInputStream` over an `ErrorRecordingInputStream` whose delegate field must
     * be set before any read, because nothing else supplies data.
     */
    private static LimitedInputStream limited(byte[] bytes) {
        ErrorRecordingInputStream recording = new ErrorRecordingInputStream();
        recording.delegate = new ByteArrayInputStream(bytes);
        return new LimitedInputStream(recording);
    }

    @Test
    public void markLimitsReadsAndSkipsUntilReset() throws IOException {
        LimitedInputStream in = limited(new byte[] {1, 2, 3, 4, 5, 6});
        in.mark(3);
        byte[] buffer = new byte[10];
        // The request for 10 is capped at the 3 bytes the mark allows.
        assertEquals(3, in.read(buffer, 0, 10));
        // Once the 3 bytes allowed since the mark are used up, the stream behaves as if it had
        // ended, even though the array still holds three more bytes.
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buffer, 0, 10));
        assertEquals(0, in.skip(2));
        assertEquals(0, in.available());

        // Reset goes back to the first byte and lifts the cap: the later skip and read reach byte
        // 4, which lies past the three-byte window.
        in.reset();
        assertEquals(1, in.read());
        assertEquals(2, in.skip(2));
        assertEquals(4, in.read());
    }

    @Test
    public void readFailureIsRecordedAndRethrown() {
        IOException failure = new IOException("broken");
        ErrorRecordingInputStream in = new ErrorRecordingInputStream();
        in.delegate = new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        };
        // The same IOException instance is rethrown and stored, so callers see the delegate's
        // original failure.
        assertSame(failure, assertThrows(IOException.class, in::read));
        assertSame(failure, in.lastError);
    }

    @Test
    public void endOfStreamBeforeExpectedLengthThrows() throws IOException {
        ContentLengthInputStream in = new ContentLengthInputStream(new ByteArrayInputStream(new byte[6]), 10);
        // Before any read, `available` reports the declared length of 10, not the 6 bytes the
        // inner stream holds.
        assertEquals(10, in.available());
        assertEquals(6, in.read(new byte[8]));
        // The second read hits the end after 6 of the 10 declared bytes, so it throws instead of
        // returning −1. The single-byte read below fails the same way.
        IOException e = assertThrows(IOException.class, () -> in.read(new byte[8]));
        assertEquals("Failed to read all expected data, expected: 10, but read: 6", e.getMessage());
        assertThrows(IOException.class, in::read);
    }

    @Test
    public void endOfStreamAtExpectedLengthReturnsMinusOne() throws IOException {
        ContentLengthInputStream in = new ContentLengthInputStream(new ByteArrayInputStream(new byte[] {7, 8}), 2);
        assertEquals(7, in.read());
        assertEquals(8, in.read());
        assertEquals(-1, in.read());
    }

    @Test
    public void byteBufferStreamMovesTheSharedPosition() throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {(byte) 0xFF, 1, 2, 3});
        ByteBufferInputStream in = new ByteBufferInputStream(buffer);
        // Reset before any mark has nothing to return to, so it throws.
        assertThrows(IOException.class, in::reset);
        // 0xFF is 255, not the end-of-stream value.
        assertEquals(255, in.read());
        // The read limit is not enforced: after 3 further reads, the reset below still returns to
        // the marked position.
        in.mark(0);
        byte[] bytes = new byte[8];
        assertEquals(3, in.read(bytes, 0, 8));
        assertArrayEquals(new byte[] {1, 2, 3}, java.util.Arrays.copyOf(bytes, 3));
        assertEquals(4, buffer.position());
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(bytes, 0, 8));

        in.reset();
        assertEquals(1, buffer.position());
        // Skipping is capped at the 3 bytes left.
        assertEquals(3, in.skip(5));
        assertEquals(-1, in.read());
    }

    @Test
    public void cachedHashMapHashFollowsAChange() {
        CachedHashMap map = new CachedHashMap();
        map.put("a", 1);
        int before = map.hashCode();
        map.put("b", 2);
        // The hash must follow the map's contents, so adding an entry has to clear any cached
        // value.
        assertNotEquals(before, map.hashCode());
    }
}
