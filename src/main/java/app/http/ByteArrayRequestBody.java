/*
 * Sends a byte array as an HTTP request body, reporting its length as the content length and
 * writing exactly that many bytes to the sink. The array is stored by reference, not copied, so
 * changes made to it after construction show up in what gets written.
 */
package app.http;

import java.io.IOException;

import okhttp3.MediaType;
import okio.BufferedSink;

public final class ByteArrayRequestBody extends RequestBody {
    public final MediaType mediaType;
    public final byte[] content;
    public final int offset;
    public final int length;

    /**
     * length is the byte count written. offset is always 0, so length must not exceed bytes.length.
     */
    public ByteArrayRequestBody(int length, MediaType mediaType, byte[] bytes) {
        this.mediaType = mediaType;
        this.length = length;
        this.content = bytes;
        offset = 0;
    }

    @Override
    public final long contentLength() {
        return (long) length;
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        // Each call writes the same length bytes from offset 0, so the sink receives identical
        // content every time this runs.
        bufferedSink.write(content, offset, length);
    }
}
