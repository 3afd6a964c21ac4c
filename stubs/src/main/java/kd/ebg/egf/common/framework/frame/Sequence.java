/* Stand-in for the host framework: a sequence value unique per call. */
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis());

    public static String genSequence() {
        return String.valueOf(LAST.incrementAndGet());
    }
}
