/* Stand-in for the host framework: the base of a channel's property configuration. */
package kd.ebg.receipt.common.framework.properties;

public abstract class BankPropertyConfig {
}
