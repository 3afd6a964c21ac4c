/*
 * Submits a receipt request through the old history API, ELECTRONICRECEIPTTRNRQ, for one account
 * and one transaction date, and returns the batch reference number the bank gives back. A status
 * message starting with the IS_EXIST_BATCH_NO prefix carries the number of the batch that exists.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt.api;

import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;

import org.jdom2.Element;

/**
 * 提交回单申请
 */
public class SubmitBankReceiptBatchNoApiImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SubmitBankReceiptBatchNoApiImpl.class);

    /**
     * The transaction day is sent in yyyy-MM-dd form, with zero-padded month and day.
     */
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        String transDateStr = bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        return buildReceiptReq(accNo, transDateStr);
    }

    public BankReceiptResponseEB parse(BankReceiptRequest request, String response) {
        // The reply is read as GBK and walked as SECURITIES_MSGSRSV1 > ELECTRONICRECEIPTTRNRS >
        // STATUS > CODE; the code is trimmed before it is compared.
        Element elementRoot = JDomUtils.string2Document(response, "GBK").getRootElement();
        Element elementSecurities = JDomExtUtils.getChildElement(elementRoot, "SECURITIES_MSGSRSV1");
        Element elementReceipt = JDomExtUtils.getChildElement(elementSecurities, "ELECTRONICRECEIPTTRNRS");
        Element elementStatus = JDomExtUtils.getChildElement(elementReceipt, "STATUS");
        String code = JDomExtUtils.getChildElement(elementStatus, "CODE").getTextTrim();
        // Only code 0 counts as success; the batch reference is then the trimmed CLT_REF_NO of
        // RSBODY.
        if ("0".equals(code)) {
            Element elementBody = JDomExtUtils.getChildElement(elementReceipt, "RSBODY");
            return BankReceiptResponseEB.success(JDomExtUtils.getChildElement(elementBody, "CLT_REF_NO").getTextTrim());
        }
        // The message is taken untrimmed, so the prefix test below sees any leading whitespace.
        String message = JDomExtUtils.getChildElement(elementStatus, "MESSAGE").getText();
        // 判断是否以批量编号已存在的标识开头，是则截取其后的批量编号
        String mark = PropertiesConstantsUtils.getValue("IS_EXIST_BATCH_NO");
        // A null message skips this test. Example: a message made of the prefix followed by
        // B00000001 gives B00000001, which goes back as the batch reference just as a code 0 reply
        // would.
        if (message != null && message.startsWith(mark)) {
            return BankReceiptResponseEB.success(message.substring(mark.length()));
        }
        // Any other code ends the call with a ReceiptException holding the code and message, such
        // as [EBLN0001]:wrong CID, user or password for a bad login.
        throw new ReceiptException(String.format(ResManager.loadKDString("调用ELECTRONICRECEIPTTRNRS接口获取到银行错误报文，银行返回码[%1$s]:%2$s。", "SubmitBankReceiptBatchNoApiImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]), code, message));
    }

    /**
     * Uses the same head as the page query, with ELECTRONICRECEIPTTRNRQ carrying a fresh TRNUID
     * and an RQBODY of ACCTID and RECEIPTDATE, written in GBK.
     */
    private String buildReceiptReq(String accNo, String transDate) {
        Element head = NewSubmitBankReceiptBatchNoApiImpl.buildHeadMessage();
        Element sec = JDomUtils.addChild(head, "SECURITIES_MSGSRQV1");
        Element ele = JDomUtils.addChild(sec, "ELECTRONICRECEIPTTRNRQ");
        JDomUtils.addChild(ele, "TRNUID", Sequence.genSequence());
        Element rqb = JDomUtils.addChild(ele, "RQBODY");
        JDomUtils.addChild(rqb, "ACCTID", accNo);
        JDomUtils.addChild(rqb, "RECEIPTDATE", transDate);
        return JDomUtils.element2StringPlain(head, "GBK");
    }

    public String getDeveloper() {
        return null;
    }

    /**
     * The business code is the request element's name.
     */
    public String getBizCode() {
        return "ELECTRONICRECEIPTTRNRQ";
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // As in the page query, requests go out with Content-Type application/x-fox.
        factory.setHttpHeader("Content-Type", "application/x-fox");
    }
}
