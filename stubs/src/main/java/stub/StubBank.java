/*
 * Stand-in for the bank's front-end machine: FOX XML in GBK on the message port, receipt files on
 * the file port. It accepts one CID/user/password, keeps its batches in memory, answers the first
 * list query of a batch as still processing, and lists <data>/<ACCTID>/<RECEIPTDATE>/ two a page.
 * Usage: StubBank <messagePort> <filePort> <dataFolder> <CID> <user> <password> (port 0: any free).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class StubBank {

    private static final String[] OK = {"0", "OK"};

    private final HttpServer messageServer;
    private final HttpServer fileServer;
    private final Path data;
    private final String cid;
    private final String user;
    private final String password;
    private final Map<String, String> batchByDay = new HashMap<>();
    private final Map<String, String> dayByBatch = new HashMap<>();
    private final Set<String> queriedBatches = new HashSet<>();
    private final Map<String, Path> filesById = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public StubBank(int messagePort, int filePort, Path data, String cid, String user, String password) throws IOException {
        this.data = data;
        this.cid = cid;
        this.user = user;
        this.password = password;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        messageServer = HttpServer.create(new InetSocketAddress(loopback, messagePort), 0);
        messageServer.createContext("/", this::onMessage);
        fileServer = HttpServer.create(new InetSocketAddress(loopback, filePort), 0);
        fileServer.createContext("/", this::onFile);
        messageServer.start();
        fileServer.start();
    }

    public static void main(String[] args) throws IOException {
        StubBank bank = new StubBank(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Paths.get(args[2]), args[3], args[4], args[5]);
        System.out.println("stub bank: messages on port " + bank.getMessagePort() + ", files on port " + bank.getFilePort());
    }

    public int getMessagePort() {
        return messageServer.getAddress().getPort();
    }

    public int getFilePort() {
        return fileServer.getAddress().getPort();
    }

    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        messageServer.stop(0);
        fileServer.stop(0);
    }

    private synchronized void onMessage(HttpExchange exchange) throws IOException {
        Element fox;
        try {
            fox = new SAXBuilder().build(new InputStreamReader(exchange.getRequestBody(), "GBK")).getRootElement();
        } catch (Exception e) {
            reply(exchange, 400, new byte[0]);
            return;
        }
        Element sonrq = fox.getChild("SIGNONMSGSRQV1").getChild("SONRQ");
        Element rq = fox.getChild("SECURITIES_MSGSRQV1").getChildren().get(0);
        String name = rq.getName();
        requests.add(name);
        System.out.println("stub bank: " + name);
        Element rsBody = new Element("RSBODY");
        String[] status;
        if (!cid.equals(sonrq.getChildText("CID")) || !user.equals(sonrq.getChildText("USERID"))
                || !password.equals(sonrq.getChildText("USERPASS"))) {
            status = new String[]{"EBLN0001", "wrong CID, user or password"};
        } else if (name.endsWith("ELECTRONICRECEIPTTRNRQ")) {
            status = submit(rq.getChild("RQBODY"), rsBody);
        } else if (name.endsWith("ASYNRECEIPTINFOTRNRQ")) {
            status = list(rq.getChild("RQBODY"), rsBody);
        } else {
            status = new String[]{"EBLN0002", "unknown request " + name};
        }
        Element rs = new Element(name.substring(0, name.length() - 2) + "RS");
        JDomUtils.addChild(rs, "TRNUID", rq.getChildText("TRNUID"));
        Element statusElement = JDomUtils.addChild(rs, "STATUS");
        JDomUtils.addChild(statusElement, "CODE", status[0]);
        JDomUtils.addChild(statusElement, "MESSAGE", status[1]);
        if (status == OK) {
            rs.addContent(rsBody);
        }
        Element replyRoot = new Element("FOX");
        JDomUtils.addChild(replyRoot, "SECURITIES_MSGSRSV1").addContent(rs);
        reply(exchange, 200, JDomUtils.element2StringPlain(replyRoot, "GBK").getBytes("GBK"));
    }

    private String[] submit(Element rqBody, Element rsBody) {
        String day = rqBody.getChildText("ACCTID") + "/" + rqBody.getChildText("RECEIPTDATE");
        String batch = batchByDay.get(day);
        if (batch != null) {
            return new String[]{"EBLN1001", PropertiesConstantsUtils.getValue("IS_EXIST_BATCH_NO") + batch};
        }
        batch = String.format("B%08d", batchByDay.size() + 1);
        batchByDay.put(day, batch);
        dayByBatch.put(batch, day);
        JDomUtils.addChild(rsBody, "CLT_REF_NO", batch);
        return OK;
    }

    private String[] list(Element rqBody, Element rsBody) {
        String batch = rqBody.getChildText("CLT_REF_NO");
        String day = dayByBatch.get(batch);
        if (day == null) {
            return new String[]{"EBLN2001", "unknown batch " + batch};
        }
        if (queriedBatches.add(batch)) {
            return new String[]{"EBLN2002", PropertiesConstantsUtils.getValue("CIB_DC_THIS_TASK_PROCESS") + batch};
        }
        String[] names = data.resolve(day).toFile().list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        int page = Integer.parseInt(rqBody.getAttributeValue("PAGE"));
        for (int i = (page - 1) * 2; i < Math.min(page * 2, names.length); i++) {
            String fileId = batch + "-" + (i + 1);
            filesById.put(fileId, data.resolve(day).resolve(names[i]));
            Element content = JDomUtils.addChild(rsBody, "CONTENT");
            JDomUtils.addChild(content, "FILE_NAME", names[i]);
            JDomUtils.addChild(content, "FILE_ID", fileId);
        }
        rsBody.setAttribute("MORE", page * 2 < names.length ? "Y" : "N");
        return OK;
    }

    private synchronized void onFile(HttpExchange exchange) throws IOException {
        Path file = filesById.get(exchange.getRequestURI().getPath().substring(1));
        System.out.println("stub bank: file " + exchange.getRequestURI().getPath());
        if (file == null) {
            reply(exchange, 404, new byte[0]);
        } else {
            reply(exchange, 200, Files.readAllBytes(file));
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
