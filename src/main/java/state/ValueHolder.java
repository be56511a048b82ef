package state;

/**
 * Type of the shared static CryptoUtils.sharedCallback field; nothing else reads it.
 */
public final class ValueHolder {
}
