/*
 * Part of the stand-in backend (stands in for the app's web servers): talk commands (feeds, top
 * tags, write / edit / delete, detail, comments, likes).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class TalkArea {

    static final int PAGE = 30;
    /** The paging key that tells the app there is no further page. */
    static final String END = "end";

    private TalkArea() {
    }

    static void register(Dispatcher d) {
        d.add("00001001", TalkArea::feed);
        d.add("00001032", TalkArea::friendFeed);
        d.add("00001103", TalkArea::tileFeed);
        d.add("00001101", TalkArea::topTags);
        d.add("00001014", TalkArea::write);
        d.add("00001016", TalkArea::edit);
        d.add("00001013", TalkArea::delete);
        d.add("00001036", TalkArea::detail);
        d.add("00001035", TalkArea::comments);
        d.add("00001039", TalkArea::visitorComments);
        d.add("00001003", TalkArea::writeComment);
        d.add("00001005", TalkArea::modifyComment);
        d.add("00001004", TalkArea::deleteComment);
        d.add("00001030", TalkArea::like);
        d.add("00001031", TalkArea::unlike);
    }

    // ---- feeds

    /** Talks the member may see in the open feeds: public ones and the member's own. */
    static List<State.Talk> visible(State s, int viewer) {
        List<State.Talk> out = new ArrayList<>();
        State.User me = s.user(viewer);
        for (State.Talk t : s.talkList()) {
            if (me != null && me.blocks.contains(t.userno)) {
                continue;
            }
            if ("Y".equals(t.publicyn) || t.userno == viewer) {
                out.add(t);
            }
        }
        return out;
    }

    /** One page of talks (newest first) after the talk numbered nextkey. */
    static List<State.Talk> page(List<State.Talk> all, String nextkey) {
        int after = State.toInt(nextkey);
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : all) {
            if (after > 0 && t.no >= after) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    /** The key of the next page: the last talk shown, or END when nothing follows. */
    static String nextKey(List<State.Talk> rest) {
        return rest.size() > PAGE ? String.valueOf(rest.get(PAGE - 1).no) : END;
    }

    /** 00001001: the "new" talk feed, as talk-list items; sextype 1 / 2 keeps one sex of writer. */
    static void feed(State s, Command c, Reply r) {
        List<State.Talk> all = new ArrayList<>();
        for (State.Talk t : visible(s, c.userno())) {
            if (TagArea.sexMatches(s, t.userno, c)) {
                all.add(t);
            }
        }
        talkList(s, c, r, page(all, c.get("nextkey")));
    }

    /**
     * 00001032: talks of the member's friends; onflag 1 adds the friends' log-ons, rippleflag 1
     * the replies they wrote.
     */
    static void friendFeed(State s, Command c, Reply r) {
        State.User me = s.user(c.userno());
        List<Entry> all = new ArrayList<>();
        if (me != null) {
            List<State.User> friends = new ArrayList<>();
            for (Integer f : me.friends) {
                if (s.user(f) != null) {
                    friends.add(s.user(f));
                }
            }
            all = entries(s, c, me.no, visible(s, me.no), friends, "1".equals(c.get("onflag")));
            all.removeIf(e -> !me.friends.contains(e.userno()));
        }
        mixedList(s, c, r, all);
    }

    /**
     * Writes a page (after nextkey) of mixed rows as talk-list items (<contents>; type 2 = a member
     * who logged on).
     */
    static void mixedList(State s, Command c, Reply r, List<Entry> all) {
        List<Entry> rest = after(all, c.get("nextkey"));
        String next = rest.size() > PAGE ? String.valueOf(rest.get(PAGE - 1).time) : END;
        r.el("totalcount", rest.size());
        int n = Math.min(PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            Entry e = rest.get(i);
            if (e.on != null) {
                r.open("contents");
                r.el("type", "2");
                r.el("userno", e.on.no);
                r.sec("id", e.on.id);
                r.el("sex", e.on.sex);
                r.el("age", e.on.age);
                r.el("profilephotourl", e.on.photoUrl());
                r.el("allprofilephotourl", allPhotos(e.on));
                r.el("greeting", e.on.greeting);
                r.el("greetingfontcolor", e.on.greetingFontColor);
                r.el("regdate", State.date(e.time));
                r.el("starcnt", "0");
                r.el("newmember", "N");
                if (i == n - 1) {
                    r.el("nextkey", next);
                }
                r.close();
            } else {
                talkItem(s, c, r, e, i == n - 1 ? next : null);
            }
        }
    }

    /** One row of the feeds that mix talks with replies (ripple) and members logging on (ON). */
    static final class Entry {
        long time;
        State.Talk talk;
        State.Comment reply;
        State.User on;

        int userno() {
            return on != null ? on.no : reply != null ? reply.userno : talk.userno;
        }
    }

    /**
     * The rows of a mixed feed, newest first: the given talks, their replies when rippleflag is 1
     * and the log-ons of the given members still logged in when on, each kept when its writer's
     * sex is the sextype asked (1 / 2).
     */
    static List<Entry> entries(State s, Command c, int viewer, List<State.Talk> talks, List<State.User> members,
            boolean on) {
        State.User me = s.user(viewer);
        List<Entry> all = new ArrayList<>();
        for (State.Talk t : talks) {
            Entry e = new Entry();
            e.time = t.regdate;
            e.talk = t;
            all.add(e);
            if ("1".equals(c.get("rippleflag"))) {
                for (State.Comment m : s.commentsOf(t.no)) {
                    if (me == null || !me.blocks.contains(m.userno)) {
                        Entry re = new Entry();
                        re.time = m.regdate;
                        re.talk = t;
                        re.reply = m;
                        all.add(re);
                    }
                }
            }
        }
        if (on) {
            for (State.User u : members) {
                if (u.lastLogin > u.lastLogout && u.no != viewer && (me == null || !me.blocks.contains(u.no))) {
                    Entry e = new Entry();
                    e.time = u.lastLogin;
                    e.on = u;
                    all.add(e);
                }
            }
        }
        all.removeIf(e -> !TagArea.sexMatches(s, e.userno(), c));
        all.sort(Comparator.comparingLong((Entry e) -> -e.time));
        return all;
    }

    /** The rows after the one whose time is nextkey (all when none). */
    static List<Entry> after(List<Entry> all, String nextkey) {
        long key = 0;
        try {
            key = Long.parseLong(nextkey.trim());
        } catch (NumberFormatException e) {
            key = 0;
        }
        List<Entry> out = new ArrayList<>();
        for (Entry e : all) {
            if (key == 0 || e.time < key) {
                out.add(e);
            }
        }
        return out;
    }

    /** The member's profile pictures as "url|url". */
    static String allPhotos(State.User u) {
        StringBuilder b = new StringBuilder();
        for (State.Photo p : u.photos) {
            if (b.length() > 0) {
                b.append('|');
            }
            b.append(p.url);
        }
        return b.toString();
    }

    /** Writes talk-list items (<contents>), the paging key inside the last one. */
    static void talkList(State s, Command c, Reply r, List<State.Talk> rest) {
        String next = nextKey(rest);
        r.el("totalcount", rest.size());
        int n = Math.min(PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            Entry e = new Entry();
            e.talk = rest.get(i);
            talkItem(s, c, r, e, i == n - 1 ? next : null);
        }
    }

    /**
     * One talk-list item (<contents>): a talk, or with e.reply a reply row (datatype R: the reply's
     * writer and text, the member it answers as tomemno / tomemid, the reply as ripplekey).
     */
    static void talkItem(State s, Command c, Reply r, Entry e, String next) {
        State.Talk t = e.talk;
        State.Comment m = e.reply;
        State.User w = s.user(m == null ? t.userno : m.userno);
        r.open("contents");
        r.el("type", "1");
        r.el("tockno", t.no);
        r.el("key", t.no);
        r.el("title", m == null ? t.content : m.content);
        r.el("contentmsg", m == null ? t.content : m.content);
        r.el("regdate", State.date(m == null ? t.regdate : m.regdate));
        r.el("viewdate", State.date(m == null ? t.regdate : m.regdate));
        r.el("viewcount", t.viewcount);
        r.el("supcount", t.likes.size());
        r.el("attcount", s.commentsOf(t.no).size());
        r.el("profilephotourl", w == null ? "" : w.photoUrl());
        r.el("photourl", photo(t, 0));
        r.el("photourl2", photo(t, 1));
        r.el("photourl3", photo(t, 2));
        r.el("tockphotocnt", t.photos.size());
        r.el("userno", m == null ? t.userno : m.userno);
        r.el("tockuserno", t.userno);
        // The app decrypts the id of a list item whatever the message says.
        r.sec("id", w == null ? "" : w.id);
        r.el("sex", w == null ? "" : w.sex);
        r.el("age", w == null ? "" : w.age);
        r.el("fontcolor", m == null ? t.fontcolor : m.fontcolor);
        r.el("tagname", t.tags.isEmpty() ? "" : t.tags.get(0));
        r.el("taglists", tagLists(s, t));
        r.el("talktype", t.talkmode);
        r.el("publicyn", t.publicyn);
        r.el("starcnt", "0");
        r.el("newmember", "N");
        r.el("datatype", m == null ? "" : "R");
        if (m != null) {
            replyFields(s, r, t, m, true);
        }
        r.el("recyn", t.likes.contains(c.userno()) ? "Y" : "N");
        r.el("stickflag", t.stick ? "1" : "2");
        if (next != null) {
            r.el("nextkey", next);
        }
        r.close();
    }

    /**
     * The fields of a feed row that is a reply (datatype R): its key and type and the member it
     * answers, whose id goes as a sec field where the row's parser decrypts it.
     */
    private static void replyFields(State s, Reply r, State.Talk t, State.Comment m, boolean secId) {
        State.User to = answered(s, t, m);
        r.el("ripplekey", m.no);
        r.el("riptype", m.riptype);
        r.el("tomemno", to == null ? "" : String.valueOf(to.no));
        if (secId) {
            r.sec("tomemid", to == null ? "" : to.id);
        } else {
            r.el("tomemid", to == null ? "" : to.id);
        }
        r.el("tomemprofileurl", to == null ? "" : to.photoUrl());
    }

    /** The member a reply answers: the one it names (tomemno), else the talk's writer. */
    static State.User answered(State s, State.Talk t, State.Comment m) {
        State.User to = s.user(State.toInt(m.tomemno));
        return to != null ? to : s.user(t.userno);
    }

    /**
     * 00001103: the tile feed (list type="1" = a talk or, datatype R, a reply; another type = a
     * member who logged on), filtered and mixed as entries() says.
     */
    static void tileFeed(State s, Command c, Reply r) {
        List<Entry> all = entries(s, c, c.userno(), visible(s, c.userno()), new ArrayList<>(s.users.values()),
                "1".equals(c.get("onflag")));
        List<Entry> rest = after(all, c.get("nextkey"));
        r.el("nextkey", rest.size() > PAGE ? String.valueOf(rest.get(PAGE - 1).time) : END);
        int n = Math.min(PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            Entry e = rest.get(i);
            if (e.on != null) {
                r.openAttr("list", "type", "2");
                r.el("userno", e.on.no);
                r.el("id", e.on.id);
                r.el("age", e.on.age);
                r.el("sex", e.on.sex);
                r.el("title", e.on.greeting);
                r.el("greetingfontcolor", e.on.greetingFontColor);
                r.el("imageurl", e.on.photoUrl());
                r.el("allprofilephotourl", allPhotos(e.on));
                r.el("loginstatus", "1");
                r.el("connectdate", State.date(e.time));
                r.el("newmember", "0");
                r.el("starcnt", "0");
                r.el("tagtop", e.on.tagtop);
                r.close();
                continue;
            }
            State.Talk t = e.talk;
            State.Comment m = e.reply;
            State.User w = s.user(e.userno());
            r.openAttr("list", "type", "1");
            r.el("tockno", t.no);
            r.el("photourl", photo(t, 0));
            r.el("photourl2", photo(t, 1));
            r.el("photourl3", photo(t, 2));
            r.el("profilephotourl", w == null ? "" : w.photoUrl());
            r.el("id", w == null ? "" : w.id);
            r.el("age", w == null ? "" : w.age);
            r.el("sex", w == null ? "" : w.sex);
            r.el("userno", e.userno());
            r.el("tockuserno", t.userno);
            r.el("contentmsg", m == null ? t.content : m.content);
            r.el("fontcolor", m == null ? t.fontcolor : m.fontcolor);
            r.el("regdate", State.date(e.time));
            r.el("attcount", s.commentsOf(t.no).size());
            r.el("viewcount", t.viewcount);
            r.el("supcount", t.likes.size());
            r.el("newmember", "N");
            r.el("tagname", t.tags.isEmpty() ? "" : t.tags.get(0));
            r.el("taglists", tagLists(s, t));
            r.el("starcnt", "0");
            r.el("publicyn", t.publicyn);
            r.el("datatype", m == null ? "" : "R");
            if (m != null) {
                replyFields(s, r, t, m, false);
            }
            r.el("tockphotocnt", t.photos.size());
            r.el("recyn", t.likes.contains(c.userno()) ? "Y" : "N");
            r.close();
        }
    }

    /** 00001101: tags by the number of live talks that carry them. */
    static void topTags(State s, Command c, Reply r) {
        List<State.Tag> tags = new ArrayList<>();
        for (State.Tag t : s.tags.values()) {
            if (s.tagCount(t.name) > 0) {
                tags.add(t);
            }
        }
        tags.sort(Comparator.comparingInt((State.Tag t) -> -s.tagCount(t.name)).thenComparingInt(t -> t.num));
        r.el("totalcount", tags.size());
        r.el("nopage", c.get("nopage"));
        r.el("nextkey", END);
        for (State.Tag t : tags) {
            r.open("contents");
            r.el("tag", t.name);
            r.el("tagnum", t.num);
            r.el("tagcount", s.tagCount(t.name));
            r.close();
        }
    }

    // ---- write, edit, delete

    /** 00001014 (multipart): a new talk with its photos, tags and mention. Answers contextkey. */
    static void write(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Talk t = s.newTalk(u.no);
        fill(s, c, t);
        r.el("contextkey", t.no);
        for (Integer m : t.mentions.keySet()) {
            s.addAlarm(m, "M", u.no, String.valueOf(t.no), t.content);
        }
    }

    /** 00001016: changes a talk of the sender (contextkey), dropping deletephoto/imageidx photos. */
    static void edit(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("contextkey"));
        if (t == null || t.deleted || t.userno != c.userno()) {
            r.fail("0001", "수정할 수 없는 글입니다.");
            return;
        }
        for (Element e : c.all("imageidx")) {
            int idx = State.toInt(c.text(e));
            t.photos.removeIf(p -> p.idx == idx);
        }
        t.tags.clear();
        t.mentions.clear();
        fill(s, c, t);
        r.el("contextkey", t.no);
    }

    private static void fill(State s, Command c, State.Talk t) {
        t.content = c.get("context");
        t.fontcolor = c.get("fontcolor");
        if (c.has("publicyn")) {
            t.publicyn = c.get("publicyn");
        }
        t.talkmode = c.get("talkmode");
        t.shareflag = c.get("shareflag");
        t.vodyn = c.get("vodyn");
        t.locale = c.get("locale");
        t.reposx = c.get("reposx");
        t.reposy = c.get("reposy");
        for (Element tag : c.all("tag")) {
            String name = c.text(tag).trim();
            if (!name.isEmpty() && !t.tags.contains(name)) {
                s.tag(name);
                t.tags.add(name);
            }
        }
        for (Element m : c.all("tomemno")) {
            int no = State.toInt(c.text(m));
            State.User mu = s.user(no);
            if (mu != null) {
                t.mentions.put(no, mu.id);
            }
        }
        for (Element p : c.all("photo")) {
            State.Photo photo = upload(s, c, p, t.userno);
            if (photo == null) {
                continue;
            }
            int old = State.toInt(Command.child(p, "photoidx") == null ? "" : c.childText(p, "photoidx"));
            int at = -1;
            for (int i = 0; i < t.photos.size(); i++) {
                if (t.photos.get(i).idx == old) {
                    at = i;
                }
            }
            if (at >= 0) {
                t.photos.set(at, photo);
            } else {
                t.photos.add(photo);
            }
        }
    }

    /** Stores the three files a <photo> element names (photoorg, photomiddle, photothumbnail). */
    static State.Photo upload(State s, Command c, Element photo, int userno) {
        Multipart.Part org = c.file(c.childText(photo, "photoorg").trim());
        if (org == null) {
            return null;
        }
        Multipart.Part mid = c.file(c.childText(photo, "photomiddle").trim());
        Multipart.Part th = c.file(c.childText(photo, "photothumbnail").trim());
        String ext = "jpg";
        if (org.filename != null && org.filename.lastIndexOf('.') > 0) {
            String e = org.filename.substring(org.filename.lastIndexOf('.') + 1).toLowerCase();
            if (e.equals("png") || e.equals("gif")) {
                ext = e;
            }
        }
        return s.storePhoto(userno, org.data, mid == null ? null : mid.data, th == null ? null : th.data, ext);
    }

    /** 00001013: deletes a talk of the sender. */
    static void delete(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("contextkey"));
        if (t == null || t.deleted || t.userno != c.userno()) {
            r.fail("0001", "삭제할 수 없는 글입니다.");
            return;
        }
        t.deleted = true;
    }

    // ---- detail and comments

    /** 00001036: one talk: friendstatus, atthead, its photos (conurlarr), tags and mentions. */
    static void detail(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("contextkey"));
        if (t == null || t.deleted) {
            r.fail("0001", "삭제되었거나 없는 글입니다.");
            r.resultcode = "0001";
            return;
        }
        int viewer = c.userno();
        if ("N".equals(t.publicyn) && t.userno != viewer) {
            r.fail("0001", "비밀글입니다.");
            r.resultcode = "0003";
            return;
        }
        if (!"N".equals(c.get("viewcountupdate")) && t.userno != viewer) {
            t.viewcount++;
            if (viewer > 0) {
                TalkViewArea.viewed(s, t, viewer);
            }
        }
        if (s.user(viewer) != null && t.userno != viewer) {
            s.user(viewer).recentViews.put(t.no, s.now());
        }
        State.User w = s.user(t.userno);
        State.User me = s.user(viewer);
        List<State.Talk> mine = new ArrayList<>();
        for (State.Talk o : s.talkList()) {
            if (o.userno == t.userno) {
                mine.add(o);
            }
        }
        int pos = mine.indexOf(t);
        r.el("friendstatus", me != null && me.friends.contains(t.userno) ? "1" : "0");
        r.open("atthead");
        r.el("index", t.no);
        r.el("id", w == null ? "" : w.id);
        r.el("userno", t.userno);
        r.el("regdate", State.date(t.regdate));
        r.el("content", t.content);
        r.el("fontcolor", t.fontcolor);
        r.el("headphoto", w == null ? "" : w.photoUrl());
        r.el("viewcount", t.viewcount);
        r.el("supcount", t.likes.size());
        r.el("attarrcnt", s.commentsOf(t.no).size());
        r.el("opentalkcnt", mine.size());
        r.el("cntfriend", w == null ? 0 : w.friends.size());
        r.el("yourfriendcount", followers(s, t.userno));
        r.el("accusecnt", "0");
        r.el("greeting", w == null ? "" : w.greeting);
        r.el("previoustockno", pos > 0 ? String.valueOf(mine.get(pos - 1).no) : "");
        r.el("nexttockno", pos >= 0 && pos + 1 < mine.size() ? String.valueOf(mine.get(pos + 1).no) : "");
        r.el("denyyn", me != null && w != null && w.blocks.contains(me.no) ? "Y" : "N");
        r.el("feelingnum", w == null ? "0" : w.feelingnum);
        r.el("talktype", t.talkmode);
        r.el("shareflag", t.shareflag);
        r.el("rippleyn", "Y");
        r.el("starcnt", "0");
        r.el("tagtop", w == null ? "" : w.tagtop);
        r.el("sex", w == null ? "" : w.sex);
        r.el("publicyn", t.publicyn);
        r.el("recyn", t.likes.contains(viewer) ? "Y" : "N");
        r.el("scretyn", "N");
        r.el("scrapyn", t.scraps.contains(viewer) ? "Y" : "N");
        r.el("scrapflag", t.scraps.contains(viewer) ? "1" : "0");
        r.close();
        if (!t.photos.isEmpty()) {
            r.open("conurlarr");
            for (State.Photo p : t.photos) {
                r.elAttr("photourl", "photoidx", p.idx, p.url);
            }
            r.close();
        }
        for (String tag : t.tags) {
            r.open("tagarr");
            r.el("tag", tag);
            r.el("tagnum", s.tag(tag).num);
            r.close();
        }
        for (Map.Entry<Integer, String> m : t.mentions.entrySet()) {
            r.open("mentionarr");
            r.el("tomemno", m.getKey());
            r.el("tomemid", m.getValue());
            r.close();
        }
    }

    /** 00001035: the comments of a talk (contextkey), oldest first, a page after ripno nextkey. */
    static void comments(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("contextkey"));
        if (t == null || t.deleted) {
            r.fail("0001", "삭제되었거나 없는 글입니다.");
            return;
        }
        rows(s, t, s.commentsOf(t.no), c.getInt("nextkey"), r);
    }

    /**
     * 00001039: the comments of talk contextkey between its writer and one visitor (userno): the
     * visitor's own and those written to the visitor, oldest first, a page after ripno nextkey.
     */
    static void visitorComments(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("contextkey"));
        if (t == null || t.deleted) {
            r.fail("0001", "삭제되었거나 없는 글입니다.");
            return;
        }
        int visitor = c.getInt("userno");
        List<State.Comment> thread = new ArrayList<>();
        for (State.Comment m : s.commentsOf(t.no)) {
            if (m.userno == visitor || c.get("userno").equals(m.tomemno)) {
                thread.add(m);
            }
        }
        rows(s, t, thread, c.getInt("nextkey"), r);
    }

    /** The count of comments all and a page of them after ripno after, as attlist rows. */
    private static void rows(State s, State.Talk t, List<State.Comment> all, int after, Reply r) {
        List<State.Comment> rest = new ArrayList<>();
        for (State.Comment m : all) {
            if (m.no > after) {
                rest.add(m);
            }
        }
        String next = rest.size() > PAGE ? String.valueOf(rest.get(PAGE - 1).no) : END;
        r.el("attarrcnt", all.size());
        r.el("nextkey", next);
        int n = Math.min(PAGE, rest.size());
        for (int i = 0; i < n; i++) {
            State.Comment m = rest.get(i);
            State.User w = s.user(m.userno);
            r.open("attlist");
            r.el("ripno", m.no);
            r.el("reripno", m.parent == 0 ? "" : String.valueOf(m.parent));
            r.el("depth", m.parent == 0 ? "0" : "1");
            r.el("attcontent", m.content);
            r.el("attwriter", w == null ? "" : w.id);
            r.el("attuserno", m.userno);
            r.el("userno", m.userno);
            r.el("attregdate", State.date(m.regdate));
            r.el("attphotourl", w == null ? "" : w.photoUrl());
            r.el("ripimgurl", m.photoUrl);
            r.el("riptype", m.riptype);
            r.el("tomemno", m.tomemno);
            r.el("tomemid", m.tomemid);
            r.el("fontcolor", m.fontcolor);
            r.el("sex", w == null ? "" : w.sex);
            r.el("age", w == null ? "" : w.age);
            r.el("tockno", t.no);
            r.el("tockmemno", t.userno);
            r.el("publicyn", "Y");
            r.el("newmember", "N");
            r.el("nextkey", i == n - 1 ? next : "");
            r.close();
        }
    }

    /** 00001003 (multipart): a comment on talk key, optionally answering comment attrekey. Answers index. */
    static void writeComment(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Talk t = s.talks.get(c.getInt("key"));
        if (t == null || t.deleted) {
            r.fail("0001", "삭제되었거나 없는 글입니다.");
            return;
        }
        State.User owner = s.user(t.userno);
        if (owner != null && owner.blocks.contains(u.no)) {
            r.fail("0001", "댓글을 쓸 수 없습니다.");
            return;
        }
        State.Comment m = s.newComment(t.no, u.no);
        m.content = c.get("attcontent");
        m.riptype = c.get("riptype");
        m.parent = c.getInt("attrekey");
        m.tomemno = c.get("tomemno");
        m.tomemid = c.get("tomemid");
        m.fontcolor = c.get("fontcolor");
        for (Element p : c.all("photo")) {
            State.Photo photo = upload(s, c, p, u.no);
            if (photo != null) {
                m.photoUrl = photo.url;
            }
        }
        r.el("index", m.no);
        if (t.userno != u.no) {
            s.addAlarm(t.userno, "C", u.no, String.valueOf(m.no), m.content);
        }
    }

    /**
     * 00001005 (multipart): the writer changes comment attconkey: text, colour, a new photo, or
     * delflag=Y to drop the photo. Answers the comment as it now stands.
     */
    static void modifyComment(State s, Command c, Reply r) {
        State.Comment m = s.comments.get(c.getInt("attconkey"));
        if (m == null || m.deleted || m.userno != c.userno()) {
            r.fail("0001", "수정할 수 없는 댓글입니다.");
            return;
        }
        m.content = c.get("attcontent");
        m.fontcolor = c.get("fontcolor");
        if ("Y".equals(c.get("delflag"))) {
            m.photoUrl = "";
        }
        for (Element p : c.all("photo")) {
            State.Photo photo = upload(s, c, p, m.userno);
            if (photo != null) {
                m.photoUrl = photo.url;
            }
        }
        r.el("index", m.no);
        r.el("content", m.content);
        r.el("imgurl", m.photoUrl);
        r.el("fontcolor", m.fontcolor);
    }

    /** 00001004: deletes a comment (key) written by the sender or on the sender's talk. */
    static void deleteComment(State s, Command c, Reply r) {
        State.Comment m = s.comments.get(c.getInt("key"));
        State.Talk t = m == null ? null : s.talks.get(m.tockno);
        if (m == null || m.deleted || (m.userno != c.userno() && (t == null || t.userno != c.userno()))) {
            r.fail("0001", "삭제할 수 없는 댓글입니다.");
            return;
        }
        m.deleted = true;
    }

    /** 00001030: the sender recommends talk talkindex. */
    static void like(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.Talk t = s.talks.get(c.getInt("talkindex"));
        if (t == null || t.deleted) {
            r.fail("0001", "삭제되었거나 없는 글입니다.");
            return;
        }
        if (!t.likes.add(u.no)) {
            r.fail("0001", "이미 추천한 글입니다.");
            return;
        }
        t.likedAt.put(u.no, s.now());
        if (t.userno != u.no) {
            s.addAlarm(t.userno, "R", u.no, String.valueOf(t.no), "");
        }
    }

    /** 00001031: the sender takes back a recommendation. */
    static void unlike(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("talkindex"));
        if (t == null || !t.likes.remove(c.userno())) {
            r.fail("0001", "추천하지 않은 글입니다.");
        }
    }

    // ---- helpers

    static String photo(State.Talk t, int i) {
        return t.photos.size() > i ? t.photos.get(i).url : "";
    }

    /** "name:num|name:num", as the app's tag rows read it. */
    static String tagLists(State s, State.Talk t) {
        StringBuilder b = new StringBuilder();
        for (String tag : t.tags) {
            if (b.length() > 0) {
                b.append('|');
            }
            b.append(tag).append(':').append(s.tag(tag).num);
        }
        return b.toString();
    }

    static int followers(State s, int userno) {
        int n = 0;
        for (State.User u : s.users.values()) {
            if (u.friends.contains(userno)) {
                n++;
            }
        }
        return n;
    }
}
