package app.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

public abstract class RequestBody extends okhttp3.RequestBody {

    public abstract long contentLength() throws IOException;

    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink bufferedSink) throws IOException;

    /**
     * Encodes str with the charset named by the media type. It falls back to UTF-8 when the type
     * is null, names no charset, or names one the runtime rejects.
     * <p>
     * str is a CharSequence because okhttp3.RequestBody already has a static final
     * create(MediaType, String), which no subclass may hide. Kotlin callers still reach this one
     * with a String; Java callers that pass a String get the superclass method.
     */
    public static ByteArrayRequestBody create(MediaType mediaTypeInfo, CharSequence str) {
        MediaType resultType;
        Charset charset;
        Charset detectedCharset = StandardCharsets.UTF_8;
        if (mediaTypeInfo != null) {
            try {
                String charsetName = mediaTypeInfo.parameter("charset");
                // Charset.forName signals both unknown and malformed names with
                // IllegalArgumentException subclasses. Both end up here as null.
                detectedCharset = charsetName != null ? Charset.forName(charsetName) : null;
            } catch (IllegalArgumentException e) {
                detectedCharset = null;
            }
            if (detectedCharset != null) {
                charset = detectedCharset;
                resultType = mediaTypeInfo;
                byte[] bytes = str.toString().getBytes(charset);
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
                resultType = MediaType.get(mediaTypeInfo + "; charset=utf-8");
            } catch (IllegalArgumentException e) {
                resultType = null;
            }
        } else {
            // A null type sends UTF-8 bytes with no content type.
            resultType = null;
            charset = detectedCharset;
        }
        byte[] bytes = str.toString().getBytes(charset);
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
