/* Stand-in for the host framework: string checks. */
package kd.ebg.receipt.common.core.utils;

public class EBGStringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
