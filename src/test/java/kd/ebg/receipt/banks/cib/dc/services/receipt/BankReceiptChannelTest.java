/*
 * Drives the channel's fetch-list and download steps against a StubBank that serves both the
 * bank's messages and its receipt files, with its folders in a temporary directory made fresh for
 * each test. Each test writes a login through login(), which hands the properties to
 * HostStart.prepare. It then runs BankReceiptFetchListImpl on a PROCESSING task or the download on
 * a DOWNLOADING one. The checks cover the order of request types the bank receives, the batch
 * reference cached under the account, a colon and the day, bank error texts, the empty-list
 * refusal, the match rules and the bytes of downloaded files.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.HostStart;
import stub.StubBank;

class BankReceiptChannelTest {

    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);

    @TempDir
    Path dir;

    private StubBank bank;

    @BeforeEach
    void startBank() throws Exception {
        // Ports 0 are passed, and the ports in use are read back later through getMessagePort and
        // getFilePort; the CID, operator and password here are what login() must send to be
        // accepted.
        bank = new StubBank(0, 0, dir.resolve("bank"), "C001", "op1", "secret");
    }

    @AfterEach
    void stopBank() {
        bank.stop();
        // Clearing the test flag keeps one test's test-environment setting from changing the next
        // test's run.
        System.clearProperty("ebg.receipt.testEnv");
    }

    @Test
    void oldHistoryFetchPollsTheExistingBatchAndReusesTheCachedReference() throws Exception {
        receipts("A1", "c.pdf", "a.pdf", "b.pdf");
        login("old", "secret");
        // The first fetch fails with the bank-processing text and caches nothing.
        ReceiptException processing = assertThrows(ReceiptException.class, () -> fetch("A1", DAY));
        assertTrue(processing.getMessage().contains("银行处理中"));
        assertNull(CosmicCache.get("A1:2026-12-01"));

        List<DownloadListDetail> details = fetch("A1", DAY);
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf"), names(details));
        assertEquals("B00000001-1", details.get(0).getFileLink());
        // The bank sees a submit, a query, a second submit and then two queries; the files come
        // back sorted by name, though they were written out of order.
        assertEquals(Arrays.asList("ELECTRONICRECEIPTTRNRQ", "ASYNRECEIPTINFOTRNRQ", "ELECTRONICRECEIPTTRNRQ",
                "ASYNRECEIPTINFOTRNRQ", "ASYNRECEIPTINFOTRNRQ"), bank.getRequests());
        assertEquals("B00000001", CosmicCache.get("A1:2026-12-01"));

        bank.getRequests().clear();
        // With the reference cached, only queries are sent and no submit.
        fetch("A1", DAY);
        assertEquals(Arrays.asList("ASYNRECEIPTINFOTRNRQ", "ASYNRECEIPTINFOTRNRQ"), bank.getRequests());

        System.setProperty("ebg.receipt.testEnv", "true");
        bank.getRequests().clear();
        // In the test environment the fetch submits again and leaves no reference in the cache.
        fetch("A1", DAY);
        assertEquals("ELECTRONICRECEIPTTRNRQ", bank.getRequests().get(0));
        assertNull(CosmicCache.get("A1:2026-12-01"));
    }

    @Test
    void newSettingSendsIntelRequestsAndTodaySendsTheTodaySubmit() throws Exception {
        login("new", "secret");
        assertThrows(ReceiptException.class, () -> fetch("A2", DAY));
        assertThrows(ReceiptException.class, () -> fetch("A2", LocalDate.now()));
        // With the new setting, a history day sends the INTEL submit and query, while today sends
        // the old submit followed by the INTEL query.
        assertEquals(Arrays.asList("INTELELECTRONICRECEIPTTRNRQ", "INTELASYNRECEIPTINFOTRNRQ",
                "ELECTRONICRECEIPTTRNRQ", "INTELASYNRECEIPTINFOTRNRQ"), bank.getRequests());
    }

    @Test
    void bankErrorsEmptyListsAndUnmatchedTasksAreRefused() throws Exception {
        login("old", "wrong");
        ReceiptException refused = assertThrows(ReceiptException.class, () -> fetch("A3", DAY));
        // A wrong password comes back as the bank code and message inside the exception text.
        assertTrue(refused.getMessage().contains("[EBLN0001]:wrong CID, user or password"), refused.getMessage());

        login("old", "secret");
        // The first fetch for an account with no files fails while the bank processes; the second
        // gets the empty-list refusal.
        assertThrows(ReceiptException.class, () -> fetch("A3", DAY));
        ReceiptException empty = assertThrows(ReceiptException.class, () -> fetch("A3", DAY));
        assertEquals("本次任务获取的回单文件列表为空。", empty.getMessage());

        BankReceiptFetchListImpl fetch = new BankReceiptFetchListImpl();
        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        assertFalse(fetch.match(null));
        assertFalse(download.match(null));
        assertFalse(fetch.match(task(TaskStatus.DOWNLOADING, "A3", DAY)));
        assertFalse(download.match(task(TaskStatus.PROCESSING, "A3", DAY)));
        // With the format set to message and the test flag cleared, neither step matches, even on
        // its own status.
        RequestContextUtils.setReceiptFormat("message");
        assertFalse(fetch.match(task(TaskStatus.PROCESSING, "A3", DAY)));
        assertFalse(download.match(task(TaskStatus.DOWNLOADING, "A3", DAY)));
    }

    @Test
    void downloadSavesTheListedFilesFromTheFrontEndHost() throws Exception {
        Path bankFolder = receipts("A4", "r1.pdf", "r2.pdf", "r3.pdf");
        Properties login = login("old", "secret");
        // With receiptDownloadIp empty, files come from the front-end host on the file port into
        // the receipts folder, byte for byte as the bank stored them.
        List<String> saved = HostStart.fetchAndDownload(HostStart.prepare(login, "test"), "A4", DAY, "test");
        assertEquals(3, saved.size());
        for (String path : saved) {
            Path file = Paths.get(path);
            assertEquals(dir.resolve("receipts"), file.getParent());
            assertArrayEquals(Files.readAllBytes(bankFolder.resolve(file.getFileName())), Files.readAllBytes(file));
        }

        DownloadListDetail unknown = new DownloadListDetail();
        unknown.setFileLink("B9");
        unknown.setFileName("lost.pdf");
        // A detail whose link the bank does not know is stored for A5, so the download fails and
        // names lost.pdf.
        SpringContextUtil.getBean(DownloadListDetailService.class).save("A5", DAY, Collections.singletonList(unknown));
        ReceiptException failed = assertThrows(ReceiptException.class,
                () -> new BankReceiptDownloadImpl().doBiz(task(TaskStatus.DOWNLOADING, "A5", DAY)));
        assertTrue(failed.getMessage().contains("lost.pdf"));
    }

    private Path receipts(String account, String... names) throws Exception {
        // Files go in bank/<account>/<day> and hold the GBK bytes of a short text plus the file
        // name.
        Path folder = Files.createDirectories(dir.resolve("bank").resolve(account).resolve("2026-12-01"));
        for (String name : names) {
            Files.write(folder.resolve(name), ("回单 " + name).getBytes("GBK"));
        }
        return folder;
    }

    /**
     * Writes the login properties and prepares the host; an empty receiptDownloadIp makes
     * downloads use the front-end host.
     */
    private Properties login(String apiType, String pwd) {
        Properties login = new Properties();
        login.setProperty("CID", "C001");
        login.setProperty("OpNo", "op1");
        login.setProperty("pwd", pwd);
        login.setProperty("receiptDownloadIp", "");
        login.setProperty("receiptDownloadPort", String.valueOf(bank.getFilePort()));
        login.setProperty("fileReceivePath", dir.resolve("receipts").toString());
        login.setProperty("historyReceiptApiType", apiType);
        login.setProperty("ip", "127.0.0.1");
        login.setProperty("port", String.valueOf(bank.getMessagePort()));
        HostStart.prepare(login, "test");
        return login;
    }

    @SuppressWarnings("unchecked")
    private List<DownloadListDetail> fetch(String account, LocalDate day) {
        // The list step's data is the list of details; the cast is unchecked.
        return (List<DownloadListDetail>) new BankReceiptFetchListImpl().doBiz(task(TaskStatus.PROCESSING, account, day)).getData();
    }

    private static BankReceiptHandleRequest task(TaskStatus status, String account, LocalDate day) {
        return new BankReceiptHandleRequest(status.getId(), account, day, "test");
    }

    private static List<String> names(List<DownloadListDetail> details) {
        List<String> names = new ArrayList<>();
        for (DownloadListDetail detail : details) {
            names.add(detail.getFileName());
        }
        return names;
    }
}
