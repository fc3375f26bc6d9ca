/*
 * Part of the stand-in backend (stands in for the app's web servers): the answer to one command,
 * written as compact XML (no whitespace between elements) with the header the app reads.
 */
package server;

import java.util.ArrayDeque;
import java.util.Deque;

final class Reply {

    private final String opcode;
    private final String userno;
    String result = "0000";
    String resultcode = "0000";
    String msg = "";
    /** The sender's SEED key, for the fields the app always decrypts. */
    byte[] seedKey;
    private final StringBuilder body = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();

    Reply(String opcode, String userno) {
        this.opcode = opcode;
        this.userno = userno == null ? "" : userno;
    }

    /** Marks the answer as failed with the given result and message. */
    Reply fail(String result, String msg) {
        this.result = result;
        this.msg = msg;
        return this;
    }

    boolean ok() {
        return "0000".equals(result);
    }

    /** Adds <name>value</name> to the current element. */
    Reply el(String name, Object value) {
        body.append('<').append(name).append('>');
        esc(value == null ? "" : String.valueOf(value));
        body.append("</").append(name).append('>');
        return this;
    }

    /** Adds <name attr="v">value</name>. */
    Reply elAttr(String name, String attr, Object attrValue, Object value) {
        body.append('<').append(name).append(' ').append(attr).append("=\"");
        esc(String.valueOf(attrValue));
        body.append("\">");
        esc(value == null ? "" : String.valueOf(value));
        body.append("</").append(name).append('>');
        return this;
    }

    /**
     * Adds <name sec="1">Base64(SEED(value))</name>: for the fields the app decrypts whatever the
     * message says (the id and tomemid of talk-list items, ...). An empty value stays plain.
     */
    Reply sec(String name, Object value) {
        String v = value == null ? "" : String.valueOf(value);
        if (v.isEmpty() || seedKey == null) {
            return el(name, v);
        }
        try {
            return elAttr(name, "sec", "1", Crypt.encrypt(seedKey, v));
        } catch (Exception e) {
            StubServer.log("cannot encrypt " + name + ": " + e);
            return el(name, v);
        }
    }

    Reply open(String name) {
        body.append('<').append(name).append('>');
        open.push(name);
        return this;
    }

    Reply openAttr(String name, String attr, Object attrValue) {
        body.append('<').append(name).append(' ').append(attr).append("=\"");
        esc(String.valueOf(attrValue));
        body.append("\">");
        open.push(name);
        return this;
    }

    Reply close() {
        body.append("</").append(open.pop()).append('>');
        return this;
    }

    String toXml() {
        while (!open.isEmpty()) {
            close();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><command><header>");
        sb.append("<opcode>").append(escape(opcode)).append("</opcode>");
        sb.append("<userno>").append(escape(userno)).append("</userno>");
        sb.append("<result>").append(escape(result)).append("</result>");
        sb.append("<resultcode>").append(escape(resultcode)).append("</resultcode>");
        sb.append("<msg>").append(escape(msg)).append("</msg>");
        sb.append("</header><body>").append(body).append("</body></command>");
        return sb.toString();
    }

    private void esc(String s) {
        body.append(escape(s));
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
