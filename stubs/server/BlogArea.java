/*
 * Part of the stand-in backend (stands in for the app's web servers): my-blog commands (settings
 * with my info, saving settings, adding, deleting and blocking friends).
 */
package server;

final class BlogArea {

    private BlogArea() {
    }

    static void register(Dispatcher d) {
        d.add("00033001", BlogArea::settings);
        d.add("00032001", BlogArea::profile);
        d.add("00033002", (s, c, r) -> save(s, c, r, "location"));
        d.add("00033003", (s, c, r) -> save(s, c, r, "alim", "addfriendalim", "friendtalkalim", "recalim",
                "ripplealim", "helloalim", "mentionalim", "vibrator"));
        d.add("00033010", (s, c, r) -> save(s, c, r, "refresh"));
        d.add("00041001", BlogArea::addFriend);
        d.add("00030005", BlogArea::deleteOrBlockFriend);
        d.add("00033006", BlogArea::unblock);
    }

    /** 00033001: my info, my photos and my settings. */
    static void settings(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int talks = 0;
        for (State.Talk t : s.talkList()) {
            if (t.userno == u.no) {
                talks++;
            }
        }
        int both = 0;
        for (Integer f : u.friends) {
            State.User o = s.user(f);
            if (o != null && o.friends.contains(u.no)) {
                both++;
            }
        }
        r.open("myinfo");
        r.el("id", u.id);
        r.el("greeting", u.greeting);
        r.el("talkmycount", talks);
        r.el("photourl", u.photoUrl());
        r.el("myfriendcount", u.friends.size());
        r.el("yourfriendcount", TalkArea.followers(s, u.no));
        r.el("bothfriendcount", both);
        r.el("todayvisit", "0");
        r.el("feelingnum", u.feelingnum);
        r.el("goodtalker", "0");
        r.el("talkimgyn", "Y");
        r.el("starcnt", "0");
        r.el("home_yn", "N");
        r.el("selftockno", BlogMoreArea.resumeNo(s, u.no));
        r.el("greetingfontcolor", u.greetingFontColor);
        r.el("tagtop", u.tagtop);
        r.el("sex", u.sex);
        r.el("age", u.age);
        r.el("newfriendcount", "0");
        r.el("joindate", State.date(u.regdate).substring(0, 8));
        r.el("birthday", u.settings.getOrDefault("birthday", ""));
        r.close();
        r.open("myphotoarr");
        for (State.Photo p : u.photos) {
            r.elAttr("photourl", "photoidx", p.idx, p.url);
        }
        r.close();
        r.open("config");
        r.el("location", u.settings.getOrDefault("location", "1"));
        for (String k : new String[]{"alim", "vibrator", "addfriendalim", "friendtalkalim", "recalim", "ripplealim",
                "helloalim", "mentionalim", "refresh", "noteflag"}) {
            r.el(k, u.settings.getOrDefault(k, "1"));
        }
        r.el("blockcount", u.blocks.size());
        r.close();
    }

    /** 00032001: my profile: my info, my photos and personal data. */
    static void profile(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String self = "";
        int talks = 0;
        for (State.Talk t : s.talkList()) {
            if (t.userno == u.no) {
                talks++;
                if (self.isEmpty()) {
                    self = String.valueOf(t.no);
                }
            }
        }
        r.open("myinfo");
        r.el("id", u.id);
        r.el("greeting", u.greeting);
        r.el("talkmycount", talks);
        r.el("photourl", u.photoUrl());
        r.el("myfriendcount", u.friends.size());
        r.el("yourfriendcount", TalkArea.followers(s, u.no));
        r.el("todayvisit", "0");
        r.el("feelingnum", u.feelingnum);
        r.el("goodtalker", "0");
        r.el("talkimgyn", "Y");
        r.el("starcnt", "0");
        r.el("tockno", self);
        r.el("home_yn", "N");
        r.el("greetingfontcolor", u.greetingFontColor);
        r.el("birthday", u.settings.getOrDefault("birthday", ""));
        r.close();
        r.open("myphotoarr");
        for (State.Photo p : u.photos) {
            r.elAttr("photourl", "photoidx", p.idx, p.url);
        }
        r.close();
        r.open("personal");
        r.el("sex", u.sex);
        r.el("age", u.age);
        r.close();
    }

    /** Stores the given setting fields of the body for the sender. */
    static void save(State s, Command c, Reply r, String... keys) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        for (String k : keys) {
            if (c.has(k)) {
                u.settings.put(k, c.get(k));
            }
        }
    }

    /** 00041001: the sender adds blogno as a friend; resultcode 1000 when already a friend. */
    static void addFriend(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.User f = s.user(c.getInt("blogno"));
        if (f == null || f.no == u.no) {
            r.fail("0001", "친구로 추가할 수 없습니다.");
            return;
        }
        if (u.friends.contains(f.no)) {
            r.fail("0001", "이미 친구입니다.");
            r.resultcode = "1000";
            return;
        }
        u.friends.add(f.no);
        s.addAlarm(f.no, "F", u.no, String.valueOf(u.no), "");
    }

    /** 00030005: delflag 1 deletes friend frienduserno, 2 also blocks the member. */
    static void deleteOrBlockFriend(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int f = c.getInt("frienduserno");
        u.friends.remove(f);
        if ("2".equals(c.get("delflag"))) {
            u.blocks.add(f);
            u.blockedAt.put(f, s.now());
        }
    }

    /** 00033006: lifts the block on blockuserno. */
    static void unblock(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u != null && !u.blocks.remove(c.getInt("blockuserno"))) {
            r.fail("0001", "차단한 회원이 아닙니다.");
        }
    }
}
