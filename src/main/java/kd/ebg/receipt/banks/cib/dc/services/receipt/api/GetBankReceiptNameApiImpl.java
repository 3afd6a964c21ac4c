/*
 * Asks the bank through the old API, ASYNRECEIPTINFOTRNRQ, for one page of the receipt files of a
 * batch reference, and hands the bank's reply back untouched for the caller to read.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt.api;

import java.util.Map;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Element;

/**
 * 获取电子回单名称
 */
public class GetBankReceiptNameApiImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(GetBankReceiptNameApiImpl.class);

    /**
     * The caller must put cltRefNo as a String and page as an Integer in the params map; a missing
     * page fails when unboxed, and another type fails the cast.
     */
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramMap = request.getParamsMap();
        String cltRefNo = (String) paramMap.get("cltRefNo");
        int page = (int) paramMap.get("page");
        return buildAsynReceiptReq(cltRefNo, page);
    }

    /**
     * No status check is made here: the raw reply, success or error, goes back as success data.
     */
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        return BankReceiptResponseEB.success(responseStr);
    }

    /**
     * Builds head > SECURITIES_MSGSRQV1 > ASYNRECEIPTINFOTRNRQ with a TRNUID and an RQBODY holding
     * the page as an attribute and the batch reference as CLT_REF_NO, serialized in GBK.
     */
    private String buildAsynReceiptReq(String cltRefNo, int page) {
        Element head = NewSubmitBankReceiptBatchNoApiImpl.buildHeadMessage();
        Element sec = JDomUtils.addChild(head, "SECURITIES_MSGSRQV1");
        Element asy = JDomUtils.addChild(sec, "ASYNRECEIPTINFOTRNRQ");
        // A new sequence is generated per request, so two page requests carry different TRNUIDs.
        JDomUtils.addChild(asy, "TRNUID", Sequence.genSequence());
        Element rqb = JDomUtils.addChild(asy, "RQBODY");
        // Example: page 2 becomes PAGE="2" on RQBODY.
        rqb.setAttribute("PAGE", page + "");
        JDomUtils.addChild(rqb, "CLT_REF_NO", cltRefNo);
        return JDomUtils.element2StringPlain(head, "GBK");
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "ASYNRECEIPTINFOTRNRQ";
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Requests of this API are posted with Content-Type application/x-fox, set after the
        // parent's configuration.
        factory.setHttpHeader("Content-Type", "application/x-fox");
    }
}
