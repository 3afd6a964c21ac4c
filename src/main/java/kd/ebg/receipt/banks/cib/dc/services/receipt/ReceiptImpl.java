/*
 * The channel's receipt service, registered with the framework beside the file receipt service.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * 兴业银行回单服务
 */
public class ReceiptImpl implements IBankService {

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CIB_DC_RECEIPT";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("兴业银行回单服务", "ReceiptImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]);
    }
}
