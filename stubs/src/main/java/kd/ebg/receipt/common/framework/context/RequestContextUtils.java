/* Stand-in for the host framework: the per-thread request context (receipt format, zip name). */
package kd.ebg.receipt.common.framework.context;

public class RequestContextUtils {

    private static final ThreadLocal<String> RECEIPT_FORMAT = new ThreadLocal<>();
    private static final ThreadLocal<String> ZIP_NAME = new ThreadLocal<>();

    public static void setReceiptFormat(String format) {
        RECEIPT_FORMAT.set(format);
    }

    public static boolean receiptFormatIsFile() {
        return "file".equals(RECEIPT_FORMAT.get());
    }

    public static void setZipName(String zipName) {
        ZIP_NAME.set(zipName);
    }
}
