/* Stand-in for the host framework: holds what a channel's baseConfigInit and metaDataInit set. */
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;

public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {

    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private boolean supportProxyDownload;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public String getExchangeProtocol() {
        return exchangeProtocol;
    }

    public void setExchangeProtocol(String exchangeProtocol) {
        this.exchangeProtocol = exchangeProtocol;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public boolean isSupportProxyDownload() {
        return supportProxyDownload;
    }

    public void setSupportProxyDownload(boolean supportProxyDownload) {
        this.supportProxyDownload = supportProxyDownload;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getKeyNames() {
        return keyNames;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }
}
