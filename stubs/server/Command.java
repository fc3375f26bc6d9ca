/*
 * Part of the stand-in backend (stands in for the app's web servers): one command as the app sends
 * it, <command><header/><body/></command>, with its sec="1" fields decrypted and its uploaded files.
 */
package server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Command {

    final String xml;
    final Map<String, String> header = new LinkedHashMap<>();
    /** Scalar children of <body> (last one wins), decrypted. */
    final Map<String, String> body = new LinkedHashMap<>();
    Element bodyElement;
    /** Multipart file parts by part name. */
    final Map<String, List<Multipart.Part>> files = new LinkedHashMap<>();
    byte[] seedKey;
    /** Host and path the command was posted to. */
    String host;
    String path;

    Command(String xml) throws Exception {
        this.xml = xml;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element root = doc.getDocumentElement();
        Element head = child(root, "header");
        bodyElement = child(root, "body");
        if (head != null) {
            for (Element e : children(head)) {
                header.put(name(e), e.getTextContent());
            }
        }
        seedKey = Crypt.seedKey(header.get("sdkey"));
        if (head != null) {
            for (Element e : children(head)) {
                if ("1".equals(e.getAttribute("sec"))) {
                    header.put(name(e), open(e.getTextContent()));
                }
            }
        }
        if (bodyElement != null) {
            for (Element e : children(bodyElement)) {
                if (children(e).isEmpty()) {
                    body.put(name(e), text(e));
                }
            }
        }
    }

    String opcode() {
        String op = header.get("opcode");
        return op == null ? "" : op.trim();
    }

    /** The sender's user number from the header, 0 when none ("0000" or empty). */
    int userno() {
        return State.toInt(header.get("userno"));
    }

    /** A body value, "" when absent. */
    String get(String name) {
        String v = body.get(name);
        return v == null ? "" : v;
    }

    int getInt(String name) {
        return State.toInt(get(name));
    }

    boolean has(String name) {
        return body.containsKey(name);
    }

    /** Body elements with the given name at any depth (e.g. photo, tag, imageidx). */
    List<Element> all(String name) {
        List<Element> out = new ArrayList<>();
        if (bodyElement != null) {
            NodeList nl = bodyElement.getElementsByTagNameNS("*", name);
            for (int i = 0; i < nl.getLength(); i++) {
                out.add((Element) nl.item(i));
            }
        }
        return out;
    }

    /** Text of an element, decrypted when it carries sec="1". */
    String text(Element e) {
        String t = e.getTextContent();
        if ("1".equals(e.getAttribute("sec"))) {
            return open(t);
        }
        return t == null ? "" : t;
    }

    /** Text of the first child of e with the given name, "" when absent. */
    String childText(Element e, String name) {
        Element c = child(e, name);
        return c == null ? "" : text(c);
    }

    Multipart.Part file(String partName) {
        List<Multipart.Part> l = files.get(partName);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private String open(String b64) {
        if (b64 == null || b64.trim().isEmpty()) {
            return "";
        }
        if (seedKey == null) {
            StubServer.log("no SEED key to open a sec=\"1\" field of " + opcode());
            return "";
        }
        try {
            return Crypt.decrypt(seedKey, b64);
        } catch (Exception e) {
            StubServer.log("sec=\"1\" field does not open in " + opcode() + ": " + e);
            return "";
        }
    }

    static String name(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }

    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Element e : children(parent)) {
            if (name(e).equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                out.add((Element) n);
            }
        }
        return out;
    }
}
