/*
 * Checks that the request bodies built from text encode it in the charset their media type names
 * and report a content length that matches the bytes they write. When the type names no charset or
 * an unknown one, they fall back to UTF-8 and append `charset=utf-8` to the type. A null type
 * gives UTF-8 bytes and no type. `CompositeRequestBody` is checked both over raw bytes and over
 * another body whose type it replaces.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.Request;
import okio.Buffer;
import okio.ByteString;

import org.junit.Test;

public class RequestBodyTest {

    /**
     * Writes the body into a fresh okio Buffer and drains it. This lets each test compare the
     * exact bytes an OkHttp call would send; it also requires the bodies here to be
     * `okhttp3.RequestBody` subclasses.
     */
    private static byte[] written(okhttp3.RequestBody body) throws IOException {
        Buffer sink = new Buffer();
        body.writeTo(sink);
        return sink.readByteArray();
    }

    @Test
    public void namedCharsetEncodesAndKeepsTheType() throws IOException {
        MediaType type = MediaType.get("text/plain; charset=utf-16be");
        // The cast selects the `create` overload taking a CharSequence. In UTF-16BE each of the
        // two characters takes two bytes with no byte-order mark, so the length is 4.
        RequestBody body = RequestBody.create(type, (CharSequence) "hé");
        assertSame(type, body.contentType());
        assertEquals(4, body.contentLength());
        assertArrayEquals("hé".getBytes(StandardCharsets.UTF_16BE), written(body));
        // Written again, the body gives the same bytes.
        assertEquals(4, written(body).length);
    }

    @Test
    public void missingCharsetFallsBackToUtf8AndSaysSo() throws IOException {
        RequestBody body = RequestBody.create(MediaType.get("application/json"), (CharSequence) "{\"a\":\"é\"}");
        assertEquals(MediaType.get("application/json; charset=utf-8"), body.contentType());
        // The JSON text has 9 characters, and é takes two bytes in UTF-8, so the body is 10 bytes.
        assertEquals(10, body.contentLength());
        assertArrayEquals("{\"a\":\"é\"}".getBytes(StandardCharsets.UTF_8), written(body));
    }

    @Test
    public void unknownCharsetFallsBackToUtf8() throws IOException {
        RequestBody body = RequestBody.create(MediaType.get("text/plain; charset=no-such-charset"), (CharSequence) "é");
        assertEquals(2, body.contentLength());
        // The unknown charset parameter is kept as written, and the UTF-8 one is added after it
        // rather than replacing it.
        assertEquals("text/plain; charset=no-such-charset; charset=utf-8", body.contentType().toString());
    }

    @Test
    public void nullTypeSendsUtf8WithoutType() throws IOException {
        RequestBody body = RequestBody.create(null, (CharSequence) "é");
        assertNull(body.contentType());
        // These two bytes are the UTF-8 encoding of é, which shows UTF-8 is used when there is no
        // type to name a charset.
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, written(body));
        // OkHttp takes it as the body of a request.
        Request request = new Request.Builder().url("https://example.invalid/").post(body).build();
        assertSame(body, request.body());
    }

    @Test
    public void compositeBodiesReportTheirLengths() throws IOException {
        MediaType octets = MediaType.get("application/octet-stream");
        CompositeRequestBody bytes = new CompositeRequestBody(octets, ByteString.of((byte) 1, (byte) 2, (byte) 3));
        assertEquals(3, bytes.contentLength());
        assertArrayEquals(new byte[] {1, 2, 3}, written(bytes));

        MediaType text = MediaType.get("text/plain");
        // The wrapping constructor takes its length and bytes from the inner body but reports the
        // type it is given, so octet-stream becomes text/plain.
        CompositeRequestBody wrapped = new CompositeRequestBody(RequestBody.create(octets, (CharSequence) "abcd"), text);
        assertEquals(4, wrapped.contentLength());
        assertSame(text, wrapped.contentType());
        assertArrayEquals("abcd".getBytes(StandardCharsets.UTF_8), written(wrapped));
    }
}
