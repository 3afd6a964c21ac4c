/*
 * Describes the Industrial Bank direct-connect receipt channel to the receipt framework by
 * overriding the hooks of FBEMetaDataTemplate. baseConfigInit fixes transport settings and
 * metaDataInit sets the localized bank names and search keywords. The two login-config methods
 * build the form fields an administrator fills in, keyed by the string constants declared here.
 * The remaining hooks return the service, sequence-ID and property classes the channel runs with.
 * Every hook returns fresh objects built from constants, so no state is shared between calls.
 */
package kd.ebg.receipt.banks.cib.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cib.dc.services.CIB_DC_BankDetailSeqIdCreator;
import kd.ebg.receipt.banks.cib.dc.services.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.ReceiptImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * 兴业银行直联版
 *
 */
public class CIBDCMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Used as both the bank version ID and the bank short name in metaDataInit.
     */
    public static final String BANK_VERSION_ID = "CIB_DC";
    public static final String CID = "CID";
    public static final String OPNO = "OpNo";
    /**
     * The password login field is stored under the key "pwd", so anything reading the saved login
     * config must use this value rather than the constant's name.
     */
    public static final String PASSWORD = "pwd";
    /**
     * receiptDownloadIp and receiptDownloadPort are the keys of the push-file server fields added
     * in getBankLoginReceiptBaseConfig.
     */
    public static final String receiptDownloadPort = "receiptDownloadPort";
    public static final String receiptDownloadIp = "receiptDownloadIp";
    public static final String fileReceivePath = "fileReceivePath";
    public static final String receiveType = "receiveType";

    @Override
    public void baseConfigInit() {
        this.setExchangeProtocol("HTTP");
        this.setTimeOut(3);
        // Messages with the bank are encoded as GBK, so non-ASCII content must round-trip through
        // that charset.
        this.setCharSet("GBK");
        // Enables receipt download through a proxy, which the IP field description ties to network
        // proxy mode.
        this.setSupportProxyDownload(true);
    }

    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("兴业银行", "CIBDCMetaDataImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]));
        this.setBankVersionID(BANK_VERSION_ID);
        this.setBankShortName(BANK_VERSION_ID);
        this.setBankVersionName(ResManager.loadKDString("兴业银行直连版", "CIBDCMetaDataImpl_1", "ebg-receipt-banks-cib-dc", new Object[0]));
        // The description reuses the bank-name resource key CIBDCMetaDataImpl_0, so changing that
        // translation changes both the name and the description.
        this.setDescription(ResManager.loadKDString("兴业银行", "CIBDCMetaDataImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]));
        // Keywords are the full name and the two-character short form, both localized.
        this.setKeyNames(Lists.newArrayList(ResManager.loadKDString("兴业银行", "CIBDCMetaDataImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]), ResManager.loadKDString("兴业", "CIBDCMetaDataImpl_2", "ebg-receipt-banks-cib-dc", new Object[0])));
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // CID and OpNo use the short overload; the password field passes extra flags that the
        // other two leave at their defaults.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(CID, ResManager.loadKDString("企业代码/企业网银客户号", "CIBDCMetaDataImpl_3", "ebg-receipt-banks-cib-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig(OPNO, ResManager.loadKDString("操作员/经办人", "CIBDCMetaDataImpl_4", "ebg-receipt-banks-cib-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig(PASSWORD, ResManager.loadKDString("密码", "CIBDCMetaDataImpl_5", "ebg-receipt-banks-cib-dc", new Object[0]), "", false, false, true)
        );
    }

    /**
     * 是否显示连接方式
     */
    @Override
    public boolean showAchieveWay() {
        // Returning false hides the connection-method choice for this bank.
        return false;
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // A yes/no switch stored as "true"/"false" that defaults to "false"; its help text warns
        // the bank allows at most 10 successful same-day generations per account per day, so the
        // download schedule must stay sparse.
        BankLoginConfig todayReceiptConfig = BankLoginConfigUtil.getMlBankLoginConfig("is_support_today_receipt",
                new MultiLangEnumBridge("是否支持当日回单", "CIBDCMetaDataImpl_16", "ebg-receipt-banks-cib-dc"),
                Lists.newArrayList(new MultiLangEnumBridge("1.如果支持，则会自动创建当日回单", "CIBDCMetaDataImpl_17", "ebg-receipt-banks-cib-dc"),
                        new MultiLangEnumBridge("注意：兴业银行当日回单。目前一天一个账户，最多只能成功生成10次，所以当日回单下载调度，请不要太频繁。" +
                                "太过频繁会出现回单下载报错。", "CIBDCMetaDataImpl_18", "ebg-receipt-banks-cib-dc")
                ),
                Lists.newArrayList("true", "false"),
                Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                "false", false, false, false);

        // 历史回单下载接口选择：old 为 ELECTRONICRECEIPTTRNRQ，new 为 INTELELECTRONICRECEIPTTRNRQ
        BankLoginConfig historyApiConfig = BankLoginConfigUtil.getMlBankLoginConfig("historyReceiptApiType",
                new MultiLangEnumBridge("历史回单下载接口选择", "CIBDCMetaDataImpl_19", "ebg-receipt-banks-cib-dc"),
                new MultiLangEnumBridge("历史回单下载接口选择，参数项：1）ELECTRONICRECEIPTTRNRQ生成电子回单；" +
                        "2）INTELELECTRONICRECEIPTTRNRQ生成新电子回单；" +
                        " 默认选项：1）ELECTRONICRECEIPTTRNRQ生成电子回单", "CIBDCMetaDataImpl_20", "ebg-receipt-banks-cib-dc"),
                Lists.newArrayList(new MultiLangEnumBridge("ELECTRONICRECEIPTTRNRQ", null, "ebg-receipt-banks-cib-dc"),
                        new MultiLangEnumBridge("INTELELECTRONICRECEIPTTRNRQ", null, "ebg-receipt-banks-cib-dc")),
                Lists.newArrayList("old", "new"),
                "old", false, false, false);

        // The same-day switch is shown only while historyReceiptApiType is "old", so choosing the
        // "new" API hides it; the link is by field key, so renaming that key breaks it.
        todayReceiptConfig.setShowByFieldAndVal(new ShowByFieldAndVal("historyReceiptApiType", "old"));
        // Fields appear in this order: same-day switch, push IP, push port, async switch, history
        // API choice.
        return Lists.newArrayList(todayReceiptConfig,

                BankLoginConfigUtil.getMlBankLoginConfig(receiptDownloadIp, new MultiLangEnumBridge("推送文件服务器IP", "CIBDCMetaDataImpl_6", "ebg-receipt-banks-cib-dc"), new MultiLangEnumBridge("推送文件服务器IP，使用网络代理模式需要设置，直连模式无需设置该值。", "CIBDCMetaDataImpl_7", "ebg-receipt-banks-cib-dc"), "", false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(receiptDownloadPort, new MultiLangEnumBridge("推送文件端口", "CIBDCMetaDataImpl_8", "ebg-receipt-banks-cib-dc"), new MultiLangEnumBridge("前置机配置上的“推送文件端口”或“文件端口”，银行前置机配置上需勾选“开通文件服务”。", "CIBDCMetaDataImpl_9", "ebg-receipt-banks-cib-dc"), "", false, false).set2IntegerPort(),
                BankLoginConfigUtil.getMlBankLoginConfig("isNSyncDownloadReceipt",
                        new MultiLangEnumBridge("报文回单异步下载开关", "CIBDCMetaDataImpl_12", "ebg-receipt-banks-cib-dc"),
                        new MultiLangEnumBridge("xml报文格式回单开启异步下载时，直接从银企数据库查询回单，" +
                                "不可联机向银行请求下载回单，关闭异步下载时，每次查询电子回单都同步向银行联机查询，" +
                                "本参数仅当回单获取方式为报文时生效。", "CIBDCMetaDataImpl_13", "ebg-receipt-banks-cib-dc"),
                        Lists.newArrayList(PropertiesOptions.ON_NAME, PropertiesOptions.OFF_NAME),
                        Lists.newArrayList("on", "off"),
                        "on", false, false, false),
                historyApiConfig
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Registers the four receipt services this bank version provides, including the generic
        // FileReceiptImpl.
        return Lists.newArrayList(
                ReceiptImpl.class,
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // An empty list means this bank version registers no batch sequence-ID creator.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Detail sequence IDs come only from CIB_DC_BankDetailSeqIdCreator.
        return Lists.newArrayList(
                CIB_DC_BankDetailSeqIdCreator.class
        );
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Builds a new BankBusinessConfig on every call instead of caching one.
        return new BankBusinessConfig();
    }

    @Override
    public boolean isSupportTodayReceipt() {
        // Always reports same-day receipt support, regardless of the is_support_today_receipt
        // login setting, which defaults to "false".
        return true;
    }

}
