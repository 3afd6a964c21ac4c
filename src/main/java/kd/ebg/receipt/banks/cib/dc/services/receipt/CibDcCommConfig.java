/*
 * Holds per-login settings for this bank's receipt channel. EBConfigBuilder fills it from the
 * fields marked with EBConfigMark, under the BANKBUSINESS config type for bank version CIB_DC.
 * BankReceiptFetchListImpl builds one instance per bank login id and reads historyReceiptApiType
 * from it, where the exact value "new" selects the new history APIs. The other fields are only
 * exposed through plain getters and setters.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = "CIB_DC")
public class CibDcCommConfig {

    /**
     * CID, OpNo and pwd are all required and default to empty text.
     */
    @EBConfigMark(name = "CID", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = true)
    public String receiptFetchListClientId;

    @EBConfigMark(name = "OpNo", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = true)
    public String receiptFetchListUserId;

    /**
     * Typed PASSWORD rather than TEXT, unlike every other setting here.
     */
    @EBConfigMark(name = "pwd", configName = "", dataType = ConfigDataType.PASSWORD, defaultValue = "", desc = "", required = true)
    public String receiptFetchListPwd;

    /**
     * Optional, while the port below is required; both are stored as text, so the port is not
     * checked as a number here.
     */
    @EBConfigMark(name = "receiptDownloadIp", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = false)
    public String receiptDownloadIp;


    @EBConfigMark(name = "receiptDownloadPort", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = true)
    public String receiptDownloadPort;

    /**
     * Required text setting with an empty default.
     */
    @EBConfigMark(name = "fileReceivePath", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = true)
    public String fileReceivePath;

    /**
     * Optional and defaults to "old". The fetch handler compares it case-sensitively, so a value
     * such as "New" or " new" still keeps the old APIs.
     */
    @EBConfigMark(name = "historyReceiptApiType", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "old", desc = "", required = false)
    public String historyReceiptApiType;

    /**
     * The accessors return and store values unchanged, with no trimming or validation; callers
     * compare the raw text.
     */
    public String getReceiptFetchListClientId() {
        return receiptFetchListClientId;
    }

    public void setReceiptFetchListClientId(String receiptFetchListClientId) {
        this.receiptFetchListClientId = receiptFetchListClientId;
    }

    public String getReceiptFetchListUserId() {
        return receiptFetchListUserId;
    }

    public void setReceiptFetchListUserId(String receiptFetchListUserId) {
        this.receiptFetchListUserId = receiptFetchListUserId;
    }

    public String getReceiptFetchListPwd() {
        return receiptFetchListPwd;
    }

    public void setReceiptFetchListPwd(String receiptFetchListPwd) {
        this.receiptFetchListPwd = receiptFetchListPwd;
    }

    public String getReceiptDownloadPort() {
        return receiptDownloadPort;
    }

    public void setReceiptDownloadPort(String receiptDownloadPort) {
        this.receiptDownloadPort = receiptDownloadPort;
    }

    public String getFileReceivePath() {
        return fileReceivePath;
    }

    public void setFileReceivePath(String fileReceivePath) {
        this.fileReceivePath = fileReceivePath;
    }

    public String getReceiptDownloadIp() {
        return receiptDownloadIp;
    }

    public void setReceiptDownloadIp(String receiptDownloadIp) {
        this.receiptDownloadIp = receiptDownloadIp;
    }

    public String getHistoryReceiptApiType() {
        return historyReceiptApiType;
    }

    public void setHistoryReceiptApiType(String historyReceiptApiType) {
        this.historyReceiptApiType = historyReceiptApiType;
    }
}
