/* Stand-in for the host framework: one instance per bean type. */
package kd.ebg.receipt.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class SpringContextUtil {

    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    public static <T> T getBean(Class<T> type) {
        return type.cast(BEANS.computeIfAbsent(type, key -> {
            try {
                return key.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new ReceiptException(e);
            }
        }));
    }
}
