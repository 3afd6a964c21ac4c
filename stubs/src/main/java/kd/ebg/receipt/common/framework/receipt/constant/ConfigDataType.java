/* Stand-in for the host framework: data types of configuration values. */
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigDataType {
    TEXT, PASSWORD
}
