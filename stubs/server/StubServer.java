/*
 * Stand-in for the app's backend web servers (every *XmlController.jsp host, the image hosts).
 * One process-local server on 127.0.0.1 at a free port that the app reaches as its HTTP proxy:
 * it answers absolute-URI requests itself, and answers CONNECT host:443 by speaking TLS itself
 * with a certificate signed by an authority made at start time, which the JVM is made to trust.
 *
 * Tests: StubServer.start() (returns the port), StubServer.useAsJvmProxy(), StubServer.state(),
 * StubServer.stop().
 */
package server;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StubServer {

    public static final String HOST = "127.0.0.1";

    private static ServerSocket serverSocket;
    private static ExecutorService pool;
    private static volatile State state = new State();
    private static final Dispatcher dispatcher = new Dispatcher();
    private static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
    private static final java.util.concurrent.atomic.AtomicInteger inClear = new java.util.concurrent.atomic.AtomicInteger();
    private static final List<Socket> openSockets = Collections.synchronizedList(new ArrayList<>());

    private StubServer() {
    }

    /** Starts the server once (later calls return the same port) and makes the JVM trust its TLS. */
    public static synchronized int start() {
        if (serverSocket != null) {
            return serverSocket.getLocalPort();
        }
        try {
            Tls.init();
            Tls.installTrust();
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName(HOST));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend does not start", e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket ss = serverSocket;
        pool.execute(() -> acceptLoop(ss));
        log("listening on " + HOST + ":" + ss.getLocalPort());
        return ss.getLocalPort();
    }

    public static synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (openSockets) {
            for (Socket s : openSockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            openSockets.clear();
        }
        pool.shutdownNow();
        serverSocket = null;
        pool = null;
    }

    public static synchronized int port() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** Points the JVM's proxy properties (http and https) at the server; HttpURLConnection and Glide follow them. */
    public static void useAsJvmProxy() {
        String p = String.valueOf(start());
        System.setProperty("http.proxyHost", HOST);
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", HOST);
        System.setProperty("https.proxyPort", p);
    }

    /** The data the server holds; tests seed users and read what was stored. */
    public static State state() {
        return state;
    }

    /** Forgets everything stored (users, talks, ...). */
    public static void reset() {
        state = new State();
        received.clear();
        answered.set(0);
        inClear.set(0);
    }

    /** A client context that trusts the server's TLS certificates. */
    public static SSLContext sslContext() {
        try {
            Tls.init();
            return Tls.clientContext();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether every command received so far has been answered. */
    public static boolean allAnswered() {
        return answered.get() >= received.size();
    }

    /** How many commands came over plain http rather than through a TLS tunnel. */
    public static int commandsInClear() {
        return inClear.get();
    }

    /** Opcodes of the commands received so far, in order. */
    public static List<String> opcodesReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    private static void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                openSockets.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!ss.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private static void serve(Socket socket) {
        try {
            socket.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            HttpMessage m = HttpMessage.read(in, null);
            if (m == null) {
                return;
            }
            if ("CONNECT".equals(m.method)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLContext ctx = Tls.serverContext(m.host);
                SSLSocket tls = (SSLSocket) ctx.getSocketFactory().createSocket(socket, HOST, socket.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                openSockets.add(tls);
                serveRequests(new BufferedInputStream(tls.getInputStream()), tls.getOutputStream(), m.host, null);
                tls.close();
            } else {
                serveRequests(in, out, null, m);
            }
        } catch (SocketException e) {
            // the client closed the connection
        } catch (Exception e) {
            if (!socket.isClosed()) {
                log("connection failed: " + e);
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            openSockets.remove(socket);
        }
    }

    private static void serveRequests(InputStream in, OutputStream out, String tunnelHost, HttpMessage first)
            throws IOException {
        HttpMessage m = first;
        while (true) {
            if (m == null) {
                m = HttpMessage.read(in, tunnelHost);
                if (m == null) {
                    return;
                }
            }
            boolean keep = m.keepAlive();
            if (tunnelHost == null && m.path != null && m.path.endsWith("XmlController.jsp")) {
                inClear.incrementAndGet();
            }
            answer(m, out, keep);
            if (!keep) {
                return;
            }
            m = null;
        }
    }

    private static void answer(HttpMessage m, OutputStream out, boolean keep) throws IOException {
        String path = m.path == null ? "" : m.path;
        if ("POST".equals(m.method) && path.endsWith("XmlController.jsp")) {
            try {
                byte[] xml = command(m).getBytes(StandardCharsets.UTF_8);
                HttpMessage.writeResponse(out, 200, "OK", "text/xml; charset=UTF-8", xml, keep);
            } finally {
                answered.incrementAndGet();
            }
            return;
        }
        if ("GET".equals(m.method) || "HEAD".equals(m.method)) {
            State.Image img = state.image(path);
            if (img != null) {
                byte[] b = "HEAD".equals(m.method) ? new byte[0] : img.data;
                HttpMessage.writeResponse(out, 200, "OK", img.contentType, b, keep);
                return;
            }
        }
        log("no such resource: " + m.method + " " + m.host + path);
        HttpMessage.writeResponse(out, 404, "Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8), keep);
    }

    /** Reads the command of a form or multipart POST and returns the XML answer. */
    private static String command(HttpMessage m) {
        String xml = null;
        List<Multipart.Part> parts = null;
        String ct = m.contentType().toLowerCase();
        if (ct.startsWith("multipart/")) {
            parts = Multipart.parse(m.contentType(), m.body);
            for (Multipart.Part p : parts) {
                if ("command".equals(p.name) && p.filename == null) {
                    xml = p.text();
                }
            }
        } else {
            Map<String, String> form = m.formFields();
            xml = form.get("command");
        }
        if (xml == null || xml.trim().isEmpty()) {
            log("POST without a command field: " + m.host + m.path);
            return new Reply("", "").fail("9999", "no command").toXml();
        }
        Command c;
        try {
            c = new Command(xml);
        } catch (Exception e) {
            log("command does not parse: " + e + " in " + xml);
            return new Reply("", "").fail("9999", "bad command").toXml();
        }
        c.host = m.host;
        c.path = m.path;
        if (parts != null) {
            for (Multipart.Part p : parts) {
                if (p.filename != null) {
                    c.files.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p);
                }
            }
        }
        received.add(c.opcode());
        return dispatcher.handle(state, c);
    }
}
