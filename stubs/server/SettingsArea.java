/*
 * Part of the stand-in backend (stands in for the app's web servers): settings commands (my e-mail
 * and phone, withdrawal, who may message me, the block list) and the service pages (notice board,
 * new-notice flag, newest version).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SettingsArea {

    private SettingsArea() {
    }

    static void register(Dispatcher d) {
        d.add("00031023", SettingsArea::extraInfo);
        d.add("00031021", SettingsArea::changeEmail);
        d.add("00031022", SettingsArea::changePhone);
        d.add("00033009", SettingsArea::withdraw);
        d.add("00030028", SettingsArea::noteFlag);
        d.add("00030029", SettingsArea::saveNoteFlag);
        d.add("00033005", SettingsArea::blockList);
        d.add("00050005", SettingsArea::newNotice);
        d.add("00050003", SettingsArea::noticeList);
        d.add("00050004", SettingsArea::noticeDetail);
        d.add("00050008", SettingsArea::version);
        StorageArea.register(d);
    }

    /** 00031023: my e-mail, phone number and country code. */
    static void extraInfo(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        r.el("email", u.email);
        r.el("phonenum", u.phone);
        r.el("contrycode", u.countryCode);
    }

    /** 00031021: currentemail and newemail (encrypted); the current one must be mine, the new one free. */
    static void changeEmail(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String current = c.get("currentemail").trim();
        String next = c.get("newemail").trim();
        if (!current.equalsIgnoreCase(u.email)) {
            r.fail("0001", "현재 이메일이 일치하지 않습니다.");
            return;
        }
        if (!next.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            r.fail("0001", "이메일 주소를 올바르게 입력해 주세요.");
            return;
        }
        for (State.User o : s.users.values()) {
            if (o.no != u.no && next.equalsIgnoreCase(o.email)) {
                r.fail("0001", "이미 사용중인 이메일입니다.");
                return;
            }
        }
        u.email = next;
        r.el("regdate", State.date(s.now()));
        r.msg = "이메일이 변경되었습니다.";
    }

    /** 00031022: the new phone must have been confirmed with an SMS code (00031009 / 00031010). */
    static void changePhone(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String country = c.get("newcontrycode").trim();
        String phone = c.get("newphonenum").trim();
        if (!s.phonesVerified.contains(AccountArea.phoneKey(country, phone))) {
            r.fail("0001", "인증되지 않은 전화번호입니다.");
            return;
        }
        u.countryCode = country;
        u.phone = phone;
        u.authyn = "0";
        r.msg = "전화번호가 변경되었습니다.";
    }

    /** 00033009: the sender leaves; the member and the member's talks are gone. */
    static void withdraw(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        for (State.Talk t : s.talks.values()) {
            if (t.userno == u.no) {
                t.deleted = true;
            }
        }
        for (State.User o : s.users.values()) {
            o.friends.remove(u.no);
        }
        s.users.remove(u.no);
    }

    /** 00030028: who may send me messages: noteflag 1 anyone, 2 friends, 3 nobody, 4 the other sex. */
    static void noteFlag(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u != null) {
            r.el("noteflag", u.settings.getOrDefault("noteflag", "1"));
        }
    }

    /** 00030029: saves noteflag (1 to 4). */
    static void saveNoteFlag(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        String flag = c.get("noteflag").trim();
        if (!flag.matches("[1-4]")) {
            r.fail("0001", "저장에 실패했습니다.");
            return;
        }
        u.settings.put("noteflag", flag);
    }

    /** 00033005: the members I blocked (friendarr items) and their count. */
    static void blockList(State s, Command c, Reply r) {
        State.User u = AccountArea.sender(s, c, r);
        if (u == null) {
            return;
        }
        List<State.User> blocked = new ArrayList<>();
        for (Integer no : u.blocks) {
            State.User b = s.user(no);
            if (b != null) {
                blocked.add(b);
            }
        }
        r.el("blockcount", blocked.size());
        for (int i = 0; i < blocked.size(); i++) {
            State.User b = blocked.get(i);
            r.open("friendarr");
            r.el("id", b.id);
            r.el("blockuserno", b.no);
            r.el("photourl", b.photoUrl());
            r.el("sex", b.sex);
            Long at = u.blockedAt.get(b.no);
            r.el("blocktime", at == null ? "" : State.date(at));
            r.el("viewdate", at == null ? "" : State.date(at));
            r.el("nextkey", i == blocked.size() - 1 ? TalkArea.END : "");
            r.close();
        }
    }

    // ---- notice board and version

    private static Set<Integer> read(State s, int userno) {
        return s.noticesRead.computeIfAbsent(userno, k -> new LinkedHashSet<>());
    }

    /** 00050005: result 0000 when a notice exists that the member has not opened, 0001 otherwise. */
    static void newNotice(State s, Command c, Reply r) {
        Set<Integer> seen = read(s, c.userno());
        for (State.Notice n : s.notices) {
            if (!seen.contains(n.no)) {
                return;
            }
        }
        r.fail("0001", "");
    }

    /** 00050003: the notice board, newest first, a page after notice nextkey; read "2" marks an unread one. */
    static void noticeList(State s, Command c, Reply r) {
        int after = c.getInt("nextkey");
        List<State.Notice> rest = new ArrayList<>();
        for (int i = s.notices.size() - 1; i >= 0; i--) {
            State.Notice n = s.notices.get(i);
            if (after <= 0 || n.no < after) {
                rest.add(n);
            }
        }
        int n = Math.min(TalkArea.PAGE, rest.size());
        String next = rest.size() > TalkArea.PAGE ? String.valueOf(rest.get(TalkArea.PAGE - 1).no) : TalkArea.END;
        Set<Integer> seen = read(s, c.userno());
        r.el("totalcount", s.notices.size());
        r.el("nopage", c.get("nopage"));
        for (int i = 0; i < n; i++) {
            State.Notice o = rest.get(i);
            r.open("contents");
            r.el("contextkey", o.no);
            r.el("title", o.title);
            r.el("regdate", State.date(o.regdate));
            r.el("read", seen.contains(o.no) ? "1" : "2");
            r.el("nextkey", i == n - 1 ? next : "");
            r.close();
        }
    }

    /** 00050004: one notice (contextkey) with its neighbours: nextno newer, previousno older, 0 for none. */
    static void noticeDetail(State s, Command c, Reply r) {
        int no = c.getInt("contextkey");
        for (int i = 0; i < s.notices.size(); i++) {
            State.Notice n = s.notices.get(i);
            if (n.no != no) {
                continue;
            }
            if (c.userno() > 0) {
                read(s, c.userno()).add(n.no);
            }
            r.el("title", n.title);
            r.el("content", n.content);
            r.el("previousno", i > 0 ? s.notices.get(i - 1).no : 0);
            r.el("nextno", i + 1 < s.notices.size() ? s.notices.get(i + 1).no : 0);
            return;
        }
        r.fail("0001", "삭제되었거나 없는 공지사항입니다.");
    }

    /** 00050008: the newest version code and where to get it. */
    static void version(State s, Command c, Reply r) {
        r.el("upappver", s.config.upappver);
        r.el("marketurl", s.config.marketUrl);
        r.el("tstoreflag", s.config.tstoreFlag);
    }
}
