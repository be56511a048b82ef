/*
 * Has a single factory method whose Object result the caller must cast.
 */
package encoding;

/**
 * Implemented by app.obdeno.CryptoUtils: hands out the sorted map an encoder fills.
 */
public interface StreamEncoder {
    Object createSortedMap();
}
