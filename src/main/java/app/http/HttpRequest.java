/*
 * Copies the URL, method, headers, body and tags out of an OkHttp Request.Builder into fixed
 * fields when constructed. Headers are built into an immutable Headers, and tags are copied into a
 * read-only map.
 */
package app.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public final class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final Map tags;
    /**
     * Not set by the constructor; it stays null until assigned elsewhere, and volatile makes an
     * assignment visible across threads.
     */
    public volatile CacheControl cacheControl;

    public HttpRequest(Request.Builder builder) {
        this.url = builder.getUrl$okhttp();
        this.method = builder.getMethod$okhttp();
        Headers.Builder headerBuilder = builder.getHeaders$okhttp();
        // getClass() throws a NullPointerException here if the builder holds no header builder,
        // before build is reached.
        headerBuilder.getClass();
        this.headers = headerBuilder.build();
        this.body = builder.getBody$okhttp();
        Map map = builder.getTags$okhttp();
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        // An empty tag map becomes the shared empty map. Otherwise the tags are copied in
        // insertion order and wrapped read-only, so later changes to the builder do not reach this
        // request.
        this.tags = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public final String header(String str) {
        return this.headers.get(str);
    }

    @Override
    public final String toString() {
        // Only the method, URL and tags are printed; headers and body are left out.
        return "Request{method=" + this.method + ", url=" + this.url + ", tags=" + this.tags + "}";
    }
}
