/*
 * The channel's property configuration; its settings are read per login from CibDcCommConfig.
 */
package kd.ebg.receipt.banks.cib.dc;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class BankBusinessConfig extends BankPropertyConfig {
}
