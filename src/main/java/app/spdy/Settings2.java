/*
 * Stores up to ten integer settings by id. Three bit masks keyed by 1 << id record which ids are
 * present and the two flags attached to each id.
 */
package app.spdy;

public final class Settings2 {

    public int persistValueFlags;
    public int presentFlags;

    public final int[] values = new int[10];

    /**
     * Bit field of persisted values.
     */
    public int persistedFlags;

    public int getFlags(int id) {
        int result = 0;
        // Persisted maps to 0x2 and persist-value to 0x1; after set(4, 3, v), getFlags(4) returns
        // 3, and after set(4, 1, v) it returns 1.
        if ((persistedFlags & (1 << id)) != 0) {
            result |= 0x2;
        }
        if ((persistValueFlags & (1 << id)) != 0) {
            result |= 0x1;
        }
        return result;
    }

    public int getWindowSize() {
        // Id 7 holds the window size, which reads as 65536 until that id is set.
        return (presentFlags & (1 << 7)) != 0 ? values[7] : 65536;
    }

    public boolean isSet(int id) {
        return ((1 << id) & presentFlags) != 0;
    }

    public Settings2 set(int id, int idFlags, int value) {
        if (id >= values.length) {
            // Ids beyond the value table are ignored.
            return this;
        }
        int bit = 1 << id;
        presentFlags |= bit;
        // Bit 0 of idFlags sets or clears persistValueFlags and bit 1 sets or clears
        // persistedFlags, so each call replaces both flags for the id; presentFlags only ever
        // gains bits.
        if ((idFlags & 1) != 0) {
            persistValueFlags |= bit;
        } else {
            persistValueFlags &= ~bit;
        }
        if ((idFlags & 2) != 0) {
            persistedFlags |= bit;
        } else {
            persistedFlags &= ~bit;
        }
        values[id] = value;
        return this;
    }
}
