/* Stand-in for the host framework: kinds of channel configuration. */
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigType {
    BANKBUSINESS
}
