package app.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.BufferedSink;

import util.thread.Util;

public abstract class RequestBody {

    public abstract long contentLength() throws IOException;

    public abstract MediaTypeInfo contentType();

    public abstract void writeTo(BufferedSink bufferedSink) throws IOException;

    /**
     * Encodes str with the charset named by the media type. It falls back to UTF-8 when the type
     * is null, names no charset, or names one the runtime rejects.
     */
    public static ByteArrayRequestBody create(MediaTypeInfo mediaTypeInfo, String str) {
        MediaTypeInfo resultType;
        Charset charset;
        Charset detectedCharset = StandardCharsets.UTF_8;
        if (mediaTypeInfo != null) {
            try {
                String charsetName = mediaTypeInfo.charsetName;
                // Charset.forName signals both unknown and malformed names with
                // IllegalArgumentException subclasses. Both end up here as null.
                detectedCharset = charsetName != null ? Charset.forName(charsetName) : null;
            } catch (IllegalArgumentException e) {
                detectedCharset = null;
            }
            if (detectedCharset != null) {
                charset = detectedCharset;
                resultType = mediaTypeInfo;
                byte[] bytes = str.getBytes(charset);
                int length = bytes.length;
                long arrayLength = bytes.length;
                long offset = 0;
                long count = length;
                byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
                // bounds check of offset and count against the array
                if ((offset | count) < 0L || offset > arrayLength || arrayLength - offset < count) {
                    throw new ArrayIndexOutOfBoundsException();
                }
                // The whole encoded array is the body. For example, "héllo" in UTF-8 is 6 bytes,
                // so contentLength is 6.
                return new ByteArrayRequestBody(length, resultType, bytes);
            }
            // "; charset=utf-8" is appended so the declared type matches the bytes. If that does
            // not parse, the body has no type.
            charset = StandardCharsets.UTF_8;
            try {
                resultType = MediaTypeInfo.parse(mediaTypeInfo + "; charset=utf-8");
            } catch (IllegalArgumentException e) {
                resultType = null;
            }
        } else {
            // A null type sends UTF-8 bytes with no content type.
            resultType = null;
            charset = detectedCharset;
        }
        byte[] bytes = str.getBytes(charset);
        int length = bytes.length;
        long arrayLength = bytes.length;
        long offset = 0;
        long count = length;
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        // bounds check of offset and count against the array
        if ((offset | count) < 0L || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return new ByteArrayRequestBody(length, resultType, bytes);
    }
}
