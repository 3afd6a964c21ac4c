/* Stand-in for the host framework: posts the packed request to the front-end machine and parses the reply. */
package kd.ebg.receipt.business.receipt.atom;

import java.nio.charset.Charset;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    public void configFactory(ConnectionFactory factory) {
    }

    public Object doBiz(BankReceiptRequest request) {
        String body = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        EBContext context = EBContext.getContext();
        Charset charset = Charset.forName(context.getCharset());
        String url = "http://" + context.getFrontHost() + ":" + context.getFrontPort() + "/";
        byte[] reply = factory.post(url, body.getBytes(charset));
        return parse(request, new String(reply, charset));
    }
}
