/* Stand-in for the host framework: the test environment is on when -Debg.receipt.testEnv=true. */
package kd.ebg.receipt.common.utils;

public class FileCommonUtils {

    public static boolean isTestEnv() {
        return Boolean.getBoolean("ebg.receipt.testEnv");
    }
}
