/* Stand-in for the host framework: a detail sequence-ID creator. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
}
