/* Stand-in for the host framework: the per-thread context of the running bank login. */
package kd.ebg.egf.common.context;

public class EBContext {

    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String bankLoginID;
    private String charset;
    private String frontHost;
    private int frontPort;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getFrontHost() {
        return frontHost;
    }

    public void setFrontHost(String frontHost) {
        this.frontHost = frontHost;
    }

    public int getFrontPort() {
        return frontPort;
    }

    public void setFrontPort(int frontPort) {
        this.frontPort = frontPort;
    }
}
