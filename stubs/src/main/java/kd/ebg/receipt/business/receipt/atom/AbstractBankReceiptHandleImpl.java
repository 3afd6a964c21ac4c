/* Stand-in for the host framework: the base of task handles. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
