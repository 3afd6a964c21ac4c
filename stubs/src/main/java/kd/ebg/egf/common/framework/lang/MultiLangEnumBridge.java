/* Stand-in for the host framework: a localized text with its resource key. */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {

    private final String text;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
