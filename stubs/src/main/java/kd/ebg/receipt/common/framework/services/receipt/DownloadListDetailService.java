/* Stand-in for the host framework: keeps each fetched file list by account and date. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {

    private final Map<String, List<DownloadListDetail>> lists = new ConcurrentHashMap<>();

    public void save(String accNo, LocalDate transDate, List<DownloadListDetail> details) {
        lists.put(accNo + ":" + transDate, new ArrayList<>(details));
    }

    public List<DownloadListDetail> find(String accNo, LocalDate transDate) {
        return lists.getOrDefault(accNo + ":" + transDate, Collections.<DownloadListDetail>emptyList());
    }
}
