/*
 * Part of the stand-in backend (stands in for the app's web servers): the main screen's alarm
 * centre (list, read, delete), the people lists and the drawer's lists, computed from the alarms,
 * notes, users and talks the server holds.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every list is rebuilt from State on each call. Alarms are filtered per tab by inTab and put
 * newest first, note threads are grouped by the other member, and people are sorted by a
 * per-category key with member number breaking ties. Alarms page by alarm number below nextkey.
 * People page from the position after the member whose number equals nextkey, and a key that
 * matches nobody restarts at the first. The note tab and the drawer lists come whole. Drawer lists
 * take the member from frienduserno without resolving the sender.
 */
final class HubArea {

    private HubArea() {
    }

    static void register(Dispatcher d) {
        d.add("00035001", HubArea::alarmList);
        d.add("00035002", (s, c, r) -> tabRead(s, c, r, false));
        d.add("00035003", HubArea::itemRead);
        d.add("00035004", (s, c, r) -> tabRead(s, c, r, true));
        d.add("00035006", HubArea::deleteAll);
        d.add("00035007", HubArea::deleteOne);
        d.add("00030018", HubArea::deleteAllNotes);
        d.add("00030042", HubArea::drawerNotes);
        d.add("00030043", HubArea::drawerComments);
        d.add("00030044", HubArea::drawerVisitors);
        d.add("00001116", (s, c, r) -> people(s, c, r, 0));
        d.add("00001117", (s, c, r) -> people(s, c, r, 1));
        d.add("00001118", (s, c, r) -> people(s, c, r, 2));
        d.add("00001119", (s, c, r) -> people(s, c, r, 3));
    }

    // ---- alarm centre

    /**
     * Whether an alarm belongs to an alarm tab: "A" holds every kind; the friend lists F3 (members
     * who added me) and F4 (mutual friends) hold the new-follower alarms of the members they show.
     */
    static boolean inTab(State s, State.Alarm a, String type) {
        if ("A".equals(type)) {
            return true;
        }
        if ("F3".equals(type)) {
            return "F".equals(a.type);
        }
        if ("F4".equals(type)) {
            State.User me = s.user(a.userno);
            return "F".equals(a.type) && me != null && me.friends.contains(a.fromuserno);
        }
        return a.type.equals(type);
    }

    /** The sender's alarms of a tab, newest first. */
    static List<State.Alarm> alarmsOf(State s, int me, String type) {
        List<State.Alarm> out = new ArrayList<>();
        for (State.Alarm a : s.alarms) {
            if (a.userno == me && inTab(s, a, type)) {
                out.add(0, a);
            }
        }
        return out;
    }

    /**
     * 00035001: one page (pageSize) of the alarms of tab type after alarm nextkey; tab "N" lists one
     * row per member the sender exchanged notes with (last note, unread count).
     */
    static void alarmList(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int size = c.getInt("pageSize") > 0 ? c.getInt("pageSize") : TalkArea.PAGE;
        String type = c.get("type");
        if ("N".equals(type)) {
            noteThreads(s, u, r);
            return;
        }
        int after = c.getInt("nextkey");
        List<State.Alarm> rest = new ArrayList<>();
        for (State.Alarm a : alarmsOf(s, u.no, type)) {
            if (after == 0 || a.no < after) {
                rest.add(a);
            }
        }
        int n = Math.min(size, rest.size());
        r.el("nextkey", rest.size() > size ? String.valueOf(rest.get(size - 1).no) : TalkArea.END);
        r.el("hiddenyn", "N");
        for (int i = 0; i < n; i++) {
            State.Alarm a = rest.get(i);
            State.User from = s.user(a.fromuserno);
            State.Talk t = s.talks.get(talkOf(s, a));
            r.open("list");
            r.el("type", a.type);
            r.el("contextkey", a.contextkey);
            r.el("tockno", t == null ? "" : String.valueOf(t.no));
            r.el("id", from == null ? "" : from.id);
            r.el("userno", a.fromuserno);
            r.el("photourl", from == null ? "" : from.photoUrl());
            r.el("msg", a.msg);
            r.el("imgurl", t == null ? "" : TalkArea.photo(t, 0));
            r.el("age", from == null ? "" : from.age);
            r.el("sex", from == null ? "" : from.sex);
            r.el("read", a.read ? "1" : "2");
            r.el("regdate", State.date(a.regdate));
            r.el("unreadcnt", "0");
            // A recommend alarm reads "id and N others like your talk".
            r.el("supcount", t == null ? "0" : String.valueOf(Math.max(0, t.likes.size() - 1)));
            r.el("writeruserno", t == null ? "" : String.valueOf(t.userno));
            r.el("tocktype", "");
            r.close();
        }
    }

    /** The talk an alarm points at: a comment alarm holds the comment, the others the talk. */
    static int talkOf(State s, State.Alarm a) {
        if ("C".equals(a.type)) {
            State.Comment m = s.comments.get(State.toInt(a.contextkey));
            return m == null ? 0 : m.tockno;
        }
        if ("F".equals(a.type) || "G".equals(a.type)) {
            return 0;
        }
        return State.toInt(a.contextkey);
    }

    private static void noteThreads(State s, State.User u, Reply r) {
        Map<Integer, List<State.Note>> threads = new LinkedHashMap<>();
        for (State.Note n : s.notes) {
            if ((n.to == u.no || n.from == u.no) && !n.deletedFor.contains(u.no)) {
                threads.computeIfAbsent(n.to == u.no ? n.from : n.to, k -> new ArrayList<>()).add(n);
            }
        }
        List<Map.Entry<Integer, List<State.Note>>> rows = new ArrayList<>(threads.entrySet());
        rows.sort(Comparator.comparingLong((Map.Entry<Integer, List<State.Note>> e) -> -last(e.getValue()).time));
        r.el("nextkey", TalkArea.END);
        r.el("hiddenyn", "N");
        for (Map.Entry<Integer, List<State.Note>> e : rows) {
            State.User o = s.user(e.getKey());
            State.Note last = last(e.getValue());
            int unread = 0;
            for (State.Note n : e.getValue()) {
                if (n.to == u.no && !n.read) {
                    unread++;
                }
            }
            r.open("list");
            r.el("type", "N");
            r.el("contextkey", last.no);
            r.el("id", o == null ? "" : o.id);
            r.el("userno", e.getKey());
            r.el("photourl", o == null ? "" : o.photoUrl());
            r.el("msg", last.msg);
            r.el("imgurl", last.photoUrl);
            r.el("fontcolor", last.fontcolor);
            r.el("age", o == null ? "" : o.age);
            r.el("sex", o == null ? "" : o.sex);
            r.el("read", unread > 0 ? "2" : "1");
            r.el("regdate", State.date(last.time));
            r.el("unreadcnt", unread);
            r.close();
        }
    }

    private static State.Note last(List<State.Note> notes) {
        return notes.get(notes.size() - 1);
    }

    /**
     * 00035002 (tab seen) and 00035004 (check all): the alarms of tab type are read; checking all
     * of tab "N" also reads the notes received (seeing the tab leaves them to their threads).
     */
    static void tabRead(State s, Command c, Reply r, boolean all) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String type = c.get("type");
        if ("N".equals(type)) {
            if (!all) {
                return;
            }
            for (State.Note n : s.notes) {
                if (n.to == u.no) {
                    n.read = true;
                }
            }
            return;
        }
        for (State.Alarm a : alarmsOf(s, u.no, type)) {
            a.read = true;
        }
    }

    /** 00035003: the alarm of kind type about contextkey has been seen. */
    static void itemRead(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        for (State.Alarm a : s.alarms) {
            if (a.userno == u.no && a.type.equals(c.get("type")) && a.contextkey.equals(c.get("contextkey").trim())) {
                a.read = true;
            }
        }
    }

    /** 00035006: the alarms of tab type are deleted. */
    static void deleteAll(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        s.alarms.removeAll(alarmsOf(s, u.no, c.get("type")));
    }

    /** 00035007: one alarm (type, contextkey, sender userno) is deleted. */
    static void deleteOne(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        boolean gone = s.alarms.removeIf(a -> a.userno == u.no && a.type.equals(c.get("type"))
                && a.contextkey.equals(c.get("contextkey").trim()) && a.fromuserno == c.getInt("userno"));
        if (!gone) {
            r.fail("0001", "이미 삭제된 알림입니다.");
            r.resultcode = "0001";
        }
    }

    /** 00030018: every note of the sender's box is deleted (for the sender). */
    static void deleteAllNotes(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        for (State.Note n : s.notes) {
            if (n.to == u.no || n.from == u.no) {
                n.deletedFor.add(u.no);
            }
        }
    }

    // ---- drawer lists (frienduserno: the member whose lists they are)

    /** 00030042: the notes the member received, newest first. */
    static void drawerNotes(State s, Command c, Reply r) {
        int me = c.getInt("frienduserno");
        List<State.Note> got = new ArrayList<>();
        for (State.Note n : s.notes) {
            if (n.to == me && !n.deletedFor.contains(me)) {
                got.add(0, n);
            }
        }
        r.el("totalcount", got.size());
        for (State.Note n : got) {
            drawerItem(s, r, n.from, n.read);
        }
    }

    /** 00030043: comments others wrote on the member's talks; type 2 on the resume talks (talk mode 3). */
    static void drawerComments(State s, Command c, Reply r) {
        int me = c.getInt("frienduserno");
        boolean resume = "2".equals(c.get("type"));
        List<State.Comment> got = new ArrayList<>();
        for (State.Comment m : s.comments.values()) {
            State.Talk t = s.talks.get(m.tockno);
            if (!m.deleted && t != null && !t.deleted && t.userno == me && m.userno != me
                    && resume == "3".equals(t.talkmode)) {
                got.add(0, m);
            }
        }
        r.el("totalcount", got.size());
        for (State.Comment m : got) {
            drawerItem(s, r, m.userno, true);
        }
    }

    /** 00030044: members who viewed the member's talks. */
    static void drawerVisitors(State s, Command c, Reply r) {
        int me = c.getInt("frienduserno");
        List<Integer> got = new ArrayList<>();
        for (State.Talk t : talks(s, me)) {
            for (Integer v : t.viewers) {
                if (!got.contains(v)) {
                    got.add(v);
                }
            }
        }
        r.el("totalcount", got.size());
        for (Integer v : got) {
            drawerItem(s, r, v, true);
        }
    }

    private static void drawerItem(State s, Reply r, int userno, boolean read) {
        State.User o = s.user(userno);
        r.open("list");
        r.el("photourl", o == null ? "" : o.photoUrl());
        r.el("read", read ? "Y" : "N");
        r.el("sex", o == null ? "" : o.sex);
        r.close();
    }

    // ---- people

    /**
     * 00001116 good talkers (most recommended, sortflag 1: only those recommended), 00001117 most
     * talks, 00001118 last connected, 00001119 newest members; sextype 1 / 2 keeps one sex. One
     * page after the member numbered nextkey.
     */
    static void people(State s, Command c, Reply r, int category) {
        State.User me = s.user(c.userno());
        String sex = c.get("sextype");
        List<State.User> list = new ArrayList<>();
        for (State.User o : s.users.values()) {
            if (me != null && (o.no == me.no || me.blocks.contains(o.no) || o.blocks.contains(me.no))) {
                continue;
            }
            if (("1".equals(sex) || "2".equals(sex)) && !sex.equals(o.sex)) {
                continue;
            }
            if (category == 0 && "1".equals(c.get("sortflag")) && likes(s, o.no) == 0) {
                continue;
            }
            list.add(o);
        }
        Comparator<State.User> order;
        switch (category) {
            case 0:
                order = Comparator.comparingInt(o -> -likes(s, o.no));
                break;
            case 1:
                order = Comparator.comparingInt(o -> -talks(s, o.no).size());
                break;
            case 2:
                order = Comparator.comparingLong(o -> -o.lastLogin);
                break;
            default:
                order = Comparator.comparingLong(o -> -o.regdate);
                break;
        }
        list.sort(order.thenComparingInt(o -> o.no));
        int from = 0;
        String after = c.get("nextkey").trim();
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.get(i).no).equals(after)) {
                from = i + 1;
            }
        }
        List<State.User> rest = list.subList(from, list.size());
        int n = Math.min(TalkArea.PAGE, rest.size());
        String next = rest.size() > TalkArea.PAGE ? String.valueOf(rest.get(TalkArea.PAGE - 1).no) : TalkArea.END;
        r.el("totalcount", list.size());
        r.el("randkey", c.get("randkey"));
        for (int i = 0; i < n; i++) {
            State.User o = rest.get(i);
            List<State.Talk> own = talks(s, o.no);
            State.Talk last = own.isEmpty() ? null : own.get(0);
            r.open("list");
            r.el("key", o.no);
            r.el("id", o.id);
            r.el("age", o.age);
            r.el("sex", o.sex);
            r.el("greeting", o.greeting);
            r.el("greetingfontcolor", o.greetingFontColor);
            r.el("goodtalker", likes(s, o.no) > 0 ? "1" : "0");
            r.el("imageurl", o.photoUrl());
            r.el("profilephotourl", o.photoUrl());
            r.el("loginstatus", "0");
            r.el("newmember", category == 3 ? "1" : "0");
            r.el("connectdate", o.lastLogin == 0 ? "" : State.date(o.lastLogin));
            r.el("starcnt", "0");
            r.el("tagtop", o.tagtop);
            r.el("tockno", last == null ? "" : String.valueOf(last.no));
            r.el("tock_msg", last == null ? "" : last.content);
            r.el("tockfontcolor", last == null ? "" : last.fontcolor);
            r.el("tockimageurl", last == null ? "" : TalkArea.photo(last, 0));
            r.el("nextkey", i == n - 1 ? next : "");
            r.close();
        }
    }

    /** Recommendations the member's live talks received. */
    static int likes(State s, int userno) {
        int n = 0;
        for (State.Talk t : talks(s, userno)) {
            n += t.likes.size();
        }
        return n;
    }

    /** The member's live public talks, newest first. */
    static List<State.Talk> talks(State s, int userno) {
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : s.talkList()) {
            if (t.userno == userno && "Y".equals(t.publicyn)) {
                out.add(t);
            }
        }
        return out;
    }
}
