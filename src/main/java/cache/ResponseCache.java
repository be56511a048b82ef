package cache;

import java.io.IOException;

import http.HttpRequest;
import http.HttpResponse;
import httpcache.CacheRequestWriter;
import httpcache.CacheStrategy;

/**
 * Cache contract for HTTP responses: storing, lookup, update, removal and hit tracking.
 */
public interface ResponseCache {

    CacheRequestWriter put(HttpResponse response) throws IOException;

    HttpResponse get(HttpRequest request) throws IOException;

    void update(HttpResponse cached, HttpResponse network);

    void trackConditionalCacheHit();

    void remove(HttpRequest request);

    void trackResponse(CacheStrategy cacheStrategy);
}
