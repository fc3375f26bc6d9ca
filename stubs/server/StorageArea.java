/*
 * Part of the stand-in backend (stands in for the app's web servers): my storage (scraps, liked
 * and recently viewed talks, greetings received), my comments and the trash of my deleted talks.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class StorageArea {

    private StorageArea() {
    }

    static void register(Dispatcher d) {
        d.add("00030015", StorageArea::scraps);
        d.add("00001042", StorageArea::unscrap);
        d.add("00030061", StorageArea::liked);
        d.add("00030062", StorageArea::recent);
        d.add("00030063", StorageArea::hideRecent);
        d.add("00030064", StorageArea::greetings);
        d.add("00030009", StorageArea::myComments);
        d.add("00034010", StorageArea::deleteComments);
        d.add("00034000", StorageArea::trash);
        d.add("00034001", (s, c, r) -> purge(s, c, r, false));
        d.add("00034003", (s, c, r) -> purge(s, c, r, true));
        d.add("00034002", (s, c, r) -> restore(s, c, r, false));
        d.add("00034004", (s, c, r) -> restore(s, c, r, true));
    }

    /** The index in a list where the page named by nextkey starts (nextkey is the start index). */
    private static int start(Command c) {
        return Math.max(0, c.getInt("nextkey"));
    }

    /** The key of the page after the one from..from+PAGE, or END. */
    private static String next(int from, int size) {
        return from + TalkArea.PAGE < size ? String.valueOf(from + TalkArea.PAGE) : TalkArea.END;
    }

    /** orderflag 2 lists oldest first; otherwise newest first. */
    private static <T> void order(List<T> list, Command c) {
        if ("2".equals(c.get("orderflag"))) {
            java.util.Collections.reverse(list);
        }
    }

    // ---- scraps

    /** 00030015: talks I scrapped (scraparr), newest talk first; the scrap key is the talk number. */
    static void scraps(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Talk> all = new ArrayList<>();
        for (State.Talk t : s.talkList()) {
            if (t.scraps.contains(u.no)) {
                all.add(t);
            }
        }
        order(all, c);
        int from = start(c);
        String next = next(from, all.size());
        r.el("totalcount", all.size());
        for (int i = from; i < Math.min(all.size(), from + TalkArea.PAGE); i++) {
            State.Talk t = all.get(i);
            State.User w = s.user(t.userno);
            r.open("scraparr");
            r.el("key", t.no);
            r.el("scrapkey", t.no);
            r.el("title", t.content);
            r.el("content", t.content);
            r.el("regdate", State.date(t.regdate));
            r.el("viewdate", State.date(t.regdate));
            r.el("scraptime", State.date(t.regdate));
            r.el("viewcount", t.viewcount);
            r.el("attcount", s.commentsOf(t.no).size());
            r.el("supcount", t.likes.size());
            r.el("profilephotourl", w == null ? "" : w.photoUrl());
            r.el("imgurl", TalkArea.photo(t, 0));
            r.el("tockphotocnt", t.photos.size());
            r.el("id", w == null ? "" : w.id);
            r.el("writeruserno", t.userno);
            r.el("fontcolor", t.fontcolor);
            r.el("tagname", t.tags.isEmpty() ? "" : t.tags.get(0));
            r.el("sex", w == null ? "" : w.sex);
            r.el("age", w == null ? "" : w.age);
            r.el("publicyn", t.publicyn);
            r.el("scretyn", "N");
            r.el("starcnt", "0");
            r.el("nextKey", next);
            r.close();
        }
    }

    /** 00001042: takes back my scrap of talk talkindex. */
    static void unscrap(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("talkindex"));
        if (t == null || !t.scraps.remove(c.userno())) {
            r.fail("0001", "스크랩하지 않은 톡입니다.");
        }
    }

    // ---- liked and recently viewed

    /** Writes storage list items (<list>); date is the time each item is grouped by. */
    private static void storageList(State s, Command c, Reply r, List<State.Talk> all, Map<Integer, Long> dates) {
        int from = start(c);
        String next = next(from, all.size());
        r.el("totalcount", all.size());
        for (int i = from; i < Math.min(all.size(), from + TalkArea.PAGE); i++) {
            State.Talk t = all.get(i);
            State.User w = s.user(t.userno);
            long when = dates == null ? t.regdate : dates.get(t.no);
            r.open("list");
            r.el("tockno", t.no);
            r.el("hitdate", State.date(when));
            r.el("regdate", State.date(when));
            r.el("content", t.content);
            r.el("writeruserno", t.userno);
            r.el("id", w == null ? "" : w.id);
            r.el("profileurl", w == null ? "" : w.photoUrl());
            r.el("photourl1", TalkArea.photo(t, 0));
            r.el("photourl2", TalkArea.photo(t, 1));
            r.el("photourl3", TalkArea.photo(t, 2));
            r.el("tockphotocnt", t.photos.size());
            r.el("supcount", t.likes.size());
            r.el("viewcount", t.viewcount);
            r.el("attcount", s.commentsOf(t.no).size());
            r.el("fontcolor", t.fontcolor);
            r.el("tagname", t.tags.isEmpty() ? "" : t.tags.get(0));
            r.el("taglists", TalkArea.tagLists(s, t));
            r.el("sex", w == null ? "" : w.sex);
            r.el("age", w == null ? "" : w.age);
            r.el("publicyn", t.publicyn);
            r.el("scretyn", "N");
            r.el("starcnt", "0");
            r.el("newmember", "N");
            r.el("nextKey", next);
            r.close();
        }
    }

    /** 00030061: talks I recommended. */
    static void liked(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Talk> all = new ArrayList<>();
        for (State.Talk t : s.talkList()) {
            if (t.likes.contains(u.no)) {
                all.add(t);
            }
        }
        order(all, c);
        storageList(s, c, r, all, null);
    }

    /** 00030062: talks of others I opened, the last opened first. */
    static void recent(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Talk> all = new ArrayList<>();
        for (Integer no : u.recentViews.keySet()) {
            State.Talk t = s.talks.get(no);
            if (t != null && !t.deleted) {
                all.add(t);
            }
        }
        all.sort(Comparator.comparingLong((State.Talk t) -> -u.recentViews.get(t.no)));
        order(all, c);
        storageList(s, c, r, all, u.recentViews);
    }

    /** 00030063: drops talk talkindex from my recently viewed talks. */
    static void hideRecent(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u != null && u.recentViews.remove(c.getInt("talkindex")) == null) {
            r.fail("0001", "최근 본 톡이 아닙니다.");
        }
    }

    /** 00030064: greetings members sent me (G alarms), newest first; each links to the sender's blog. */
    static void greetings(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Alarm> all = new ArrayList<>();
        for (State.Alarm a : s.alarms) {
            if (a.userno == u.no && "G".equals(a.type)) {
                all.add(0, a);
            }
        }
        order(all, c);
        int from = start(c);
        String next = next(from, all.size());
        for (int i = from; i < Math.min(all.size(), from + TalkArea.PAGE); i++) {
            State.Alarm a = all.get(i);
            State.User f = s.user(a.fromuserno);
            r.open("list");
            r.el("id", f == null ? "" : f.id);
            r.el("userno", a.fromuserno);
            r.el("photourl", f == null ? "" : f.photoUrl());
            r.el("content", a.msg);
            r.el("sex", f == null ? "" : f.sex);
            r.el("age", f == null ? "" : f.age);
            r.el("linkno", a.fromuserno);
            r.el("datatype", "P");
            r.el("read", a.read ? "1" : "0");
            r.el("regdate", State.date(a.regdate));
            r.el("nextKey", next);
            r.close();
        }
    }

    // ---- my comments

    /** 00030009: comments I wrote on live talks, newest first (list items). */
    static void myComments(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Comment> all = new ArrayList<>();
        for (State.Comment m : s.comments.values()) {
            State.Talk t = s.talks.get(m.tockno);
            if (m.userno == u.no && !m.deleted && t != null && !t.deleted) {
                all.add(0, m);
            }
        }
        int from = start(c);
        String next = next(from, all.size());
        for (int i = from; i < Math.min(all.size(), from + TalkArea.PAGE); i++) {
            State.Comment m = all.get(i);
            State.Talk t = s.talks.get(m.tockno);
            r.open("list");
            r.el("key", m.no);
            r.el("talkindexkey", t.no);
            r.el("tockmemno", t.userno);
            r.el("msg", m.content);
            r.el("id", u.id);
            r.el("reppleuserno", u.no);
            r.el("photourl", u.photoUrl());
            r.el("reppletime", State.date(m.regdate));
            r.el("viewdate", State.date(m.regdate));
            r.el("ripimgurl", m.photoUrl);
            r.el("riptype", m.riptype);
            r.el("tomemno", m.tomemno);
            r.el("tomemid", m.tomemid);
            r.el("fontcolor", m.fontcolor);
            r.el("publicyn", t.publicyn);
            r.el("tocktype", "");
            r.el("read", "1");
            r.el("nextKey", next);
            r.close();
        }
    }

    /** 00034010: deletes the comments listed as ripplearr/contextkey; each must be mine. */
    static void deleteComments(State s, Command c, Reply r) {
        List<State.Comment> picked = new ArrayList<>();
        for (Element e : c.all("contextkey")) {
            State.Comment m = s.comments.get(State.toInt(c.text(e)));
            if (m == null || m.deleted || m.userno != c.userno()) {
                r.fail("0001", "삭제할 수 없는 댓글입니다.");
                return;
            }
            picked.add(m);
        }
        for (State.Comment m : picked) {
            m.deleted = true;
        }
    }

    // ---- trash

    private static List<State.Talk> trashOf(State s, int userno) {
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : s.talks.values()) {
            if (t.deleted && t.userno == userno) {
                out.add(0, t);
            }
        }
        return out;
    }

    /** 00034000: my deleted talks, as talk-list items, with their number as mytockcount. */
    static void trash(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Talk> all = trashOf(s, u.no);
        order(all, c);
        r.el("mytockcount", all.size());
        TalkArea.talkList(s, c, r, TalkArea.page(all, c.get("nextkey")));
    }

    /** The talks a trash command names (tockarr/contextkey), or all of my trash. */
    private static List<State.Talk> picked(State s, Command c, Reply r, boolean all) {
        if (all) {
            return trashOf(s, c.userno());
        }
        List<State.Talk> out = new ArrayList<>();
        for (Element e : c.all("contextkey")) {
            State.Talk t = s.talks.get(State.toInt(c.text(e)));
            if (t == null || !t.deleted || t.userno != c.userno()) {
                r.fail("0001", "휴지통에 없는 톡입니다.");
                return null;
            }
            out.add(t);
        }
        return out;
    }

    /** 00034001 / 00034003: removes the talks (selected / all) from the trash for good. */
    static void purge(State s, Command c, Reply r, boolean all) {
        List<State.Talk> talks = picked(s, c, r, all);
        if (talks != null) {
            for (State.Talk t : talks) {
                s.talks.remove(t.no);
            }
        }
    }

    /** 00034002 / 00034004: puts the talks (selected / all) back on my blog. */
    static void restore(State s, Command c, Reply r, boolean all) {
        List<State.Talk> talks = picked(s, c, r, all);
        if (talks != null) {
            for (State.Talk t : talks) {
                t.deleted = false;
            }
        }
    }
}
