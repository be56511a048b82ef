/*
 * Runs work under a temporary thread name: run gives the current thread the formatted name, calls
 * execute, then restores the previous name.
 */
package cache;

public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = String.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } finally {
            // Sits in finally, so the old name comes back even when execute throws.
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();
}
