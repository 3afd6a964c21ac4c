/*
 * Stand-in for the host framework's start: loads the channel, saves one bank login's values, and
 * runs the registered task handles for one account and date, first PROCESSING, then DOWNLOADING.
 * Usage: HostStart <login.properties> <account> <yyyy-MM-dd>
 */
package stub;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cib.dc.CIBDCMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class HostStart {

    private static final int PROCESSING_TRIES = 3;

    public static void main(String[] args) throws Exception {
        Path loginFile = Paths.get(args[0]);
        Properties login = new Properties();
        try (Reader reader = Files.newBufferedReader(loginFile, StandardCharsets.UTF_8)) {
            login.load(reader);
        }
        String bankLoginId = loginFile.getFileName().toString();
        CIBDCMetaDataImpl meta = prepare(login, bankLoginId);
        System.out.println("channel: " + meta.getBankVersionID() + " " + meta.getBankVersionName() + " ("
                + meta.getExchangeProtocol() + ", " + meta.getCharSet() + ")");
        List<BankLoginConfig> fields = new ArrayList<>(meta.getBankLoginExtraConfig());
        fields.addAll(meta.getBankLoginReceiptBaseConfig());
        for (BankLoginConfig field : fields) {
            System.out.println("login field: " + field.getKey() + " " + field.getName());
        }
        for (Class<? extends IBankService> service : meta.getBizImplClasses()) {
            System.out.println("service: " + service.getName());
        }
        for (String path : fetchAndDownload(meta, args[1], LocalDate.parse(args[2]), bankLoginId)) {
            System.out.println("saved: " + path);
        }
    }

    /**
     * Loads the channel, saves the login's values and sets the contexts of the running thread.
     */
    public static CIBDCMetaDataImpl prepare(Properties login, String bankLoginId) {
        CIBDCMetaDataImpl meta = new CIBDCMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        Map<String, String> values = new HashMap<>();
        for (String key : login.stringPropertyNames()) {
            values.put(key, login.getProperty(key));
        }
        EBConfigBuilder.getInstance().saveConfig(bankLoginId, values);
        EBContext context = EBContext.getContext();
        context.setBankLoginID(bankLoginId);
        context.setCharset(meta.getCharSet());
        context.setFrontHost(login.getProperty("ip"));
        context.setFrontPort(Integer.parseInt(login.getProperty("port")));
        RequestContextUtils.setReceiptFormat("file");
        return meta;
    }

    @SuppressWarnings("unchecked")
    public static List<String> fetchAndDownload(CIBDCMetaDataImpl meta, String accNo, LocalDate transDate, String bankLoginId)
            throws Exception {
        List<DownloadListDetail> details = (List<DownloadListDetail>) runTask(meta,
                new BankReceiptHandleRequest(TaskStatus.PROCESSING.getId(), accNo, transDate, bankLoginId), PROCESSING_TRIES);
        for (DownloadListDetail detail : details) {
            System.out.println("listed: " + detail.getFileName() + " (" + detail.getFileLink() + ")");
        }
        SpringContextUtil.getBean(DownloadListDetailService.class).save(accNo, transDate, details);
        return (List<String>) runTask(meta,
                new BankReceiptHandleRequest(TaskStatus.DOWNLOADING.getId(), accNo, transDate, bankLoginId), 1);
    }

    private static Object runTask(CIBDCMetaDataImpl meta, BankReceiptHandleRequest request, int tries) throws Exception {
        Object data = null;
        for (Class<? extends IBankService> service : meta.getBizImplClasses()) {
            if (!IBankReceiptHandle.class.isAssignableFrom(service)) {
                continue;
            }
            IBankReceiptHandle handle = (IBankReceiptHandle) service.newInstance();
            if (!handle.match(request)) {
                continue;
            }
            for (int attempt = 1; ; attempt++) {
                try {
                    data = handle.doBiz(request).getData();
                    break;
                } catch (ReceiptException e) {
                    if (attempt >= tries) {
                        throw e;
                    }
                    System.out.println("try " + attempt + " failed, trying again: " + e.getMessage());
                    Thread.sleep(1000);
                }
            }
            if (handle.isBreak()) {
                break;
            }
        }
        if (data == null) {
            throw new IllegalStateException("no task handle matched task status " + request.getTaskStatus());
        }
        return data;
    }
}
