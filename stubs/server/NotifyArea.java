/*
 * Part of the stand-in backend (stands in for the app's web servers): unread counters and
 * friend-update badges, computed from the alarms, notes and friends the server holds.
 */
package server;

final class NotifyArea {

    private NotifyArea() {
    }

    static void register(Dispatcher d) {
        d.add("00033014", NotifyArea::counts);
        d.add("00030032", NotifyArea::friendUpdates);
        d.add("00030031", NotifyArea::friendUpdatesSeen);
    }

    /** 00033014: alarm and note counters of the sender (type A marks the alarms as seen). */
    static void counts(State s, Command c, Reply r) {
        int me = c.userno();
        if (s.user(me) == null) {
            AccountArea.sender(s, c, r);
            return;
        }
        int alarms = 0;
        int unreadAlarms = 0;
        int[] all = new int[4];
        int[] unread = new int[4];
        String types = "FGRC";
        for (State.Alarm a : s.alarms) {
            if (a.userno != me) {
                continue;
            }
            alarms++;
            if (!a.read) {
                unreadAlarms++;
            }
            int i = types.indexOf(a.type);
            if (i >= 0) {
                all[i]++;
                if (!a.read) {
                    unread[i]++;
                }
            }
        }
        int notes = 0;
        int unreadNotes = 0;
        for (State.Note n : s.notes) {
            if (n.to == me) {
                notes++;
                if (!n.read) {
                    unreadNotes++;
                }
            }
        }
        int total = unreadAlarms + unreadNotes;
        r.el("newflag", total > 0 ? "1" : "0");
        r.el("totalcount", total);
        r.el("alimboxcount", alarms);
        r.el("noteboxcount", notes);
        r.el("noteboxunreadcount", unreadNotes);
        r.el("friendcount", all[0]);
        r.el("friendunreadcount", unread[0]);
        r.el("hellocount", all[1]);
        r.el("hellounreadcount", unread[1]);
        r.el("recommendcount", all[2]);
        r.el("recommendunreadcount", unread[2]);
        r.el("ripplecount", all[3]);
        r.el("rippleunreadcount", unread[3]);
    }

    /**
     * 00030032: whether friends wrote since the sender last looked (newfrienddate, or the time set
     * by 00030031), and the counts and newest dates of mutual friends and followers.
     */
    static void friendUpdates(State s, Command c, Reply r) {
        State.User u = s.user(c.userno());
        if (u == null) {
            // Someone not logged in has no friends: nothing new.
            r.el("updateyn", "N");
            r.el("heartupdateyn", "N");
            r.el("alimiupdateyn", "N");
            return;
        }
        long seen = parse(c.get("newfrienddate"));
        if (seen == 0) {
            seen = Long.parseLong(u.settings.getOrDefault("friendupseen", "0"));
        }
        boolean update = false;
        long newest = 0;
        for (State.Talk t : s.talkList()) {
            if (u.friends.contains(t.userno) && t.regdate > seen) {
                update = true;
                newest = Math.max(newest, t.regdate);
            }
        }
        int both = 0;
        int followers = 0;
        for (State.User o : s.users.values()) {
            if (o.friends.contains(u.no)) {
                followers++;
                if (u.friends.contains(o.no)) {
                    both++;
                }
            }
        }
        String now = State.date(s.now());
        r.el("updateyn", update ? "Y" : "N");
        r.el("connectdate", now);
        r.el("unreaddate", seen == 0 ? "0" : State.date(seen));
        r.el("newmyyourfriendcount", both);
        r.el("newyourfriendcount", followers);
        r.el("newmyyourfrienddate", newest == 0 ? "" : State.date(newest));
        r.el("newyourfrienddate", newest == 0 ? "" : State.date(newest));
        r.el("heartupdateyn", update ? "Y" : "N");
        r.el("alimiupdateyn", "N");
    }

    /** 00030031: the sender has seen the friend updates now (type F_ALIMI: only their alarm). */
    static void friendUpdatesSeen(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u != null) {
            u.settings.put("F_ALIMI".equals(c.get("type")) ? "friendalimiseen" : "friendupseen", String.valueOf(s.now()));
        }
    }

    private static long parse(String yyyyMMddHHmmss) {
        try {
            return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.KOREA)
                    .parse(yyyyMMddHHmmss.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
