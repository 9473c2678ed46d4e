package app.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import builders.HeaderBuilder;

import util.thread.Util;

public final class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final Map tags;
    /**
     * volatile so a value stored by one thread is visible to others.
     */
    public volatile CacheControl cacheControl;

    public HttpRequest(androidx.fragment.app.f_2 builder) {
        this.url = (HttpUrl)builder.b;
        this.method = (String)builder.c;
        HeaderBuilder headerBuilder = (HeaderBuilder)builder.d;
        headerBuilder.getClass();
        this.headers = new Headers(headerBuilder);
        this.body = (RequestBody)builder.e;
        Map map = (Map)builder.f;
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        // Tags are copied into an insertion-ordered, unmodifiable map, so later changes to the
        // builder's map do not show here. An empty map becomes the shared empty map.
        this.tags = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public final String header(String str) {
        return this.headers.get(str);
    }

    @Override
    public final String toString() {
        // Headers and body are left out of the text.
        return "Request{method=" + this.method + ", url=" + this.url + ", tags=" + this.tags + "}";
    }
}
