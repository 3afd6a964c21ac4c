/*
 * The channel's detail sequence-ID creator, registered with the framework.
 */
package kd.ebg.receipt.banks.cib.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

/**
 * 兴业银行明细流水号
 */
public class CIB_DC_BankDetailSeqIdCreator implements IBankDetailSeqIDCreator {

    /**
     * No developer is named; the method gives null.
     */
    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CIB_DC_DETAIL_SEQ_ID";
    }

    public String getBizDesc() {
        // The description is loaded through ResManager under key CIB_DC_BankDetailSeqIdCreator_0
        // of project ebg-receipt-banks-cib-dc, with the Chinese text passed as the given text.
        return ResManager.loadKDString("兴业银行明细流水号", "CIB_DC_BankDetailSeqIdCreator_0", "ebg-receipt-banks-cib-dc", new Object[0]);
    }
}
