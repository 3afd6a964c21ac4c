/* Stand-in for the host framework: keeps each bank login's saved values and builds configs from them. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

public class EBConfigBuilder {

    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    private final Map<String, Map<String, String>> savedValues = new ConcurrentHashMap<>();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public void saveConfig(String bankLoginId, Map<String, String> values) {
        savedValues.put(bankLoginId, new HashMap<>(values));
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Map<String, String> values = savedValues.getOrDefault(bankLoginId, Collections.<String, String>emptyMap());
        try {
            T config = type.newInstance();
            for (Field field : type.getFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark == null) {
                    continue;
                }
                String value = values.get(mark.name());
                if (value == null || value.isEmpty()) {
                    value = mark.defaultValue();
                }
                if (mark.required() && value.isEmpty()) {
                    throw new ReceiptException("required setting " + mark.name() + " is empty for bank login " + bankLoginId);
                }
                field.set(config, value);
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e);
        }
    }
}
