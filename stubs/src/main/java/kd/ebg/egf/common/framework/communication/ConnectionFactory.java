/* Stand-in for the host framework: an HTTP connection to the bank's front-end machine. */
package kd.ebg.egf.common.framework.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class ConnectionFactory {

    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public byte[] post(String url, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : httpHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toByteArray();
        } catch (IOException e) {
            throw new ReceiptException("POST to " + url + " failed: " + e.getMessage(), e);
        }
    }
}
