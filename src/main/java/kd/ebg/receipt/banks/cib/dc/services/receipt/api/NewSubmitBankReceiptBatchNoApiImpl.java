/*
 * Submits a receipt request for one account and one transaction date, and returns the batch
 * reference number the bank gives back. pack formats the date, and buildReceiptReq puts it under a
 * sign-on header built from the current login's CibDcCommConfig. parse decodes the GBK reply and
 * returns CLT_REF_NO when the status code is "0". If the status message starts with the prefix
 * stored under the property IS_EXIST_BATCH_NO, the rest of that message is treated as the batch
 * number, so sending the same request again still succeeds. Any other reply throws
 * ReceiptException.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt.api;

import java.time.format.DateTimeFormatter;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cib.dc.services.receipt.CibDcCommConfig;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * 提交回单申请
 */
public class NewSubmitBankReceiptBatchNoApiImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(NewSubmitBankReceiptBatchNoApiImpl.class);

    public String pack(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        // Only one formatted date is produced, and it is used as both the start and the end, so
        // each request covers a single day.
        String transDateStr = bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        return buildReceiptReq(accNo, transDateStr, transDateStr);
    }

    public BankReceiptResponseEB parse(BankReceiptRequest request, String response) {
        Element elementRoot = parseRoot(response);
        // The status is read from the path
        // SECURITIES_MSGSRSV1/INTELELECTRONICRECEIPTTRNRS/STATUS/CODE, which mirrors the request
        // element with RS in place of RQ.
        Element elementSecurities = JDomExtUtils.getChildElement(elementRoot, "SECURITIES_MSGSRSV1");
        Element elementReceipt = JDomExtUtils.getChildElement(elementSecurities, "INTELELECTRONICRECEIPTTRNRS");
        Element elementStatus = JDomExtUtils.getChildElement(elementReceipt, "STATUS");
        String code = JDomExtUtils.getChildElement(elementStatus, "CODE").getTextTrim();
        // Code "0" means accepted, and the trimmed CLT_REF_NO inside RSBODY is the batch reference
        // handed to the caller.
        if ("0".equals(code)) {
            Element elementBody = JDomExtUtils.getChildElement(elementReceipt, "RSBODY");
            Element cltRefNo = JDomExtUtils.getChildElement(elementBody, "CLT_REF_NO");
            return BankReceiptResponseEB.success(cltRefNo.getTextTrim());

        }
        // 返回码非0，提取<MESSAGE>元素
        Element msgElement = JDomExtUtils.getChildElement(elementStatus, "MESSAGE");
        // The text is not trimmed, so leading whitespace would stop the prefix match below.
        String message = msgElement.getText();
        // 判断是否以批量编号已存在的标识开头，是则截取其后的批量编号
        String mark = PropertiesConstantsUtils.getValue("IS_EXIST_BATCH_NO");
        // The prefix is cut off and the remainder is returned as the existing batch number; with a
        // four-character prefix and a twelve-character message, the last eight characters are
        // returned.
        if (message != null && message.startsWith(mark)) {
            message = message.substring(mark.length());
            return BankReceiptResponseEB.success(message);
        }
        // Every other case ends here, and the exception text carries both the bank's return code
        // and its raw message.
        throw new ReceiptException(String.format(ResManager.loadKDString("调用INTELELECTRONICRECEIPTTRNRS接口获取到银行错误报文，银行返回码[%1$s]:%2$s。", "NewSubmitBankReceiptBatchNoApiImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]), code, message));
    }

    private Element parseRoot(String body) {
        // The reply is decoded as GBK, the same charset used to write the request.
        Document doc = JDomUtils.string2Document(body, "GBK");
        return doc.getRootElement();
    }

    /**
     * The header has the same structure and credentials as the name request's header: the current
     * time, plus the client ID, user ID and password from the login's config.
     */
    static Element buildHeadMessage() {
        String bankLoginId = EBContext.getContext().getBankLoginID();
        CibDcCommConfig config = EBConfigBuilder.getInstance().buildConfig(CibDcCommConfig.class, bankLoginId);
        Element fox = new Element("FOX");
        Element signOn = JDomUtils.addChild(fox, "SIGNONMSGSRQV1");
        Element sonRq = JDomUtils.addChild(signOn, "SONRQ");
        JDomUtils.addChild(sonRq, "DTCLIENT", DateTimeUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        JDomUtils.addChild(sonRq, "CID", config.getReceiptFetchListClientId());
        JDomUtils.addChild(sonRq, "USERID", config.getReceiptFetchListUserId());
        JDomUtils.addChild(sonRq, "USERPASS", config.getReceiptFetchListPwd());
        JDomUtils.addChild(sonRq, "GENUSERKEY", "N");
        JDomUtils.addChild(sonRq, "LANGUAGE", "CHS");
        JDomUtils.addChild(sonRq, "APPID", "");
        JDomUtils.addChild(sonRq, "APPVER", "1.0");
        return fox;
    }

    /**
     * RECEIPT_TYPE, SIGNTYPE and FILETYPE are sent as fixed codes on every request, and transDate
     * fills both RECEIPTDATE and RECEIPTENDDATE.
     */
    private String buildReceiptReq(String accNo, String transDate, String endDate) {
        Element head = buildHeadMessage();
        Element sec = JDomUtils.addChild(head, "SECURITIES_MSGSRQV1");
        Element ele = JDomUtils.addChild(sec, "INTELELECTRONICRECEIPTTRNRQ");
        JDomUtils.addChild(ele, "TRNUID", Sequence.genSequence());
        Element rqb = JDomUtils.addChild(ele, "RQBODY");
        JDomUtils.addChild(rqb, "RECEIPT_TYPE", "06");
        JDomUtils.addChild(rqb, "ACCTID", accNo);
        JDomUtils.addChild(rqb, "RECEIPTDATE", transDate);
        JDomUtils.addChild(rqb, "RECEIPTENDDATE", transDate);
        JDomUtils.addChild(rqb, "SIGNTYPE", "01");
        JDomUtils.addChild(rqb, "FILETYPE", "01");
        return JDomUtils.element2StringPlain(head, "GBK");

    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // The business code is the request element's name, while parse reads the matching
        // INTELELECTRONICRECEIPTTRNRS element.
        return "INTELELECTRONICRECEIPTTRNRQ";
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // The FOX content type is set after the base factory configuration, the same as for the
        // name request.
        factory.setHttpHeader("Content-Type", "application/x-fox");
    }
}
