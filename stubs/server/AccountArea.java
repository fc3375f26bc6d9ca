/*
 * Part of the stand-in backend (stands in for the app's web servers): account commands (login,
 * sign-up, id check, push token, location consent, logout, password change).
 */
package server;

final class AccountArea {

    private AccountArea() {
    }

    static void register(Dispatcher d) {
        d.add("00031000", AccountArea::login);
        d.add("00031002", AccountArea::signUp);
        d.add("00031006", AccountArea::checkId);
        d.add("00031024", AccountArea::pushToken);
        d.add("00031008", AccountArea::locationInfo);
        d.add("00031025", AccountArea::logout);
        d.add("00033004", AccountArea::changePassword);
    }

    /** The member who sent the command, or null (with a failure answer) when the header names none. */
    static State.User sender(State s, Command c, Reply r) {
        State.User u = s.user(c.userno());
        if (u == null) {
            r.fail("0001", "로그인이 필요합니다.");
        }
        return u;
    }

    /** 00031000: id and password (both sent encrypted); 0002 wrong id or password, 0003 blocked member. */
    static void login(State s, Command c, Reply r) {
        String id = c.get("id").trim();
        String password = c.get("password");
        State.User u = s.userById(id);
        if (u == null || !u.password.equals(password)) {
            r.fail("0002", "아이디 또는 비밀번호가 일치하지 않습니다.");
            return;
        }
        if (u.blocked) {
            r.fail("0003", "이용이 제한된 회원입니다.");
            return;
        }
        u.lastLogin = s.now();
        r.el("no", u.no);
        r.el("id", u.id);
        r.el("email", u.email);
        r.el("countryCode", u.countryCode);
        r.el("phonum", u.phone);
        r.el("authyn", u.authyn);
        r.el("sextype", u.sex);
        r.el("tagtop", u.tagtop);
        r.el("pwdChangeYn", u.pwdChangeYn);
        r.el("sleepStatus", u.sleepStatus);
        r.el("locationinfo", u.settings.getOrDefault("location", "1"));
        r.el("moreinfo", "");
    }

    /** 00031002: a new member; the id must be free. Answers the new user number as <no>. */
    static void signUp(State s, Command c, Reply r) {
        String id = c.get("id").trim();
        String password = c.get("password");
        if (id.isEmpty() || password.isEmpty()) {
            r.fail("0001", "아이디와 비밀번호를 입력하세요.");
            return;
        }
        if (s.userById(id) != null) {
            r.fail("0001", "이미 사용중인 아이디입니다.");
            return;
        }
        State.User u = s.addUser(id, password);
        u.email = c.get("email");
        u.countryCode = c.get("countrycode");
        u.phone = c.get("userphonenum");
        if ("1".equals(c.get("authconfirm"))) {
            u.authyn = "0";
        }
        r.el("no", u.no);
    }

    /** 00031006: <success> 0 = the id is free, 1 = taken, 2 = not a valid id. */
    static void checkId(State s, Command c, Reply r) {
        String id = c.get("id").trim();
        String success;
        if (id.isEmpty() || id.length() > 8) {
            success = "2";
        } else if (s.userById(id) != null) {
            success = "1";
        } else {
            success = "0";
        }
        r.el("success", success);
    }

    /** 00031024: stores the push registration id of the member. */
    static void pushToken(State s, Command c, Reply r) {
        State.User u = sender(s, c, r);
        if (u != null) {
            u.pushToken = c.get("regid");
        }
    }

    /** 00031008: location-information consent ping after login. */
    static void locationInfo(State s, Command c, Reply r) {
        State.User u = s.user(State.toInt(c.get("userno")));
        if (u == null) {
            u = s.user(c.userno());
        }
        if (u != null) {
            u.settings.put("locationinfo", "Y");
        }
    }

    /** 00031025: logout turns the member's push off. */
    static void logout(State s, Command c, Reply r) {
        State.User u = sender(s, c, r);
        if (u != null) {
            u.pushToken = "";
        }
    }

    /** 00033004: id, pass and newpass (encrypted); the old password must match. */
    static void changePassword(State s, Command c, Reply r) {
        State.User u = s.userById(c.get("id").trim());
        if (u == null) {
            u = s.user(c.userno());
        }
        if (u == null || !u.password.equals(c.get("pass"))) {
            r.fail("0002", "비밀번호가 일치하지 않습니다.");
            return;
        }
        u.password = c.get("newpass");
        u.pwdChangeYn = "N";
    }
}
