/*
 * Declares the cache operations callers use for OkHttp requests and responses: storing, looking
 * up, updating and removing entries, and recording conditional hits and cache strategies.
 */
package cache;

import java.io.IOException;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.http.CacheRequest;
import com.squareup.okhttp.internal.http.CacheStrategy;

public interface ResponseCache {

    CacheRequest put(Response response) throws IOException;

    Response get(Request request) throws IOException;

    void update(Response cached, Response network);

    void trackConditionalCacheHit();

    void remove(Request request);

    void trackResponse(CacheStrategy cacheStrategy);
}
