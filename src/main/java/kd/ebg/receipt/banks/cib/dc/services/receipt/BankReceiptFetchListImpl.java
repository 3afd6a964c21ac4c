/*
 * Builds the list of receipt files to download for one account and transaction date. doBiz first
 * gets a batch reference. It reuses one cached under "account:date", or submits a new generation
 * request through the today, new-history or old-history submit API. It then hands that reference
 * to sendAsynReceiptReq, which pages through the bank's asynchronous file-list query and returns
 * "fileId@@@@@fileName" strings. doBiz splits those strings into DownloadListDetail entries. The
 * cache entry is the state shared between runs: a later run polls the same batch through it, and
 * any listing failure deletes it so the next run submits again.
 */
package kd.ebg.receipt.banks.cib.dc.services.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cib.dc.services.receipt.api.GetBankReceiptNameApiImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.api.NewGetBankReceiptNameApiImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.api.NewSubmitBankReceiptBatchNoApiImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.api.SubmitBankReceiptBatchNoApiImpl;
import kd.ebg.receipt.banks.cib.dc.services.receipt.api.TodaySubmitBankReceiptBatchNoApiImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * 接口名称：调用兴业银行接口获取回单文件下载列表接口
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    /**
     * Filled from the Spring context by init, which doBiz calls before anything else.
     */
    public DownloadListDetailService downloadListDetailService;

    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    /**
     * Accepts only a non-null request whose task status equals PROCESSING's id. Even then it needs
     * receipts to be handled as files, or the test environment to be active. A null status or any
     * other status is rejected.
     */
    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptHandleRequest) {
        if (bankReceiptHandleRequest == null) {
            return false;
        }
        Integer taskStatus = bankReceiptHandleRequest.getTaskStatus();

        if (taskStatus == null) {
            return false;
        }
        if (taskStatus != TaskStatus.PROCESSING.getId()) {
            return false;
        }

        if (RequestContextUtils.receiptFormatIsFile() || FileCommonUtils.isTestEnv()) {
            return true;
        }
        return false;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        String accNo = request.getAccNo();

        LocalDate transDate = request.getTransDate();
        String bankLoginId = request.getBankLoginId();
        // Configuration is resolved per bank login id, so different logins can use different
        // history APIs. Only the exact value "new" selects the new ones; the default "old", null,
        // or any other text keeps the old ones.
        CibDcCommConfig config = EBConfigBuilder.getInstance()
                .buildConfig(CibDcCommConfig.class, bankLoginId);
        //old：老版历史回单接口 new：新版历史回单接口
        boolean isUseNewApi = "new".equals(config.getHistoryReceiptApiType());
        List<DownloadListDetail> result = new ArrayList<>(16);
        //批次号的缓存键
        String key = accNo + ":" + LocalDateUtil.formatDate(transDate);
        boolean isExistBatchNo = false;
        try {
            logger.info("调度账号:{} 调度日期：{}",accNo,LocalDateUtil.formatDate(transDate));
            // Cache lifetime in hours for the batch reference: 3 for past dates, lowered to 1 when
            // transDate is today. So an hour after a today run caches its reference, a later run
            // for today submits a new batch.
            int expireHours = 3;
            // Compared with the server's local date, so "today" follows the server clock.
            boolean isToday = transDate.isEqual(LocalDate.now());
            String cltRefNo = CosmicCache.get(key);

            // A new batch is submitted when no reference is cached, and always in the test
            // environment, where any cached reference is ignored.
            if (EBGStringUtils.isEmpty(cltRefNo) || FileCommonUtils.isTestEnv()) {
                BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                        .accNo(accNo).transDate(transDate).build();

                //请求生成回单的接口
                IBankReceipt submitBankReceiptBatchNoApi = new SubmitBankReceiptBatchNoApiImpl();
                // Today's receipts always use the today submit API whatever historyReceiptApiType
                // says; only past dates choose between the new and old history APIs.
                if (isToday) {
                    //请求生成回单的接口
                    submitBankReceiptBatchNoApi = new TodaySubmitBankReceiptBatchNoApiImpl();
                    expireHours = 1;
                } else {
                    if (isUseNewApi) {
                        submitBankReceiptBatchNoApi = new NewSubmitBankReceiptBatchNoApiImpl();
                    }
                }
                try {
                    BankReceiptResponseEB submitBankReceiptResponseEB = (BankReceiptResponseEB) submitBankReceiptBatchNoApi.doBiz(bankReceiptRequest);
                    cltRefNo = (String) submitBankReceiptResponseEB.getData();
                    // Because this is put-if-absent, a reference already cached by another run
                    // stays in the cache, while this run goes on with the one it just received.
                    CosmicCache.putIfAbsentWithExpire(key, cltRefNo, expireHours, TimeUnit.HOURS);
                    // In the test environment the entry is removed at once, so no later run reuses
                    // it.
                    if (FileCommonUtils.isTestEnv()) {
                        CosmicCache.delete(key);
                    }
                } catch (Exception e) {
                    logger.error("兴业银行提交回单批次号异常：", e.getMessage());
                    String errMsg = e.getMessage();
                    // The cached key is kept only when the error message contains the configured
                    // IS_EXIST_BATCH_NO text; otherwise it is cleared. The failure is rethrown in
                    // both cases.
                    String isExist = PropertiesConstantsUtils.getValue("IS_EXIST_BATCH_NO");
                    isExistBatchNo = errMsg.contains(isExist);
                    if (!isExistBatchNo){
                        //清除缓存的批次号，以便重新提交
                        CosmicCache.delete(key);
                    }
                    throw new ReceiptException(e);
                }
            }


            //生成回单的任务是异步的，通过查询接口分页获取文件ID和文件名称；查询失败时抛出错误并删除缓存的批次号
            List<String> fileInfos = sendAsynReceiptReq(cltRefNo, 1, accNo, transDate, isUseNewApi);

            // Each entry is "fileId@@@@@fileName" as built in sendAsynReceiptReq. Index 0 becomes
            // the file link and index 1 the file name. Each name is passed to setZipName in turn,
            // so after the loop the last file's name is the one that was set.
            for (String s : fileInfos) {
                String[] split = s.split("@@@@@");
                DownloadListDetail detail = new DownloadListDetail();
                String fileId = split[0];
                String fileName = split[1];
                detail.setFileLink(fileId);
                detail.setFileName(fileName);
                RequestContextUtils.setZipName(fileName);
                result.add(detail);
            }
        } catch (Exception e) {
            // Any failure, including the bank still processing the batch, clears the cached
            // reference, except a submit refused because the batch already exists. The next run
            // then submits a fresh batch instead of polling this one.
            if (!isExistBatchNo) {
                CosmicCache.delete(key);
            }
            logger.error("获取回单下载列表发生异常.", e.getMessage());
            String msg = String.format(ResManager.loadKDString("获取回单下载列表发生异常：%s。", "BankReceiptFetchListImpl_7", "ebg-receipt-banks-cib-dc",new Object[0]),
                    e.getMessage());
            throw new ReceiptException(msg, e);
        }
        // This check sits outside the try, so an empty but successful listing keeps the cached
        // reference and the next run polls the same batch again.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptFetchListImpl_2", "ebg-receipt-banks-cib-dc",new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }


    /**
     * Queries one page of the file list for batch cltRefNo. While RSBODY's MORE attribute is "Y",
     * it recurses with page + 1 and appends each later page after the current one. For example,
     * starting from page 1 with three pages, the result holds page 1, 2 and 3 entries in that
     * order. The new API answers under INTELASYNRECEIPTINFOTRNRS and the old one under
     * ASYNRECEIPTINFOTRNRS, both beneath SECURITIES_MSGSRSV1.
     */
    private List<String> sendAsynReceiptReq(String cltRefNo, int page, String accNo, LocalDate transDate, boolean isUseNewApi) {
        List<String> result = new ArrayList<>(16);
        IBankReceipt getBankReceiptNameApi;
        String responseNodeName;
        if (isUseNewApi) {
            //请求文件列表的接口
            getBankReceiptNameApi = new NewGetBankReceiptNameApiImpl();
            responseNodeName = "INTELASYNRECEIPTINFOTRNRS";
        } else {
            //请求文件列表的接口
            getBankReceiptNameApi = new GetBankReceiptNameApiImpl();
            responseNodeName = "ASYNRECEIPTINFOTRNRS";
        }


        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(8);
        paramMap.put("cltRefNo", cltRefNo);
        paramMap.put("page", page);
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                .accNo(accNo).transDate(transDate).paramsMap(paramMap).build();


        BankReceiptResponseEB getBankReceiptFetchNameResponse = (BankReceiptResponseEB) getBankReceiptNameApi.doBiz(bankReceiptRequest);
        String data = (String) getBankReceiptFetchNameResponse.getData();
        Element root = parseRoot(data);
        Element SECURITIES_MSGSRSV1 = JDomExtUtils.getChildElement(root, "SECURITIES_MSGSRSV1");
        Element ASYNRECEIPTINFOTRNRS = JDomExtUtils.getChildElement(SECURITIES_MSGSRSV1, responseNodeName);
        Element STATUS = JDomExtUtils.getChildElement(ASYNRECEIPTINFOTRNRS, "STATUS");
        String code = JDomExtUtils.getChildElement(STATUS, "CODE").getTextTrim();

        // Code "0" means the list is ready. Any other code throws. A message starting with the
        // configured CIB_DC_THIS_TASK_PROCESS text is reported as the bank still processing;
        // anything else is reported with the bank's code and message.
        if ("0".equals(code)) {
            Element RSBODY = JDomExtUtils.getChildElement(ASYNRECEIPTINFOTRNRS, "RSBODY");
            List<Element> contents = RSBODY.getChildren("CONTENT");
            for (Element content : contents) {
                Element FILE_NAME = JDomExtUtils.getChildElement(content, "FILE_NAME");
                Element FILE_ID = JDomExtUtils.getChildElement(content, "FILE_ID");
                String fileInfo = FILE_ID.getTextTrim() + "@@@@@" + FILE_NAME.getTextTrim();
                result.add(fileInfo);
            }
            // One bank call and one recursion level per page, so the call depth equals the number
            // of pages returned.
            String more = RSBODY.getAttribute("MORE").getValue();
            if ("Y".equals(more)) {
                result.addAll(sendAsynReceiptReq(cltRefNo, page + 1, accNo, transDate, isUseNewApi));
            }
        } else {
            Element MESSAGE = JDomExtUtils.getChildElement(STATUS, "MESSAGE");
            if (MESSAGE.getText().startsWith(PropertiesConstantsUtils.getValue("CIB_DC_THIS_TASK_PROCESS"))) {
                throw new ReceiptException(ResManager.loadKDString("银行处理中", "BankReceiptFetchListImpl_4", "ebg-receipt-banks-cib-dc",new Object[0]));
            } else {
                throw new ReceiptException(String.format(ResManager.loadKDString("调用回单生成接口获取到银行错误报文，银行返回码[%1$s]:%2$s。", "BankReceiptFetchListImpl_8", "ebg-receipt-banks-cib-dc",new Object[0]), code, MESSAGE.getText()));
            }
        }
        return result;
    }

    /**
     * The response text is parsed as GBK-encoded XML, and its root element is returned.
     */
    private Element parseRoot(String responseStr) {
        Document doc = JDomUtils.string2Document(responseStr, "GBK");
        return doc.getRootElement();
    }


    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CIB_DC_RECEIPT_FETCH";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取兴业银行回单文件列表", "BankReceiptFetchListImpl_6", "ebg-receipt-banks-cib-dc",new Object[0]);
    }

    public boolean isBreak() {
        return true;
    }
}
