/*
 * Part of the stand-in backend (stands in for the app's web servers): the talk view's own commands
 * (viewers, likers, secret viewing, scrap, reports of talks and comments).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TalkViewArea {

    private TalkViewArea() {
    }

    static void register(Dispatcher d) {
        d.add("00001044", TalkViewArea::viewers);
        d.add("00001045", TalkViewArea::likers);
        d.add("00001106", TalkViewArea::secretView);
        d.add("00001040", TalkViewArea::scrap);
        d.add("00001020", TalkViewArea::reportTalk);
        d.add("00001021", TalkViewArea::reportComment);
    }

    /**
     * Records that a member opened the talk: as a named viewer, or, while the member views its
     * writer secretly (00030038 / 00001106), only as a secret visit counted by day.
     */
    static void viewed(State s, State.Talk t, int viewer) {
        State.User u = s.user(viewer);
        long now = s.now();
        if (u != null && "Y".equals(u.settings.get("secretmember." + t.userno))) {
            t.secretViews.put(viewer, now);
        } else {
            t.viewers.add(viewer);
            t.viewedAt.put(viewer, now);
        }
    }

    /** 00001044: who viewed talk tockno, newest first (usernolist), and the secret visits by day. */
    static void viewers(State s, Command c, Reply r) {
        State.Talk t = live(s, c, r, c.getInt("tockno"));
        if (t == null) {
            return;
        }
        List<Map.Entry<Integer, Long>> all = newestFirst(t.viewedAt, t.viewers);
        r.el("viewcount", all.size() + t.secretViews.size());
        users(s, r, all, c.getInt("nextkey"));
        if (c.getInt("nextkey") == 0) {
            Map<String, int[]> days = new LinkedHashMap<>();
            for (Map.Entry<Integer, Long> e : newestFirst(t.secretViews, t.secretViews.keySet())) {
                State.User u = s.user(e.getKey());
                int[] n = days.computeIfAbsent(State.date(e.getValue()).substring(0, 8), k -> new int[2]);
                n["2".equals(u == null ? "" : u.sex) ? 1 : 0]++;
            }
            for (Map.Entry<String, int[]> d : days.entrySet()) {
                String day = d.getKey();
                r.open("secretlist");
                r.el("regdate", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8));
                r.el("malecount", d.getValue()[0]);
                r.el("femalecount", d.getValue()[1]);
                r.close();
            }
        }
    }

    /** 00001045: who recommended talk tockno, newest first. */
    static void likers(State s, Command c, Reply r) {
        State.Talk t = live(s, c, r, c.getInt("tockno"));
        if (t == null) {
            return;
        }
        List<Map.Entry<Integer, Long>> all = newestFirst(t.likedAt, t.likes);
        r.el("supcount", all.size());
        users(s, r, all, c.getInt("nextkey"));
    }

    /**
     * 00001106: the sender views the writer (userno) secretly (secretyn Y) or openly (N) from now
     * on; the sender's visit of talk tockno moves between the named and the secret viewers.
     */
    static void secretView(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Talk t = live(s, c, r, c.getInt("tockno"));
        if (t == null) {
            return;
        }
        boolean secret = "Y".equals(c.get("secretyn"));
        u.settings.put("secretmember." + c.getInt("userno"), secret ? "Y" : "N");
        Long at = secret ? t.viewedAt.remove(u.no) : t.secretViews.remove(u.no);
        if (at != null) {
            if (secret) {
                t.viewers.remove(u.no);
                t.secretViews.put(u.no, at);
            } else {
                t.viewers.add(u.no);
                t.viewedAt.put(u.no, at);
            }
        }
        r.el("result", "0000");
    }

    /** 00001040: the sender scraps talk talkindex; the scrap key (scrapflag) is the talk number. */
    static void scrap(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Talk t = live(s, c, r, c.getInt("talkindex"));
        if (t == null) {
            return;
        }
        if (!t.scraps.add(u.no)) {
            r.fail("0001", "이미 스크랩한 톡입니다.");
            return;
        }
        r.el("scrapflag", t.no);
    }

    /** 00001020: the sender reports talk talkIndex for reasonkey (reasonKey from the report form), once. */
    static void reportTalk(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Talk t = live(s, c, r, c.getInt("talkIndex"));
        if (t == null) {
            return;
        }
        if (t.reports.containsKey(u.no)) {
            r.fail("0001", "이미 신고한 톡입니다.");
            r.resultcode = "0001";
            return;
        }
        t.reports.put(u.no, c.has("reasonkey") ? c.get("reasonkey") : c.get("reasonKey"));
    }

    /** 00001021: the sender reports comment attconIndex for reasonkey (reasonKey from the report form), once. */
    static void reportComment(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Comment m = s.comments.get(c.getInt("attconIndex"));
        if (m == null || m.deleted) {
            r.fail("0001", "삭제되었거나 없는 댓글입니다.");
            return;
        }
        if (m.reports.containsKey(u.no)) {
            r.fail("0001", "이미 신고한 댓글입니다.");
            return;
        }
        m.reports.put(u.no, c.has("reasonkey") ? c.get("reasonkey") : c.get("reasonKey"));
    }

    /** 00030050 type T: what the sender did about talk contextkey: reported, scrapped, blocked its writer. */
    static void talkFlags(State s, Command c, Reply r, State.User u) {
        State.Talk t = live(s, c, r, c.getInt("contextkey"));
        if (t == null) {
            return;
        }
        r.el("reportflag", t.reports.containsKey(u.no) ? "Y" : "N");
        r.el("scrapflag", t.scraps.contains(u.no) ? "Y" : "N");
        r.el("blockflag", u.blocks.contains(t.userno) ? "Y" : "N");
    }

    // ---- helpers

    private static State.Talk live(State s, Command c, Reply r, int no) {
        State.Talk t = s.talks.get(no);
        if (t == null || t.deleted) {
            r.fail("0001", "삭제되었거나 없는 글입니다.");
            r.resultcode = "0001";
            return null;
        }
        if ("N".equals(t.publicyn) && t.userno != c.userno()) {
            r.fail("0001", "비밀글입니다.");
            r.resultcode = "0003";
            return null;
        }
        return t;
    }

    /** The members with their times, newest first (members without a time count as oldest). */
    private static List<Map.Entry<Integer, Long>> newestFirst(Map<Integer, Long> times, Iterable<Integer> members) {
        List<Map.Entry<Integer, Long>> out = new ArrayList<>();
        for (Integer no : members) {
            Long at = times.get(no);
            out.add(Map.entry(no, at == null ? 0L : at));
        }
        out.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return out;
    }

    /** One page of usernolist items after the member numbered nextkey; the last one carries the key. */
    private static void users(State s, Reply r, List<Map.Entry<Integer, Long>> all, int after) {
        int from = 0;
        if (after > 0) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getKey() == after) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(all.size(), from + TalkArea.PAGE);
        for (int i = from; i < to; i++) {
            State.User u = s.user(all.get(i).getKey());
            if (u == null) {
                continue;
            }
            r.open("usernolist");
            r.el("userno", u.no);
            r.el("id", u.id);
            r.el("profilephotourl", u.photoUrl());
            r.el("regdate", State.date(all.get(i).getValue()));
            r.el("sex", u.sex);
            r.el("age", u.age);
            r.el("tagtop", u.tagtop);
            r.el("starcnt", "0");
            r.el("greeting", u.greeting);
            r.el("newmember", "N");
            r.el("nextkey", i < to - 1 ? "" : to < all.size() ? String.valueOf(u.no) : TalkArea.END);
            r.close();
        }
    }
}
