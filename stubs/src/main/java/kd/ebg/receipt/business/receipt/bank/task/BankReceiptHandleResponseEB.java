/* Stand-in for the host framework: the result of a task handle. */
package kd.ebg.receipt.business.receipt.bank.task;

public class BankReceiptHandleResponseEB {

    private final Object data;

    private BankReceiptHandleResponseEB(Object data) {
        this.data = data;
    }

    public static BankReceiptHandleResponseEB success(Object data) {
        return new BankReceiptHandleResponseEB(data);
    }

    public Object getData() {
        return data;
    }
}
