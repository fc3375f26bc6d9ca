/*
 * Part of the stand-in backend (stands in for the app's web servers): blog page commands (blog
 * info, the talk / tag / photo / calendar lists of a blog, deleting and pinning talks, secret
 * members, greetings, the can-message check, anniversaries and the profile save).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;

final class BlogMoreArea {

    private BlogMoreArea() {
    }

    static void register(Dispatcher d) {
        d.add("00040001", BlogMoreArea::blogInfo);
        d.add("00040002", BlogMoreArea::otherTalks);
        d.add("00030016", BlogMoreArea::myTalks);
        d.add("00021027", BlogMoreArea::tags);
        d.add("00021028", BlogMoreArea::tagTalks);
        d.add("00033012", BlogMoreArea::photoTalks);
        d.add("00030040", BlogMoreArea::photoPages);
        d.add("00030033", BlogMoreArea::month);
        d.add("00030035", BlogMoreArea::dayTalks);
        d.add("00030036", BlogMoreArea::firstDate);
        d.add("00030037", BlogMoreArea::dayNewReply);
        d.add("00030034", BlogMoreArea::specialDay);
        d.add("00002000", BlogMoreArea::deleteSelected);
        d.add("00002001", BlogMoreArea::deleteAll);
        d.add("00030051", BlogMoreArea::stick);
        d.add("00030038", BlogMoreArea::setSecretMember);
        d.add("00030039", BlogMoreArea::secretMember);
        d.add("00041006", BlogMoreArea::greet);
        d.add("00030030", BlogMoreArea::canMessage);
        d.add("00030027", BlogMoreArea::saveProfile);
    }

    // ---- blog info

    /**
     * 00040001: the blog of blogno as the sender sees it: its owner's info and photos, and
     * friendstatus (0 none, 1 the owner added the sender, 2 the sender added the owner, 3 both).
     */
    static void blogInfo(State s, Command c, Reply r) {
        State.User o = s.user(c.getInt("blogno"));
        if (o == null) {
            r.fail("0001", "존재하지 않는 회원입니다.");
            return;
        }
        State.User me = s.user(c.userno());
        boolean mine = me != null && me.friends.contains(o.no);
        boolean theirs = me != null && o.friends.contains(me.no);
        int talks = 0;
        for (State.Talk t : s.talkList()) {
            if (t.userno == o.no) {
                talks++;
            }
        }
        if (me != null && me.no != o.no) {
            o.settings.merge("todayvisit", "1", (a, b) -> String.valueOf(State.toInt(a) + 1));
        }
        r.el("friendstatus", mine && theirs ? "3" : mine ? "2" : theirs ? "1" : "0");
        r.open("myinfo");
        r.el("id", o.id);
        r.el("greeting", o.greeting);
        r.el("greetingfontcolor", o.greetingFontColor);
        r.el("talkmycount", talks);
        r.el("photourl", o.photoUrl());
        r.el("myfriendcount", o.friends.size());
        r.el("yourfriendcount", TalkArea.followers(s, o.no));
        r.el("todayvisit", o.settings.getOrDefault("todayvisit", "0"));
        // "2": the sender blocked this member.
        r.el("denyyn", me != null && me.blocks.contains(o.no) ? "2" : "N");
        r.el("feelingnum", o.feelingnum);
        r.el("starcnt", "0");
        r.el("talkimgyn", "Y");
        r.el("home_yn", "N");
        r.el("selftockno", resumeNo(s, o.no));
        r.el("tagtop", o.tagtop);
        r.el("joindate", State.date(o.regdate).substring(0, 8));
        // Greetings are taken while the owner's greeting alarm is on.
        r.el("helloflag", "0".equals(o.settings.get("helloalim")) ? "N" : "Y");
        r.close();
        r.open("myphotoarr");
        for (State.Photo p : o.photos) {
            r.elAttr("photourl", "photoidx", p.idx, p.url);
        }
        r.close();
        r.open("profile");
        r.el("sex", o.sex);
        r.el("age", o.age);
        r.close();
    }

    /** The member's newest self-introduction (resume) talk, talkmode 3, or "0" when none. */
    static String resumeNo(State s, int userno) {
        for (State.Talk t : s.talkList()) {
            if (t.userno == userno && "3".equals(t.talkmode)) {
                return String.valueOf(t.no);
            }
        }
        return "0";
    }

    // ---- talk lists

    /** Live talks of a member, newest first (orderflag 2: oldest first), pinned ones on top. */
    static List<State.Talk> talksOf(State s, int userno, String orderflag) {
        List<State.Talk> pinned = new ArrayList<>();
        List<State.Talk> rest = new ArrayList<>();
        for (State.Talk t : s.talkList()) {
            if (t.userno == userno) {
                (t.stick ? pinned : rest).add(t);
            }
        }
        if ("2".equals(orderflag)) {
            Collections.reverse(rest);
        }
        pinned.addAll(rest);
        return pinned;
    }

    /** Talks of a publicflag: "2" only secret ones, "3" only friends' ones, otherwise all. */
    static List<State.Talk> byPublicFlag(List<State.Talk> all, String publicflag) {
        if (!"2".equals(publicflag) && !"3".equals(publicflag)) {
            return all;
        }
        String want = "2".equals(publicflag) ? "N" : "F";
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : all) {
            if (want.equals(t.publicyn)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The talks after the one numbered nextkey in the list's own order. */
    static List<State.Talk> after(List<State.Talk> all, String nextkey) {
        int key = State.toInt(nextkey);
        if (key <= 0) {
            return all;
        }
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).no == key) {
                return all.subList(i + 1, all.size());
            }
        }
        return new ArrayList<>();
    }

    /** Talk-list items, as TalkArea writes them, with the pin flag and the writer's count. */
    static void blogTalkList(State s, Command c, Reply r, List<State.Talk> all) {
        List<State.Talk> rest = after(all, c.get("nextkey"));
        r.el("mytockcount", all.size());
        TalkArea.talkList(s, c, r, rest);
    }

    /** 00030016: the sender's own talks (publicflag filter). */
    static void myTalks(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        blogTalkList(s, c, r, byPublicFlag(talksOf(s, u.no, c.get("orderflag")), c.get("publicflag")));
    }

    /** 00040002: the talks on another member's blog; none when the owner blocked the sender. */
    static void otherTalks(State s, Command c, Reply r) {
        State.User o = s.user(c.getInt("blogno"));
        if (o == null) {
            r.fail("0001", "존재하지 않는 회원입니다.");
            return;
        }
        List<State.Talk> all = o.blocks.contains(c.userno()) ? new ArrayList<>() : talksOf(s, o.no, c.get("orderflag"));
        blogTalkList(s, c, r, all);
    }

    /** 00021027: the tags on the talks of userno. */
    static void tags(State s, Command c, Reply r) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (State.Talk t : s.talkList()) {
            if (t.userno == c.getInt("userno")) {
                for (String tag : t.tags) {
                    count.merge(tag, 1, Integer::sum);
                }
            }
        }
        r.el("totalcount", count.size());
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            r.open("contents");
            r.el("tag", e.getKey());
            r.el("tagnum", s.tag(e.getKey()).num);
            r.el("tagcount", e.getValue());
            r.close();
        }
    }

    /** 00021028: the talks of userno that carry tag tagno. */
    static void tagTalks(State s, Command c, Reply r) {
        int tagno = c.getInt("tagno");
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : talksOf(s, c.getInt("userno"), c.get("orderflag"))) {
            for (String tag : t.tags) {
                if (s.tag(tag).num == tagno) {
                    out.add(t);
                    break;
                }
            }
        }
        if (c.getInt("userno") == c.userno()) {
            out = byPublicFlag(out, c.get("publicflag"));
        }
        blogTalkList(s, c, r, out);
    }

    /** Talks of a member that have photos, in the order of orderflag. */
    static List<State.Talk> photoTalksOf(State s, int userno, String orderflag, String publicflag) {
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : byPublicFlag(talksOf(s, userno, orderflag), publicflag)) {
            if (!t.photos.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    /** 00033012: the photo grid of blogno (talkphotoarr items, the paging key in each). */
    static void photoTalks(State s, Command c, Reply r) {
        List<State.Talk> rest = after(photoTalksOf(s, c.getInt("blogno"), c.get("orderflag"), c.get("publicflag")),
                c.get("nextkey"));
        String next = rest.size() > TalkArea.PAGE ? String.valueOf(rest.get(TalkArea.PAGE - 1).no) : TalkArea.END;
        for (int i = 0; i < Math.min(TalkArea.PAGE, rest.size()); i++) {
            State.Talk t = rest.get(i);
            r.open("talkphotoarr");
            r.el("talkno", t.no);
            r.el("photourl", t.photos.get(0).url);
            r.el("regdate", State.date(t.regdate));
            r.el("content", t.content);
            r.el("fontcolor", t.fontcolor);
            r.el("tagname", t.tags.isEmpty() ? "" : t.tags.get(0));
            r.el("taglists", TalkArea.tagLists(s, t));
            r.el("supcount", t.likes.size());
            r.el("viewcount", t.viewcount);
            r.el("publicyn", t.publicyn);
            r.el("nextkey", next);
            r.close();
        }
    }

    /** 00030040: photo talks of userno for the photo pager (orderflag 1 = most liked first). */
    static void photoPages(State s, Command c, Reply r) {
        List<State.Talk> all = photoTalksOf(s, c.getInt("userno"), "1", "");
        if ("1".equals(c.get("orderflag"))) {
            all.sort((a, b) -> b.likes.size() - a.likes.size());
        }
        List<State.Talk> rest = after(all, c.get("nextkey"));
        r.el("totalcount", all.size());
        r.el("nextkey", rest.size() > TalkArea.PAGE ? String.valueOf(rest.get(TalkArea.PAGE - 1).no) : TalkArea.END);
        for (int i = 0; i < Math.min(TalkArea.PAGE, rest.size()); i++) {
            State.Talk t = rest.get(i);
            r.open("list");
            r.el("tockno", t.no);
            r.el("photourl", t.photos.get(0).url);
            r.el("photono", t.photos.get(0).idx);
            r.el("publicyn", t.publicyn);
            r.el("regdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA).format(new Date(t.regdate)));
            r.el("viewdate", State.date(t.regdate));
            r.el("content", t.content);
            r.el("viewcount", t.viewcount);
            r.el("supcount", t.likes.size());
            r.close();
        }
    }

    // ---- calendar

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date(millis));
    }

    /** Live talks of userno written on a day (yyyy-MM-dd), newest first. */
    static List<State.Talk> talksOn(State s, int userno, String day) {
        List<State.Talk> out = new ArrayList<>();
        for (State.Talk t : s.talkList()) {
            if (t.userno == userno && day(t.regdate).equals(day)) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * 00030033: one cell per day between startdate and enddate with talks or an anniversary (contype:
     * 1 photo, 2 video link, 3 text, as the day's talk that the cell shows has it); the
     * months before and after that have talks as prevkey / nextkey (yyyy-MM, "end" when none).
     */
    static void month(State s, Command c, Reply r) {
        int userno = c.getInt("userno");
        State.User u = s.user(userno);
        String start = c.get("startdate");
        String end = c.get("enddate");
        if (start.length() != 10 || end.length() != 10) {
            r.fail("0001", "날짜가 올바르지 않습니다.");
            return;
        }
        Set<String> days = new TreeSet<>();
        String prev = "";
        String next = "";
        for (State.Talk t : s.talkList()) {
            if (t.userno != userno) {
                continue;
            }
            String d = day(t.regdate);
            if (d.compareTo(start) >= 0 && d.compareTo(end) <= 0) {
                days.add(d);
            } else if (d.compareTo(start) < 0 && d.substring(0, 7).compareTo(prev) > 0) {
                prev = d.substring(0, 7);
            } else if (d.compareTo(end) > 0 && (next.isEmpty() || d.substring(0, 7).compareTo(next) < 0)) {
                next = d.substring(0, 7);
            }
        }
        if (u != null) {
            for (String d : u.specialDays) {
                if (d.compareTo(start) >= 0 && d.compareTo(end) <= 0) {
                    days.add(d);
                }
            }
        }
        r.el("totalcount", days.size());
        r.el("nextkey", next.isEmpty() ? TalkArea.END : next);
        r.el("prevkey", prev.isEmpty() ? TalkArea.END : prev);
        for (String d : days) {
            List<State.Talk> on = talksOn(s, userno, d);
            State.Talk t = on.isEmpty() ? null : on.get(on.size() - 1);
            r.open("list");
            r.el("tockno", t == null ? "0" : String.valueOf(t.no));
            r.el("day", d);
            r.el("contype", t == null ? "" : !t.photos.isEmpty() ? "1" : t.content.contains("youtu") ? "2" : "3");
            r.el("photourl", t == null ? "" : TalkArea.photo(t, 0));
            r.el("userno", userno);
            r.el("contentmsg", t == null ? "" : t.content);
            r.el("fontcolor", t == null ? "" : t.fontcolor);
            r.el("specialyn", u != null && u.specialDays.contains(d) ? "Y" : "N");
            r.el("numberyn", on.size() > 1 ? "Y" : "N");
            r.el("newyn", "N");
            r.el("regdate", t == null ? "" : State.date(t.regdate));
            r.el("publicyn", t == null ? "Y" : t.publicyn);
            r.el("tockcnt", on.size());
            r.close();
        }
    }

    /** 00030035: the talks of userno on day date (orderflag 1 = oldest first). */
    static void dayTalks(State s, Command c, Reply r) {
        List<State.Talk> on = talksOn(s, c.getInt("userno"), c.get("date"));
        if ("1".equals(c.get("orderflag"))) {
            Collections.reverse(on);
        }
        List<State.Talk> rest = after(on, c.get("nextkey"));
        r.el("totalcount", on.size());
        r.el("nextkey", rest.size() > TalkArea.PAGE ? String.valueOf(rest.get(TalkArea.PAGE - 1).no) : TalkArea.END);
        for (int i = 0; i < Math.min(TalkArea.PAGE, rest.size()); i++) {
            State.Talk t = rest.get(i);
            State.User w = s.user(t.userno);
            r.open("list");
            r.el("tockno", t.no);
            r.el("photourl", TalkArea.photo(t, 0));
            r.el("profilephotourl", w == null ? "" : w.photoUrl());
            r.sec("id", w == null ? "" : w.id);
            r.el("title", t.content);
            r.el("fontcolor", t.fontcolor);
            // the day's list reads the time as "AM|PM day hh:mm"
            SimpleDateFormat time = new SimpleDateFormat("a yyyy-MM-dd hh:mm", Locale.US);
            time.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Seoul"));
            r.el("regdate", time.format(new Date(t.regdate)));
            r.el("viewdate", State.date(t.regdate));
            r.el("attcount", s.commentsOf(t.no).size());
            r.el("viewcount", t.viewcount);
            r.el("supcount", t.likes.size());
            r.el("talktype", t.talkmode);
            r.el("tagname", t.tags.isEmpty() ? "" : t.tags.get(0));
            r.el("day", day(t.regdate));
            r.el("publicyn", t.publicyn);
            r.el("taglists", TalkArea.tagLists(s, t));
            r.close();
        }
    }

    /** 00030036: the day of the first talk of userno (yyyy-MM-dd), empty when none. */
    static void firstDate(State s, Command c, Reply r) {
        String first = "";
        for (State.Talk t : s.talkList()) {
            if (t.userno == c.getInt("userno")) {
                first = day(t.regdate);
            }
        }
        r.el("regdate", first);
    }

    /** 00030037: whether the talks of userno on day date have comments by others (newrepyn). */
    static void dayNewReply(State s, Command c, Reply r) {
        int userno = c.getInt("userno");
        boolean any = false;
        for (State.Talk t : talksOn(s, userno, c.get("date"))) {
            for (State.Comment m : s.commentsOf(t.no)) {
                any |= m.userno != userno;
            }
        }
        r.el("newrepyn", any ? "Y" : "N");
    }

    /** 00030034: type 1 marks day date of the sender's calendar as an anniversary, 2 unmarks it. */
    static void specialDay(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        if (c.getInt("userno") != u.no || c.get("date").length() != 10) {
            r.fail("0001", "기념일을 설정할 수 없습니다.");
            return;
        }
        if ("2".equals(c.get("type"))) {
            u.specialDays.remove(c.get("date"));
        } else {
            u.specialDays.add(c.get("date"));
        }
    }

    // ---- managing own talks

    /** 00002000: deletes the sender's talks listed as tockarr/contextkey. */
    static void deleteSelected(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.Talk> picked = new ArrayList<>();
        for (Element e : c.all("contextkey")) {
            State.Talk t = s.talks.get(State.toInt(c.text(e)));
            if (t == null || t.deleted || t.userno != u.no) {
                r.fail("0001", "삭제할 수 없는 글입니다.");
                return;
            }
            picked.add(t);
        }
        if (picked.isEmpty()) {
            r.fail("0001", "삭제할 글을 선택하세요.");
            return;
        }
        for (State.Talk t : picked) {
            t.deleted = true;
        }
    }

    /** 00002001: deletes all the sender's talks (only those with tag tagno when one is given). */
    static void deleteAll(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        int tagno = c.getInt("tagno");
        for (State.Talk t : byPublicFlag(talksOf(s, u.no, "1"), c.get("publicflag"))) {
            boolean tagged = tagno == 0;
            for (String tag : t.tags) {
                tagged |= s.tag(tag).num == tagno;
            }
            if (tagged) {
                t.deleted = true;
            }
        }
    }

    /** 00030051: type 1 pins talk talkindex of the sender to the top of the blog, 2 unpins it. */
    static void stick(State s, Command c, Reply r) {
        State.Talk t = s.talks.get(c.getInt("talkindex"));
        if (t == null || t.deleted || t.userno != c.userno()) {
            r.fail("0001", "고정할 수 없는 글입니다.");
            return;
        }
        if ("1".equals(c.get("type"))) {
            // One pinned talk per blog.
            for (State.Talk o : s.talks.values()) {
                if (o.userno == t.userno) {
                    o.stick = false;
                }
            }
            t.stick = true;
        } else {
            t.stick = false;
        }
    }

    // ---- relations

    /** 00030039: whether the sender marked userno as a secret member (secretyn Y/N). */
    static void secretMember(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u != null) {
            r.el("secretyn", u.settings.getOrDefault("secretmember." + c.getInt("userno"), "N"));
        }
    }

    /** 00030038: marks (secretyn Y) or unmarks userno as the sender's secret member. */
    static void setSecretMember(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        if (s.user(c.getInt("userno")) == null) {
            r.fail("0001", "존재하지 않는 회원입니다.");
            return;
        }
        u.settings.put("secretmember." + c.getInt("userno"), "Y".equals(c.get("secretyn")) ? "Y" : "N");
        r.el("result", "0000");
    }

    /** 00041006: the sender greets blogno once a day; the owner gets a G alarm. */
    static void greet(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.User o = s.user(c.getInt("blogno"));
        if (o == null || o.no == u.no || o.blocks.contains(u.no)) {
            r.fail("0001", "인사할 수 없는 회원입니다.");
            return;
        }
        if ("0".equals(o.settings.get("helloalim"))) {
            r.fail("0001", "인사 받기가 꺼져 있는 사용자입니다.");
            return;
        }
        String today = day(s.now());
        for (State.Alarm a : s.alarms) {
            if (a.userno == o.no && a.fromuserno == u.no && "G".equals(a.type) && day(a.regdate).equals(today)) {
                r.fail("0001", "오늘은 이미 인사했습니다.");
                return;
            }
        }
        s.addAlarm(o.no, "G", u.no, String.valueOf(u.no), "");
        r.el("result", "0000");
    }

    /** 00030030: whether the sender may send a message to frienduserno (refused when blocked). */
    static void canMessage(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        State.User o = s.user(c.getInt("frienduserno"));
        if (o == null || o.no == u.no) {
            r.fail("0001", "쪽지를 보낼 수 없는 회원입니다.");
        } else if (o.blocks.contains(u.no)) {
            r.fail("0001", "상대방이 쪽지를 받지 않습니다.");
        } else if (u.blocks.contains(o.no)) {
            r.fail("0001", "차단한 회원입니다.");
        } else if (FriendArea.refusal(u, o) != null) {
            // who may message the member (noteflag), as sending (00030014) checks it
            r.fail("0001", FriendArea.refusal(u, o));
        }
    }

    // ---- profile

    /**
     * 00030027 (multipart): saves the sender's blog profile: greeting (context), its colour, sex,
     * age, feeling, birthday; drops the deletephoto photos, stores new ones and puts the main
     * photo (mainphotoidx, or a new photo with mainphoto="Y") first.
     */
    static void saveProfile(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        u.greeting = c.get("context");
        u.greetingFontColor = c.get("greetingfontcolor");
        u.feelingnum = c.get("feelingnum");
        u.sex = c.get("sex");
        if (c.has("age")) {
            u.age = c.get("age");
        }
        if (c.has("birthday")) {
            u.settings.put("birthday", c.get("birthday"));
        }
        for (Element e : c.all("imageidx")) {
            int idx = State.toInt(c.text(e));
            u.photos.removeIf(p -> p.idx == idx);
        }
        State.Photo main = null;
        int mainIdx = c.getInt("mainphotoidx");
        for (State.Photo p : u.photos) {
            if (p.idx == mainIdx) {
                main = p;
            }
        }
        for (Element e : c.all("photo")) {
            State.Photo p = TalkArea.upload(s, c, e, u.no);
            if (p != null) {
                u.photos.add(p);
                if ("Y".equals(e.getAttribute("mainphoto"))) {
                    main = p;
                }
            }
        }
        if (main != null) {
            u.photos.remove(main);
            u.photos.add(0, main);
        }
    }
}
