/* Stand-in for the host framework: one field of the bank login form. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

public class BankLoginConfig {

    private final String key;
    private final String name;
    private final List<String> descriptions;
    private final List<String> optionValues;
    private final List<String> optionNames;
    private final String defaultValue;
    private final boolean[] flags;
    private ShowByFieldAndVal showByFieldAndVal;
    private boolean integerPort;

    public BankLoginConfig(String key, String name, List<String> descriptions, List<String> optionValues,
                           List<String> optionNames, String defaultValue, boolean... flags) {
        this.key = key;
        this.name = name;
        this.descriptions = descriptions;
        this.optionValues = optionValues;
        this.optionNames = optionNames;
        this.defaultValue = defaultValue;
        this.flags = flags;
    }

    public BankLoginConfig set2IntegerPort() {
        this.integerPort = true;
        return this;
    }

    public void setShowByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }

    public ShowByFieldAndVal getShowByFieldAndVal() {
        return showByFieldAndVal;
    }

    public boolean isIntegerPort() {
        return integerPort;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<String> getDescriptions() {
        return descriptions;
    }

    public List<String> getOptionValues() {
        return optionValues;
    }

    public List<String> getOptionNames() {
        return optionNames;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * The three flags in the order the metadata passes them; flags it leaves out are false.
     */
    public boolean[] getFlags() {
        return flags;
    }
}
