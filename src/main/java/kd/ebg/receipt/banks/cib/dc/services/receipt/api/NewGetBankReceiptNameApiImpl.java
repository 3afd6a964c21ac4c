/*
 * Builds the FOX XML request that asks the bank for asynchronous receipt information for one
 * client reference number and one page, and hands the bank's reply back untouched. pack reads
 * "cltRefNo" and "page" from the request's parameter map, and buildAsynReceiptReq puts the
 * transaction under the sign-on header from buildHeadMessage. That header takes its credentials
 * from the CibDcCommConfig bound to the bank login ID of the current EBContext. parse does no
 * checking of its own, and configFactory marks every request with the FOX content type.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt.api;

import java.util.Date;
import java.util.Map;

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
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.jdom2.Element;

/**
 * 获取电子回单名称
 */
public class NewGetBankReceiptNameApiImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(NewGetBankReceiptNameApiImpl.class);

    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramMap = request.getParamsMap();
        String cltRefNo = (String) paramMap.get("cltRefNo");
        // The cast unboxes the map value, so a missing "page" key throws NullPointerException and
        // a value that is not an Integer throws ClassCastException.
        int page = (int) paramMap.get("page");
        return buildAsynReceiptReq(cltRefNo, page);
    }

    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        // The reply is neither parsed nor checked for a bank status code, so even an error reply
        // comes back as success and the caller must read the XML itself.
        return BankReceiptResponseEB.success(responseStr);
    }

    private String buildAsynReceiptReq(String cltRefNo, int page) {
        Element head = buildHeadMessage();
        Element sec = JDomUtils.addChild(head, "SECURITIES_MSGSRQV1");
        Element asy = JDomUtils.addChild(sec, "INTELASYNRECEIPTINFOTRNRQ");
        // A new sequence value is drawn for every request, so each call carries its own TRNUID.
        JDomUtils.addChild(asy, "TRNUID", Sequence.genSequence());
        Element rqb = JDomUtils.addChild(asy, "RQBODY");
        // The page number goes out as an attribute of RQBODY, not as a child element; for page 2
        // this gives PAGE="2".
        rqb.setAttribute("PAGE", page + "");
        JDomUtils.addChild(rqb, "CLT_REF_NO", cltRefNo);
        return JDomUtils.element2StringPlain(head, "GBK");

    }

    /**
     * DTCLIENT is stamped with the current time on each call, and the client ID, user ID and
     * password are read fresh from the config for the current login, so that config must exist for
     * the login ID.
     */
    private Element buildHeadMessage() {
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

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "INTELASYNRECEIPTINFOTRNRQ";
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // This runs after the base configuration, so the FOX content type is applied on top of
        // whatever the superclass sets up.
        factory.setHttpHeader("Content-Type", "application/x-fox");
    }
}
