/* Stand-in for the host framework: a receipt task for one account and date of a bank login. */
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

public class BankReceiptHandleRequest {

    private final Integer taskStatus;
    private final String accNo;
    private final LocalDate transDate;
    private final String bankLoginId;

    public BankReceiptHandleRequest(Integer taskStatus, String accNo, LocalDate transDate, String bankLoginId) {
        this.taskStatus = taskStatus;
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankLoginId = bankLoginId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }
}
