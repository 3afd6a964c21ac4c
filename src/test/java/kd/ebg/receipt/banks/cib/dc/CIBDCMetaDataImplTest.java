/*
 * Checks what CIBDCMetaDataImpl reports once baseConfigInit and then metaDataInit have run: the
 * exchange settings (HTTP, timeout 3, GBK, proxy download, today receipts), the bank names, the
 * service classes it registers and the fields of the bank login form. Registered classes are
 * compared as ordered lists, and each one is also created through its no-argument constructor. The
 * login fields are checked by key order, flags, option values, defaults, and the rule that ties
 * one field's display to another field's value.
 */
package kd.ebg.receipt.banks.cib.dc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cib.dc.services.CIB_DC_BankDetailSeqIdCreator;
import kd.ebg.receipt.banks.cib.dc.services.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.ReceiptImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;

import org.junit.jupiter.api.Test;

class CIBDCMetaDataImplTest {

    @Test
    void describesChannelAndLoginForm() throws Exception {
        CIBDCMetaDataImpl meta = new CIBDCMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("HTTP", meta.getExchangeProtocol());
        assertEquals(3, meta.getTimeOut());
        assertEquals("GBK", meta.getCharSet());
        assertTrue(meta.isSupportProxyDownload());
        assertEquals("CIB_DC", meta.getBankVersionID());
        assertEquals("CIB_DC", meta.getBankShortName());
        assertEquals(meta.getBankName(), meta.getDescription());
        assertEquals(Arrays.asList(meta.getBankName(), "兴业"), meta.getKeyNames());
        assertTrue(meta.isSupportTodayReceipt());
        assertFalse(meta.showAchieveWay());

        // Lists are compared in order, so moving a service within the registration changes the
        // result.
        assertEquals(Arrays.asList(ReceiptImpl.class, FileReceiptImpl.class, BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class), meta.getBizImplClasses());
        assertEquals(Arrays.asList(CIB_DC_BankDetailSeqIdCreator.class), meta.getDetailSeqIDClasses());
        assertTrue(meta.getBatchSeqIDClasses().isEmpty());
        List<Class<?>> registered = new ArrayList<>(meta.getBizImplClasses());
        registered.addAll(meta.getDetailSeqIDClasses());
        for (Class<?> type : registered) {
            // newInstance throws when a class lacks an accessible no-argument constructor, and
            // that fails the test.
            type.newInstance();
        }
        assertTrue(meta.getPropertyConfig() instanceof BankBusinessConfig);

        List<BankLoginConfig> extra = meta.getBankLoginExtraConfig();
        assertEquals(Arrays.asList("CID", "OpNo", "pwd"), keys(extra));
        assertArrayEquals(new boolean[]{false, false, false}, extra.get(1).getFlags());
        // Of the three login fields, only pwd has its third flag set.
        assertArrayEquals(new boolean[]{false, false, true}, extra.get(2).getFlags());

        List<BankLoginConfig> base = meta.getBankLoginReceiptBaseConfig();
        assertEquals(Arrays.asList("is_support_today_receipt", "receiptDownloadIp", "receiptDownloadPort",
                "isNSyncDownloadReceipt", "historyReceiptApiType"), keys(base));
        // The today-receipt switch is tied to historyReceiptApiType with value old, while that
        // field itself has no such condition.
        assertEquals("historyReceiptApiType", base.get(0).getShowByFieldAndVal().getField());
        assertEquals("old", base.get(0).getShowByFieldAndVal().getValue());
        assertEquals(Arrays.asList("true", "false"), base.get(0).getOptionValues());
        assertEquals(Arrays.asList("old", "new"), base.get(4).getOptionValues());
        assertEquals("old", base.get(4).getDefaultValue());
        // Only the port field is marked as an integer port; the IP field is not.
        assertTrue(base.get(2).isIntegerPort());
        assertFalse(base.get(1).isIntegerPort());
        assertNull(base.get(4).getShowByFieldAndVal());
    }

    private static List<String> keys(List<BankLoginConfig> configs) {
        List<String> keys = new ArrayList<>();
        for (BankLoginConfig config : configs) {
            keys.add(config.getKey());
        }
        return keys;
    }
}
