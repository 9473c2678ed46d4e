/*
 * Sends a request body that is either a fixed ByteString or another RequestBody, under a media
 * type chosen by the caller. The constructor used sets kind, and each method switches on kind to
 * treat content as the matching type.
 */
package app.http;

import java.io.IOException;

import okhttp3.MediaType;
import okio.BufferedSink;
import okio.ByteString;

public final class CompositeRequestBody extends RequestBody {
    public final Object content;
    public final MediaType mediaType;
    /**
     * 0 means content is a ByteString and 1 means it is a wrapped RequestBody. Only the
     * constructors set it, so the casts below match what was stored.
     */
    public final int kind;

    public CompositeRequestBody(MediaType mediaType, ByteString byteString) {
        kind = 0;
        this.mediaType = mediaType;
        this.content = byteString;
    }

    /**
     * The wrapped body's own content type is ignored; contentType reports the mediaType passed
     * here.
     */
    public CompositeRequestBody(RequestBody requestBody, MediaType mediaType) {
        kind = 1;
        this.content = requestBody;
        this.mediaType = mediaType;
    }

    @Override
    public final long contentLength() throws IOException {
        switch (kind) {
            case 0:
                return ((ByteString) this.content).size();
            default:
                // Passes the wrapped body's length through unchanged, including any IOException it
                // throws.
                return ((RequestBody) this.content).contentLength();
        }
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        switch (kind) {
            case 0:
                bufferedSink.write((ByteString) this.content);
                break;
            default:
                ((RequestBody) this.content).writeTo(bufferedSink);
                break;
        }
    }
}
