/*
 * Part of the stand-in backend (stands in for the app's web servers): friends and messages (the
 * friend lists, the friend updates feed, friend search, the per-friend talk alert, reporting a
 * member, the message thread with one member, sending, deleting and reporting messages).
 */
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Each handler first resolves the sender through AccountArea.sender and stops when that gives
 * null; the rest reads and changes the shared State directly, and Dispatcher serialises that
 * through the State lock. Friend lists and search share one pager that keeps members numbered
 * above nextkey and ends the last item with the next key or TalkArea.END. Message threads instead
 * page downward by note number. Sending checks every recipient with refusal before any note is
 * created, so one refused recipient stops the whole send.
 */
final class FriendArea {

    static final int PAGE = 30;

    private FriendArea() {
    }

    static void register(Dispatcher d) {
        d.add("00030023", (s, c, r) -> friendList(s, c, r, 0));
        d.add("00030025", (s, c, r) -> friendList(s, c, r, 1));
        d.add("00030024", (s, c, r) -> friendList(s, c, r, 2));
        d.add("00030026", FriendArea::search);
        d.add("00030001", FriendArea::updates);
        d.add("00041003", FriendArea::talkAlim);
        d.add("00041007", FriendArea::reportUser);
        d.add("00033013", FriendArea::blogInfo);
        d.add("00030012", FriendArea::thread);
        d.add("00030014", FriendArea::send);
        d.add("00030013", FriendArea::deleteMessage);
        d.add("00030017", FriendArea::deleteThread);
        d.add("00030041", FriendArea::threadSeen);
        d.add("00030020", FriendArea::reportMessage);
        d.add("00030050", FriendArea::threadFlags);
    }

    // ---- friend lists

    /** Mutual friends (kind 0), members the user added (1) or members who added the user (2). */
    static List<State.User> friendsOf(State s, State.User u, int kind) {
        List<State.User> out = new ArrayList<>();
        for (State.User o : s.users.values()) {
            boolean mine = u.friends.contains(o.no);
            boolean theirs = o.friends.contains(u.no);
            if (kind == 0 ? mine && theirs : kind == 1 ? mine : theirs) {
                out.add(o);
            }
        }
        return out;
    }

    /** 00030023 / 00030025 / 00030024: my counts and one page of the list, by user number after nextkey. */
    static void friendList(State s, Command c, Reply r, int kind) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        r.open("myinfo");
        r.el("id", u.id);
        r.el("friendcount", friendsOf(s, u, 0).size());
        r.el("myfriendcount", u.friends.size());
        r.el("yourfriendcount", friendsOf(s, u, 2).size());
        r.close();
        friendItems(s, u, r, page(friendsOf(s, u, kind), c.get("nextkey")));
    }

    /** 00030026: members whose id holds searchid (sent encrypted), not the sender nor members blocked. */
    static void search(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String word = c.get("searchid").trim().toLowerCase();
        List<State.User> found = new ArrayList<>();
        if (!word.isEmpty()) {
            for (State.User o : s.users.values()) {
                if (o.no != u.no && !u.blocks.contains(o.no) && !o.blocks.contains(u.no)
                        && o.id.toLowerCase().contains(word)) {
                    found.add(o);
                }
            }
        }
        friendItems(s, u, r, page(found, c.get("nextkey")));
    }

    private static List<State.User> page(List<State.User> all, String nextkey) {
        int after = State.toInt(nextkey);
        List<State.User> out = new ArrayList<>();
        for (State.User o : all) {
            if (o.no > after) {
                out.add(o);
            }
        }
        return out;
    }

    /** friendarr items of one page; the last one carries the next key ("end" when nothing follows). */
    private static void friendItems(State s, State.User me, Reply r, List<State.User> rest) {
        int n = Math.min(PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            State.User o = rest.get(i);
            r.open("friendarr");
            r.el("frienduserno", o.no);
            r.el("id", o.id);
            r.el("photourl", o.photoUrl());
            r.el("friendmsg", o.greeting);
            r.el("friendmsgcolor", o.greetingFontColor);
            r.el("greetingfontcolor", o.greetingFontColor);
            r.el("sex", o.sex);
            r.el("age", o.age);
            r.el("connect", "0");
            r.el("starcnt", "0");
            r.el("tagtop", o.tagtop);
            r.el("home_yn", "N");
            r.el("newmember", "0");
            r.el("friendtalkalim", me.friendTalkAlim.getOrDefault(o.no, "2"));
            State.Talk last = lastTalk(s, o.no);
            r.el("friendnewmsgtime", last == null ? "" : State.date(last.regdate));
            // A friend whose adding (alarm F) the member has not seen yet is marked new.
            r.el("newfriendcount", s.alarms.stream().anyMatch(a -> a.userno == me.no && "F".equals(a.type)
                    && a.fromuserno == o.no && !a.read) ? "1" : "0");
            r.el("friendno", o.no);
            if (i == n - 1) {
                r.el("nextkey", rest.size() > PAGE ? String.valueOf(o.no) : TalkArea.END);
            }
            r.close();
        }
    }

    private static State.Talk lastTalk(State s, int userno) {
        for (State.Talk t : s.talkList()) {
            if (t.userno == userno) {
                return t;
            }
        }
        return null;
    }

    // ---- friend updates

    /**
     * 00030001: the talks of the members I added, newest first, after talk nextkey; read="Y" marks
     * the ones written since I last marked the feed as read (00030031).
     */
    static void updates(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        long seen = Long.parseLong(u.settings.getOrDefault("friendupseen", "0"));
        List<State.Talk> all = new ArrayList<>();
        for (State.Talk t : s.talkList()) {
            if (u.friends.contains(t.userno) && !u.blocks.contains(t.userno)) {
                all.add(t);
            }
        }
        List<State.Talk> rest = TalkArea.page(all, c.get("nextkey"));
        r.el("connectdate", State.date(s.now()));
        int n = Math.min(PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            State.Talk t = rest.get(i);
            State.User w = s.user(t.userno);
            r.open("friendarr");
            r.el("frienduserno", w.no);
            r.el("id", w.id);
            r.el("photourl", w.photoUrl());
            r.el("friendmsg", t.content);
            r.el("fontcolor", t.fontcolor);
            r.el("sex", w.sex);
            r.el("age", w.age);
            r.el("connect", "0");
            r.el("starcnt", "0");
            r.el("tagtop", w.tagtop);
            r.el("home_yn", "N");
            r.el("newmember", "0");
            r.el("friendtalkalim", u.friendTalkAlim.getOrDefault(w.no, "2"));
            r.el("linkno", t.no);
            r.el("linkflag", "3");
            r.el("tocktype", "0001");
            r.el("meetyn", "N");
            r.el("meetdateyn", "N");
            r.el("publicyn", t.publicyn);
            r.el("editdate", State.date(t.regdate));
            r.el("viewdate", State.date(t.regdate));
            r.el("read", t.regdate > seen ? "Y" : "N");
            if (i == n - 1) {
                r.el("nextkey", TalkArea.nextKey(rest));
            }
            r.close();
        }
    }

    /** 00041003: alimflag 1 turns the new-talk alert for member blogno on, 2 off. */
    static void talkAlim(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.User f = s.user(c.getInt("blogno"));
        String flag = c.get("alimflag");
        if (f == null || !("1".equals(flag) || "2".equals(flag))) {
            r.fail("0001", "설정할 수 없습니다.");
            return;
        }
        u.friendTalkAlim.put(f.no, flag);
        r.el("blogno", f.no);
    }

    /** 00041007: reports member blogno for reasonkey; result 0001 when the sender reported him already. */
    static void reportUser(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.User o = s.user(c.getInt("blogno"));
        if (o == null || o.no == u.no) {
            r.fail("0002", "신고할 수 없는 회원입니다.");
            return;
        }
        if (o.reportedBy.containsKey(u.no)) {
            r.fail("0001", "이미 신고한 회원입니다.");
            return;
        }
        o.reportedBy.put(u.no, c.get("reasonkey"));
    }

    // ---- messages

    /** 00033013: the profile of member blogno shown above a message thread. */
    static void blogInfo(State s, Command c, Reply r) {
        State.User o = s.user(c.getInt("blogno"));
        if (o == null) {
            r.fail("0001", "없는 회원입니다.");
            return;
        }
        r.el("id", o.id);
        r.el("photourl", o.photoUrl());
        r.el("feelingnum", o.feelingnum);
        r.el("sex", o.sex);
        r.el("age", o.age);
        r.el("address", "");
        r.el("goodTalker", "0");
        r.el("starcnt", "0");
        r.el("tagtop", o.tagtop);
        r.el("home_yn", "N");
        State.Talk last = lastTalk(s, o.no);
        r.el("selftockno", last == null ? "" : last.no);
    }

    /**
     * Why the sender may not message member to, or null when he may: the member's choice of who
     * may message him (noteflag 1 everyone, 2 the members he added, 3 nobody, 4 the other sex)
     * and blocks either way.
     */
    static String refusal(State.User from, State.User to) {
        if (to == null || to.no == from.no) {
            return "쪽지를 보낼 수 없는 회원입니다.";
        }
        if (to.blocks.contains(from.no) || from.blocks.contains(to.no)) {
            return "차단된 회원에게는 쪽지를 보낼 수 없습니다.";
        }
        String flag = to.settings.getOrDefault("noteflag", "1");
        if ("2".equals(flag) && !to.friends.contains(from.no)) {
            return "친구에게만 쪽지를 받는 회원입니다.";
        }
        if ("3".equals(flag)) {
            return "쪽지를 받지 않는 회원입니다.";
        }
        if ("4".equals(flag) && (from.sex.isEmpty() || from.sex.equals(to.sex))) {
            return "이성에게만 쪽지를 받는 회원입니다.";
        }
        return null;
    }

    /** Messages between the two members that me has not deleted, newest first. */
    static List<State.Note> between(State s, int me, int other) {
        List<State.Note> out = new ArrayList<>();
        for (State.Note n : s.notes) {
            if (((n.from == me && n.to == other) || (n.from == other && n.to == me)) && !n.deletedFor.contains(me)) {
                out.add(0, n);
            }
        }
        return out;
    }

    /**
     * 00030012: the thread with frienduserno (the other member first, then postarr items newest
     * first, after postkey nextkey); direction 1 = received, 2 = sent; read 1 = read, 2 = not yet.
     * Reading the thread marks the received messages as read.
     */
    static void thread(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.User o = s.user(c.getInt("frienduserno"));
        if (o == null) {
            r.fail("0001", "없는 회원입니다.");
            return;
        }
        int after = c.getInt("nextkey");
        List<State.Note> rest = new ArrayList<>();
        for (State.Note n : between(s, u.no, o.no)) {
            if (after == 0 || n.no < after) {
                rest.add(n);
            }
        }
        r.el("id", o.id);
        r.el("frienduserno", o.no);
        r.el("photourl", o.photoUrl());
        int count = Math.min(PAGE, rest.size());
        for (int i = 0; i < count; i++) {
            State.Note n = rest.get(i);
            boolean received = n.to == u.no;
            r.open("postarr");
            r.el("postkey", n.no);
            r.el("noteidx", n.no);
            r.el("msg", n.msg);
            r.el("fontcolor", n.fontcolor);
            r.el("posttime", State.date(n.time));
            r.el("viewdate", State.date(n.time));
            r.el("direction", received ? "1" : "2");
            r.el("read", n.read || received ? "1" : "2");
            r.el("noteimgurl", n.photoUrl);
            if (i == count - 1) {
                r.el("nextkey", rest.size() > PAGE ? String.valueOf(n.no) : TalkArea.END);
            }
            r.close();
        }
        markRead(s, u.no, o.no);
    }

    private static void markRead(State s, int me, int other) {
        for (State.Note n : s.notes) {
            if (n.from == other && n.to == me) {
                n.read = true;
            }
        }
    }

    /** 00030014 (multipart): msg and fontcolor to each toarr/frienduserno, with one picture at most. */
    static void send(State s, Command c, Reply r) throws Exception {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String msg = c.get("msg");
        if (msg.trim().isEmpty()) {
            r.fail("0001", "쪽지 내용을 입력해 주세요.");
            return;
        }
        List<State.User> to = new ArrayList<>();
        for (org.w3c.dom.Element e : c.all("frienduserno")) {
            State.User o = s.user(State.toInt(c.text(e)));
            String why = refusal(u, o);
            if (why != null) {
                r.fail("0001", why);
                return;
            }
            to.add(o);
        }
        if (to.isEmpty()) {
            r.fail("0001", "받는 사람이 없습니다.");
            return;
        }
        State.Photo photo = null;
        Multipart.Part org = c.file("uploadfile_photoorg_0");
        if (org != null) {
            Multipart.Part mid = c.file("uploadfile_photomiddle_0");
            Multipart.Part th = c.file("uploadfile_photothumbnail_0");
            photo = s.storePhoto(u.no, org.data, mid == null ? null : mid.data, th == null ? null : th.data, "jpg");
        }
        for (State.User o : to) {
            State.Note n = s.newNote(u.no, o.no);
            n.msg = msg;
            n.fontcolor = c.get("fontcolor");
            n.photoUrl = photo == null ? "" : photo.url;
        }
    }

    /** 00030013: deletes message postkey from the sender's box. */
    static void deleteMessage(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int key = c.getInt("postkey");
        for (State.Note n : s.notes) {
            if (n.no == key && (n.from == u.no || n.to == u.no) && !n.deletedFor.contains(u.no)) {
                n.deletedFor.add(u.no);
                return;
            }
        }
        r.fail("0001", "삭제할 쪽지가 없습니다.");
    }

    /** 00030017: deletes the whole thread with frienduserno from the sender's box. */
    static void deleteThread(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        for (State.Note n : between(s, u.no, c.getInt("frienduserno"))) {
            n.deletedFor.add(u.no);
        }
    }

    /** 00030041: the sender has seen the thread with frienduserno: its received messages are read. */
    static void threadSeen(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u != null) {
            markRead(s, u.no, c.getInt("frienduserno"));
        }
    }

    /** 00030020: reports message attconIndex (reasonkey / reasonKey); a second report is refused. */
    static void reportMessage(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int key = c.getInt("attconIndex");
        State.Note note = null;
        for (State.Note n : s.notes) {
            if (n.no == key && n.to == u.no) {
                note = n;
            }
        }
        if (note == null) {
            r.fail("0001", "신고할 쪽지가 없습니다.");
            r.resultcode = "0001";
            return;
        }
        if (note.reports.containsKey(u.no)) {
            r.fail("0001", "이미 신고한 쪽지입니다.");
            r.resultcode = "0001";
            return;
        }
        String reason = c.has("reasonkey") ? c.get("reasonkey") : c.get("reasonKey");
        note.reports.put(u.no, reason);
    }

    /** 00030050 type N: what the sender did about member contextkey: reported, blocked (type T: about a talk). */
    static void threadFlags(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        if (!"N".equals(c.get("type"))) {
            TalkViewArea.talkFlags(s, c, r, u);
            return;
        }
        int other = c.getInt("contextkey");
        boolean reported = false;
        for (State.Note n : s.notes) {
            if (n.from == other && n.to == u.no && n.reports.containsKey(u.no)) {
                reported = true;
            }
        }
        r.el("reportflag", reported ? "Y" : "N");
        r.el("scrapflag", "N");
        r.el("blockflag", u.blocks.contains(other) ? "Y" : "N");
    }
}
