/*
 * Part of the stand-in backend (stands in for the app's web servers): everything the server holds,
 * in memory (users, talks, tags, comments, photos, friends, blocks, messages, alarms, notices,
 * settings, images). Tests seed it and read it through StubServer.state().
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class State {

    /** Host and path prefix of the pictures the server stores. */
    public static final String IMAGE_BASE = "http://img.sampleservice.example/photo/";

    public static final class User {
        public int no;
        public String id;
        public String password;
        public String email = "";
        public String countryCode = "82";
        public String phone = "";
        public String sex = "";
        public String age = "";
        public String greeting = "";
        public String greetingFontColor = "";
        public String feelingnum = "0001";
        public String tagtop = "";
        public String authyn = "0";
        public String pwdChangeYn = "N";
        public String sleepStatus = "N";
        /** A blocked member is refused at login with result 0003. */
        public boolean blocked;
        public String pushToken = "";
        public long regdate;
        public long lastLogin;
        /** Last logout (00031025); a member is on while the last login is later. */
        public long lastLogout;
        public final List<Photo> photos = new ArrayList<>();
        /** Users this user added as friends. */
        public final Set<Integer> friends = new LinkedHashSet<>();
        public final Set<Integer> blocks = new LinkedHashSet<>();
        /** When this user blocked each member: userno -> time. */
        public final Map<Integer, Long> blockedAt = new LinkedHashMap<>();
        /** Talks of others this user opened (talk number -> last time), for "recently viewed". */
        public final Map<Integer, Long> recentViews = new LinkedHashMap<>();
        /** New-talk alert per member added (00041003): userno -> "1" on, "2" off. */
        public final Map<Integer, String> friendTalkAlim = new LinkedHashMap<>();
        /** Reports of this member (00041007): reporter userno -> reason key. */
        public final Map<Integer, String> reportedBy = new LinkedHashMap<>();
        /** Calendar days (yyyy-MM-dd) the member marked as anniversaries. */
        public final Set<String> specialDays = new LinkedHashSet<>();
        /** Settings the app saves (alarm switches, location, refresh, note flag ...). */
        public final Map<String, String> settings = new LinkedHashMap<>();

        public String photoUrl() {
            return photos.isEmpty() ? "" : photos.get(0).url;
        }
    }

    public static final class Photo {
        public int idx;
        public int userno;
        /** URL of the original; _MI and _TH variants sit beside it. */
        public String url;
    }

    public static final class Talk {
        public int no;
        public int userno;
        public String content = "";
        public String fontcolor = "";
        public String publicyn = "Y";
        public String talkmode = "";
        public String shareflag = "";
        public String vodyn = "";
        public String locale = "";
        public String reposx = "";
        public String reposy = "";
        public final List<String> tags = new ArrayList<>();
        public final List<Photo> photos = new ArrayList<>();
        /** Mentioned members: userno -> id. */
        public final Map<Integer, String> mentions = new LinkedHashMap<>();
        public long regdate;
        public int viewcount;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final Set<Integer> viewers = new LinkedHashSet<>();
        public final Set<Integer> scraps = new LinkedHashSet<>();
        /** When each viewer and each recommender last did so: userno -> time. */
        public final Map<Integer, Long> viewedAt = new LinkedHashMap<>();
        public final Map<Integer, Long> likedAt = new LinkedHashMap<>();
        /** Members who viewed it while viewing its writer secretly: userno -> time. */
        public final Map<Integer, Long> secretViews = new LinkedHashMap<>();
        /** Reports: userno -> reason key. */
        public final Map<Integer, String> reports = new LinkedHashMap<>();
        public boolean deleted;
        /** Pinned to the top of its writer's blog. */
        public boolean stick;
    }

    public static final class Comment {
        public int no;
        public int tockno;
        public int userno;
        /** The comment this one answers, 0 for a top-level comment. */
        public int parent;
        public String content = "";
        public String riptype = "";
        public String tomemno = "";
        public String tomemid = "";
        public String fontcolor = "";
        public String photoUrl = "";
        public long regdate;
        public boolean deleted;
        /** Reports: userno -> reason key. */
        public final Map<Integer, String> reports = new LinkedHashMap<>();
    }

    public static final class Tag {
        public int num;
        public String name;
    }

    public static final class Note {
        public int no;
        public int from;
        public int to;
        public String msg = "";
        public String fontcolor = "";
        public String photoUrl = "";
        public long time;
        public boolean read;
        /** Members who deleted the message from their box. */
        public final Set<Integer> deletedFor = new LinkedHashSet<>();
        /** Reports of the message: userno -> reason key. */
        public final Map<Integer, String> reports = new LinkedHashMap<>();
    }

    public static final class Alarm {
        public int no;
        /** The member the alarm is for. */
        public int userno;
        /** Alarm kind as the app's alarm tabs use it (C comment, R recommend, G greeting, F friend, M mention). */
        public String type = "";
        public int fromuserno;
        public String contextkey = "";
        public String msg = "";
        public boolean read;
        public long regdate;
    }

    /** A notice of the rolling notice bar (00050010). */
    public static final class Notice {
        public int no;
        public String title = "";
        public String url = "";
        /** Display type as the app reads it. */
        public String type = "1";
        public String fontcolor = "";
        public String blogno = "";
        public String tockno = "";
        public String startdate = "";
        public String enddate = "";
        /** Text of the notice as the notice board shows it (00050004). */
        public String content = "";
        public long regdate;
    }

    public static final class Image {
        public byte[] data;
        public String contentType;
    }

    /** Launch settings: intro text, launch notice, ad switches, rolling notice timing. */
    public static final class Config {
        public String introText = "";
        public String introImageUrl = "";
        public int imageSize = 640;
        public int imageQuality = 90;
        public String reviewchk = "";
        /** Launch notice (00050001); an empty content shows none. */
        public String noticeNo = "0";
        public String noticeContent = "";
        public String noticeEnd = "0";
        public String isMarket = "0";
        public String marketUrl = "";
        /** Version code of the newest app in the market (00050008). */
        public String upappver = "1287";
        public String tstoreFlag = "0";
        /** "0" turns the app's ads on, "1" leaves them off. */
        public String adLocation = "1";
        public String talkad = "";
        public String peoplead = "";
        public String myblogad = "";
        public String adskponoff = "1";
        public String admnconoff = "1";
        public String admnccount = "1";
        public String tockblindyn = "Y";
        public String tockblindcnt = "50";
        public String noteaddyn = "Y";
        /** Rolling notices: noticetype, timetype, intervaltime, rollinguse. */
        public String noticeType = "2";
        public String timeType = "1";
        public String intervalTime = "5";
        public String rollingUse = "Y";
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Talk> talks = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    public final Map<Integer, Photo> photos = new LinkedHashMap<>();
    public final List<Note> notes = new ArrayList<>();
    public final List<Alarm> alarms = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    /** Launch notices the member marked as seen: userno -> notice numbers. */
    public final Map<Integer, Set<String>> noticesSeen = new LinkedHashMap<>();
    /** Board notices the member opened: userno -> notice numbers. */
    public final Map<Integer, Set<Integer>> noticesRead = new LinkedHashMap<>();
    public final Config config = new Config();
    /** Phone authentication (00031009/00031010): "country-phone" -> code sent, and the numbers confirmed. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final Set<String> phonesVerified = new LinkedHashSet<>();
    /** Texts the server sent: to "country-phone" (SMS) or to an e-mail address, the last one each. */
    public final Map<String, String> smsSent = new LinkedHashMap<>();
    public final Map<String, String> mailsSent = new LinkedHashMap<>();
    /** Stored pictures by path. */
    private final Map<String, Image> images = new ConcurrentHashMap<>();

    private int nextUser = 1000;
    private int nextTalk = 5000;
    private int nextComment = 20000;
    private int nextTag = 100;
    private int nextPhoto = 1;
    private int nextNote = 1;
    private int nextAlarm = 1;
    private int nextNotice = 1;
    private long clock;

    // ---- users

    /** Adds a member as sign-up does and returns it. */
    public synchronized User addUser(String id, String password) {
        User u = new User();
        u.no = nextUser++;
        u.id = id;
        u.password = password;
        u.regdate = now();
        users.put(u.no, u);
        return u;
    }

    public synchronized User userById(String id) {
        for (User u : users.values()) {
            if (u.id.equalsIgnoreCase(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(int no) {
        return users.get(no);
    }

    // ---- talks, tags, comments

    synchronized Talk newTalk(int userno) {
        Talk t = new Talk();
        t.no = nextTalk++;
        t.userno = userno;
        t.regdate = now();
        talks.put(t.no, t);
        return t;
    }

    /** Adds a public talk with its tags, as writing one (00001014) does, and returns it. */
    public synchronized Talk addTalk(int userno, String content, String... tagNames) {
        Talk t = newTalk(userno);
        t.content = content;
        for (String name : tagNames) {
            tag(name);
            t.tags.add(name);
        }
        return t;
    }

    /** Adds a comment on a talk, as writing one (00001003) does, and returns it. */
    public synchronized Comment addComment(int tockno, int userno, String content) {
        Comment c = newComment(tockno, userno);
        c.content = content;
        return c;
    }

    /** Talks not deleted, newest first. */
    public synchronized List<Talk> talkList() {
        List<Talk> out = new ArrayList<>();
        for (Talk t : talks.values()) {
            if (!t.deleted) {
                out.add(0, t);
            }
        }
        return out;
    }

    synchronized Tag tag(String name) {
        Tag t = tags.get(name);
        if (t == null) {
            t = new Tag();
            t.num = nextTag++;
            t.name = name;
            tags.put(name, t);
        }
        return t;
    }

    /** Number of live talks that carry the tag. */
    synchronized int tagCount(String name) {
        int n = 0;
        for (Talk t : talks.values()) {
            if (!t.deleted && t.tags.contains(name)) {
                n++;
            }
        }
        return n;
    }

    synchronized Comment newComment(int tockno, int userno) {
        Comment c = new Comment();
        c.no = nextComment++;
        c.tockno = tockno;
        c.userno = userno;
        c.regdate = now();
        comments.put(c.no, c);
        return c;
    }

    /** Live comments of a talk in the order written. */
    public synchronized List<Comment> commentsOf(int tockno) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.tockno == tockno && !c.deleted) {
                out.add(c);
            }
        }
        return out;
    }

    // ---- notes, alarms, notices

    synchronized Note newNote(int from, int to) {
        Note n = new Note();
        n.no = nextNote++;
        n.from = from;
        n.to = to;
        n.time = now();
        notes.add(n);
        return n;
    }

    /** Adds a message, as sending one (00030014) does, and returns it. */
    public synchronized Note addNote(int from, int to, String msg) {
        Note n = newNote(from, to);
        n.msg = msg;
        return n;
    }

    public synchronized Alarm addAlarm(int userno, String type, int from, String contextkey, String msg) {
        Alarm a = new Alarm();
        a.no = nextAlarm++;
        a.userno = userno;
        a.type = type;
        a.fromuserno = from;
        a.contextkey = contextkey;
        a.msg = msg;
        a.regdate = now();
        alarms.add(a);
        return a;
    }

    public synchronized Notice addNotice(String title) {
        Notice n = new Notice();
        n.no = nextNotice++;
        n.title = title;
        n.regdate = now();
        notices.add(n);
        return n;
    }

    // ---- pictures

    /** Stores an uploaded picture with its _MI and _TH variants and returns it. */
    synchronized Photo storePhoto(int userno, byte[] original, byte[] middle, byte[] thumb, String ext) {
        Photo p = new Photo();
        p.idx = nextPhoto++;
        p.userno = userno;
        String name = "p" + p.idx;
        String type = "png".equals(ext) ? "image/png" : "gif".equals(ext) ? "image/gif" : "image/jpeg";
        putImage("/photo/" + name + "." + ext, original, type);
        putImage("/photo/" + name + "_MI." + ext, middle != null ? middle : original, type);
        putImage("/photo/" + name + "_TH." + ext, thumb != null ? thumb : original, type);
        p.url = IMAGE_BASE + name + "." + ext;
        photos.put(p.idx, p);
        return p;
    }

    public void putImage(String path, byte[] data, String contentType) {
        Image i = new Image();
        i.data = data;
        i.contentType = contentType;
        images.put(path, i);
    }

    /** The picture stored at a path, or null. */
    public Image image(String path) {
        return images.get(path);
    }

    // ---- helpers

    /** The server clock: wall time, but strictly increasing so that order by time is order of writing. */
    synchronized long now() {
        long t = System.currentTimeMillis();
        if (t <= clock) {
            t = clock + 1;
        }
        clock = t;
        return t;
    }

    static String date(long millis) {
        // the app reads the backend's times as Korean time
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Seoul"));
        return f.format(new Date(millis));
    }

    static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
