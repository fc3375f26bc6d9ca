/*
 * Part of the stand-in backend (stands in for the app's web servers): the counters the push side
 * asks for, the app icon badge after a push (00030007) and the periodic unread poll (00001050),
 * computed from the notes and comment alarms the server holds.
 */
package server;

final class PushArea {

    private PushArea() {
    }

    static void register(Dispatcher d) {
        d.add("00030007", PushArea::badge);
        d.add("00001050", PushArea::unread);
    }

    /** Unread notes sent to the member. */
    static int unreadNotes(State s, int me) {
        int n = 0;
        for (State.Note note : s.notes) {
            if (note.to == me && !note.read) {
                n++;
            }
        }
        return n;
    }

    /** Unread comments on the member's talks (alarms of kind C). */
    static int unreadComments(State s, int me) {
        int n = 0;
        for (State.Alarm a : s.alarms) {
            if (a.userno == me && !a.read && "C".equals(a.type)) {
                n++;
            }
        }
        return n;
    }

    /** 00030007: badge counts: unread comments (attcount), unread notes (postcount), scraps. */
    static void badge(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int scraps = 0;
        for (State.Talk t : s.talks.values()) {
            if (!t.deleted && t.scraps.contains(u.no)) {
                scraps++;
            }
        }
        r.el("attcount", unreadComments(s, u.no));
        r.el("postcount", unreadNotes(s, u.no));
        r.el("scrapcount", scraps);
    }

    /** 00001050: new notes (notecnt) and comments (attcnt) since they were read, and their sum. */
    static void unread(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int notes = unreadNotes(s, u.no);
        int comments = unreadComments(s, u.no);
        r.el("notecnt", notes);
        r.el("attcnt", comments);
        r.el("totalcount", notes + comments);
    }
}
