/* Stand-in for the host framework: one request to the bank, packed, sent and parsed. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public interface IBankReceipt extends IBankService {

    String pack(BankReceiptRequest request);

    BankReceiptResponseEB parse(BankReceiptRequest request, String response);

    Object doBiz(BankReceiptRequest request);
}
