/*
 * Part of the stand-in backend (stands in for the app's web servers): splits a multipart/form-data
 * body into its parts (text fields and uploaded files).
 */
package server;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Multipart {

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            Charset cs = StandardCharsets.UTF_8;
            if (contentType != null) {
                int i = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
                if (i >= 0) {
                    try {
                        cs = Charset.forName(contentType.substring(i + 8).split(";")[0].trim());
                    } catch (Exception ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
            return new String(data, cs);
        }
    }

    static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            parts.add(part(body, start, end));
            pos = next;
        }
        return parts;
    }

    private static Part part(byte[] b, int start, int end) {
        Part p = new Part();
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int h = indexOf(b, sep, start);
        if (h < 0 || h > end) {
            h = end;
        }
        String head = new String(b, start, h - start, StandardCharsets.UTF_8);
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                p.name = attr(line, "name");
                p.filename = attr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                p.contentType = line.substring(13).trim();
            }
        }
        int dataStart = Math.min(h + sep.length, end);
        p.data = new byte[end - dataStart];
        System.arraycopy(b, dataStart, p.data, 0, p.data.length);
        return p;
    }

    private static String attr(String line, String key) {
        for (String s : line.split(";")) {
            s = s.trim();
            if (s.startsWith(key + "=")) {
                String v = s.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
