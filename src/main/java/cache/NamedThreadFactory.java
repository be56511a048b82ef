/*
 * Creates daemon threads whose full name is the prefix, with no counter added, so every thread
 * from one factory has the same name.
 */
package cache;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String prefix;
    public final boolean daemon;

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.daemon = true;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread result = new Thread(runnable, prefix);
        result.setDaemon(daemon);
        return result;
    }
}
