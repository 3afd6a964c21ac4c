/* Stand-in for the host framework: a login field is shown only while another field has a value. */
package kd.ebg.egf.common.model.bank;

public class ShowByFieldAndVal {

    private final String field;
    private final String value;

    public ShowByFieldAndVal(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
