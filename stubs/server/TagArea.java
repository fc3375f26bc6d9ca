/*
 * Part of the stand-in backend (stands in for the app's web servers): tag commands (recommended
 * talks and tags, talks / photos / people / all items by tag, sub-tags, block check). Talks carry
 * the tags they were written with (00001014); every list here is computed from them.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TagArea {

    private TagArea() {
    }

    static void register(Dispatcher d) {
        d.add("00001043", TagArea::recommended);
        d.add("00001107", TagArea::recommendedTags);
        d.add("00001037", TagArea::talksByTag);
        d.add("00001038", TagArea::photosByTag);
        d.add("00001104", TagArea::peopleByTag);
        d.add("00001112", TagArea::allByTag);
        d.add("00001102", TagArea::subTags);
        d.add("00001122", TagArea::blockCheck);
    }

    // ---- recommended

    /**
     * 00001043: recommended talks: talks that members recommended (00001030), most recommended
     * first, filtered by tagnum ("" = all) and the writer's sex (sextype 1/2, 0 = both).
     */
    static void recommended(State s, Command c, Reply r) {
        String tag = tagName(s, c.get("tagnum"));
        List<State.Talk> all = new ArrayList<>();
        for (State.Talk t : TalkArea.visible(s, c.userno())) {
            if (!t.likes.isEmpty() && (c.get("tagnum").isEmpty() || t.tags.contains(tag)) && sexMatches(s, t.userno, c)) {
                all.add(t);
            }
        }
        all.sort(Comparator.comparingInt((State.Talk t) -> -t.likes.size()));
        TalkArea.talkList(s, c, r, after(all, c.get("nextkey")));
    }

    /** 00001107: the tags in use, the most used first (list{tag, tagnum, tockcnt}). */
    static void recommendedTags(State s, Command c, Reply r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (State.Talk t : TalkArea.visible(s, c.userno())) {
            for (String tag : t.tags) {
                counts.merge(tag, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> tags = new ArrayList<>(counts.entrySet());
        tags.sort(Comparator.comparingInt((Map.Entry<String, Integer> e) -> -e.getValue()));
        for (Map.Entry<String, Integer> e : tags) {
            r.open("list");
            r.el("tag", e.getKey());
            r.el("tagnum", s.tag(e.getKey()).num);
            r.el("tockcnt", e.getValue());
            r.close();
        }
        r.el("nextKey", TalkArea.END);
    }

    // ---- by tag

    /**
     * 00001037: talks carrying tagname (and the sub-tag subtagnum when given), newest first, as
     * talk-list items, with the tag's number; rippleflag 1 adds their replies, connecttype 1 the
     * log-ons of the tag's writers (as the feeds' ripple and ON).
     */
    static void talksByTag(State s, Command c, Reply r) {
        r.el("tagnum", tagNum(s, c));
        List<State.Talk> talks = tagged(s, c);
        List<State.User> writers = new ArrayList<>();
        for (State.Talk t : talks) {
            State.User w = s.user(t.userno);
            if (w != null && !writers.contains(w)) {
                writers.add(w);
            }
        }
        boolean on = "1".equals(c.get("connecttype"));
        TalkArea.mixedList(s, c, r, TalkArea.entries(s, c, c.userno(), talks, writers, on));
    }

    /** 00001038: the talks of the tag that have photos (talkphotoarr), newest first. */
    static void photosByTag(State s, Command c, Reply r) {
        List<State.Talk> all = new ArrayList<>();
        for (State.Talk t : tagged(s, c)) {
            if (!t.photos.isEmpty()) {
                all.add(t);
            }
        }
        List<State.Talk> rest = TalkArea.page(all, c.get("nextkey"));
        String next = TalkArea.nextKey(rest);
        r.el("tagnum", tagNum(s, c));
        r.el("nextkey", next);
        int n = Math.min(TalkArea.PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            State.Talk t = rest.get(i);
            State.User w = s.user(t.userno);
            r.open("talkphotoarr");
            r.el("talkno", t.no);
            r.el("photourl", TalkArea.photo(t, 0));
            r.el("userno", t.userno);
            r.sec("id", w == null ? "" : w.id);
            r.el("regdate", State.date(t.regdate));
            r.el("content", t.content);
            r.el("fontcolor", t.fontcolor);
            r.el("tagname", t.tags.get(0));
            r.el("taglists", TalkArea.tagLists(s, t));
            r.el("supcount", t.likes.size());
            r.el("viewcount", t.viewcount);
            r.el("starcnt", "0");
            r.el("tagtop", w == null ? "" : w.tagtop);
            r.el("publicyn", t.publicyn);
            r.el("nextkey", next);
            r.close();
        }
    }

    /**
     * 00001104: the members who wrote talks with the tag, by their latest such talk (list items
     * with that talk's tockno, tock_msg and tags), a page after the member numbered nextkey.
     */
    static void peopleByTag(State s, Command c, Reply r) {
        Map<Integer, State.Talk> latest = new LinkedHashMap<>();
        for (State.Talk t : tagged(s, c)) {
            latest.putIfAbsent(t.userno, t);
        }
        List<Integer> users = new ArrayList<>(latest.keySet());
        int from = users.indexOf(c.getInt("nextkey")) + 1;
        List<Integer> rest = users.subList(from, users.size());
        String next = rest.size() > TalkArea.PAGE ? String.valueOf(rest.get(TalkArea.PAGE - 1)) : TalkArea.END;
        r.el("tagnum", tagNum(s, c));
        r.el("totalcount", users.size());
        r.el("nextkey", next);
        for (int i = 0; i < Math.min(TalkArea.PAGE, rest.size()); i++) {
            State.User u = s.user(rest.get(i));
            State.Talk t = latest.get(u.no);
            r.open("list");
            r.el("userno", u.no);
            r.sec("id", u.id);
            r.el("age", u.age);
            r.el("sex", u.sex);
            r.el("greeting", u.greeting);
            r.el("greetingfontcolor", u.greetingFontColor);
            r.el("profilephotourl", u.photoUrl());
            r.el("imageurl", u.photoUrl());
            r.el("loginstatus", "0");
            r.el("connectdate", u.lastLogin == 0 ? "" : State.date(u.lastLogin));
            r.el("newmember", "N");
            r.el("starcnt", "0");
            r.el("tagtop", u.tagtop);
            r.el("tockno", t.no);
            r.el("tock_msg", t.content);
            r.el("tagname", t.tags.get(0));
            r.el("tockfontcolor", t.fontcolor);
            r.el("tockimageurl", TalkArea.photo(t, 0));
            r.el("taglists", TalkArea.tagLists(s, t));
            r.close();
        }
    }

    /**
     * 00001112: the talks of the tag and the comments on them (contents type T / R), newest
     * first; nextkey is the number of items already sent.
     */
    static void allByTag(State s, Command c, Reply r) {
        List<Object> items = new ArrayList<>();
        for (State.Talk t : tagged(s, c)) {
            items.add(t);
            items.addAll(s.commentsOf(t.no));
        }
        items.sort(Comparator.comparingLong((Object o) -> -(o instanceof State.Talk
                ? ((State.Talk) o).regdate : ((State.Comment) o).regdate)));
        int from = Math.min(c.getInt("nextkey"), items.size());
        int to = Math.min(from + TalkArea.PAGE, items.size());
        r.el("tagnum", tagNum(s, c));
        r.el("nextkey", to < items.size() ? String.valueOf(to) : TalkArea.END);
        for (Object o : items.subList(from, to)) {
            State.Talk t = o instanceof State.Talk ? (State.Talk) o : s.talks.get(((State.Comment) o).tockno);
            State.Comment m = o instanceof State.Comment ? (State.Comment) o : null;
            State.User w = s.user(m == null ? t.userno : m.userno);
            r.open("contents");
            r.el("type", m == null ? "T" : "R");
            r.el("tockno", t.no);
            r.el("photourl", m == null ? TalkArea.photo(t, 0) : m.photoUrl);
            r.el("profilephotourl", w == null ? "" : w.photoUrl());
            r.sec("nickname", w == null ? "" : w.id);
            r.el("userno", w == null ? "" : String.valueOf(w.no));
            r.el("contentmsg", m == null ? t.content : m.content);
            r.el("fontcolor", m == null ? t.fontcolor : m.fontcolor);
            // the list shows viewdate and reads regdate as "yyyy-MM-dd HH:mm:ss.S"
            String when = State.date(m == null ? t.regdate : m.regdate);
            r.el("regdate", when.substring(0, 4) + "-" + when.substring(4, 6) + "-" + when.substring(6, 8) + " "
                    + when.substring(8, 10) + ":" + when.substring(10, 12) + ":" + when.substring(12) + ".0");
            r.el("viewdate", when);
            r.el("attcount", s.commentsOf(t.no).size());
            r.el("viewcount", t.viewcount);
            r.el("supcount", t.likes.size());
            r.el("newmember", "N");
            r.el("tagname", t.tags.get(0));
            r.el("starcnt", "0");
            r.el("age", w == null ? "" : w.age);
            r.el("sex", w == null ? "" : w.sex);
            r.el("tagtop", w == null ? "" : w.tagtop);
            r.el("riptype", m == null ? "" : m.riptype);
            r.el("ripno", m == null ? "" : String.valueOf(m.no));
            r.el("tomemno", m == null ? "" : m.tomemno);
            r.sec("tomemnickname", m == null ? "" : m.tomemid);
            r.el("publicyn", t.publicyn);
            r.close();
        }
    }

    /** 00001102: the other tags on the talks of tagname (sub-tags), the most frequent first. */
    static void subTags(State s, Command c, Reply r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String name = c.get("tagname").trim();
        for (State.Talk t : TalkArea.visible(s, c.userno())) {
            if (t.tags.contains(name) && sexMatches(s, t.userno, c)) {
                for (String tag : t.tags) {
                    if (!tag.equals(name)) {
                        counts.merge(tag, 1, Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<String, Integer>> tags = new ArrayList<>(counts.entrySet());
        tags.sort(Comparator.comparingInt((Map.Entry<String, Integer> e) -> -e.getValue()));
        for (Map.Entry<String, Integer> e : tags) {
            r.open("contents");
            r.el("tag", e.getKey());
            r.el("tagnum", s.tag(e.getKey()).num);
            r.el("tagcount", e.getValue());
            r.el("totalcount", tags.size());
            r.el("nextkey", TalkArea.END);
            r.close();
        }
    }

    /**
     * 00001122: whether member userno blocked the sender, asked before answering that member:
     * status "N" when not, else "Y" with the message the app shows.
     */
    static void blockCheck(State s, Command c, Reply r) {
        State.User target = s.user(c.getInt("userno"));
        boolean blocked = target != null && target.blocks.contains(c.userno());
        r.el("status", blocked ? "Y" : "N");
        r.el("msg", blocked ? "상대방이 회원님을 차단하여 댓글을 쓸 수 없습니다." : "");
    }

    // ---- helpers

    /** Visible talks (newest first) that carry tagname, the sub-tag numbered subtagnum, and match sextype. */
    private static List<State.Talk> tagged(State s, Command c) {
        String name = c.get("tagname").trim();
        String sub = c.get("subtagnum").isEmpty() ? null : tagName(s, c.get("subtagnum"));
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : TalkArea.visible(s, c.userno())) {
            if (t.tags.contains(name) && (sub == null || t.tags.contains(sub)) && sexMatches(s, t.userno, c)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The number of tagname, "" when no talk ever carried it. */
    private static String tagNum(State s, Command c) {
        State.Tag t = s.tags.get(c.get("tagname").trim());
        return t == null ? "" : String.valueOf(t.num);
    }

    /** The name of the tag numbered num, or null. */
    private static String tagName(State s, String num) {
        for (State.Tag t : s.tags.values()) {
            if (String.valueOf(t.num).equals(num)) {
                return t.name;
            }
        }
        return null;
    }

    /** sextype "1" / "2" keeps writers of that sex; anything else keeps all. */
    static boolean sexMatches(State s, int userno, Command c) {
        String want = c.get("sextype");
        if (!"1".equals(want) && !"2".equals(want)) {
            return true;
        }
        State.User w = s.user(userno);
        return w != null && want.equals(w.sex);
    }

    /** The talks after the talk numbered nextkey in the given order (all when none). */
    private static List<State.Talk> after(List<State.Talk> ordered, String nextkey) {
        int key = State.toInt(nextkey);
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).no == key) {
                return ordered.subList(i + 1, ordered.size());
            }
        }
        return ordered;
    }
}
