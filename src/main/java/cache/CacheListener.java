/*
 * Interface with no methods; EMPTY is a shared instance that adds no behavior.
 */
package cache;

public interface CacheListener {
    CacheListener EMPTY = new CacheListener() {};
}
