/*
 * Part of the stand-in backend (stands in for the app's web servers): one HTTP/1.1 request as read
 * from a proxy client, and the writing of a response.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * read takes the request line and headers, then the body (chunked or by Content-Length), then
 * splits the target into host, path and query. A request with neither header gets an empty body,
 * and a repeated header keeps only its last value. Lines end at LF, with an optional CR stripped,
 * and are decoded as ISO-8859-1.
 */
final class HttpMessage {

    String method;
    /** Request target as sent: absolute URI through a proxy, a path inside a tunnel, host:port for CONNECT. */
    String target;
    String version;
    /** Header names in lower case. */
    final Map<String, String> headers = new LinkedHashMap<>();
    byte[] body = new byte[0];

    /** Host and path the request is meant for (from the absolute URI, the Host header or the tunnel). */
    String host;
    String path;
    String query;

    /** Reads one request, or returns null at the end of the stream. */
    static HttpMessage read(InputStream in, String tunnelHost) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        HttpMessage m = new HttpMessage();
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        m.method = parts[0].toUpperCase(Locale.ROOT);
        m.target = parts[1];
        m.version = parts.length > 2 ? parts[2] : "HTTP/1.0";
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) {
                m.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
        }
        m.readBody(in);
        m.splitTarget(tunnelHost);
        return m;
    }

    private void readBody(InputStream in) throws IOException {
        if ("CONNECT".equals(method)) {
            return;
        }
        String te = headers.get("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
                if (n == 0) {
                    String t;
                    while ((t = readLine(in)) != null && !t.isEmpty()) {
                        // trailers are dropped
                    }
                    break;
                }
                out.write(readFully(in, n));
                readLine(in);
            }
            body = out.toByteArray();
        } else {
            String cl = headers.get("content-length");
            if (cl != null) {
                body = readFully(in, Integer.parseInt(cl.trim()));
            }
        }
    }

    private void splitTarget(String tunnelHost) {
        String t = target;
        if ("CONNECT".equals(method)) {
            int c = t.lastIndexOf(':');
            host = c > 0 ? t.substring(0, c) : t;
            path = "";
            return;
        }
        if (t.startsWith("http://") || t.startsWith("https://")) {
            String rest = t.substring(t.indexOf("://") + 3);
            int slash = rest.indexOf('/');
            host = slash >= 0 ? rest.substring(0, slash) : rest;
            t = slash >= 0 ? rest.substring(slash) : "/";
        } else {
            host = tunnelHost != null ? tunnelHost : headers.get("host");
        }
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        int q = t.indexOf('?');
        path = q >= 0 ? t.substring(0, q) : t;
        query = q >= 0 ? t.substring(q + 1) : null;
    }

    String contentType() {
        String ct = headers.get("content-type");
        return ct == null ? "" : ct;
    }

    /** The fields of a form-urlencoded body. */
    Map<String, String> formFields() {
        Map<String, String> out = new LinkedHashMap<>();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e >= 0 ? pair.substring(0, e) : pair;
            String v = e >= 0 ? pair.substring(e + 1) : "";
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    boolean keepAlive() {
        String c = headers.get("connection");
        if (c == null) {
            c = headers.get("proxy-connection");
        }
        if ("HTTP/1.0".equals(version)) {
            return c != null && c.equalsIgnoreCase("keep-alive");
        }
        return c == null || !c.equalsIgnoreCase("close");
    }

    static void writeResponse(OutputStream out, int status, String reason, String contentType, byte[] body,
                              boolean keepAlive) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(status).append(' ').append(reason).append("\r\n");
        if (contentType != null) {
            sb.append("Content-Type: ").append(contentType).append("\r\n");
        }
        sb.append("Content-Length: ").append(body.length).append("\r\n");
        sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n");
        sb.append("\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            b.write(c);
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("body cut short");
            }
            off += r;
        }
        return b;
    }
}
