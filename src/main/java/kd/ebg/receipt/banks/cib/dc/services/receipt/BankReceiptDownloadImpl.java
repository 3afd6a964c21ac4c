/*
 * Downloads the receipt files that BankReceiptFetchListImpl listed for one account and date. The
 * file service is at receiptDownloadIp, or at the front-end host when that is empty (direct mode),
 * on receiptDownloadPort. Each file is fetched as http://host:port/<fileLink> and saved under
 * fileReceivePath with its listed name.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 接口名称：从兴业银行文件服务下载回单文件
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Looked up from the Spring context by init on each doBiz call; it stays null until then, so
     * doBiz must run init before it reads the list.
     */
    public DownloadListDetailService downloadListDetailService;

    /**
     * The request argument is not used; only the service bean is fetched.
     */
    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // A null request, or a missing or non-DOWNLOADING status, never matches; the channel test
        // shows the fetch step matching PROCESSING instead.
        if (bankReceiptHandleRequest == null) {
            return false;
        }
        Integer taskStatus = bankReceiptHandleRequest.getTaskStatus();
        if (taskStatus == null || taskStatus != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        // Even for a DOWNLOADING task, the step is taken only when receipts come as files or in
        // the test environment; with receipt format message and no test flag, match is false.
        return RequestContextUtils.receiptFormatIsFile() || FileCommonUtils.isTestEnv();
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        // Host, ports and save folder are read for the task's bank login.
        CibDcCommConfig config = EBConfigBuilder.getInstance()
                .buildConfig(CibDcCommConfig.class, request.getBankLoginId());
        //直连模式无需设置推送文件服务器IP，使用前置机地址
        String host = config.getReceiptDownloadIp();
        // An empty download IP, as the test login sets, falls back to the front-end host of the
        // current thread's context.
        if (EBGStringUtils.isEmpty(host)) {
            host = EBContext.getContext().getFrontHost();
        }
        List<String> savedPaths = new ArrayList<>(16);
        // These are the details stored for this account and day; with none stored, the loop is
        // skipped and an empty path list is returned as success.
        for (DownloadListDetail detail : downloadListDetailService.find(request.getAccNo(), request.getTransDate())) {
            String url = "http://" + host + ":" + config.getReceiptDownloadPort() + "/" + detail.getFileLink();
            Path target = Paths.get(config.getFileReceivePath(), detail.getFileName());
            logger.info("下载回单文件:{} 地址：{}", detail.getFileName(), url);
            try (InputStream in = new URL(url).openStream()) {
                // Creating the folder first lets the first download into a new receive folder
                // succeed.
                Files.createDirectories(target.getParent());
                // REPLACE_EXISTING lets a rerun overwrite files saved before, instead of failing
                // because the file exists.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                logger.error("下载回单文件发生异常.", e.getMessage());
                // The first failure ends the loop: files already saved stay on disk, but no path
                // list is returned, and the error names the file, as the test with link B9 shows.
                throw new ReceiptException(String.format(ResManager.loadKDString("下载回单文件[%1$s]发生异常：%2$s。", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-cib-dc", new Object[0]),
                        detail.getFileName(), e.getMessage()), e);
            }
            // A path is recorded only after its copy has finished.
            savedPaths.add(target.toString());
        }
        return BankReceiptHandleResponseEB.success(savedPaths);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CIB_DC_RECEIPT_DOWNLOAD";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("下载兴业银行回单文件", "BankReceiptDownloadImpl_1", "ebg-receipt-banks-cib-dc", new Object[0]);
    }

    public boolean isBreak() {
        return true;
    }
}
