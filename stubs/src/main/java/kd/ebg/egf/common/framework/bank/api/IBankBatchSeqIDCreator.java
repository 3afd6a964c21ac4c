/* Stand-in for the host framework: a batch sequence-ID creator. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
}
