/*
 * Part of the stand-in backend (stands in for the app's web servers): the table from opcode to the
 * method that answers it. Each area class adds its commands in its register method.
 */
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * Area classes fill the opcode table in the constructor; handle runs each handler under the
 * State's lock and turns unknown opcodes or exceptions into a 9999 failure.
 */
final class Dispatcher {

    interface Handler {
        void handle(State s, Command c, Reply r) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    Dispatcher() {
        AccountArea.register(this);
        PushArea.register(this);
        ServiceArea.register(this);
        TalkArea.register(this);
        TalkViewArea.register(this);
        NotifyArea.register(this);
        BlogArea.register(this);
        FriendArea.register(this);
        BlogMoreArea.register(this);
        TagArea.register(this);
        HubArea.register(this);
        SettingsArea.register(this);
    }

    void add(String opcode, Handler h) {
        if (handlers.put(opcode, h) != null) {
            throw new IllegalStateException("opcode added twice: " + opcode);
        }
    }

    String handle(State s, Command c) {
        String op = c.opcode();
        Reply r = new Reply(op, c.header.get("userno"));
        r.seedKey = c.seedKey;
        Handler h = handlers.get(op);
        if (h == null) {
            StubServer.log("unknown opcode " + op + " posted to " + c.host + c.path + ": " + c.xml);
            r.fail("9999", "unknown command " + op);
            return r.toXml();
        }
        try {
            synchronized (s) {
                h.handle(s, c, r);
            }
        } catch (Exception e) {
            StubServer.log("opcode " + op + " failed: " + e);
            e.printStackTrace(System.out);
            r = new Reply(op, c.header.get("userno"));
            r.fail("9999", "server error");
        }
        return r.toXml();
    }
}
