/*
 * Submits the receipt request for today's date. The today switch belongs to the old API family,
 * so the request is the old history submit's.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt.api;

import kd.bos.dataentity.resource.ResManager;

/**
 * 提交当日回单申请
 */
public class TodaySubmitBankReceiptBatchNoApiImpl extends SubmitBankReceiptBatchNoApiImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提交兴业银行当日回单申请", "TodaySubmitBankReceiptBatchNoApiImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]);
    }
}
