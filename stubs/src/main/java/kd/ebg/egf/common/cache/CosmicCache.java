/* Stand-in for the host framework: an in-memory cache whose entries expire. */
package kd.ebg.egf.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CosmicCache {

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    public static String get(String key) {
        Entry entry = ENTRIES.get(key);
        if (entry == null || entry.isExpired()) {
            return null;
        }
        return entry.value;
    }

    public static void putIfAbsentWithExpire(String key, String value, long time, TimeUnit unit) {
        Entry entry = new Entry(value, System.nanoTime() + unit.toNanos(time));
        ENTRIES.merge(key, entry, (old, added) -> old.isExpired() ? added : old);
    }

    public static void delete(String key) {
        ENTRIES.remove(key);
    }

    private static class Entry {
        private final String value;
        private final long expiresAt;

        Entry(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        boolean isExpired() {
            return System.nanoTime() - expiresAt >= 0;
        }
    }
}
