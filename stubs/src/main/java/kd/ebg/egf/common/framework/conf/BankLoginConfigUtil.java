/* Stand-in for the host framework: builds the bank login form fields. */
package kd.ebg.egf.common.framework.conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name) {
        return getBankLoginConfig(key, name, "", false, false, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue,
                                                     boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name, Collections.<String>emptyList(), Collections.<String>emptyList(),
                Collections.<String>emptyList(), defaultValue, flag1, flag2, flag3);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name.getText(), texts(Collections.singletonList(desc)), Collections.<String>emptyList(),
                Collections.<String>emptyList(), defaultValue, flag1, flag2, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> optionNames, List<String> optionValues,
                                                       String defaultValue, boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name.getText(), texts(Collections.singletonList(desc)), optionValues,
                texts(optionNames), defaultValue, flag1, flag2, flag3);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, List<MultiLangEnumBridge> descs,
                                                       List<String> optionValues, List<MultiLangEnumBridge> optionNames,
                                                       String defaultValue, boolean flag1, boolean flag2, boolean flag3) {
        return new BankLoginConfig(key, name.getText(), texts(descs), optionValues, texts(optionNames),
                defaultValue, flag1, flag2, flag3);
    }

    private static List<String> texts(List<MultiLangEnumBridge> bridges) {
        List<String> texts = new ArrayList<>(bridges.size());
        for (MultiLangEnumBridge bridge : bridges) {
            texts.add(bridge.getText());
        }
        return texts;
    }
}
